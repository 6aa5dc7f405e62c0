package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

import tr.gov.norverix.uekae.esya.tssclient.client.ZDIstemci;

/**
 * Dosya tablosunun bir satırı: bir dosya ya da klasör.
 */
class FileTableNode {

	private final File file;

	FileTableNode(File aFile) {
		file = aFile;
	}

	File getFile() {
		return file;
	}

	boolean isDir() {
		return file.isDirectory();
	}

	String getFileName() {
		return file.getName();
	}

	/**
	 * Dosyanın türünün açıklaması; sistem vermezse klasör, zaman damgası ya da dosya.
	 */
	String getFileDesc() {
		String desc = FileSystemView.getFileSystemView().getSystemTypeDescription(file);
		if (desc != null)
			return desc;
		if (isDir())
			return "Klasör";
		return file.getName().endsWith(ZDIstemci.ZD_UZANTISI) ? "Zaman Damgası" : "Dosya";
	}

	Icon getIcon() {
		return FileSystemView.getFileSystemView().getSystemIcon(file);
	}

	long getRealFileSize() {
		return isDir() ? 0 : file.length();
	}

	/**
	 * Tabloda gösterilen boyut; klasörler için boş.
	 */
	String getFileSize() {
		if (isDir())
			return "";
		long size = getRealFileSize();
		if (size < 1024)
			return size + " B";
		if (size < 1024 * 1024)
			return (size + 1023) / 1024 + " KB";
		return String.format("%.1f MB", size / (1024.0 * 1024));
	}

}
