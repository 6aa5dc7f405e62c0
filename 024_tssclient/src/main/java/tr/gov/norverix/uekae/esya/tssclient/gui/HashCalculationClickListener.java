/*
 * Starts the viewer's file hash calculation on any mouse click. The constructor callers can reach
 * requires a TimeStampViewerResizeListener argument, which it never uses.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tıklandığında dosya hash hesaplamasının başlatılmasını sağlar.
 */
class HashCalculationClickListener extends MouseAdapter {

	final TimeStampViewer viewer;

	private HashCalculationClickListener(TimeStampViewer aViewer) {
		viewer = aViewer;
	}

	HashCalculationClickListener(TimeStampViewer aViewer, TimeStampViewerResizeListener aToken) {
		this(aViewer);
	}

	public void mouseClicked(MouseEvent aMe) {
		viewer.fileHashCalculator.startCalculateFileHash();
	}

}
