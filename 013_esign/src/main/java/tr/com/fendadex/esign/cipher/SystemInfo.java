/*
 * Static getters that each return one JVM system property, or null when that property is unset.
 */
package tr.com.fendadex.esign.cipher;

/**
 * System Information
 */
public final class SystemInfo {

    /* JAVA */
    public static String getRuntimeName() {
        // Nothing is cached, so each call sees any later System.setProperty change.
        return System.getProperty("java.runtime.name");
    }

    public static String getVendor() {
        return System.getProperty("java.vendor");
    }

    public static String getJavaVersion() {
        return System.getProperty("java.version");
    }

    public static String getJavaHome() {
        return System.getProperty("java.home");
    }

    /**
     * Returns null on runtimes that do not define javafx.version.
     */
    public static String getJavafxVersion() {
        return System.getProperty("javafx.version");
    }

    /* OS */
    public static String getOsVersion() {
        return System.getProperty("os.version");
    }

    public static String getOsArch() {
        return System.getProperty("os.arch");
    }

    public static String getOsName() {
        return System.getProperty("os.name");
    }

    /* USER */
    public static String getUserName() {
        return System.getProperty("user.name");
    }

    public static String getUserLanguage() {
        return System.getProperty("user.language");
    }

    public static String getUserHome() {
        return System.getProperty("user.home");
    }

    public static String getUserTimezone() {
        return System.getProperty("user.timezone");
    }

    /**
     * Reads the same property that ResourceInstaller uses as the root of its directory tree.
     */
    public static String getTempDir() {
        return System.getProperty("java.io.tmpdir");
    }

}
