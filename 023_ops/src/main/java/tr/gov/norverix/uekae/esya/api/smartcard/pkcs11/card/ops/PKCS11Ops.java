package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import sun.security.pkcs11.wrapper.PKCS11;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

/**
 * The library of a card type, loaded (once a library file) through the JDK's PKCS#11 wrapper.
 */
public class PKCS11Ops implements IPKCS11Ops {

    private final PKCS11 mPKCS11;

    public PKCS11Ops(CardType aCardType) {
        mPKCS11 = new SmartCard(aCardType).getPKCS11();
    }

    public PKCS11 getmPKCS11() {
        return mPKCS11;
    }
}
