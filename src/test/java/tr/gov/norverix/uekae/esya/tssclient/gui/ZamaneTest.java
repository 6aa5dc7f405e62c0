/*
 * Drives the Zamane window against a local TimeStampServer: one file is stamped before the window
 * opens, then the test browses to its folder, checks the viewer's verdict, changes the file,
 * stamps a second file from the GUI and finally corrupts a token. Every Swing access goes through
 * onEdt, and asynchronous results are waited for with await. The test is skipped when there is no
 * display.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDAyar;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDIstemci;

/** Needs a display (xvfb-run). */
class ZamaneTest {

	@TempDir
	Path dir;

	/**
	 * Runs the call on the Swing event thread, waits for it and returns its result; a checked
	 * exception is wrapped, since invokeAndWait takes a Runnable.
	 */
	private static <T> T onEdt(Callable<T> aCall) throws Exception {
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = aCall.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 seconds, then asserts once more so a timeout fails
	 * the test.
	 */
	private static void await(Callable<Boolean> aCondition) throws Exception {
		for (int i = 0; i < 100 && !onEdt(aCondition); i++)
			Thread.sleep(100);
		assertTrue(onEdt(aCondition));
	}

	@Test
	void browseSeeTheTimeStampAndTakeANewOne() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		TimeStampServer tsa = new TimeStampServer(0);
		tsa.start();
		try {
			Path sub = Files.createDirectories(dir.resolve("belgeler"));
			File stamped = Files.writeString(sub.resolve("a.txt"), "damgalı").toFile();
			File other = Files.writeString(sub.resolve("b.txt"), "yeni").toFile();
			// Stamping a.txt first gives the folder three rows: a.txt, a.txt.zd and b.txt.
			new ZDIstemci(new ZDAyar("127.0.0.1", tsa.getPort(), "1", "p", "sha-256")).damgala(stamped);
			Zamane zamane = onEdt(() -> new Zamane("127.0.0.1", tsa.getPort(), "sha-256", dir.toFile()));

			onEdt(() -> { zamane.table.fileSelector.setSelected(sub.toFile()); return null; });
			await(() -> sub.toFile().equals(zamane.tree.getSelectedFolder()) && zamane.table.getRowCount() == 3);
			assertEquals("a.txt", ((FileTableNode) zamane.table.getValueAt(0, 0)).getFileName());

			onEdt(() -> { zamane.table.setRowSelectionInterval(0, 0); return null; });
			await(() -> zamane.viewer.lbResult.getText().contains("aynı"));
			assertEquals(zamane.viewer.lbTimeStampHash.getText(), zamane.viewer.lbRealFileHash.getText());
			assertEquals("CN=Test Time Stamp Authority,O=Test,C=TR", zamane.viewer.lbSigner.getText());

			// Changing the file after stamping must turn the verdict to "değişmiş".
			Files.writeString(stamped.toPath(), "değişti");
			onEdt(() -> { zamane.setSelected(stamped); return null; });
			await(() -> zamane.viewer.lbResult.getText().contains("değişmiş"));

			onEdt(() -> {
				zamane.setSelected(other);
				zamane.tfCustomerNo.setText("1");
				zamane.pfPassword.setText("p");
				zamane.takeTimeStamp();
				return null;
			});
			// The new stamp for b.txt adds b.txt.zd, giving four rows.
			await(() -> zamane.viewer.lbResult.getText().contains("aynı") && zamane.table.getRowCount() == 4);
			assertTrue(new File(other + ".zd").isFile());

			Files.write(sub.resolve("a.txt.zd"), new byte[] { 0x30, 0x05, 0x02 });
			onEdt(() -> { zamane.setSelected(stamped); return null; });
			// Checked without await, so the label must be set by the time setSelected returns.
			assertTrue(zamane.viewer.lbTime.getText().startsWith("Zaman damgası okunamadı"));
			onEdt(() -> { zamane.dispose(); return null; });
		} finally {
			tsa.stop();
		}
	}
}
