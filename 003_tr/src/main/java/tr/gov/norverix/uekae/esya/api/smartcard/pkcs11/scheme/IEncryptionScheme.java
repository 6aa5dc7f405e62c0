package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * An encryption algorithm on a card: the PKCS#11 mechanism, and the encoding done outside the card.
 */
public interface IEncryptionScheme {

    void init(boolean aEncryption);

    CK_MECHANISM getMechanism() throws SmartCardException;

    /** The data to give the card (encrypting) or the message from the card's output (decrypting). */
    byte[] getResult(byte[] aData) throws SmartCardException;

    byte[] finalize(byte[] aData);
}
