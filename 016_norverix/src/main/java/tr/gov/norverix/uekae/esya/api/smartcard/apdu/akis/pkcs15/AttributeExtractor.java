/*
 * Builds PKCS#11 attribute templates (CK_ATTRIBUTE arrays) for X.509 certificates, public keys and
 * private keys so they can be created as token objects. Each getter collects attributes in a list
 * inside a try block and then copies them into a fresh array of new CK_ATTRIBUTE instances. RSA
 * and EC keys are the two handled families. For RSA, CKA_ID is a digest of the modulus padded by
 * padToMod8; for EC, it is a digest of the point produced by ECParameters.encodePoint, so a
 * certificate and its key pair get IDs derived from the same key data. Algorithm names, digest
 * names and messages come from the static strings table, which the static initializer fills when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.akis.pkcs15;

import gnu.crypto.key.ecdsa.ECDSAPrivateKey;
import gnu.crypto.key.ecdsa.ECDSAPublicKey;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.util.DerValue;

import tr.gov.norverix.uekae.esya.api.asn.sun.security.util.ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.CommonObjectAttributes;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ec.ECParameters;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ec.NamedCurve;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.AkisTemplate;

import norverix.akis.cif.dataStructures.SDOHeader;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

/**
 * Extracts PKCS#11 attributes for certificate, public key and private key objects.
 */
public class    AttributeExtractor {

    protected static Logger logger = LoggerFactory.getLogger(AttributeExtractor.class);
    int count = 0;

