/*
 * Models one folder in the tree and reads its subfolders only on the first loadChildren call.
 * After that the loaded flag stops any further reads. JXFileTree calls loadChildren and getChild
 * in turn to walk down to a folder.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dosya ağacında bir klasör. Alt klasörleri ilk açıldığında okunur.
 */
class FileTreeNode extends DefaultMutableTreeNode {

	private boolean loaded = false;

	FileTreeNode(File aFolder) {
		// allowsChildren is true, so a model built with asksAllowsChildren shows the node as
		// expandable before its children are read.
		super(aFolder, true);
	}

	File getFile() {
		return (File) getUserObject();
	}

	boolean isLoaded() {
		return loaded;
	}

	/**
	 * Alt klasörleri (gizli olanlar dışında, ada göre sıralı) okur.
	 */
	synchronized void loadChildren() {
		if (loaded)
			return;
		// listFiles returns null when the folder can't be read. The node is still marked loaded,
		// so it stays empty and is not read again.
		File[] folders = getFile().listFiles(f -> f.isDirectory() && !f.isHidden());
		if (folders != null) {
			Arrays.sort(folders, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
			for (File folder : folders)
				add(new FileTreeNode(folder));
		}
		loaded = true;
	}

	/**
	 * Okunmuş alt klasörlerden verilen klasörün düğümü; yoksa null.
	 */
	FileTreeNode getChild(File aFolder) {
		for (int i = 0; i < getChildCount(); i++) {
			FileTreeNode child = (FileTreeNode) getChildAt(i);
			// File.equals compares paths, so aFolder must be built the same way as the child
			// paths, which are the parent path plus the name.
			if (child.getFile().equals(aFolder))
				return child;
		}
		return null;
	}

	Icon getSystemIcon() {
		return FileSystemView.getFileSystemView().getSystemIcon(getFile());
	}

	String getDisplayName() {
		String name = getFile().getName();
		// Filesystem roots such as "/" have an empty name, so the full path is shown for them
		// instead.
		return name.isEmpty() ? getFile().getPath() : name;
	}

}
