/*
 * Loads a resource bundle once, when the class is first initialized, for the locale that
 * I18nSettings reports, then registers a LocaleChangeListener with I18nSettings. getMsg looks up
 * the text stored under an enum constant's name in that bundle and fills its numbered placeholders
 * with the given parameters through MessageFormat.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Class that provides I18n support
 */

public class CMSSignatureI18n {

    /**
     * Package-private and not final, so code in the same package can reassign it; getMsg reads
     * whatever it holds at call time.
     */
    static ResourceBundle bundle ;
    static String bundleName ;

    static {

        bundleName = decode("") ;
        bundle = ResourceBundle.getBundle(bundleName, I18nSettings.getLocale());
        
       
        // Registered only after the bundle has been loaded, so a bundle already exists when a
        // locale change is reported.
        I18nSettings.addLocaleSetListener(new LocaleChangeListener()) ;
    }

    // Restores a string kept in XOR-masked form
    private static String decode(String aMasked) {
        // Each char is XORed with a key that cycles through five values by position (index modulo
        // 5), so running the same routine twice gives back the input; the result is interned so
        // equal strings share one instance.
        char[] chars = aMasked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static String getMsg(Enum<E_KEYS> key, String... params) {
        // MessageFormat replaces {0}, {1} and so on with params in order; a key missing from the
        // bundle makes getString throw MissingResourceException.
        return new MessageFormat(bundle.getString(key.name())).format(params) ;
    }
}
