/*
 * Drives one card type's PKCS#11 library through the JDK wrapper loaded in the constructor. The
 * caller opens a session and passes its id to each method; no session state is kept here. objeAra
 * runs the object searches that certificate reading, private-key lookup, key wrapping and
 * public-key reading build on. Certificates and their private keys are tied by CKA_ID: the import
 * methods set it to the SHA-1 of the certificate's public key, and getPrivateKeyOf matches on it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.ECNamedCurveTable;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_SESSION_INFO;
import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.KeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.util.OpsUtil;

/**
 * A card type's PKCS#11 library, on the JDK's PKCS#11 wrapper: sessions, login, objects,
 * certificates, signing with a key, wrapping and unwrapping keys, slot and token info. Each method is one call on a session
 * the caller opened; the token's errors come as the wrapper's PKCS11Exception, a refused PIN as
 * LoginException.
 */
public class SmartCard implements ISmartCard {

    /**
     * Besides naming the library, the card type supplies the RSA attribute templates used by
     * createKeyPair.
     */
    private final CardType mCardType;
    private final PKCS11 mPKCS11;

    public SmartCard(CardType aCardType) {
        mCardType = aCardType;
        try {
            // one instance a library file, initialised once (the wrapper keeps them)
            mPKCS11 = PKCS11.getInstance(OpsUtil.getLibPath(aCardType.getLibName()), "C_GetFunctionList", null, false);
        } catch (Exception e) {
            // Any load or initialisation failure ends the constructor, so an instance always holds
            // a library.
            throw new SmartCardException("PKCS#11 library of " + aCardType + " cannot be loaded", e);
        }
    }

    /** A custom PKCS#11 library under a card type name. */
    public SmartCard(String aCardTypeName, String aLibPath) {
        // A CardType made here is not added to CardType's list, so getCardTypeFromName will not
        // find this name.
        this(new CardType(aLibPath, aCardTypeName));
    }

    public PKCS11 getPKCS11() {
        return mPKCS11;
    }

    public CardType getCardType() {
        return mCardType;
    }

    /** The slots that hold an initialised token (a card). */
    public long[] getTokenPresentSlotList() {
        try {
            List<Long> slots = new ArrayList<>();
            // C_GetSlotList(true) returns only slots with a token present. The
            // CKF_TOKEN_INITIALIZED test then drops uninitialised tokens. A failing token query on
            // any one slot fails the whole list.
            for (long slot : mPKCS11.C_GetSlotList(true)) {
                if ((getTokenInfo(slot).flags & CKF_TOKEN_INITIALIZED) != 0) {
                    slots.add(slot);
                }
            }
            return slots.stream().mapToLong(Long::longValue).toArray();
        } catch (PKCS11Exception e) {
            throw new SmartCardException(e);
        }
    }

    public String getSlotDescription(long aSlotID) throws PKCS11Exception {
        // PKCS#11 pads its fixed-length text fields with blanks, hence the trim here and in the
        // label and serial readers.
        return new String(getSlotInfo(aSlotID).slotDescription).trim();
    }

    public CK_TOKEN_INFO getTokenInfo(long aSlotID) throws PKCS11Exception {
        return mPKCS11.C_GetTokenInfo(aSlotID);
    }

    public CK_SLOT_INFO getSlotInfo(long aSlotID) throws PKCS11Exception {
        return mPKCS11.C_GetSlotInfo(aSlotID);
    }

    public CK_SESSION_INFO getSessionInfo(long aSessionID) throws PKCS11Exception {
        return mPKCS11.C_GetSessionInfo(aSessionID);
    }

    public String getTokenLabel(long aSlotID) throws PKCS11Exception {
        return new String(getTokenInfo(aSlotID).label).trim();
    }

    /** The token's serial number, as its characters' bytes. */
    public byte[] getSerial(long aSlotID) throws PKCS11Exception {
        // Bytes are taken in the platform's default charset.
        return new String(getTokenInfo(aSlotID).serialNumber).trim().getBytes();
    }

