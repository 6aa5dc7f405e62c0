/*
 * Keeps a file table reference and overrides keyTyped with an empty body, so typed keys start no
 * action here; building it needs the package-private ConstructorAccessToken.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Dosya tablosu için klavye dinleyicisi.
 */
class FileTableKeyListener extends KeyAdapter {

	final JXFileTable table;

	private FileTableKeyListener(
		JXFileTable aTable
	) {
		table = aTable;
	}

	FileTableKeyListener(
		JXFileTable aTable,
		ConstructorAccessToken aToken
	) {
		this(aTable);
	}

	public void keyTyped(final KeyEvent aKe) {
	}

}
