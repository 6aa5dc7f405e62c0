package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Zaman damgası görüntüleme panelinde pencere boyutu değiştiğinde
 * gerekli işlemlerin yapılmasını sağlar.
 */
class TimeStampViewerResizeListener extends ComponentAdapter {

	final TimeStampViewer viewer;

	TimeStampViewerResizeListener(
		TimeStampViewer aViewer
	) {
		viewer = aViewer;
	}

	public void componentResized(
		ComponentEvent aCe
	) {
		viewer.handleComponentResized(aCe);
	}

}
