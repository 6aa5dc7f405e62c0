/*
 * Wraps a Cipher and collects everything process() yields in an internal buffer, so doFinal()
 * returns the whole output of a run as one array. Both init() forms empty the buffer before
 * re-initialising the wrapped cipher, and doFinal() empties it after copying it out, so each run
 * starts clean.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.io.ByteArrayOutputStream;
import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * A cipher that gathers the data and hands the whole result back from doFinal().
 */
public class BufferedCipher {

    private final Cipher cipher;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public BufferedCipher(Cipher aCipher) {
        cipher = aCipher;
    }

    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        buffer.reset();
        cipher.init(aKey, aParams);
    }

    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        buffer.reset();
        cipher.init(aKey, aParams);
    }

    public void process(byte[] aData) throws CryptoException {
        byte[] out = cipher.process(aData);
        if (out != null)
            buffer.write(out, 0, out.length);
    }

    public byte[] doFinal(byte[] aData) throws CryptoException {
        byte[] out = cipher.doFinal(aData);
        if (out != null)
            buffer.write(out, 0, out.length);
        // If process() yielded 16 bytes and the final step 16 more, the caller gets all 32 here,
        // and the reset leaves the buffer empty for the next run.
        byte[] result = buffer.toByteArray();
        buffer.reset();
        return result;
    }

    public boolean isEncryptor() {
        return cipher.isEncryptor();
    }

    public CipherAlg getCipherAlgorithm() {
        return cipher.getCipherAlgorithm();
    }
}
