/*
 * Renders file tree nodes: the SwingX default renderer supplies the label, and for FileTreeNode
 * values the node's system icon and display name replace the defaults, a hand cursor is set and
 * the font is read from UIManager. The UIManager key for that font is built once, in the static
 * initializer, when the class loads.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.jdesktop.swingx.tree.DefaultXTreeCellRenderer;

/**
 * Tree hücresi için kullanılacak renderer
 */
class FileTreeCellRenderer extends DefaultXTreeCellRenderer {

	final JXFileTree tree;

	public FileTreeCellRenderer(
		JXFileTree aTree
	) {
		tree = aTree;
	}

	public Component getTreeCellRendererComponent(
		JTree atree,
		Object aValue,
		boolean isSelected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus
	) {

		JLabel lbRenderedComponent = (JLabel) super.getTreeCellRendererComponent(atree, aValue, isSelected, expanded, leaf, row, hasFocus);

		// Nodes of any other type keep the plain default rendering.
		if (!(aValue instanceof FileTreeNode))
			return lbRenderedComponent;

		FileTreeNode ftnNode = (FileTreeNode) aValue;
		lbRenderedComponent.setIcon(ftnNode.getSystemIcon());
		lbRenderedComponent.setText(ftnNode.getDisplayName());
		lbRenderedComponent.setCursor(new Cursor(Cursor.HAND_CURSOR));

		// The font is looked up on every render call, not cached in this renderer.
		Font fFont = UIManager.getFont(fontKey);
		lbRenderedComponent.setFont(fFont);
			
		return lbRenderedComponent;

	}
	private static final String fontKey;

	// UIManager anahtarı sınıf yüklenirken XOR ile çözülür
	static {
		// Each character is XORed with one of seven key values chosen by its index modulo 7; the
		// result is interned and stored in fontKey.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 3;
					break;
				case 4:
					key = 53;
					break;
				case 5:
					key = 66;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] ^= key;
		}
		fontKey = new String(chars).intern();
	}

}
