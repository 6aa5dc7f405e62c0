/*
 * Tells the handler tree's model that the given node's subtree changed, so the tree rebuilds that
 * branch. The model must be a DefaultTreeModel, or the cast fails.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import javax.swing.tree.DefaultTreeModel;

class TreeExpansionRefreshRunnable implements Runnable {
	
	final JXFileTree.TreeExpansionHandler handler;
	final FileTreeNode node;
	
	TreeExpansionRefreshRunnable(
		JXFileTree.TreeExpansionHandler aHandler,
		FileTreeNode aNode
	) {
		handler = aHandler;
		node = aNode;
	}
	
	public void run() {
		((DefaultTreeModel) handler.tree.getModel()).nodeStructureChanged(node);
	}

}
