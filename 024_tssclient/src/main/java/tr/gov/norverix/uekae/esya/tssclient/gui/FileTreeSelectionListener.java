/*
 * Forwards each tree selection change to the tree's handleSelectionChanged. Building it needs the
 * package-private TreeConstructorAccessToken.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dosya ağacında seçim değiştiğinde ağacı bilgilendiren dinleyiciyi tanımlar.
 */
class FileTreeSelectionListener implements TreeSelectionListener {

	final JXFileTree tree;

	private FileTreeSelectionListener(
		JXFileTree aTree
	) {
		tree = aTree;
	}

	FileTreeSelectionListener(
		JXFileTree aTree,
		TreeConstructorAccessToken aToken
	) {
		this(aTree);
	}
	
	public void valueChanged(TreeSelectionEvent aTse) {
        tree.handleSelectionChanged(aTse);
	}

}
