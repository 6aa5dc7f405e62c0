/*
 * Shows one folder's entries in a three-column table. Each row holds a FileTableNode, and the
 * renderers and comparators read the field that their column needs. populate starts a background
 * read and records it as the latest populator. When the read finishes, it swaps the rows in on the
 * event thread only if no newer populate call has replaced it, so a slow read of an old folder
 * can't overwrite a newer one. The table reports selections to the shared FileSelector.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bir klasördeki dosyaları ad, tür ve boyutlarıyla gösteren tablo. Seçilen dosyayı
 * ortak dosya seçicisine bildirir; sağ tıklamada dosya için menüyü açar.
 */
class JXFileTable extends JXTable {

	static final Logger logger = LoggerFactory.getLogger(JXFileTable.class);

	private static final ConstructorAccessToken TOKEN = new ConstructorAccessToken();

	final FileSelector fileSelector;
	final FileTableModel tableModel = new FileTableModel();
	File selectedFile;
	JPopupMenu popupMenu = new JPopupMenu();
	private File folder;

	JXFileTable(FileSelector aFileSelector) {
		fileSelector = aFileSelector;
		setModel(tableModel);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setEditable(false);
		getColumnExt(0).setCellRenderer(new FileNameCellRenderer(this, TOKEN));
		getColumnExt(1).setCellRenderer(new FileDescriptionCellRenderer(this, TOKEN));
		// Column 2 renders the size text from the node, for example 1536 bytes shows as "2 KB".
		getColumnExt(2).setCellRenderer(new DefaultTableRenderer(value -> ((FileTableNode) value).getFileSize()));
		getColumnExt(0).setComparator(new FileTableNameComparator(this, TOKEN));
		getColumnExt(1).setComparator(new FileTableDescriptionComparator(this, TOKEN));
		getColumnExt(2).setComparator(new FileTableSizeComparator(this, TOKEN));
		// The table starts out sorted by name in ascending order.
		setSortOrder(0, SortOrder.ASCENDING);
		getSelectionModel().addListSelectionListener(new FileTableSelectionListener(this, TOKEN));
		addMouseListener(new FileTableMouseListener(this, TOKEN));
		addKeyListener(new FileTableKeyListener(this, TOKEN));
	}

	File getFolder() {
		return folder;
	}

	/**
	 * Klasörün dosyalarını arka planda okur.
	 */
	void populate(File aFolder) {
		folder = aFolder;
		// Clears the old selection, since it belongs to the previous folder.
		selectedFile = null;
		FilePopulator populator = new FilePopulator(tableModel, aFolder);
		// This must be set before the thread starts so that the finished read can check it is
		// still the latest populator.
		tableModel.populator = populator;
		new Thread(populator, "dosya-okuyucu").start();
	}

	/**
	 * Seçilen dosyayı gösterir.
	 */
	void showSelectedFile() {
		if (fileSelector != null)
			fileSelector.setSelected(selectedFile);
	}

	static class FileTableModel extends AbstractTableModel {

		private static final String[] COLUMNS = { "Ad", "Tür", "Boyut" };

		/**
		 * The whole list is replaced in one step on the event thread and never changed in place.
		 * Being volatile, the new list is seen by any thread.
		 */
		private volatile List<FileTableNode> rows = Collections.emptyList();

		private volatile FilePopulator populator;

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int aColumn) {
			return COLUMNS[aColumn];
		}

		public Object getValueAt(int aRow, int aColumn) {
			// Each column gets the whole node, and the column renderers pick what they show.
			return rows.get(aRow);
		}
	}

	/**
	 * Klasörün gizli olmayan dosya ve klasörlerini tablonun modeline koyar.
	 */
	static class FilePopulator implements Runnable {

		final FileTableModel tableModel;
		final File folder;

		FilePopulator(FileTableModel aTableModel, File aFolder) {
			tableModel = aTableModel;
			folder = aFolder;
		}

		public void run() {
			// Hidden entries are skipped. A null from listFiles, when the folder can't be read,
			// leaves the list empty.
			File[] files = folder.listFiles(f -> !f.isHidden());
			List<FileTableNode> nodes = new ArrayList<>();
			if (files != null)
				Arrays.stream(files).map(FileTableNode::new).forEach(nodes::add);
			SwingUtilities.invokeLater(() -> {
				// A newer populate call has replaced this populator, so its result is dropped.
				if (tableModel.populator != this)
					return;
				tableModel.rows = nodes;
				new TableRefreshRunnable(this).run();
			});
		}
	}

}
