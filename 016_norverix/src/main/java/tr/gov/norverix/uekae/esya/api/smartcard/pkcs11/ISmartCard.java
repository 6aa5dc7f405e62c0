package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * The session calls of a card that the smart-card service hands on to its clients.
 */
public interface ISmartCard {

    long openSession(long aSlotID) throws PKCS11Exception;

    void closeSession(long aSessionID) throws PKCS11Exception;

    void login(long aSessionID, String aPIN) throws PKCS11Exception;

    void logout(long aSessionID) throws PKCS11Exception;

    boolean isObjectExist(long aSessionID, String aLabel) throws PKCS11Exception;
}
