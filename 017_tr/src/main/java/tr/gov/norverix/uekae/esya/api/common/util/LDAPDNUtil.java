package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.Locale;

public class LDAPDNUtil {

    /** Lower case, with the blanks around separators and repeated blanks removed. */
    public static String normalize(String aDN) {
        if (aDN == null)
            return null;
        String s = aDN.trim().replaceAll("\\s*([,;=+])\\s*", "$1").replaceAll("\\s+", " ");
        return s.replace(';', ',').toLowerCase(Locale.ENGLISH);
    }
}
