package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A signature algorithm on a card: the PKCS#11 mechanism to sign with and the bytes to give it.
 */
public interface ISignatureScheme {

    void init(boolean aIsSigning);

    CK_MECHANISM getMechanism() throws SmartCardException;

    byte[] getSignatureInput(byte[] aMessage) throws SmartCardException, PKCS11Exception;
}
