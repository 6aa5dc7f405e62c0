/*
 * Abstract base for signing with a PrivateKey held in software. A caller sets it up with init,
 * optionally passing AlgorithmParams, whose spec getAlgorithmParameterSpec reports. It then adds
 * data with update and calls sign, which per its comment takes an optional last chunk and signs
 * everything added.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PrivateKey;
import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signs with a private key held in software.
 */
public abstract class Signer implements BaseSigner {

    public abstract void init(PrivateKey aPrivateKey) throws CryptoException;

    public abstract void init(PrivateKey aPrivateKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void reset() throws CryptoException;

    public abstract void update(byte[] aData) throws CryptoException;

    public abstract void update(byte[] aData, int aOffset, int aLength) throws CryptoException;

    /** Adds the data (if not null) and signs all that was added. */
    public abstract byte[] sign(byte[] aData) throws CryptoException;

    public abstract AlgorithmParameterSpec getAlgorithmParameterSpec();

    public abstract SignatureAlg getSignatureAlgorithm();

    /**
     * Returns the name held by the SignatureAlg the subclass reports; RSA_SHA256, for instance,
     * gives the value of Algorithms.SIGNATURE_RSA_SHA256.
     */
    public String getSignatureAlgorithmStr() {
        return getSignatureAlgorithm().getName();
    }
}
