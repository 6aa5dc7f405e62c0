/*
 * Renders a file table cell: the SwingX default renderer builds the label with its normal colours
 * and selection state, then for FileTableNode values the node's file description replaces the
 * text. The constructor callers can reach takes a package-private ConstructorAccessToken, so only
 * code in this package can build it.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

/**
 * Dosya describe hücresi için kullanılacak renderer
 */
class FileDescriptionCellRenderer extends DefaultTableRenderer {

	final JXFileTable table;
	
	private FileDescriptionCellRenderer(
		JXFileTable aTable
	) {
		table = aTable;
	}

	FileDescriptionCellRenderer(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}
	
	public Component getTableCellRendererComponent(
		final JTable aTable,
		final Object aValue,
		final boolean isSelected,
		final boolean hasFocus,
		final int row,
		final int column
	) {
		
		try {
			JLabel lbRenderedComponent = (JLabel) super.getTableCellRendererComponent(aTable, aValue, isSelected, hasFocus, row, column);
			
			if (aValue instanceof FileTableNode) {
				FileTableNode ftnNode = (FileTableNode) aValue;
				lbRenderedComponent.setText(ftnNode.getFileDesc());
			}
			
			return lbRenderedComponent;
		
		} catch(Exception ex) {
			// Any failure is logged, and a fresh default rendering is returned, so one bad node
			// does not stop the table from painting.
			JXFileTable.logger.error(ex.getMessage(), ex);
			return super.getTableCellRendererComponent(aTable, aValue, isSelected, hasFocus, row, column);
		}
		
	}

}
