package com.dalletor.kepapi.util;

import java.net.URLConnection;

/** The MIME type of an attachment, found from its file name. */
public class MimeType {

    /** The type the JDK's file name map gives the name's extension, else application/octet-stream. */
    public static String get(String fileName) {
        String type = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
