/*
 * Passes every mouse click straight to the viewer's handleClick and keeps no state apart from the
 * viewer reference.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Zaman damgası görüntüleyicisinde tıklandığında tetiklenecek dinleyiciyi
 * tanımlar.
 */
class TimeStampViewerClickListener extends MouseAdapter {

	final TimeStampViewer viewer;

	TimeStampViewerClickListener(TimeStampViewer aViewer) {
		viewer = aViewer;
	}

	public void mouseClicked(MouseEvent aMe) {
		viewer.handleClick(aMe);
	}

}
