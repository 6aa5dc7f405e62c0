package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

/**
 * A key object on a card, found by its handle, and what a signature scheme needs to know of it.
 */
public class KeyFinder {

    private final SmartCard mSmartCard;
    private final long mSessionID;
    private final long mKey;

    public KeyFinder(SmartCard aSmartCard, long aSessionID, long aKey) {
        mSmartCard = aSmartCard;
        mSessionID = aSessionID;
        mKey = aKey;
    }

    /** The RSA modulus length in bits. */
    public int getKeyLenght() throws PKCS11Exception {
        return new java.math.BigInteger(1, mSmartCard.getAttributeValue(mSessionID, mKey, PKCS11Constants.CKA_MODULUS)).bitLength();
    }
}
