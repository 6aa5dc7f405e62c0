/*
 * Gives certificate-validation messages in the current locale. Loading the class registers a
 * CertBundleLocaleListener with I18nSettings and runs it once for the present locale, so later
 * locale changes reach it as well. message() then looks each key up in the package-visible
 * resourceBundle. Each constant is also the Turkish text, so without a bundle the caller still
 * gets readable text.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;

/**
 * Messages of certificate validation. The bundle is set by {@link CertBundleLocaleListener}; a key
 * that no bundle holds is its own message.
 */
public class CertI18n {

    public static final String SERTIFIKA_TARIH_KONTROLU = "Sertifika tarih kontrolu";
    public static final String SERTIFIKA_EKLENTI_KONTROLU = "Sertifika eklenti kontrolu";
    public static final String SERTIFIKA_SURESI_DOLMUS = "Sertifika suresi dolmus";
    public static final String SILDEN_IPTAL_KONTROLU = "SIL'den iptal kontrolu";
    public static final String OCSPDEN_IPTAL_KONTROLU = "OCSP'den iptal kontrolu";
    public static final String SIL_TARIH_KONTROLU = "SIL tarih kontrolu";
    public static final String SIL_EKLENTI_KONTROLU = "SIL eklenti kontrolu";
    public static final String SIL_NAME_KONTROLU = "SIL isim kontrolu";
    public static final String COUNTRYCITIZENSHIP = "Vatandaslik";
    public static final String COUNTRYRESIDENCE = "Ikamet ulkesi";
    public static final String DATEOFBIRTH = "Dogum tarihi";
    public static final String GENDER = "Cinsiyet";
    public static final String PLACEOFBIRTH = "Dogum yeri";
    public static final String ROLE = "Rol";

    static ResourceBundle resourceBundle;

    static {
        CertBundleLocaleListener listener = new CertBundleLocaleListener();
        I18nSettings.addLocaleSetListener(listener);
        // A bundle missing at class load is not fatal: the field is set to null, and from then on
        // every message falls back to its key.
        try {
            listener.localeChanged(I18nSettings.getLocale());
        } catch (MissingResourceException e) {
            resourceBundle = null;
        }
    }

    public static String message(String aKey) {
        // The field is read into a local once, so containsKey and getString work on the same
        // bundle even if a locale change swaps the field in between. For example, message(ROLE)
        // with no bundle returns "Rol".
        ResourceBundle bundle = resourceBundle;
        if (bundle != null && bundle.containsKey(aKey))
            return bundle.getString(aKey);
        return aKey;
    }
}
