/*
 * Starts the whole program against a local version server that reports the program's own version.
 * It expects the start to stop with a FileNotFoundException naming the licence file, and checks
 * that the main window is visible and the web server answers /health/ping by then.
 */
package cloud.evdavex.sign.localwebapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

import standin.version.VersionServer;

/** The start with the version server answering this version (needs a display: CI runs under xvfb-run). */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class MainTest {

    @Test
    void sameVersionStartsServerAndWindowThenStopsAtTheLicence() throws Exception {
        VersionServer versions = new VersionServer(0, "v1.2.3");
        int port;
        // The socket is closed at once, so the port is free for the program's web server to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Makes the program's version check ask the local server started above.
        System.setProperty("cdn.url", "http://127.0.0.1:" + versions.getPort() + "/signature-socket/");
        // no static/lisans.xml is shipped: the start stops at its licence line
        FileNotFoundException stop = assertThrows(FileNotFoundException.class, () -> Main.main(new String[] { "--server.port=" + port }));
        assertTrue(stop.getMessage().contains("static/lisans.xml"));
        assertTrue(Main.mainFrame.isVisible());

        HttpURLConnection ping = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/health/ping").openConnection();
        assertEquals(200, ping.getResponseCode());
        assertEquals("true", new String(ping.getInputStream().readAllBytes()));
        // Only the version server is stopped; the program keeps running in this JVM.
        versions.stop();
    }
}
