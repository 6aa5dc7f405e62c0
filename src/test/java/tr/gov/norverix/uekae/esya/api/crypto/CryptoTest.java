package tr.gov.norverix.uekae.esya.api.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithGCMSpec;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;

class CryptoTest {

    private static final byte[] DATA = "imzalanacak veri".getBytes(StandardCharsets.UTF_8);

    @Test
    void digestsGiveTheJcaResultAndNamesMap() throws Exception {
        for (DigestAlg alg : DigestAlg.values()) {
            byte[] d = DigestUtil.digest(alg, DATA);
            assertArrayEquals(MessageDigest.getInstance(alg.getName()).digest(DATA), d);
            assertEquals(alg.getDigestLength(), d.length);
        }
        assertEquals(DigestAlg.SHA256, DigestAlg.fromName("sha256"));
        assertEquals(DigestAlg.SHA512, DigestAlg.fromOID(new int[]{2, 16, 840, 1, 101, 3, 4, 2, 3}));
        assertEquals(48, Algorithms.getLengthofDigestAlg("sha-384"));
        assertEquals(Algorithms.DIGEST_SHA256, Algorithms.getDigestAlgOfSignatureAlg(Algorithms.SIGNATURE_RSA_SHA256));
    }

    @Test
    void signaturesVerifyAndATamperedOneFails() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair rsaKeys = rsa.generateKeyPair();
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        KeyPair ecKeys = ec.generateKeyPair();
        for (SignatureAlg alg : new SignatureAlg[]{SignatureAlg.RSA_SHA256, SignatureAlg.ECDSA_SHA384,
                SignatureAlg.RSA_ISO9796_2_SHA256, SignatureAlg.RSA_PSS}) {
            KeyPair keys = alg.getAsymmetricAlg() == AsymmetricAlg.RSA ? rsaKeys : ecKeys;
            RSAPSSParams params = alg == SignatureAlg.RSA_PSS ? new RSAPSSParams(DigestAlg.SHA256) : null;
            Signer signer = Crypto.getSigner(alg);
            signer.init(KeyUtil.decodePrivateKey(alg.getAsymmetricAlg(), keys.getPrivate().getEncoded()), params);
            byte[] signature = signer.sign(DATA);
            Verifier verifier = Crypto.getVerifier(alg);
            verifier.init(KeyUtil.decodePublicKey(alg.getAsymmetricAlg(), keys.getPublic().getEncoded()), params);
            verifier.update(DATA);
            assertTrue(verifier.verifySignature(signature), alg.name());
            verifier.update("baska veri".getBytes(StandardCharsets.UTF_8));
            assertFalse(verifier.verifySignature(signature), alg.name());
        }
    }

    @Test
    void ciphersRoundTripAndAWrongGcmTagIsRefused() throws Exception {
        SecretKey key = KeyUtil.generateSecretKey(CipherAlg.AES256_CBC, 256);
        byte[] iv = RandomUtil.generateRandom(16);
        byte[] enc = CipherUtil.encrypt(CipherAlg.AES256_CBC, new ParamsWithIV(iv), DATA, key);
        javax.crypto.Cipher jca = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        jca.init(javax.crypto.Cipher.DECRYPT_MODE, key, new javax.crypto.spec.IvParameterSpec(iv));
        assertArrayEquals(DATA, jca.doFinal(enc));

        BufferedCipher noIv = Crypto.getEncryptor(CipherAlg.AES128_CBC);
        SecretKey key128 = KeyUtil.generateSecretKey(CipherAlg.AES128_CBC, 128);
        noIv.init(key128, null);
        byte[] zeroIvEnc = noIv.doFinal(DATA);
        assertArrayEquals(zeroIvEnc, CipherUtil.encrypt(CipherAlg.AES128_CBC, new ParamsWithIV(new byte[16]), DATA, key128));

        ParamsWithGCMSpec gcm = new ParamsWithGCMSpec(RandomUtil.generateRandom(12));
        BufferedCipher encryptor = Crypto.getEncryptor(CipherAlg.AES256_GCM);
        encryptor.init(key, gcm);
        byte[] sealed = encryptor.doFinal(DATA);
        BufferedCipher decryptor = Crypto.getDecryptor(CipherAlg.AES256_GCM);
        decryptor.init(key, gcm);
        assertArrayEquals(DATA, decryptor.doFinal(sealed));
        gcm.getTag()[0] ^= 1;
        decryptor.init(key, gcm);
        assertThrows(CryptoException.class, () -> decryptor.doFinal(sealed));
    }

    @Test
    void gnuEncryptorKeepsItsKeyAcrossAReset() throws Exception {
        SecretKey key = KeyUtil.generateSecretKey(CipherAlg.AES128_CBC, 128);
        ParamsWithIV iv = new ParamsWithIV(new byte[16]);
        byte[] expected = CipherUtil.encrypt(CipherAlg.AES128_CBC, iv, DATA, key);
        GNUEncryptor gnu = new GNUEncryptor(CipherAlg.AES128_CBC);
        gnu.init(key, iv);
        assertArrayEquals(expected, gnu.doFinal(DATA));
        gnu.reset();
        assertArrayEquals(expected, gnu.doFinal(DATA));
    }
}
