/*
 * Encrypts with GNU Crypto. The constructor builds an IMode for the CipherAlg's mode and cipher,
 * plus an IPad for its padding. init hands the mode the key, block size, ENCRYPTION state and any
 * IV. process encrypts whole blocks, and doFinal pads and encrypts the last data. init must come
 * before process or doFinal, and the key and params are kept so that reset can use them.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.cipher.IBlockCipher;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.AlreadyInitializedException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/**
 * The encrypting side of GNUDecryptor, on GNU Crypto's block modes and pads: whole blocks in process(),
 * the padded rest in doFinal(). The mode gets the key, block size, direction and IV under the names that
 * GNU Crypto's IMode and IBlockCipher give them.
 */
public class GNUEncryptor extends Cipher {
    /**
     * key is what init last gave the mode, kept for reset; keyCopy is the encoding taken by
     * init(Key), overwritten in doFinal while key, a clone of it, survives.
     */
    private byte[] key, keyCopy = null;
    private final CipherAlg algorithm;
    private final IPad pad;
    private final IMode mode;
    private AlgorithmParams params;

    public GNUEncryptor(CipherAlg algorithm) throws CryptoException {
        this.algorithm = algorithm;
        String cipherName = CipherNames.nameOf(algorithm);
        try {
            // A block size the cipher rejects throws IllegalArgumentException, which is rethrown
            // as ArgErrorException naming the cipher and the size.
            mode = ModeFactory.getInstance(CipherNames.nameOf(algorithm.getMod()), cipherName, algorithm.getBlockSize());
        } catch (IllegalArgumentException e) {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR,
                    new String[]{cipherName, algorithm.getBlockSize() + ""}), e);
        }
        // A null mode is refused with an ArgErrorException that carries no message.
        if (mode == null)
            throw new ArgErrorException();
        pad = PadFactory.getInstance(CipherNames.nameOf(algorithm.getPadding()));
        pad.init(algorithm.getBlockSize());
    }

    @Override
    public int getBlockSize() {
        return algorithm.getBlockSize();
    }

    @Override
    public boolean isEncryptor() {
        return true;
    }

    @Override
    public CipherAlg getCipherAlgorithm() {
        return algorithm;
    }

    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        keyCopy = aKey.getEncoded();
        init(keyCopy.clone(), aParams);
    }

    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        key = aKey;
        params = aParams;
        // Attributes go in under GNU Crypto's own names; only ParamsWithIV adds an IV, and other
        // params add nothing.
        Map h = new HashMap();
        h.put(IBlockCipher.KEY_MATERIAL, aKey);
        h.put(IBlockCipher.CIPHER_BLOCK_SIZE, algorithm.getBlockSize());
        h.put(IMode.STATE, IMode.ENCRYPTION);
        if (aParams instanceof ParamsWithIV)
            h.put(IMode.IV, ((ParamsWithIV) aParams).getIV());
        try {
            // A mode that is already set up throws IllegalStateException on init, which is
            // reported as AlreadyInitializedException.
            mode.init(h);
        } catch (IllegalStateException e) {
            throw new AlreadyInitializedException(e);
        } catch (InvalidKeyException e) {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI), e);
        }
    }

    @Override
    public void reset() throws CryptoException {
        // The mode is reset first, or init would meet that IllegalStateException; init then reruns
        // with the stored key and params.
        mode.reset();
        init(key, params);
    }

    @Override
    public byte[] process(byte[] aData) throws CryptoException {
        int isa = algorithm.getBlockSize();
        // Only whole blocks are accepted: 32 bytes with 16-byte blocks pass, while 20 bytes throw
        // "20 % 16 != 0".
        if ((aData.length % isa) != 0)
            throw new ArgErrorException(aData.length + " % " + isa + " != 0");
        byte[] result = new byte[aData.length];
        // Each update encrypts one block from aData at i into result at the same offset; for 32
        // bytes the offsets are 0 and 16.
        for (int i = 0; i < aData.length; i += isa)
            mode.update(aData, i, result, i);
        return result;
    }

    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException {
        // pad() returns only the padding bytes, which are appended after the data; under PKCS#7
        // with 16-byte blocks, 20 bytes get 12, giving 32.
        byte[] padding = pad.pad(aData, 0, aData.length);
        byte[] padded = new byte[aData.length + padding.length];
        System.arraycopy(aData, 0, padded, 0, aData.length);
        System.arraycopy(padding, 0, padded, aData.length, padding.length);
        byte[] result = process(padded);
        // Leaves the mode reset but not set up again, so further use needs reset() or init.
        mode.reset();
        if (keyCopy != null)
            java.util.Arrays.fill(keyCopy, (byte) 0xCC);
        return result;
    }
}
