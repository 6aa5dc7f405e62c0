package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.File;

public class PathUtil {

    /** The path with a leading "file:" removed and "~" taken as the user's home folder. */
    public static String getRawPath(String aPath) {
        String path = aPath.startsWith("file:") ? aPath.substring(5) : aPath;
        if (path.startsWith("~"))
            path = System.getProperty("user.home") + path.substring(1);
        return new File(path).getPath();
    }
}
