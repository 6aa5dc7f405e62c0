/*
 * Checks RsaKeys end to end: the one-time setup generates a key pair, parses the returned public
 * key text and encrypts a fixed UTF-8 message with RSA/ECB/PKCS1Padding, as a client would. Each
 * test then works on that single ciphertext. The tests therefore expect RsaKeys to keep the
 * generated key between calls, both for getPrivateKeyString and for decryptHex, which takes no
 * key.
 */
package tr.com.fendadex.esign.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RsaKeysTest {

    /**
     * Written once in the setup and only read by the tests.
     */
    static byte[] cipherText;

    /** A client encrypts with the public key that generateKeys hands out. */
    @BeforeAll
    static void encryptAsClient() throws Exception {
        String publicKey = RsaKeys.generateKeys();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, RsaKeys.parsePublicKey(publicKey));
        cipherText = cipher.doFinal("imza verisi".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void decryptsBase64AndHexWithTheGeneratedKey() {
        // The same bytes arrive once as Base64 with the private key text passed in, and once as
        // hex against the kept key.
        assertEquals("imza verisi", RsaKeys.decrypt(Base64.getEncoder().encodeToString(cipherText), RsaKeys.getPrivateKeyString()));
        assertEquals("imza verisi", RsaKeys.decryptHex(Hex.encodeHexString(cipherText)));
    }

    @Test
    void badKeyText() {
        // Three bytes decode as Base64 but are no key encoding, and the parsers answer null
        // instead of throwing.
        assertNull(RsaKeys.parsePublicKey(Base64.getEncoder().encodeToString(new byte[] {1, 2, 3})));
        assertNull(RsaKeys.parsePrivateKey(Base64.getEncoder().encodeToString(new byte[] {1, 2, 3})));
        // Text that is not Base64 already fails in decoding, with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RsaKeys.parsePrivateKey("not base64!"));
        String text = Base64.getEncoder().encodeToString(cipherText);
        assertThrows(RuntimeException.class, () -> RsaKeys.decrypt(text, "not base64!"));
    }

    @Test
    void badCipherText() {
        // "0a1b" is valid hex, but two bytes are no valid ciphertext for the key, so this fails in
        // decryption rather than in decoding.
        assertThrows(RuntimeException.class, () -> RsaKeys.decryptHex("0a1b"));
        assertThrows(RuntimeException.class, () -> RsaKeys.decryptHex("not hex"));
    }
}
