/*
 * Forwards typed keys to Zamane's handleSecondZamaneKeyTyped, a separate handler from the one
 * ZamaneKeyTypedListener calls.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Second Key Typed listener
 */
class ZamaneSecondKeyTypedListener extends KeyAdapter {
	
	final Zamane zamane;
	
	ZamaneSecondKeyTypedListener(Zamane aZamane) {
		zamane = aZamane;
	}
	
	public void keyTyped(KeyEvent aKe){
		zamane.handleSecondZamaneKeyTyped(aKe);
	}
}
