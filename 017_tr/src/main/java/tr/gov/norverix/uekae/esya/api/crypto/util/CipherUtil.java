/*
 * One-shot encryption. Each call takes a fresh BufferedCipher from Crypto.getEncryptor and
 * initialises it with either a Key object or raw key bytes plus the params. It then encrypts all
 * the data in a single doFinal, and no state outlives the call.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class CipherUtil {

    public static byte[] encrypt(CipherAlg aAlg, AlgorithmParams aParams, byte[] aData, Key aKey) throws CryptoException {
        BufferedCipher cipher = Crypto.getEncryptor(aAlg);
        cipher.init(aKey, aParams);
        return cipher.doFinal(aData);
    }

    public static byte[] encrypt(CipherAlg aAlg, AlgorithmParams aParams, byte[] aData, byte[] aKey) throws CryptoException {
        BufferedCipher cipher = Crypto.getEncryptor(aAlg);
        cipher.init(aKey, aParams);
        return cipher.doFinal(aData);
    }
}