    /** A read-write session on the slot. */
    public long openSession(long aSlotID) throws PKCS11Exception {
        // PKCS#11 requires CKF_SERIAL_SESSION on every open. CKF_RW_SESSION lets the
        // object-creating and key-generating methods here run in this session.
        return mPKCS11.C_OpenSession(aSlotID, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
    }

    public void closeSession(long aSessionID) throws PKCS11Exception {
        mPKCS11.C_CloseSession(aSessionID);
    }

    /** User login; a wrong, badly formed or locked PIN gives a LoginException. */
    public void login(long aSessionID, String aPIN) throws PKCS11Exception {
        try {
            mPKCS11.C_Login(aSessionID, CKU_USER, aPIN.toCharArray());
        } catch (PKCS11Exception e) {
            long code = e.getErrorCode();
            // An already logged-in session counts as success, so a repeated login is harmless.
            // Error codes other than the three PIN codes are rethrown unchanged.
            if (code == PKCS11Exception.CKR_USER_ALREADY_LOGGED_IN) {
                return;
            }
            if (code == PKCS11Exception.CKR_PIN_INCORRECT || code == 0xA2 /* CKR_PIN_LEN_RANGE */ || code == 0xA4 /* CKR_PIN_LOCKED */) {
                throw new LoginException(e.getMessage(), e);
            }
            throw e;
        }
    }

    public void logout(long aSessionID) throws PKCS11Exception {
        mPKCS11.C_Logout(aSessionID);
    }

    /** Handles of the objects that match the template. */
    public long[] objeAra(long aSessionID, CK_ATTRIBUTE[] aTemplate) throws PKCS11Exception {
        mPKCS11.C_FindObjectsInit(aSessionID, aTemplate);
        List<Long> found = new ArrayList<>();
        long[] part;
        // Handles come 100 at a time until an empty batch; for example, 250 matches arrive as 100,
        // 100, 50, then 0. C_FindObjectsFinal ends the search so the session can start another,
        // which the nested searches in getPrivateKeyOf need.
        while ((part = mPKCS11.C_FindObjects(aSessionID, 100)).length > 0) {
            for (long handle : part) {
                found.add(handle);
            }
        }
        mPKCS11.C_FindObjectsFinal(aSessionID);
        return found.stream().mapToLong(Long::longValue).toArray();
    }

    /** Whether an object with that label is on the token. */
    public boolean isObjectExist(long aSessionID, String aLabel) throws PKCS11Exception {
        // Only the label is matched, across every object class.
        return objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_LABEL, aLabel) }).length > 0;
    }

    public void getAttributeValue(long aSessionID, long aObject, CK_ATTRIBUTE[] aAttributes) throws PKCS11Exception {
        mPKCS11.C_GetAttributeValue(aSessionID, aObject, aAttributes);
    }

    public byte[] getAttributeValue(long aSessionID, long aObject, long aType) throws PKCS11Exception {
        // The wrapper fills the attribute in place, and its value is read back as raw bytes.
        CK_ATTRIBUTE[] attribute = { new CK_ATTRIBUTE(aType) };
        getAttributeValue(aSessionID, aObject, attribute);
        return attribute[0].getByteArray();
    }

    /** Encoded X.509 certificates on the token. */
    public List<byte[]> readCertificates(long aSessionID) throws PKCS11Exception {
        List<byte[]> certificates = new ArrayList<>();
        // Only X.509 certificate objects are read; each one's DER encoding is its CKA_VALUE.
        for (long handle : objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509) })) {
            certificates.add(getAttributeValue(aSessionID, handle, CKA_VALUE));
        }
        return certificates;
    }

    public List<byte[]> getSignatureCertificates(long aSessionID) throws PKCS11Exception {
        return certificatesWithUsage(aSessionID, true);
    }

    public List<byte[]> getEncryptionCertificates(long aSessionID) throws PKCS11Exception {
        return certificatesWithUsage(aSessionID, false);
    }

    private List<byte[]> certificatesWithUsage(long aSessionID, boolean aSigning) throws PKCS11Exception {
        return withUsage(readCertificates(aSessionID), aSigning);
    }

    /**
     * The signature certificates (key usage digitalSignature or nonRepudiation, or not limited) or
     * the encryption certificates (keyEncipherment, dataEncipherment or keyAgreement) among these.
     */
    public static List<byte[]> withUsage(List<byte[]> aCertificates, boolean aSigning) {
        List<byte[]> certificates = new ArrayList<>();
        for (byte[] encoded : aCertificates) {
            // getKeyUsage is null when the certificate has no key usage extension. Such a
            // certificate counts as a signature certificate and never as an encryption one. Bits 0
            // to 4 are digitalSignature, nonRepudiation, keyEncipherment, dataEncipherment and
            // keyAgreement. A certificate with bits of both kinds appears in both lists.
            boolean[] usage = toX509(encoded).getKeyUsage();
            boolean signing = usage == null || usage[0] || usage[1];
            boolean encryption = usage != null && (usage[2] || usage[3] || usage[4]);
            if (aSigning ? signing : encryption) {
                certificates.add(encoded);
            }
        }
        return certificates;
    }

    static X509Certificate toX509(byte[] aEncoded) {
        try {
            // A certificate that fails to parse aborts the whole list with a SmartCardException.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(aEncoded));
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    /** The private key that has the CKA_ID of the certificate's object on the token. */
    public long getPrivateKeyOf(long aSessionID, byte[] aCertificate) throws PKCS11Exception {
        // Each certificate object's value is compared byte for byte with aCertificate. On a match,
        // the private key with the same CKA_ID is searched for, and the first one found is
        // returned. A match with no key moves on to later certificate objects. Private objects are
        // visible only after login, hence the hint in the message.
        for (long cert : objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE) })) {
            if (Arrays.equals(aCertificate, getAttributeValue(aSessionID, cert, CKA_VALUE))) {
                long[] keys = objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
                        new CK_ATTRIBUTE(CKA_ID, getAttributeValue(aSessionID, cert, CKA_ID)) });
                if (keys.length > 0) {
                    return keys[0];
                }
            }
        }
        throw new SmartCardException("No private key for the certificate on the card (not logged in?)");
    }

    public byte[] sign(long aSessionID, long aKey, CK_MECHANISM aMechanism, byte[] aData) throws PKCS11Exception {
        // C_SignInit binds the mechanism and key to the session, and the single-part C_Sign that
        // follows completes that operation.
        mPKCS11.C_SignInit(aSessionID, aMechanism, aKey);
        return mPKCS11.C_Sign(aSessionID, aData);
    }

    /** Creates the public and (where given) private key objects of the template. */
    public void importKeyPair(long aSessionID, KeyPairTemplate aKeyPair) throws PKCS11Exception {
        // The public key is created before the private one, and null templates are skipped. If
        // creating the private key fails, the public key stays created.
        for (KeyTemplate key : new KeyTemplate[] { aKeyPair.getPublicKeyTemplate(), aKeyPair.getPrivateKeyTemplate() }) {
            if (key != null) {
                mPKCS11.C_CreateObject(aSessionID, key.getAttributesAsArr());
            }
        }
    }

    /** The key of aKeyToWrap encrypted with the key of aWrappingKey (C_WrapKey). */
    public byte[] wrapKey(long aSessionID, CK_MECHANISM aMechanism, KeyTemplate aWrappingKey, KeyTemplate aKeyToWrap) throws PKCS11Exception {
        // Both handles are resolved, by id or by class and label, before the wrap runs.
        return mPKCS11.C_WrapKey(aSessionID, aMechanism, keyHandle(aSessionID, aWrappingKey), keyHandle(aSessionID, aKeyToWrap));
    }

    /** Decrypts the wrapped key with the key of aUnwrappingKey into a new object of aNewKey's attributes (C_UnwrapKey); aNewKey gets its handle. */
    public void unwrapKey(long aSessionID, CK_MECHANISM aMechanism, KeyTemplate aUnwrappingKey, byte[] aWrappedKey, KeyTemplate aNewKey)
            throws PKCS11Exception {
        // The new handle is written back into aNewKey, so later keyHandle calls use it without a
        // search.
        aNewKey.setKeyId(mPKCS11.C_UnwrapKey(aSessionID, aMechanism, keyHandle(aSessionID, aUnwrappingKey), aWrappedKey, aNewKey.getAttributesAsArr()));
    }

    /** The template's key id, else the object of its class and label. */
    private long keyHandle(long aSessionID, KeyTemplate aKey) throws PKCS11Exception {
        // A key id of 0 means no handle is set (0 is CK_INVALID_HANDLE in PKCS#11), so the key is
        // found by class and label. With several matches, the first is used.
        if (aKey.getKeyId() != 0) {
            return aKey.getKeyId();
        }
        long[] keys = objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, aKey.getAttribute(CKA_CLASS)),
                new CK_ATTRIBUTE(CKA_LABEL, aKey.getLabel().toCharArray()) });
        if (keys.length == 0) {
            throw new SmartCardException("No key labelled " + aKey.getLabel());
        }
        return keys[0];
    }

    /** The certificate as a token object, its CKA_ID the SHA-1 hash of its public key (as its key gets). */
    public void importCertificate(long aSessionID, String aLabel, X509Certificate aCert) throws PKCS11Exception {
        try {
            // CKA_ID is the SHA-1 of the public key, the same value importCertificateAndKey gives
            // the private key, so getPrivateKeyOf can pair them. CKA_SERIAL_NUMBER holds the
            // serial's DER INTEGER encoding.
            mPKCS11.C_CreateObject(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                    new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509), new CK_ATTRIBUTE(CKA_TOKEN, true),
                    new CK_ATTRIBUTE(CKA_LABEL, aLabel.toCharArray()), new CK_ATTRIBUTE(CKA_ID, keyId(aCert)),
                    new CK_ATTRIBUTE(CKA_SUBJECT, aCert.getSubjectX500Principal().getEncoded()),
                    new CK_ATTRIBUTE(CKA_ISSUER, aCert.getIssuerX500Principal().getEncoded()),
                    new CK_ATTRIBUTE(CKA_SERIAL_NUMBER, new ASN1Integer(aCert.getSerialNumber()).getEncoded()),
                    new CK_ATTRIBUTE(CKA_VALUE, aCert.getEncoded()) });
        } catch (IOException | CertificateEncodingException e) {
            throw new SmartCardException(e);
        }
    }

    /** The private key (RSA or EC) and its certificate, under the same CKA_ID. */
    public void importCertificateAndKey(long aSessionID, String aCertLabel, String aKeyLabel, PrivateKey aKey, X509Certificate aCert)
            throws PKCS11Exception {
        // These attributes are shared by both key kinds: a sensitive, private token object that
        // can sign, stored under the label and the certificate's key id.
        List<CK_ATTRIBUTE> key = new ArrayList<>(List.of(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
                new CK_ATTRIBUTE(CKA_TOKEN, true), new CK_ATTRIBUTE(CKA_PRIVATE, true), new CK_ATTRIBUTE(CKA_SENSITIVE, true),
                new CK_ATTRIBUTE(CKA_SIGN, true), new CK_ATTRIBUTE(CKA_LABEL, aKeyLabel.toCharArray()),
                new CK_ATTRIBUTE(CKA_ID, keyId(aCert))));
        // An RSA key must carry its CRT parts. A plain RSAPrivateKey without them falls through to
        // the unsupported branch.
        if (aKey instanceof RSAPrivateCrtKey) {
            RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) aKey;
            key.addAll(List.of(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA), new CK_ATTRIBUTE(CKA_DECRYPT, true),
                    new CK_ATTRIBUTE(CKA_MODULUS, rsa.getModulus()), new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, rsa.getPublicExponent()),
                    new CK_ATTRIBUTE(CKA_PRIVATE_EXPONENT, rsa.getPrivateExponent()), new CK_ATTRIBUTE(CKA_PRIME_1, rsa.getPrimeP()),
                    new CK_ATTRIBUTE(CKA_PRIME_2, rsa.getPrimeQ()), new CK_ATTRIBUTE(CKA_EXPONENT_1, rsa.getPrimeExponentP()),
                    new CK_ATTRIBUTE(CKA_EXPONENT_2, rsa.getPrimeExponentQ()), new CK_ATTRIBUTE(CKA_COEFFICIENT, rsa.getCrtCoefficient())));
        } else if (aKey instanceof ECPrivateKey) {
            // The curve is copied from the certificate's public key, because the private key is
            // stored here only as its scalar S.
            key.addAll(List.of(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_EC), new CK_ATTRIBUTE(CKA_EC_PARAMS, ecParams(aCert.getPublicKey())),
                    new CK_ATTRIBUTE(CKA_VALUE, ((ECPrivateKey) aKey).getS())));
        } else {
            throw new SmartCardException("Key type not supported: " + aKey.getAlgorithm());
        }
        // The key is created before the certificate, so if key creation fails, no certificate is
        // written.
        mPKCS11.C_CreateObject(aSessionID, key.toArray(new CK_ATTRIBUTE[0]));
        importCertificate(aSessionID, aCertLabel, aCert);
    }

    /** The RSAPublicKeySpec or ECPublicKeySpec of the public key object with that label. */
    public KeySpec readPublicKeySpec(long aSessionID, String aLabel) throws PKCS11Exception {
        long[] keys = objeAra(aSessionID, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY),
                new CK_ATTRIBUTE(CKA_LABEL, aLabel.toCharArray()) });
        if (keys.length == 0) {
            throw new SmartCardException("No public key labelled " + aLabel);
        }
        CK_ATTRIBUTE[] type = { new CK_ATTRIBUTE(CKA_KEY_TYPE) };
        getAttributeValue(aSessionID, keys[0], type);
        // Any key type other than RSA is read as EC.
        if (type[0].getLong() == CKK_RSA) {
            return new RSAPublicKeySpec(new BigInteger(1, getAttributeValue(aSessionID, keys[0], CKA_MODULUS)),
                    new BigInteger(1, getAttributeValue(aSessionID, keys[0], CKA_PUBLIC_EXPONENT)));
        }
        try {
            // CKA_EC_PARAMS must hold a named-curve OID; the JDK's EC parameters for that name
            // supply the curve.
            String curve = ASN1ObjectIdentifier.getInstance(getAttributeValue(aSessionID, keys[0], CKA_EC_PARAMS)).getId();
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec(curve));
            ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
            byte[] point = ASN1OctetString.getInstance(getAttributeValue(aSessionID, keys[0], CKA_EC_POINT)).getOctets();
            // CKA_EC_POINT is a DER OCTET STRING around an uncompressed point, 04 followed by X
            // and Y. For P-256, 65 bytes give a size of 32: X is bytes 1 to 32 and Y is bytes 33
            // to 64.
            int size = (point.length - 1) / 2;
            return new ECPublicKeySpec(new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 1 + size)),
                    new BigInteger(1, Arrays.copyOfRange(point, 1 + size, point.length))), spec);
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    /**
     * Generates a key pair on the card: RSAKeyGenParameterSpec on the card template's RSA attributes,
     * ECGenParameterSpec on the named curve; both objects get the label as CKA_LABEL and CKA_ID.
     */
    public void createKeyPair(long aSessionID, String aLabel, AlgorithmParameterSpec aGenParam, boolean aIsSign, boolean aIsEncrypt)
            throws PKCS11Exception {
        if (aGenParam instanceof RSAKeyGenParameterSpec) {
            RSAKeyGenParameterSpec rsa = (RSAKeyGenParameterSpec) aGenParam;
            // The RSA attribute lists come from the card type's template, so card-specific
            // attributes are kept there.
            mPKCS11.C_GenerateKeyPair(aSessionID, new CK_MECHANISM(CKM_RSA_PKCS_KEY_PAIR_GEN),
                    mCardType.getCardTemplate().getRSAPublicKeyCreateTemplate(aLabel, rsa.getKeysize(), rsa.getPublicExponent(), aIsSign, aIsEncrypt).toArray(new CK_ATTRIBUTE[0]),
                    mCardType.getCardTemplate().getRSAPrivateKeyCreateTemplate(aLabel, aIsSign, aIsEncrypt).toArray(new CK_ATTRIBUTE[0]));
        } else if (aGenParam instanceof ECGenParameterSpec) {
            byte[] curve;
            try {
                // BouncyCastle's table maps the curve name to its OID, DER-encoded for
                // CKA_EC_PARAMS. A name it cannot resolve ends in the Unknown curve exception.
                curve = ECNamedCurveTable.getOID(((ECGenParameterSpec) aGenParam).getName()).getEncoded();
            } catch (Exception e) {
                throw new SmartCardException("Unknown curve " + ((ECGenParameterSpec) aGenParam).getName(), e);
            }
            // The same three attribute objects go into both templates, so the pair shares its
            // label and id. CKA_ID here is the label's bytes in the platform charset, not the
            // public-key hash the import methods use.
            CK_ATTRIBUTE[] common = { new CK_ATTRIBUTE(CKA_TOKEN, true), new CK_ATTRIBUTE(CKA_LABEL, aLabel.toCharArray()),
                    new CK_ATTRIBUTE(CKA_ID, aLabel.getBytes()) };
            List<CK_ATTRIBUTE> pub = new ArrayList<>(List.of(common));
            pub.addAll(List.of(new CK_ATTRIBUTE(CKA_EC_PARAMS, curve), new CK_ATTRIBUTE(CKA_VERIFY, aIsSign)));
            List<CK_ATTRIBUTE> priv = new ArrayList<>(List.of(common));
            // On the EC private key, aIsSign sets CKA_SIGN and aIsEncrypt sets CKA_DERIVE.
            priv.addAll(List.of(new CK_ATTRIBUTE(CKA_PRIVATE, true), new CK_ATTRIBUTE(CKA_SIGN, aIsSign), new CK_ATTRIBUTE(CKA_DERIVE, aIsEncrypt)));
            mPKCS11.C_GenerateKeyPair(aSessionID, new CK_MECHANISM(CKM_EC_KEY_PAIR_GEN), pub.toArray(new CK_ATTRIBUTE[0]), priv.toArray(new CK_ATTRIBUTE[0]));
        } else {
            throw new SmartCardException("Key generation parameters not supported: " + aGenParam);
        }
    }

    private static byte[] keyId(X509Certificate aCert) {
        try {
            // Hashes the key's X.509 SubjectPublicKeyInfo encoding, giving a 20-byte id.
            return MessageDigest.getInstance("SHA-1").digest(aCert.getPublicKey().getEncoded());
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    private static byte[] ecParams(PublicKey aKey) {
        try {
            // Takes the parameters of the key's algorithm identifier, DER-encoded; for a
            // named-curve EC key, this is the curve OID.
            return SubjectPublicKeyInfo.getInstance(aKey.getEncoded()).getAlgorithm().getParameters().toASN1Primitive().getEncoded();
        } catch (IOException e) {
            throw new SmartCardException(e);
        }
    }
}
