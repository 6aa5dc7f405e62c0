/*
 * Forwards mouse clicks to Zamane's handleMouseClicked; other mouse events keep MouseAdapter's
 * empty defaults.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ZamaneMouseListener extends MouseAdapter{
	
	final Zamane zamane;
	
	ZamaneMouseListener(Zamane aZamane) {
		zamane = aZamane;
	}
	
	public void mouseClicked(MouseEvent aMe){
        zamane.handleMouseClicked(aMe);
	}
}
