package tr.gov.norverix.uekae.esya.api.smartcard.config;

/**
 * One card type of smartcard-config.xml: its name and the PKCS#11 library that serves it.
 */
public class CardTypeConfig {

    private final String mName;
    private final String mLib;

    public CardTypeConfig(String aName, String aLib) {
        mName = aName;
        mLib = aLib;
    }

    public String getName() {
        return mName;
    }

    public String getLib() {
        return mLib;
    }
}
