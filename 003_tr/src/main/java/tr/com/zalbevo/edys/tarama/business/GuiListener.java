package tr.com.zalbevo.edys.tarama.business;

import java.awt.image.BufferedImage;

/** Receives what a scan gives: each page image, the end of the scan, or an error text. */
public interface GuiListener {

	void imageAcquired(BufferedImage image);

	void scanComplete();

	void setError(String message);
}
