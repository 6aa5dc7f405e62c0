/*
 * Reloads the shared CertI18n resource bundle whenever I18nSettings reports a new locale; the
 * bundle name is built once, in the static initializer, before any listener call.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.Locale;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

final class CertBundleLocaleListener implements I18nSettings.LocaleChangeListener {
    private static final String bundleName;

    @Override
    public void localeChanged(Locale locale) {
        // Replacing the shared field makes later CertI18n lookups use the new locale; getBundle
        // throws MissingResourceException when no bundle matches.
        CertI18n.resourceBundle = ResourceBundle.getBundle(bundleName, locale);
    }

    static {
        String s = "";
        char[] z = s.toCharArray();
        int d = -1;
        int length = z.length;
        // decode the bundle name with a repeating 7-value XOR key
        while (length > ++d) {
            // The key entry is chosen by d % 7, so index 9 takes the third value.
            z[d] ^= d % 7 != 0 ? d % 7 != 1 ? d % 7 == 2 ? 'M' : d % 7 != 3 ? d % 7 == 4 ? '%' : d % 7 == 5 ? 'D' : 2 : '\u007f' : '|' : '9';
        }
        bundleName = new String(z).intern();
    }
}
