/*
 * Forwards mouse clicks to the viewer's handleMouseClicked, a different handler from the one
 * TimeStampViewerClickListener calls.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TimeStampViewerMouseListener extends MouseAdapter {

	final TimeStampViewer viewer;
	
	TimeStampViewerMouseListener(
		TimeStampViewer aViewer
	) {
		viewer = aViewer;
	}

	public void mouseClicked(
		MouseEvent aMe
	) {
		viewer.handleMouseClicked(aMe);
	}

}
