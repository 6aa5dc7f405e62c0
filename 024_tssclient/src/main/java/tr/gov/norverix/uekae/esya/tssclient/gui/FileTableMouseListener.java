/*
 * Handles mouse clicks on a file table. A multi-click passes the selected row's file to the
 * table's fileSelector if one is set. A single right-click selects the row under the pointer,
 * stores its file in the table's selectedFile field and shows the table's popup menu for regular
 * files. Each view row is converted to a model row before column 0 is read, so the right node is
 * found after sorting.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

/**
 * Dosya tablosu için fare dinleyicisi.
 */
class FileTableMouseListener extends MouseAdapter {

	final JXFileTable table;

	private FileTableMouseListener(
		JXFileTable aTable
	) {
		table = aTable;
	}

	FileTableMouseListener(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}

	public void mouseClicked(MouseEvent aMe) {

		int flag = Zamane.flowFlag;
			
		if (aMe.getClickCount() > 1) {
			int iSelected = table.getSelectedRow();
			if (iSelected < 0) {
				return;
			}
			int iModelRow = table.convertRowIndexToModel(iSelected);
			FileTableNode fileNode = (FileTableNode) table.getModel().getValueAt(iModelRow, 0);
			File fXMLFile = fileNode.getFile();

			// Without a fileSelector, a multi-click only reads the node.
			if (table.fileSelector != null)
				table.fileSelector.setSelected(fXMLFile);

			if (flag == 0)
				return;
		}
		
		if (aMe.getClickCount() == 1 && aMe.getButton() == MouseEvent.BUTTON3) {
			// Uses the row under the pointer, not the current selection, and then selects it so
			// the popup refers to that row.
			int iRow = table.rowAtPoint(aMe.getPoint());
			if (iRow < 0)
				return;
			table.getSelectionModel().setSelectionInterval(iRow, iRow);
			int iModelRow = table.convertRowIndexToModel(iRow);
			FileTableNode fileNode = (FileTableNode) table.getModel().getValueAt(iModelRow, 0);
			table.selectedFile = fileNode.getFile();
			
			// Directories get no popup.
			if (table.selectedFile.isFile())
				table.popupMenu.show(aMe.getComponent(), aMe.getX(), aMe.getY());
		}
	}

	public void mousePressed(MouseEvent aMe) {
		
		// buraya herhangi bir kod yazılacaksa mutlaka popup menu
		// tetiklemesini kontrol et. bkz. PLAF yapısı.
		
	}

}
