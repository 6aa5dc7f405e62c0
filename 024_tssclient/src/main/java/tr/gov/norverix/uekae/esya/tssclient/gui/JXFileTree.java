/*
 * Shows folders in a lazily loaded tree whose root's first level is read at construction.
 * selectFolder walks down from the root, loading each level on the way, and tells the model once
 * from the first node it loaded. Expanding a node that is not yet loaded defers the read to the
 * event thread. Selections are forwarded to the shared FileSelector, except when the selection is
 * cleared.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTree;

/**
 * Klasörleri gösteren ağaç. Seçilen klasörü ortak dosya seçicisine bildirir.
 */
class JXFileTree extends JXTree {

	private static final TreeConstructorAccessToken TOKEN = new TreeConstructorAccessToken();

	final FileSelector fileSelector;
	private final FileTreeNode root;

	JXFileTree(File aRoot, FileSelector aFileSelector) {
		fileSelector = aFileSelector;
		root = new FileTreeNode(aRoot);
		// The root's subfolders are read before the model is built, so the first level is visible
		// at once.
		root.loadChildren();
		DefaultTreeModel model = new DefaultTreeModel(root, true);
		setModel(model);
		setRootVisible(true);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new FileTreeCellRenderer(this));
		addTreeSelectionListener(new FileTreeSelectionListener(this, TOKEN));
		addTreeExpansionListener(new TreeExpansionHandler(this));
	}

	/**
	 * Seçili klasör; seçim yoksa null.
	 */
	File getSelectedFolder() {
		TreePath path = getSelectionPath();
		return path == null ? null : ((FileTreeNode) path.getLastPathComponent()).getFile();
	}

	/**
	 * Klasörü, üst klasörlerini açarak seçer.
	 */
	void selectFolder(File aFolder) {
		Deque<File> chain = new ArrayDeque<>();
		// Collects the folder and its parents up to the root, with the root itself left out.
		// Pushing puts the topmost parent first. For root /home and folder /home/a/b, the pops
		// give /home/a and then /home/a/b.
		for (File f = aFolder.getAbsoluteFile(); f != null && !f.equals(root.getFile()); f = f.getParentFile())
			chain.push(f);
		FileTreeNode node = root;
		FileTreeNode changed = null;
		while (true) {
			// Remembers the highest node that this walk loads. One structure-change event from
			// that node covers everything loaded beneath it.
			if (changed == null && !node.isLoaded())
				changed = node;
			node.loadChildren();
			// The walk stops when the chain is used up or a step has no matching child, for
			// example a hidden folder or one outside the root. The deepest node reached is then
			// selected.
			FileTreeNode child = chain.isEmpty() ? null : node.getChild(chain.pop());
			if (child == null)
				break;
			node = child;
		}
		if (changed != null)
			((DefaultTreeModel) getModel()).nodeStructureChanged(changed);
		TreePath path = new TreePath(node.getPath());
		setSelectionPath(path);
		makeVisible(path);
		Rectangle bounds = getPathBounds(path);
		if (bounds != null)
			scrollRectToVisible(new Rectangle(0, bounds.y, bounds.x + bounds.width, bounds.height));
	}

	void handleSelectionChanged(TreeSelectionEvent aTse) {
		File folder = getSelectedFolder();
		// A cleared selection gives null and is not forwarded.
		if (folder != null)
			fileSelector.setSelected(folder);
	}

	/**
	 * Açılan klasörün alt klasörlerini olay iş parçacığında okur, sonra ağacı yeniler;
	 * ağaçta seçim yoksa açılan klasörü seçer.
	 */
	static class TreeExpansionHandler implements TreeExpansionListener {

		final JXFileTree tree;

		TreeExpansionHandler(JXFileTree aTree) {
			tree = aTree;
		}

		public void treeExpanded(final TreeExpansionEvent aEvent) {
			final FileTreeNode node = (FileTreeNode) aEvent.getPath().getLastPathComponent();
			// Only the first expansion of a node needs a read.
			if (node.isLoaded())
				return;
			// Deferring the read lets the expansion finish first. Because loadChildren checks its
			// flag again, two queued expansions of the same node don't add its children twice.
			SwingUtilities.invokeLater(() -> {
				node.loadChildren();
				Runnable next = tree.getSelectionPath() == null
						? new TreeExpansionSelectRunnable(this, node, aEvent)
						: new TreeExpansionRefreshRunnable(this, node);
				next.run();
			});
		}

		public void treeCollapsed(TreeExpansionEvent aEvent) {
		}
	}

}
