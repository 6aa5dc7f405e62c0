/*
 * Forwards key presses to Zamane's handleKeyPressed; only keyPressed is overridden.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Zamane için klavye dinleyicisi.
 */
class ZamaneKeyPressedListener extends KeyAdapter {

	final Zamane zamane;

	ZamaneKeyPressedListener(Zamane aZamane) {
		zamane = aZamane;
	}

	public void keyPressed(KeyEvent aKe) {
		zamane.handleKeyPressed(aKe);
	}
}
