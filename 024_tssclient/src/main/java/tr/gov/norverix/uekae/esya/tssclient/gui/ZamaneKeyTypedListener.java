/*
 * Forwards typed keys to Zamane's handleZamaneKeyTyped; pressed and released events are ignored.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * First Key Typed listener
 */
class ZamaneKeyTypedListener extends KeyAdapter {
	
	final Zamane zamane;
	
	ZamaneKeyTypedListener(Zamane aZamane) {
		zamane = aZamane;
	}
	
	public void keyTyped(KeyEvent aKe){
		zamane.handleZamaneKeyTyped(aKe);
	}
}
