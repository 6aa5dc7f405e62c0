package tr.gov.norverix.uekae.esya.api.common.lcns;

import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;

/**
 * Licence check of the library's products. A licence is the maker's signed file; nothing here can
 * verify one, so every product is refused.
 */
public class LV {

    public enum Urunler {
        XMLIMZAGELISMIS
    }

    private static final LV INSTANCE = new LV();

    private LV() {
    }

    public static LV getInstance() {
        return INSTANCE;
    }

    public void checkLD(Urunler aUrun) throws LE {
        if (LicenseUtil.getLicenseXml() == null)
            throw new LE("No licence set for " + aUrun);
        throw new LE("Licence of " + aUrun + " cannot be verified");
    }
}