    /**
     * Returns the certificate object template. When secretOrECCurve is set, the public key is
     * decoded from the raw SubjectPublicKeyInfo through KeyUtil instead of the JDK certificate
     * parser, and the same flag is passed on to the point encoding. Any failure is logged and
     * rethrown wrapped in ESYAException, so callers never see a partial template.
     */
    public CK_ATTRIBUTE[] getCertificateAttributes(String label, ECertificate cert, boolean secretOrECCurve) throws ESYAException {

        List<CK_ATTRIBUTE> attItems = new ArrayList<>();
        try {
            //compute CKA_ID
            PublicKey publicKey = secretOrECCurve ?
                    KeyUtil.decodePublicKey(cert.getSubjectPublicKeyInfo()) :
                    cert.asX509Certificate().getPublicKey();

            // The digest name comes from the strings table, and one digest instance serves both
            // key branches.
            MessageDigest sha1 = MessageDigest.getInstance(strings[20]);
            // Stays null when the key is neither RSA nor one of the two EC algorithm names; CKA_ID
            // is then added with a null value.
            byte[] ckaID = null;
            if (publicKey instanceof RSAPublicKey) {
                RSAPublicKey pk = (RSAPublicKey) publicKey;
                BigInteger modulus = pk.getModulus();
                // Hashing the padded modulus, not its raw two's-complement bytes, keeps this ID in
                // step with the RSA public and private key templates, which hash padToMod8 output
                // of the same modulus.
                ckaID = sha1.digest(padToMod8(modulus));
            } else if (publicKey.getAlgorithm().equalsIgnoreCase(strings[19])
                    || publicKey.getAlgorithm().equalsIgnoreCase(strings[17])) {
                ECDSAPublicKey pub = null;
                if (publicKey instanceof ECPublicKey) {
                    // A JDK ECPublicKey is converted to the gnu ECDSAPublicKey so the point and
                    // curve are read the same way for both key classes; if the key is neither
                    // class, pub stays null.
                    pub = ECDSAPublicKey.fromECPublicKey((ECPublicKey) publicKey);
                } else if (publicKey instanceof ECDSAPublicKey) {
                    pub = (ECDSAPublicKey) publicKey;
                }
                java.security.spec.ECPoint w = pub.getW();
                EllipticCurve curve = pub.getParams().getCurve();

                // The point bytes here must be encoded with the same flag as in
                // getPublicKeyAttributes and getPrivateKeyAttributes, otherwise the three CKA_ID
                // digests would differ.
                byte[] data = ECParameters.encodePoint(w, curve, secretOrECCurve);
                ckaID = sha1.digest(data);
            }
            // BigInteger.toByteArray gives minimal two's-complement bytes, which are exactly DER
            // INTEGER content; for serial 255 the content is 00 FF, so the attribute holds 02 02
            // 00 FF.
            byte[] serial = new DerValue(DerValue.tag_Integer, cert.getSerialNumber().toByteArray()).toByteArray();

            // Issuer and subject are stored as their DER encodings, the form PKCS#11 searches by
            // issuer with serial number, or by subject, compare against.
            byte[] issuerName = cert.getTBSCertificate().getIssuer().getEncoded();

            byte[] subjectName = cert.getTBSCertificate().getSubject().getEncoded();

            byte[] value = cert.getEncoded();
            // The certificate is a public, modifiable token object; only label and the
            // certificate-derived values vary between calls.
            attItems.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE));//CK_OBJECT_CLASS
            attItems.add(new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509));//CKA_CERTIFICATE_TYPE
            attItems.add(new CK_ATTRIBUTE(CKA_TOKEN, true));//CKA_TOKEN
            attItems.add(new CK_ATTRIBUTE(CKA_LABEL, label)); //CKA_LABEL
            attItems.add(new CK_ATTRIBUTE(CKA_PRIVATE, false));   //CKA_PRIVATE
            attItems.add(new CK_ATTRIBUTE(CKA_ISSUER, issuerName));  //CKA_ISSUER
            attItems.add(new CK_ATTRIBUTE(CKA_SERIAL_NUMBER, serial)); //CKA_SERIAL_NUMBER
            attItems.add(new CK_ATTRIBUTE(CKA_VALUE, value)); //  CKA_VALUE
            attItems.add(new CK_ATTRIBUTE(CKA_ID, ckaID));//CKA_ID
            attItems.add(new CK_ATTRIBUTE(CKA_SUBJECT, subjectName));//CKA_SUBJECT
            attItems.add(new CK_ATTRIBUTE(CKA_MODIFIABLE, true));//CKA_MODIFIABLE

        } catch (Exception iox) {
            // The original exception is kept as the cause both in the log and in the
            // ESYAException.
            logger.error(strings[21], iox);
            throw new ESYAException(strings[18], iox);
        }


        // The list is turned into an array of newly built attributes carrying the same type and
        // value references.
        CK_ATTRIBUTE[] template = new CK_ATTRIBUTE[attItems.size()];

        for (int i = 0; i < template.length; i++) {
            //TODO: Is it necessary to pass through the object.
            //copy of the object
            template[i] = new CK_ATTRIBUTE(attItems.get(i).type, attItems.get(i).pValue);// read the object values as inputParameter;
        }
        // Reached only on success, because every failure leaves the method by the throw above.
        count++;
        return template;
    }


    /**
     * Returns the public key template. sign maps to CKA_VERIFY; encrypt maps to CKA_ENCRYPT for
     * RSA but to CKA_DERIVE for EC. secretECCurve selects the point encoding and swaps the real
     * curve parameters for a placeholder. SDOHeader is added only in the RSA branch. A key whose
     * algorithm matches neither branch yields an empty array.
     */
    public CK_ATTRIBUTE[] getPublicKeyAttributes(String label, boolean sign, boolean encrypt, boolean secretECCurve, PublicKey key, SDOHeader SDOHeader) throws ESYAException {

        List<CK_ATTRIBUTE> attrItems = new ArrayList<>();
        try {

            // Algorithm names are compared case-insensitively against entries of the strings
            // table.
            if (key.getAlgorithm().equalsIgnoreCase(strings[0])) {


                // Rebuilding the key from its X.509 encoding through a KeyFactory with an explicit
                // provider yields an RSAPublicKey whatever class the caller passed, as long as
                // getEncoded returns the SubjectPublicKeyInfo bytes.
                X509EncodedKeySpec spec = new X509EncodedKeySpec(key.getEncoded());
                KeyFactory keyFactory = KeyFactory.getInstance(strings[4], strings[1]);

                RSAPublicKey retKey = (RSAPublicKey) keyFactory.generatePublic(spec);
                BigInteger modulus = retKey.getModulus();
                BigInteger publicExponent = retKey.getPublicExponent();
                byte[] modul = padToMod8(modulus);
                // The public exponent only loses its sign byte and is not padded; 65537 stays the
                // three bytes 01 00 01.
                byte[] pubExpo = toByteArray(publicExponent);
                //compute CKA_ID from the padded modulus
                byte[] ckaID = MessageDigest.getInstance(strings[8]).digest(modul);

                attrItems.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY));
                attrItems.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
                attrItems.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
                attrItems.add(new CK_ATTRIBUTE(CKA_PRIVATE, false));
                attrItems.add(new CK_ATTRIBUTE(CKA_LABEL, label));
                attrItems.add(new CK_ATTRIBUTE(CKA_MODULUS, modul));
                attrItems.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, pubExpo));
                attrItems.add(new CK_ATTRIBUTE(CKA_ID, ckaID));
                attrItems.add(new CK_ATTRIBUTE(CKA_VERIFY, sign));
                attrItems.add(new CK_ATTRIBUTE(CKA_ENCRYPT, encrypt));

                // The card-specific header attribute is optional and is omitted entirely when no
                // header is given.
                if (SDOHeader != null) {
                    attrItems.add(new CK_ATTRIBUTE(AkisConstants.CKA_AKIS_SDO_HEADER, SDOHeader));
                }

            } else if (key.getAlgorithm().equalsIgnoreCase(strings[5]) || key.getAlgorithm().equalsIgnoreCase(strings[2])) {
                // Same conversion as in getCertificateAttributes; pub stays null for any other key
                // class.
                ECDSAPublicKey pub = null;
                if (key instanceof ECPublicKey) {
                    pub = ECDSAPublicKey.fromECPublicKey((ECPublicKey) key);
                } else if (key instanceof ECDSAPublicKey) {
                    pub = (ECDSAPublicKey) key;
                }


                java.security.spec.ECPoint w = pub.getW();
                ECParameterSpec params = pub.getParams();
                EllipticCurve curve = params.getCurve();
                byte[] ecpointBytes = ECParameters.encodePoint(w, curve, secretECCurve);
                byte[] ecParamsBytes = null;

                // With a secret curve the real domain parameters are not placed in the template; a
                // placeholder encoding from SecretECParameters is stored instead.
                if (secretECCurve) {
                    ecParamsBytes = SecretECParameters.getDummyEncodeEcParameters();
                } else {
                    ecParamsBytes = ECParameters.encodeECParameterSpec(params);
                }

                // CKA_EC_POINT holds the point wrapped as a DER OCTET STRING, for example a
                // 65-byte encoding becomes 04 41 followed by those 65 bytes, while CKA_ID below
                // hashes the unwrapped bytes.
                DerValue dv = new DerValue(DerValue.tag_OctetString, ecpointBytes);
                MessageDigest sha1 = MessageDigest.getInstance(strings[6]);
                byte[] pubBytes = ecpointBytes;
                // Hashing the raw encodePoint output matches how the certificate and private key
                // methods compute their EC IDs.
                byte[] ckaID = sha1.digest(pubBytes);
                attrItems.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
                attrItems.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY));
                attrItems.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_EC));
                attrItems.add(new CK_ATTRIBUTE(CKA_EC_PARAMS, ecParamsBytes));
                attrItems.add(new CK_ATTRIBUTE(CKA_EC_POINT, dv.toByteArray()));
                attrItems.add(new CK_ATTRIBUTE(CKA_LABEL, label));
                attrItems.add(new CK_ATTRIBUTE(CKA_ID, ckaID));
                // The EC usage flags are added only when true; when false the attribute is absent
                // rather than set to false.
                if (encrypt) {
                    CK_ATTRIBUTE ckaEncrypt = new CK_ATTRIBUTE(CKA_DERIVE, encrypt);
                    attrItems.add(ckaEncrypt);
                }
                if (sign) {
                    CK_ATTRIBUTE ckaSign = new CK_ATTRIBUTE(CKA_VERIFY, sign);
                    attrItems.add(ckaSign);
                }
                // a named curve that is not among the known curves is treated as extended
                boolean isExtented = false;
                // Only NamedCurve parameters are checked; any other ECParameterSpec leaves the
                // flag false.
                if (params instanceof NamedCurve) {
                    isExtented = true;
                    Map nameCurves = NamedCurve.getNameCurves();
                    ObjectIdentifier identifierName = ((NamedCurve) params).getObjectIdentifier();
                    Iterator<NamedCurve> it = ((Collection<NamedCurve>) nameCurves.values()).iterator();
                    while (it.hasNext()) {
                        NamedCurve namedCurve = it.next();
                        ObjectIdentifier id = namedCurve.getObjectIdentifier();
                        // Identifiers are compared by their string form, so two distinct
                        // ObjectIdentifier instances for the same arc count as a match.
                        if (id.toString().equals(identifierName.toString())) {
                            isExtented = false;
                            break;
                        }
                    }
                }
                // CKA_PRIVATE is true only for a named curve missing from the known table, so such
                // a public key needs login to be read.
                attrItems.add(new CK_ATTRIBUTE(CKA_PRIVATE, isExtented));
            }

        } catch (Exception exx) {
            logger.error(strings[7], exx);
            throw new ESYAException(strings[3], exx);
        }

        // Same copy step as for certificates.
        CK_ATTRIBUTE[] publicKeys = new CK_ATTRIBUTE[attrItems.size()];
        for (int i = 0; i < publicKeys.length; i++) {
            //TODO: Is it necessary to pass through the object.
            //copy of the object
            publicKeys[i] = new CK_ATTRIBUTE(attrItems.get(i).type, attrItems.get(i).pValue);// read the object values as inputParameter;
        }

        return publicKeys;
    }

    /**
     * Returns the private key template without declaring checked exceptions: key-spec, algorithm
     * and provider failures become RuntimeException and everything else is rethrown unchanged. The
     * matching publicKey is needed in the EC branch because only the scalar comes from privateKey.
     * An unmatched algorithm still yields the shared attributes, with no key material.
     */
    public CK_ATTRIBUTE[] getPrivateKeyAttributes(String label, boolean sign, boolean encrypt, boolean secretECCurve, PrivateKey privateKey, PublicKey publicKey, SDOHeader SDOHeader) {

        List<CK_ATTRIBUTE> attrItems = new ArrayList<>();

        try {

            KeyFactory keyFactory = null;
            PKCS8EncodedKeySpec keySpec = null;
            RSAPrivateCrtKeySpec rsaPrivKeySpec = null;

            if (privateKey.getAlgorithm().equalsIgnoreCase(strings[14])) {

                // The KeyFactory is bound to an explicit provider so the re-parsed key supports
                // getKeySpec with the CRT spec below.
                keyFactory = KeyFactory.getInstance(strings[9], strings[12]);
                keySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
                java.security.PrivateKey privKey = keyFactory.generatePrivate(keySpec);
                // Requires a key with CRT components; a key that cannot be expressed as
                // RSAPrivateCrtKeySpec fails here with InvalidKeySpecException.
                rsaPrivKeySpec = (RSAPrivateCrtKeySpec) keyFactory.getKeySpec(privKey, RSAPrivateCrtKeySpec.class);
                BigInteger modulus = rsaPrivKeySpec.getModulus();
                byte[] modul = padToMod8(modulus);
                BigInteger publicExponent = rsaPrivKeySpec.getPublicExponent();
                byte[] pubExpo = toByteArray(publicExponent);
                BigInteger privateExponent = rsaPrivKeySpec.getPrivateExponent();
                // Every secret component is padded to a multiple of 8 bytes; a 1024-bit prime with
                // its top bit set comes out of toByteArray as 129 bytes with a leading zero and is
                // trimmed back to 128.
                byte[] privExpo = padToMod8(privateExponent);
                BigInteger primeP = rsaPrivKeySpec.getPrimeP();
                byte[] primeFactor2 = padToMod8(primeP);
                BigInteger primeQ = rsaPrivKeySpec.getPrimeQ();
                byte[] primeFactor3 = padToMod8(primeQ);
                BigInteger primeExponentP = rsaPrivKeySpec.getPrimeExponentP();
                byte[] exponent1 = padToMod8(primeExponentP);
                BigInteger primeExponentQ = rsaPrivKeySpec.getPrimeExponentQ();
                byte[] exponent2 = padToMod8(primeExponentQ);
                BigInteger crtCoefficient = rsaPrivKeySpec.getCrtCoefficient();
                byte[] coeff = padToMod8(crtCoefficient);

                //compute CKA_ID from the padded modulus
                byte[] ckaID = MessageDigest.getInstance(strings[15]).digest(modul);

                //add attributes to attrItems list
                attrItems.add(new CK_ATTRIBUTE(CKA_MODULUS, modul));
                attrItems.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, pubExpo));
                attrItems.add(new CK_ATTRIBUTE(CKA_PRIVATE_EXPONENT, privExpo));
                attrItems.add(new CK_ATTRIBUTE(CKA_PRIME_1, primeFactor2));
                attrItems.add(new CK_ATTRIBUTE(CKA_PRIME_2, primeFactor3));
                attrItems.add(new CK_ATTRIBUTE(CKA_EXPONENT_1, exponent1));  //dpPair
                attrItems.add(new CK_ATTRIBUTE(CKA_EXPONENT_2, exponent2));  //dqPair
                attrItems.add(new CK_ATTRIBUTE(CKA_COEFFICIENT, coeff));
                attrItems.add(new CK_ATTRIBUTE(CKA_ID, ckaID));
                attrItems.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));

            } else if (privateKey.getAlgorithm().equalsIgnoreCase(strings[13]) || privateKey.getAlgorithm().equalsIgnoreCase(strings[16])) {

                BigInteger s = null;

                // Both EC private key classes expose the scalar s; any other class stops the
                // method.
                if (privateKey instanceof ECDSAPrivateKey) {
                    s = ((ECDSAPrivateKey) privateKey).getS();
                } else if (privateKey instanceof ECPrivateKey) {
                    s = ((ECPrivateKey) privateKey).getS();
                } else {
                    throw new RuntimeException(strings[11]);
                }

                // The point and curve parameters come from the public key; a publicKey of another
                // class leaves pub null.
                ECDSAPublicKey pub = null;
                if (publicKey instanceof ECPublicKey) {
                    pub = ECDSAPublicKey.fromECPublicKey((ECPublicKey) publicKey);
                } else if (publicKey instanceof ECDSAPublicKey) {
                    pub = (ECDSAPublicKey) publicKey;
                }
                java.security.spec.ECPoint w = pub.getW();
                ECParameterSpec params = pub.getParams();
                EllipticCurve curve = params.getCurve();
                byte[] ecpointBytes = ECParameters.encodePoint(w, curve, secretECCurve);
                // Unlike the public key template, the real curve parameters are always stored
                // here; their secrecy is signalled by CKA_SENSITIVE_EC_PARAMS below instead.
                byte[] ecParamsBytes = ECParameters.encodeECParameterSpec(params);

                MessageDigest sha1 = MessageDigest.getInstance(strings[10]);
                byte[] pubBytes = ecpointBytes;
                // Same point digest as the public key, so the pair shares one CKA_ID when the same
                // flag is used.
                byte[] ckaID = sha1.digest(pubBytes);

                attrItems.add(new CK_ATTRIBUTE(CKA_ID, ckaID));
                attrItems.add(new CK_ATTRIBUTE(CKA_EC_PARAMS, ecParamsBytes));
                attrItems.add(new CK_ATTRIBUTE(CKA_VALUE, ECUtil.toByteArray(s)));
                attrItems.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_EC));


            }
            // These shared attributes are added after either branch: the key is always a private,
            // sensitive token object, and sign and encrypt map to CKA_SIGN and CKA_DECRYPT.
            attrItems.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY));
            attrItems.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
            attrItems.add(new CK_ATTRIBUTE(CKA_PRIVATE, true));
            attrItems.add(new CK_ATTRIBUTE(CKA_SENSITIVE, true));
            attrItems.add(new CK_ATTRIBUTE(CKA_LABEL, label));
            attrItems.add(new CK_ATTRIBUTE(CKA_SIGN, sign));
            attrItems.add(new CK_ATTRIBUTE(CKA_DECRYPT, encrypt));
            //added for sensitive ec parameters
            attrItems.add(new CK_ATTRIBUTE(AkisTemplate.CKA_SENSITIVE_EC_PARAMS, secretECCurve));

            if (SDOHeader != null) {
                attrItems.add(new CK_ATTRIBUTE(AkisConstants.CKA_AKIS_SDO_HEADER, SDOHeader));
            }
        } catch (InvalidKeySpecException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            // any other exception passes through unchanged without being declared
            throw rethrow(e);
        }


        // Same copy step as in the other two methods.
        CK_ATTRIBUTE[] privateKeys = new CK_ATTRIBUTE[attrItems.size()];

        for (int i = 0; i < privateKeys.length; i++) {
            //TODO: Is it necessary to pass through the object.
            //copy of the object
            privateKeys[i] = new CK_ATTRIBUTE(attrItems.get(i).type, attrItems.get(i).pValue);// read the object values as inputParameter;
        }
        if (CommonObjectAttributes.b != 0) {
            SecretECParameters.b++;
        }

        return privateKeys;
    }

    /**
     * Drops one leading zero sign byte so a positive value is stored without it: 128 gives 00 80
     * from BigInteger and 80 here, while 65537 (01 00 01) is unchanged. Zero becomes an empty
     * array.
     */
    public static byte[] toByteArray(BigInteger b) {
        byte ba[] = b.toByteArray();
        if (ba[0] == 0) {
            byte tmp[] = new byte[ba.length - 1];
            System.arraycopy(ba, 1, tmp, 0, tmp.length);
            ba = tmp;
        }
        return ba;
    }

    /**
     * Returns the magnitude bytes with a length that is a multiple of 8. A length already
     * divisible by 8 is kept; a length of 8n+1 with a leading zero sign byte loses that byte, for
     * example 257 bytes of a 2048-bit modulus become 256; any other length is left-padded with
     * zeros, 3 bytes becoming 8. Zero gives an empty array.
     */
    public static byte[] padToMod8(BigInteger i) {
        byte ba[] = i.toByteArray();
        if (ba.length % 8 == 0)
            return ba;
        else if (ba.length % 8 == 1 && ba[0] == 0) {
            byte tmp[] = new byte[ba.length - 1];
            System.arraycopy(ba, 1, tmp, 0, tmp.length);
            return tmp;
        } else {
            byte padded[] = new byte[ba.length + 8 - (ba.length % 8)];
            System.arraycopy(ba, 0, padded, 8 - (ba.length % 8), ba.length);
            return padded;
        }

    }

    /**
     * Demonstrates padToMod8: the nine input bytes parse to the value whose minimal encoding is 01
     * 02 03, which is padded to 8 bytes, so it prints 9, then 8, then [0, 0, 0, 0, 0, 1, 2, 3].
     */
    public static void main(String[] args) {
        byte ba[] = {0, 0, 0, 0, 0, 0, 1, 2, 3};

        System.out.println(ba.length);
        byte[] ba2 = AttributeExtractor.padToMod8(new BigInteger(ba));
        System.out.println(ba2.length);
        System.out.println(Arrays.toString(ba2));
    }

    /**
     * The unchecked cast lets a checked exception leave a method that does not declare it, since T
     * is inferred as RuntimeException at the call site. The declared return type lets callers
     * write throw rethrow(e), so the compiler sees that branch end, though the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Holds the 22 names and messages used by the methods above; assigned exactly once at the end
     * of the static initializer.
     */
    private static final String[] strings;

    // decodes the string table with a rotating XOR key
    static {
        String[] strs = new String[22];
        String[] target = strs;
        int k = 0;
        String s = "";
        int f = -1;
        // Each pass of the outer loop turns one source string into one table entry; k holds the
        // slot to fill and f selects the case that runs after the string is finished.
        outer:
        while (true) {
            int step = f;
            char[] cs = s.toCharArray();
            int csl = cs.length;
            int pos = 0;
            int end = csl;
            char[] buffer = cs;
            int state;
            // A one-character or empty source begins by transforming, longer ones by testing for
            // the end first.
            if (csl <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                // State 0 transforms the character at pos with a key chosen by pos modulo 5, then
                // advances pos.
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int m;
                        switch (pos % 5) {
                            case 0:
                                m = 81;
                                break;
                            case 1:
                                m = 9;
                                break;
                            case 2:
                                m = 19;
                                break;
                            case 3:
                                m = 42;
                                break;
                            default:
                                m = 25;
                                break;
                        }
                        work[at] = (char) (c ^ m);
                        pos++;
                        // For a nonempty buffer one character is processed per visit, after which
                        // control goes back to the end test.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                // Once every character is processed the buffer becomes an interned string and is
                // stored at slot k.
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    // The cases chain the slots in order: the first pass, with f at -1, hits the
                    // default and fills slot 0, case 0 fills slot 1, and so on until case 20 fills
                    // slot 21.
                    switch (step) {
                        case 0:
                            target[k] = value;
                            target = strs;
                            k = 2;
                            s = "";
                            f = 1;
                            continue outer;
                        case 1:
                            target[k] = value;
                            target = strs;
                            k = 3;
                            s = "";
                            f = 2;
                            continue outer;
                        case 2:
                            target[k] = value;
                            target = strs;
                            k = 4;
                            s = "";
                            f = 3;
                            continue outer;
                        case 3:
                            target[k] = value;
                            target = strs;
                            k = 5;
                            s = "";
                            f = 4;
                            continue outer;
                        case 4:
                            target[k] = value;
                            target = strs;
                            k = 6;
                            s = "";
                            f = 5;
                            continue outer;
                        case 5:
                            target[k] = value;
                            target = strs;
                            k = 7;
                            s = "";
                            f = 6;
                            continue outer;
                        case 6:
                            target[k] = value;
                            target = strs;
                            k = 8;
                            s = "";
                            f = 7;
                            continue outer;
                        case 7:
                            target[k] = value;
                            target = strs;
                            k = 9;
                            s = "";
                            f = 8;
                            continue outer;
                        case 8:
                            target[k] = value;
                            target = strs;
                            k = 10;
                            s = "";
                            f = 9;
                            continue outer;
                        case 9:
                            target[k] = value;
                            target = strs;
                            k = 11;
                            s = "";
                            f = 10;
                            continue outer;
                        case 10:
                            target[k] = value;
                            target = strs;
                            k = 12;
                            s = "";
                            f = 11;
                            continue outer;
                        case 11:
                            target[k] = value;
                            target = strs;
                            k = 13;
                            s = "";
                            f = 12;
                            continue outer;
                        case 12:
                            target[k] = value;
                            target = strs;
                            k = 14;
                            s = "";
                            f = 13;
                            continue outer;
                        case 13:
                            target[k] = value;
                            target = strs;
                            k = 15;
                            s = "";
                            f = 14;
                            continue outer;
                        case 14:
                            target[k] = value;
                            target = strs;
                            k = 16;
                            s = "";
                            f = 15;
                            continue outer;
                        case 15:
                            target[k] = value;
                            target = strs;
                            k = 17;
                            s = "";
                            f = 16;
                            continue outer;
                        case 16:
                            target[k] = value;
                            target = strs;
                            k = 18;
                            s = "";
                            f = 17;
                            continue outer;
                        case 17:
                            target[k] = value;
                            target = strs;
                            k = 19;
                            s = "";
                            f = 18;
                            continue outer;
                        case 18:
                            target[k] = value;
                            target = strs;
                            k = 20;
                            s = "";
                            f = 19;
                            continue outer;
                        case 19:
                            target[k] = value;
                            target = strs;
                            k = 21;
                            s = "";
                            f = 20;
                            continue outer;
                        case 20:
                            target[k] = value;
                            // The table is published only after its last slot is filled, and the
                            // loop exits.
                            strings = strs;
                            break outer;
                        default:
                            target[k] = value;
                            target = strs;
                            k = 1;
                            s = "";
                            f = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
