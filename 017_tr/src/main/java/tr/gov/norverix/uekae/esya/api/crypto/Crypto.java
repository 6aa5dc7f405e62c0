/*
 * Hands out signers, verifiers, digesters and buffered ciphers backed by java.security and
 * javax.crypto, sharing one SecureRandom and one BouncyCastle provider object. The BouncyCastle
 * object serves only when no installed provider has the signature algorithm. Signers, verifiers
 * and ciphers keep their key and parameters so reset() can run init() again. Provider errors
 * become ArgErrorException during setup and CryptoException during processing, except in
 * verifySignature, which returns false. init() must come before update(), sign() or process().
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import tr.gov.norverix.uekae.esya.api.common.util.UtilBytes;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithGCMSpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

/**
 * Entry point of the crypto layer: signers, verifiers, digesters, ciphers and random numbers,
 * done by the JDK's providers and BouncyCastle (for what the JDK lacks, such as ISO 9796-2).
 */
public class Crypto {

    /**
     * Handed as an object to Signature.getInstance in the fallback below; nothing else in this
     * class uses it.
     */
    static final Provider BC = new BouncyCastleProvider();
    /**
     * A single SecureRandom shared by every caller of getRandomGenerator() and by ECB cipher
     * initialisation.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static SecureRandom getRandomGenerator() {
        return RANDOM;
    }

    public static Signer getSigner(SignatureAlg aAlg) throws CryptoException {
        return new JCASigner(aAlg);
    }

    public static Verifier getVerifier(SignatureAlg aAlg) throws CryptoException {
        return new JCAVerifier(aAlg);
    }

    public static Digester getDigester(DigestAlg aAlg) throws CryptoException {
        return new JCADigester(aAlg);
    }

    /**
     * Each call builds a new JCACipher inside a new BufferedCipher. Encryptor and decryptor differ
     * only in the flag that init() turns into ENCRYPT_MODE or DECRYPT_MODE.
     */
    public static BufferedCipher getEncryptor(CipherAlg aAlg) throws CryptoException {
        return new BufferedCipher(new JCACipher(aAlg, true));
    }

    public static BufferedCipher getDecryptor(CipherAlg aAlg) throws CryptoException {
        return new BufferedCipher(new JCACipher(aAlg, false));
    }

    /**
     * Tries the installed providers first and asks BouncyCastle only when they lack the name. PSS
     * parameters are set here, before the caller's initSign or initVerify. A failure in either the
     * lookup or the parameters becomes ArgErrorException naming the algorithm.
     */
    static Signature signature(SignatureAlg aAlg, AlgorithmParams aParams) throws CryptoException {
        try {
            Signature s;
            try {
                s = Signature.getInstance(aAlg.getName());
            } catch (GeneralSecurityException e) {
                s = Signature.getInstance(aAlg.getName(), BC);
            }
            if (aParams instanceof RSAPSSParams)
                s.setParameter(((RSAPSSParams) aParams).toPSSParameterSpec());
            return s;
        } catch (GeneralSecurityException e) {
            throw new ArgErrorException("Signature algorithm not supported: " + aAlg.getName(), e);
        }
    }

    /**
     * Signs with a JCA Signature. Each init() builds a new Signature, which update() and sign()
     * then use. reset() calls init() again with the stored key and parameters, which drops any
     * data already fed.
     */
    static class JCASigner extends Signer {
        private final SignatureAlg algorithm;
        private AlgorithmParams params;
        private PrivateKey privateKey;
        private Signature signature;

        JCASigner(SignatureAlg aAlg) {
            algorithm = aAlg;
        }

        public void init(PrivateKey aPrivateKey) throws CryptoException {
            init(aPrivateKey, null);
        }

        public void init(PrivateKey aPrivateKey, AlgorithmParams aParams) throws CryptoException {
            privateKey = aPrivateKey;
            params = aParams;
            signature = signature(algorithm, aParams);
            try {
                // A key the provider rejects surfaces as ArgErrorException; by then the key, the
                // parameters and the new Signature are already stored.
                signature.initSign(aPrivateKey);
            } catch (GeneralSecurityException e) {
                throw new ArgErrorException(e.getMessage(), e);
            }
        }

        public void reset() throws CryptoException {
            init(privateKey, params);
        }

