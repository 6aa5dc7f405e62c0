/*
 * Renders a file table name cell: the SwingX default renderer supplies the label, then for
 * FileTableNode values the node's icon and file name replace the defaults. Building it needs the
 * package-private ConstructorAccessToken.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

/**
 * Dosya ismi hücresi için kullanılacak renderer
 */
class FileNameCellRenderer extends DefaultTableRenderer {

	final JXFileTable table;

	private FileNameCellRenderer(
		JXFileTable aTable
	) {
		table = aTable;
	}

	FileNameCellRenderer(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}

	public Component getTableCellRendererComponent(
		JTable aTable,
		Object aValue,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column
	) {
		
		try {

			JLabel lbRenderedComponent = (JLabel) super.getTableCellRendererComponent(aTable, aValue, isSelected, hasFocus, row, column);

			// Values of any other type keep the plain default rendering.
			if (aValue instanceof FileTableNode) {
				FileTableNode ftnNode = (FileTableNode) aValue;
				lbRenderedComponent.setIcon(ftnNode.getIcon());
				lbRenderedComponent.setText(ftnNode.getFileName());
			}

			return lbRenderedComponent;
		
		} catch(Exception ex) {
			// On failure the error is logged and an unmodified default rendering is returned
			// instead.
			JXFileTable.logger.error(ex.getMessage(), ex);
			return super.getTableCellRendererComponent(aTable, aValue, isSelected, hasFocus, row, column);
		}

	}

}
