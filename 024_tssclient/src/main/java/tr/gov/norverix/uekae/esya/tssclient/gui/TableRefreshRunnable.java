/*
 * Tells the populator's table model that all its data changed, so the table redraws every row.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

class TableRefreshRunnable implements Runnable {
	
	final JXFileTable.FilePopulator populator;
	
	TableRefreshRunnable(
		JXFileTable.FilePopulator aPopulator
	) {
		populator = aPopulator;
	}
	
	public void run() {
		populator.tableModel.fireTableDataChanged();
	}

}