        public void update(byte[] aData) throws CryptoException {
            if (aData != null)
                update(aData, 0, aData.length);
        }

        public void update(byte[] aData, int aOffset, int aLength) throws CryptoException {
            try {
                signature.update(aData, aOffset, aLength);
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e.getMessage(), e);
            }
        }

        public byte[] sign(byte[] aData) throws CryptoException {
            // Feeding aData first lets sign(data) and update(data) followed by sign(null) give the
            // same signature. JCA's sign() also returns the Signature to its state just after
            // initSign, so the signer can sign again with the same key.
            update(aData);
            try {
                return signature.sign();
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e.getMessage(), e);
            }
        }

        /**
         * PSS parameters come back as the PSSParameterSpec built from them; any other parameters,
         * or null when none were given, are returned as stored.
         */
        public AlgorithmParameterSpec getAlgorithmParameterSpec() {
            if (params instanceof RSAPSSParams)
                return ((RSAPSSParams) params).toPSSParameterSpec();
            return params;
        }

        public SignatureAlg getSignatureAlgorithm() {
            return algorithm;
        }
    }

    /**
     * Mirror of JCASigner for checking signatures: init() with the public key, update() with the
     * signed data, then verifySignature(). reset() re-runs init() with the stored key and
     * parameters.
     */
    static class JCAVerifier implements Verifier {
        private final SignatureAlg algorithm;
        private AlgorithmParams params;
        private PublicKey publicKey;
        private Signature signature;

        JCAVerifier(SignatureAlg aAlg) {
            algorithm = aAlg;
        }

        public void init(PublicKey aPublicKey) throws CryptoException {
            init(aPublicKey, null);
        }

        public void init(PublicKey aPublicKey, AlgorithmParams aParams) throws CryptoException {
            publicKey = aPublicKey;
            params = aParams;
            signature = signature(algorithm, aParams);
            try {
                signature.initVerify(aPublicKey);
            } catch (GeneralSecurityException e) {
                throw new ArgErrorException(e.getMessage(), e);
            }
        }

        public void reset() throws CryptoException {
            init(publicKey, params);
        }

        public void update(byte[] aData) throws CryptoException {
            if (aData != null)
                update(aData, 0, aData.length);
        }

        public void update(byte[] aData, int aOffset, int aLength) throws CryptoException {
            try {
                signature.update(aData, aOffset, aLength);
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e.getMessage(), e);
            }
        }

        /**
         * A malformed signature makes the provider throw SignatureException; it is caught here and
         * reported as false, the same as a signature that does not match, so no cause reaches the
         * caller.
         */
        public boolean verifySignature(byte[] aSignature) throws CryptoException {
            try {
                return signature.verify(aSignature);
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
    }

    /**
     * Wraps one MessageDigest for the object's whole life, and an unknown name already fails in
     * the constructor. digest() returns the hash and, as MessageDigest does, resets it, so reset()
     * is needed only to drop data fed since the last digest.
     */
    static class JCADigester implements Digester {
        private final DigestAlg algorithm;
        private final MessageDigest md;

        JCADigester(DigestAlg aAlg) throws CryptoException {
            algorithm = aAlg;
            try {
                md = MessageDigest.getInstance(aAlg.getName());
            } catch (GeneralSecurityException e) {
                throw new ArgErrorException("Digest algorithm not supported: " + aAlg.getName(), e);
            }
        }

        public void update(byte[] aData) {
            md.update(aData);
        }

        public void update(byte[] aData, int aOffset, int aLength) {
            md.update(aData, aOffset, aLength);
        }

        public byte[] digest() {
            return md.digest();
        }

        public void reset() {
            md.reset();
        }

        public DigestAlg getAlgorithm() {
            return algorithm;
        }
    }

    /**
     * Runs a javax.crypto.Cipher in one direction, fixed at construction, and keeps the key and
     * parameters so reset() can re-initialise it. With ParamsWithGCMSpec, the 16-byte tag is kept
     * apart from the ciphertext in that parameters object.
     */
    static class JCACipher extends Cipher {
        /**
         * The tag length is in bytes; GCMParameterSpec takes bits, hence the "* 8", which gives
         * 128.
         */
        private static final int GCM_TAG_LENGTH = 16;
        private final CipherAlg algorithm;
        private final boolean encryptor;
        private final javax.crypto.Cipher cipher;
        private Key key;
        private AlgorithmParams params;

        JCACipher(CipherAlg aAlg, boolean aEncryptor) throws CryptoException {
            algorithm = aAlg;
            encryptor = aEncryptor;
            try {
                cipher = javax.crypto.Cipher.getInstance(aAlg.getName());
            } catch (GeneralSecurityException e) {
                throw new ArgErrorException("Cipher not supported: " + aAlg.getName(), e);
            }
        }

        public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
            // Raw key bytes are wrapped as a SecretKeySpec under the algorithm's key algorithm
            // name, so both init() forms share one path.
            init(new SecretKeySpec(aKey, algorithm.getKeyAlgorithm()), aParams);
        }

        public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
            key = aKey;
            params = aParams;
            int mode = encryptor ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;
            try {
                // The parameters decide the spec. GCM parameters give a 128-bit tag with their IV,
                // parameters with an IV give an IvParameterSpec, and ECB takes no IV, only the
                // shared random source. Provider rejections of the key or IV become
                // ArgErrorException.
                if (aParams instanceof ParamsWithGCMSpec)
                    cipher.init(mode, aKey, new GCMParameterSpec(GCM_TAG_LENGTH * 8, ((ParamsWithGCMSpec) aParams).getIV()));
                else if (aParams instanceof ParamsWithIV)
                    cipher.init(mode, aKey, new IvParameterSpec(((ParamsWithIV) aParams).getIV()));
                else if (algorithm.getMod() == CipherAlg.Mod.ECB)
                    cipher.init(mode, aKey, RANDOM);
                else // no IV given: all zeros, as the block modes of the library's other provider take it
                    cipher.init(mode, aKey, algorithm.getMod() == CipherAlg.Mod.GCM
                            ? new GCMParameterSpec(GCM_TAG_LENGTH * 8, new byte[12]) : new IvParameterSpec(new byte[algorithm.getBlockSize()]));
            } catch (GeneralSecurityException e) {
                throw new ArgErrorException(e.getMessage(), e);
            }
        }

        public void reset() throws CryptoException {
            init(key, params);
        }

        /**
         * Null input gives an empty array, and so does a null from update(), which JCA returns
         * when no output is produced; callers never see null from here.
         */
        public byte[] process(byte[] aData) throws CryptoException {
            if (aData == null)
                return new byte[0];
            byte[] out = cipher.update(aData);
            return out == null ? new byte[0] : out;
        }

        public byte[] doFinal(byte[] aData) throws CryptoException {
            try {
                // Only ParamsWithGCMSpec takes the tag-splitting path. Other parameters, including
                // GCM mode run on the all-zero default spec, leave the tag joined to the
                // ciphertext as JCA produces it.
                if (!(params instanceof ParamsWithGCMSpec))
                    return aData == null ? cipher.doFinal() : cipher.doFinal(aData);
                ParamsWithGCMSpec gcm = (ParamsWithGCMSpec) params;
                byte[] in = aData == null ? new byte[0] : aData;
                if (encryptor) {
                    // JCA GCM encryption returns the ciphertext followed by the tag. For example,
                    // with nothing passed to process(), 30 plaintext bytes give 46 bytes here: the
                    // last 16 go into the parameters through setTag, and the first 30 are
                    // returned.
                    byte[] out = cipher.doFinal(in);
                    gcm.setTag(Arrays.copyOfRange(out, out.length - GCM_TAG_LENGTH, out.length));
                    return Arrays.copyOf(out, out.length - GCM_TAG_LENGTH);
                }
                // Decryption needs the tag held by the parameters. It is appended to the last
                // input so the provider sees ciphertext followed by tag and checks it. A mismatch
                // raises AEADBadTagException, which the catch turns into CryptoException.
                byte[] tag = gcm.getTag();
                if (tag == null)
                    throw new ArgErrorException("No GCM tag to check");
                return cipher.doFinal(UtilBytes.concatAll(in, tag));
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e.getMessage(), e);
            }
        }

        public int getBlockSize() {
            return algorithm.getBlockSize();
        }

        public boolean isEncryptor() {
            return encryptor;
        }

        public CipherAlg getCipherAlgorithm() {
            return algorithm;
        }
    }
}
