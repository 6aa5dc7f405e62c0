package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.GemPlusTemplate;

/**
 * A kind of card or HSM and the PKCS#11 library that serves it. The named types carry their
 * vendor's library name; smartcard-config.xml (applyCardTypeConfig) can point them at another
 * library, and new CardType(lib, name) names a custom library.
 */
public class CardType {

    private static final List<CardType> CARD_TYPES = new ArrayList<>();

    public static final CardType AKIS = named("akisp11", "AKIS");
    public static final CardType SAFESIGN = named("aetpkss1", "SAFESIGN");
    public static final CardType GEMPLUS = named("gclib", "GEMPLUS");
    public static final CardType ALADDIN = named("eTPKCS11", "ALADDIN");
    public static final CardType SAFENET = named("Cryptoki2_64", "SAFENET");
    public static final CardType NCIPHER = named("cknfast", "NCIPHER");
    public static final CardType UTIMACO = named("cs2_pkcs11", "UTIMACO");
    public static final CardType UTIMACO_R2 = named("cs_pkcs11_R2", "UTIMACO_R2");
    public static final CardType UNKNOWN = new CardType(null, "UNKNOWN");

    private String mLibName;
    private final String mName;
    private CardTemplate mCardTemplate;

    public CardType(String aLibName, String aName) {
        mLibName = aLibName;
        mName = aName;
    }

    private static CardType named(String aLibName, String aName) {
        CardType cardType = new CardType(aLibName, aName);
        CARD_TYPES.add(cardType);
        return cardType;
    }

    public String getLibName() {
        return mLibName;
    }

    public String getName() {
        return mName;
    }

    /** The attributes and library calls of this card type (GEMPLUS cards have their own). */
    public synchronized CardTemplate getCardTemplate() {
        if (mCardTemplate == null) {
            mCardTemplate = this == GEMPLUS ? new GemPlusTemplate() : new CardTemplate(this);
        }
        return mCardTemplate;
    }

    /** The named types and those that smartcard-config.xml added, in that order. */
    public static synchronized CardType[] getCardTypes() {
        return CARD_TYPES.toArray(new CardType[0]);
    }

    /** The named or configured type of that name (any case), else UNKNOWN. */
    public static synchronized CardType getCardTypeFromName(String aName) {
        for (CardType cardType : CARD_TYPES) {
            if (cardType.mName.equalsIgnoreCase(aName)) {
                return cardType;
            }
        }
        return UNKNOWN;
    }

    /** Points the named types at the configured libraries; a name not known yet becomes a new type. */
    public static synchronized void applyCardTypeConfig(List<CardTypeConfig> aConfigs) {
        for (CardTypeConfig config : aConfigs) {
            CardType cardType = getCardTypeFromName(config.getName());
            if (cardType == UNKNOWN) {
                named(config.getLib(), config.getName());
            } else {
                cardType.mLibName = config.getLib();
            }
        }
    }

    @Override
    public String toString() {
        return mName;
    }
}
