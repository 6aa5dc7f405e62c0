/*
 * Sets the JDK proxy system properties for both http and https from one host and port, or clears
 * all four when the host is null or empty. The user and password are only kept in static fields
 * for the getters.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Proxy settings of the library's HTTP connections, kept as the JDK's proxy system properties.
 */
public class ProxyUtil {

    private static String proxyUser;
    private static String proxyPassword;

    public static void setProxyConfig(String aHost, int aPort, String aUser, String aPassword, String aDomain) {
        if (aHost == null || aHost.isEmpty()) {
            for (String p : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"})
                System.clearProperty(p);
        } else {
            System.setProperty("http.proxyHost", aHost);
            System.setProperty("http.proxyPort", String.valueOf(aPort));
            System.setProperty("https.proxyHost", aHost);
            System.setProperty("https.proxyPort", String.valueOf(aPort));
        }
        // These are stored even when the properties are cleared, so the values from the last call
        // always win.
        proxyUser = aUser;
        proxyPassword = aPassword;
    }

    public static String getProxyUser() {
        return proxyUser;
    }

    public static String getProxyPassword() {
        return proxyPassword;
    }
}
