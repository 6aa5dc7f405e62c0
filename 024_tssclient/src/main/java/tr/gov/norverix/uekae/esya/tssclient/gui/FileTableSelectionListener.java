/*
 * Reacts to selection changes in the file table. When the selected row holds a regular file that
 * differs from the table's stored selectedFile, that file is stored and the table's
 * showSelectedFile is called.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dosya tablosundan dosya seçildiğinde seçilen dosyanın
 * gösterilmesini otomatik olarak tetikleyen dinleyiciyi tanımlar.
 */
class FileTableSelectionListener implements ListSelectionListener {

	final JXFileTable table;

	private FileTableSelectionListener(
		JXFileTable aTable
	) {
		table = aTable;
	}

	FileTableSelectionListener(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}
	
	public void valueChanged(ListSelectionEvent aLse) {
		
		int iSelected = table.getSelectedRow();
		if (iSelected < 0) {
			return;
		}
		int iModelRow = table.convertRowIndexToModel(iSelected);
		FileTableNode fileNode = (FileTableNode) table.getModel().getValueAt(iModelRow, 0);
		File file = fileNode.getFile();

		// The equality check keeps repeated selection events for the same file from showing it
		// again; directories are ignored.
		if (file.isFile() && !file.equals(table.selectedFile)) {
			table.selectedFile = file;
			table.showSelectedFile();
		}
		
	}
	
}
