package tr.gov.norverix.bilgem.esya.common.keyexchange;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * One side of a Diffie-Hellman key agreement: both sides make their key pair in the same 2048-bit
 * group, take the other's public key, derive the common secret and use it (SHA-256 of it as an
 * AES key) to encrypt to, and decrypt from, the other side. A message is a 12-byte nonce followed
 * by its AES/GCM cipher text.
 */
public class DiffieHellmanKeyExchange {

    private KeyPair keyPair;
    private PublicKey receivedPublicKey;
    private SecretKeySpec secretKey;

    public void generateKeys() throws ESYAException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new ESYAException(e);
        }
    }

    public void setReceivePublicKey(DiffieHellmanKeyExchange aOther) {
        receivedPublicKey = aOther.keyPair.getPublic();
    }

    public void generateCommonSecretKey() throws ESYAException {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("DH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(receivedPublicKey, true);
            byte[] secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            secretKey = new SecretKeySpec(secret, "AES");
        } catch (GeneralSecurityException e) {
            throw new ESYAException(e);
        }
    }

    public byte[] encryptMessage(byte[] aMessage) throws ESYAException {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, nonce, aMessage, 0);
        byte[] out = Arrays.copyOf(nonce, nonce.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, nonce.length, encrypted.length);
        return out;
    }

    public byte[] decryptMessage(byte[] aEncrypted) throws ESYAException {
        return crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(aEncrypted, 12), aEncrypted, 12);
    }

    private byte[] crypt(int aMode, byte[] aNonce, byte[] aData, int aOffset) throws ESYAException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(aMode, secretKey, new GCMParameterSpec(128, aNonce));
            return cipher.doFinal(aData, aOffset, aData.length - aOffset);
        } catch (GeneralSecurityException e) {
            throw new ESYAException(e);
        }
    }
}
