/*
 * Rebuilds the given node's branch in the tree model, then selects the path carried by the stored
 * expansion event.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;

class TreeExpansionSelectRunnable implements Runnable {
	
	final JXFileTree.TreeExpansionHandler handler;
	final FileTreeNode node;
	final TreeExpansionEvent event;
	
	TreeExpansionSelectRunnable(
		JXFileTree.TreeExpansionHandler aHandler,
		FileTreeNode aNode,
		TreeExpansionEvent aEvent
	) {
		handler = aHandler;
		node = aNode;
		event = aEvent;
	}
	
	public void run() {
		((DefaultTreeModel) handler.tree.getModel()).nodeStructureChanged(node);
		// Selecting after the structure change keeps the new selection from being affected by that
		// model event.
		handler.tree.setSelectionPath(event.getPath());
	}

}
