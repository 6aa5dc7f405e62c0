package cloud.evdavex.sign.localwebapi;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class Utils {

    /**
     * Opens the address in the default browser. Where the desktop cannot browse, the address is
     * printed so that the user can open it.
     */
    public static void OpenWebpage(URI uri) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(uri);
        } else {
            System.out.println("Open in a browser: " + uri);
        }
    }
}
