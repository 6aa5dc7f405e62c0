/*
 * Turns encoded keys and key specs into JCA key objects and makes random secret keys, each through
 * the JCA factory named by the algorithm. Every GeneralSecurityException (unknown algorithm,
 * malformed encoding, wrong key type) is rethrown as ArgErrorException with the same message and
 * cause. The SubjectPublicKeyInfo overload picks the algorithm from the info's OID and then
 * delegates to the byte-array decoder.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class KeyUtil {

    /** A private key from its PKCS#8 encoding. */
    public static PrivateKey decodePrivateKey(AsymmetricAlg aAlg, byte[] aEncoded) throws CryptoException {
        try {
            // aEncoded must be a PKCS#8 PrivateKeyInfo, and the factory is chosen by aAlg's name,
            // so a key of another algorithm fails in the factory rather than being read as
            // something else.
            return KeyFactory.getInstance(aAlg.getName()).generatePrivate(new PKCS8EncodedKeySpec(aEncoded));
        } catch (GeneralSecurityException e) {
            throw new ArgErrorException(e.getMessage(), e);
        }
    }

    /** A public key from its SubjectPublicKeyInfo encoding. */
    public static PublicKey decodePublicKey(AsymmetricAlg aAlg, byte[] aEncoded) throws CryptoException {
        try {
            return KeyFactory.getInstance(aAlg.getName()).generatePublic(new X509EncodedKeySpec(aEncoded));
        } catch (GeneralSecurityException e) {
            throw new ArgErrorException(e.getMessage(), e);
        }
    }

    /** The public key of a certificate's SubjectPublicKeyInfo. */
    public static PublicKey decodePublicKey(ESubjectPublicKeyInfo aInfo) throws CryptoException {
        int[] oid = aInfo.getAlgorithm().getAlgorithm().value;
        // Only an exact match of the ECDSA OID selects EC; every other OID, whatever key it names,
        // is handed to the RSA factory.
        AsymmetricAlg alg = Arrays.equals(oid, AsymmetricAlg.ECDSA.getOID()) ? AsymmetricAlg.ECDSA : AsymmetricAlg.RSA;
        return decodePublicKey(alg, aInfo.getEncoded());
    }

    /** A public key from an RSA or EC key spec. */
    public static PublicKey generatePublicKey(KeySpec aSpec) throws CryptoException {
        // Only an ECPublicKeySpec selects EC; every other spec, encoded specs included, goes to
        // the RSA factory.
        AsymmetricAlg alg = aSpec instanceof ECPublicKeySpec ? AsymmetricAlg.ECDSA : AsymmetricAlg.RSA;
        try {
            return KeyFactory.getInstance(alg.getName()).generatePublic(aSpec);
        } catch (GeneralSecurityException e) {
            throw new ArgErrorException(e.getMessage(), e);
        }
    }

    /** A new random key for the cipher, aBits long. */
    public static SecretKey generateSecretKey(CipherAlg aAlg, int aBits) throws CryptoException {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(aAlg.getKeyAlgorithm());
            // An unsupported size makes init throw the unchecked InvalidParameterException, which
            // is not a GeneralSecurityException and so leaves this method unwrapped.
            generator.init(aBits);
            return generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new ArgErrorException(e.getMessage(), e);
        }
    }
}
