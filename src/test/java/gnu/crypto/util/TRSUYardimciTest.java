/*
 * Checks TRSUYardimci.transform, which consumes its input in 32-byte blocks. Each block is hashed
 * together with a running 32-byte seed, and the new seed AES-encrypts its own first half to give
 * 32 output bytes. Bytes after the last whole block come back as a remainder. The expected values
 * are rebuilt here with the JDK's SHA-256 and AES, with mix for the seed step and aes for
 * encryption under a zero IV.
 */
package gnu.crypto.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Constructor;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

class TRSUYardimciTest {

    /**
     * The constructor is private, so reflection makes a new instance. Each instance starts from
     * its own zero seed, so two transforms of one input can be compared.
     */
    private static TRSUYardimci fresh() throws Exception {
        Constructor<TRSUYardimci> c = TRSUYardimci.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    void transformMixesWholeSeedBlocksAndHandsBackTheRest() throws Exception {
        byte[] input = new byte[2 * 32 + 5];
        for (int i = 0; i < input.length; i++)
            input[i] = (byte) i;
        TRSUYardimci.RandomSonuc a = fresh().transform(input);
        TRSUYardimci.RandomSonuc b = fresh().transform(input);

        // 69 bytes hold two whole blocks: 64 output bytes, with bytes 64..68 handed back unchanged
        // as the remainder.
        assertEquals(64, a.getmSonuc().length);
        assertArrayEquals(Arrays.copyOfRange(input, 64, 69), a.getmKalan());
        // Two fresh instances give equal output, so the result depends only on the input and the
        // starting seed.
        assertArrayEquals(a.getmSonuc(), b.getmSonuc());
        // first block from the zero seed: seed = SHA-256(SHA-256(seed|block)|seed|block), out = AES-CBC(seed, zero IV) of its first half
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] seedAndBlock = TRSUYardimci.concat(new byte[32], Arrays.copyOf(input, 32));
        byte[] seed = sha.digest(TRSUYardimci.concat(sha.digest(seedAndBlock), seedAndBlock));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(seed, "AES"), new IvParameterSpec(new byte[16]));
        // PKCS5 padding on a 16-byte input adds a full padding block, so 16 seed bytes encrypt to
        // 32 output bytes per input block.
        byte[] out = aes.doFinal(Arrays.copyOf(seed, 16));
        assertArrayEquals(out, Arrays.copyOf(a.getmSonuc(), 32));

        // 31 bytes is no whole block, and transform throws CryptoException.
        assertThrows(CryptoException.class, () -> fresh().transform(new byte[31]));
    }

    @Test
    void theNextBlockIsMixedFromBothHalvesOfTheSeed() throws Exception {
        byte[] input = new byte[64];
        for (int i = 0; i < input.length; i++)
            input[i] = (byte) i;
        byte[] out = fresh().transform(input).getmSonuc();
        // the seed carried on = AES-CBC(seed, zero IV) of its first half | of its second half
        byte[] seed = mix(new byte[32], Arrays.copyOf(input, 32));
        byte[] carried = TRSUYardimci.concat(aes(seed, Arrays.copyOf(seed, 16)), aes(seed, Arrays.copyOfRange(seed, 16, 32)));
        byte[] next = mix(carried, Arrays.copyOfRange(input, 32, 64));
        assertArrayEquals(aes(next, Arrays.copyOf(next, 16)), Arrays.copyOfRange(out, 32, 64));
    }

    /**
     * Hashes seed|block, puts that hash in front of seed|block, and hashes the result again.
     */
    private static byte[] mix(byte[] seed, byte[] block) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] seedAndBlock = TRSUYardimci.concat(seed, block);
        return sha.digest(TRSUYardimci.concat(sha.digest(seedAndBlock), seedAndBlock));
    }

    /**
     * AES-256-CBC, since the key is a 32-byte seed, with a zero IV and PKCS5 padding, as transform
     * uses.
     */
    private static byte[] aes(byte[] key, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return aes.doFinal(data);
    }
}
