package tr.gov.norverix.bilgem.esya.common.util.i18n;

import java.text.MessageFormat;

/**
 * Messages of the card tools. No message bundle ships with them, so a key is its own message; the
 * arguments fill its {0}, {1}, ... places.
 */
public class I18n {

    public static String getMsg(String aKey, Object... aArgs) {
        return aArgs.length == 0 ? aKey : MessageFormat.format(aKey, aArgs);
    }
}
