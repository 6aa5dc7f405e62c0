/*
 * Abstract contract for a cipher. The caller runs init() with a key object or raw key bytes plus
 * parameters, then process() for the output that is ready so far, then doFinal() for the rest.
 * BufferedCipher gathers these outputs, and Crypto.JCACipher implements the contract with
 * javax.crypto, where reset() runs init() again with the stored key and parameters.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * An encryptor or decryptor: process() hands back what is ready, doFinal() the rest.
 */
public abstract class Cipher {

    public abstract void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void reset() throws CryptoException;

    public abstract byte[] process(byte[] aData) throws CryptoException;

    public abstract byte[] doFinal(byte[] aData) throws CryptoException;

    public abstract int getBlockSize();

    public abstract boolean isEncryptor();

    public abstract CipherAlg getCipherAlgorithm();
}
