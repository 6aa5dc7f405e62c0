/*
 * Describes a client release: an integer version number and one download location each for Windows
 * and for macOS.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * The latest client version and where to get it.
 */
public class SimplifiedPerSignVersion implements Serializable {

    /**
     * An int, so versions order as plain numbers: 12 counts as newer than 9.
     */
    private int version;
    private String windowsPath;
    private String osxPath;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWindowsPath() {
        return windowsPath;
    }

    public void setWindowsPath(String windowsPath) {
        this.windowsPath = windowsPath;
    }

    public String getOsxPath() {
        return osxPath;
    }

    public void setOsxPath(String osxPath) {
        this.osxPath = osxPath;
    }
}
