/*
 * Generates an asymmetric key pair, keeps its Base64 forms in shared static fields, and decrypts
 * Base64 or hex ciphertext with a private key. decryptHex depends on a private key already stored
 * by generateKeys or setPrivateKeyString, while decrypt takes the key as an argument. Generation
 * and both parse methods use the same algorithm name from CipherState.
 */
package tr.com.fendadex.esign.cipher;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the last generated or set key pair in static fields shared by every caller and thread;
 * generateKeys stores both keys of a pair together under the class lock.
 */
public class RsaKeys {

    private static Logger log = LoggerFactory.getLogger(RsaKeys.class);
    private static final CipherState constants = new CipherState();
    private static String publicKeyString;
    private static String privateKeyString;

    public static String getPublicKeyString() {
        return publicKeyString;
    }

    public static void setPublicKeyString(String publicKeyString) {
        RsaKeys.publicKeyString = publicKeyString;
    }

    public static String getPrivateKeyString() {
        return privateKeyString;
    }

    public static void setPrivateKeyString(String privateKeyString) {
        RsaKeys.privateKeyString = privateKeyString;
    }

    public static String generateKeys() {

        KeyPairGenerator generator = null;
        try {
            // A missing algorithm is wrapped in an unchecked exception, so callers never have to
            // handle the checked one.
            generator = KeyPairGenerator.getInstance(constants.keyAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        generator.initialize(4096);


        KeyPair pair = generator.generateKeyPair();
        // Writing both fields under one lock stops a concurrent generateKeys from leaving one
        // pair's public key beside another pair's private key.
        synchronized (RsaKeys.class) {
            setPublicKeyString(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            setPrivateKeyString(Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        }
        // The result is re-encoded from the local pair, so it is this call's key even if another
        // thread has since replaced the stored fields.
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    public static PublicKey parsePublicKey(String publicKey) {

        PublicKey pubKey = null;

        try {
            // Input that is not valid Base64 makes the decoder throw IllegalArgumentException,
            // which is not caught here; an unknown algorithm or bad key bytes are only logged and
            // yield null.
            X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey.getBytes()));
            pubKey = KeyFactory.getInstance(constants.keyAlgorithm())
                    .generatePublic(pubSpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            log.error(e.toString());
        }


        return pubKey;
    }

    private static String decryptBytes(byte[] bytes, PrivateKey privateKey) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        Cipher encryptCipher = Cipher.getInstance(constants.transformation());
        encryptCipher.init(Cipher.DECRYPT_MODE, privateKey);

        // The plaintext bytes become a String in the platform default charset.
        return new String(encryptCipher.doFinal(bytes));
    }

    public static String decryptHex(String hex) {

        try {
            // The hex is decoded to bytes and re-encoded as Base64 so that decrypt can decode it
            // again; for example, hex "0aff" gives bytes 0x0A 0xFF, which become "Cv8=".
            return decrypt(org.apache.commons.codec.binary.Base64.encodeBase64String(Hex.decodeHex(hex)), getPrivateKeyString());
        } catch (Exception e) {
            // Only the message is kept, so the caller loses the original exception type and stack
            // trace.
            throw new RuntimeException(e.getMessage());

        }
    }

    public static PrivateKey parsePrivateKey(String privateKey) {
        PrivateKey pvtKey = null;
        KeyFactory factory = null;
        // Decoding happens before either try block, so bad Base64 throws straight to the caller.
        PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey.getBytes()));
        try {
            factory = KeyFactory.getInstance(constants.keyAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            log.error(e.toString());
        }
        try {
            // An invalid key spec is logged and the method returns null.
            pvtKey = factory.generatePrivate(privKeySpec);
        } catch (InvalidKeySpecException e) {
            log.error(e.toString());
        }

        return pvtKey;
    }

    public static String decrypt(String encryptedString, String privateKey) {

        try {
            return decryptBytes(Base64.getDecoder().decode(encryptedString.getBytes()), parsePrivateKey(privateKey));
        } catch (Exception e) {

            throw new RuntimeException(e.getMessage());
        }
    }

}
