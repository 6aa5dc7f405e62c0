/*
 * Opens a URL through java.awt.Desktop when browsing is supported, otherwise by starting open on
 * macOS or xdg-open elsewhere; the started process is not waited for.
 */
package com.melnevel.registrar.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens an address in the user's browser.
 */
public final class SystemBrowserLauncher {

    private SystemBrowserLauncher() {
    }

    public static void open(String url) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(URI.create(url));
        } else if (System.getProperty("os.name").contains("Mac")) {
            new ProcessBuilder("open", url).start();
        } else {
            new ProcessBuilder("xdg-open", url).start();
        }
    }
}
