/*
 * Public-key counterpart of Signer: init with a PublicKey and optional AlgorithmParams, feed the
 * signed data through update, then verifySignature checks a signature over everything added.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public interface Verifier {

    void init(PublicKey aPublicKey) throws CryptoException;

    void init(PublicKey aPublicKey, AlgorithmParams aParams) throws CryptoException;

    void reset() throws CryptoException;

    void update(byte[] aData) throws CryptoException;

    void update(byte[] aData, int aOffset, int aLength) throws CryptoException;

    /** Checks the signature over all the data that was added. */
    boolean verifySignature(byte[] aSignature) throws CryptoException;
}
