/*
 * Drives two scan managers through one listener that stores each acquired image and releases a
 * latch on scanComplete. The mock manager reads the image file named by the tarama.mock.image
 * system property, so the property is set before doScan. The test then waits up to ten seconds on
 * the latch. The Morena manager, with no scanner attached, lists no devices and refuses to scan.
 */
package tr.com.zalbevo.edys.tarama.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.com.zalbevo.edys.tarama.business.Configuration;
import tr.com.zalbevo.edys.tarama.business.GuiListener;
import tr.com.zalbevo.edys.tarama.exceptions.TaramaException;

class TaramaMgrTest {

	/**
	 * A thread-safe list, since the listener may be called off the test thread while the test
	 * waits on the latch.
	 */
	final List<BufferedImage> images = new CopyOnWriteArrayList<>();
	final CountDownLatch done = new CountDownLatch(1);
	final GuiListener listener = new GuiListener() {
		public void imageAcquired(BufferedImage image) { images.add(image); }
		public void scanComplete() { done.countDown(); }
		public void setError(String message) { }
	};

	@Test
	void mockScanHandsTheImageFileToTheListener(@TempDir File dir) throws Exception {
		File page = new File(dir, "page.png");
		// A blank 21 by 29 image; its height of 29 is checked later to show that this file reached
		// the listener.
		ImageIO.write(new BufferedImage(21, 29, BufferedImage.TYPE_INT_RGB), "png", page);
		System.setProperty("tarama.mock.image", page.getPath());
		TaramaMgr mgr = new MockTaramaMgr();
		mgr.setGuiListener(listener);
		mgr.doScan(null);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(1, images.size());
		assertEquals(29, images.get(0).getHeight());
	}

	@Test
	void morenaWithoutScannerRefusesTheScan() {
		MorenaTaramaMgr mgr = new MorenaTaramaMgr();
		mgr.setConfig(new Configuration(false, 0, 300, false, "A4"));
		mgr.setGuiListener(listener);
		// With no scanner attached the device list is empty, and doScan throws instead of
		// scanning.
		assertEquals(List.of(), mgr.listDevices());
		TaramaException e = assertThrows(TaramaException.class, () -> mgr.doScan("HP"));
		assertEquals("Bilgisayara Bağlı Tarayıcı Bulunamadı", e.getMessage());
	}
}
