/*
 * Prepares ECDSA signing on a card: chooses the raw CKM_ECDSA mechanism when the card lists it,
 * and hands it either the caller's bytes or their digest.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * ECDSA on a card: the digest is made here and signed with CKM_ECDSA.
 */
public class ECDSA_SS implements ISignatureScheme {

    private final String mSigningAlg;
    private final long[] mMechanisms;

    public ECDSA_SS(String aSigningAlg, long[] aMechanisms) {
        mSigningAlg = aSigningAlg;
        mMechanisms = aMechanisms;
    }

    /**
     * No state to prepare for either signing or verifying.
     */
    public void init(boolean aIsSigning) {
    }

    public CK_MECHANISM getMechanism() throws SmartCardException {
        // Throws when Rsa_SS._in reports CKM_ECDSA absent from the mechanisms given at
        // construction.
        if (!Rsa_SS._in(PKCS11Constants.CKM_ECDSA, mMechanisms)) {
            throw new SmartCardException("The card does not support CKM_ECDSA");
        }
        return new CK_MECHANISM(PKCS11Constants.CKM_ECDSA);
    }

    public byte[] getSignatureInput(byte[] aMessage) throws SmartCardException {
        // Plain ECDSA takes the input as is; any other algorithm is hashed with the digest it
        // names, and failures such as an unknown name become SmartCardException.
        if (mSigningAlg.equals(Algorithms.SIGNATURE_ECDSA)) {
            return aMessage;
        }
        try {
            return MessageDigest.getInstance(Algorithms.getDigestAlgOfSignatureAlg(mSigningAlg)).digest(aMessage);
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }
}
