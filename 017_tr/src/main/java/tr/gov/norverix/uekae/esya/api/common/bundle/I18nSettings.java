/*
 * Keeps one process-wide message locale, which starts as the JVM default, and a list of listeners.
 * setLocale() stores the new locale first and then calls every listener in registration order, all
 * while holding the class lock.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locale of the library's messages; bundles listen for its changes.
 */
public class I18nSettings {

    public interface LocaleChangeListener {
        void localeChanged(Locale aLocale);
    }

    private static Locale locale = Locale.getDefault();
    private static final List<LocaleChangeListener> listeners = new ArrayList<LocaleChangeListener>();

    public static Locale getLocale() {
        return locale;
    }

    public static synchronized void setLocale(Locale aLocale) {
        locale = aLocale;
        for (LocaleChangeListener listener : listeners)
            listener.localeChanged(aLocale);
    }

    public static synchronized void addLocaleSetListener(LocaleChangeListener aListener) {
        // There is no duplicate check, so a listener added twice is told twice; no listener is
        // ever removed.
        listeners.add(aListener);
    }
}
