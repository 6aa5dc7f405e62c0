/*
 * Adapts SmartCard to BaseSmartCard by owning one SmartCard for the card type and remembering the
 * slot and session from openSession. Every later call passes that slot or session on, so
 * openSession must come first, and login must come before getSigner can find a private key. Each
 * card call goes through call, which turns the wrapper's checked PKCS11Exception into an unchecked
 * SmartCardException. Signing maps an algorithm name onto a PKCS#11 mechanism. For ECDSA it hashes
 * on the host and re-encodes the card's output as DER.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_PSS_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

/**
 * A card reached through its PKCS#11 library.
 */
public class P11SmartCard extends BaseSmartCard {

    private final SmartCard mSmartCard;
    private long mSlotID;
    private long mSessionID;

    public P11SmartCard(CardType aCardType) {
        mSmartCard = new SmartCard(aCardType);
    }

    public SmartCard getSmartCard() {
        return mSmartCard;
    }

    public long getSessionID() {
        return mSessionID;
    }

    @Override
    public void openSession(long aSlotID) {
        mSessionID = call(() -> mSmartCard.openSession(aSlotID));
        // mSlotID is set only after the open succeeds, so a failed open leaves getSerial on the
        // previous slot.
        mSlotID = aSlotID;
    }

    @Override
    public void closeSession() {
        call(() -> { mSmartCard.closeSession(mSessionID); return null; });
    }

    @Override
    public void login(String aPIN) {
        call(() -> { mSmartCard.login(mSessionID, aPIN); return null; });
    }

    @Override
    public void logout() {
        call(() -> { mSmartCard.logout(mSessionID); return null; });
    }

    @Override
    public byte[] getSerial() {
        return call(() -> mSmartCard.getSerial(mSlotID));
    }

    @Override
    public List<byte[]> getSignatureCertificates() {
        return call(() -> mSmartCard.getSignatureCertificates(mSessionID));
    }

    @Override
    public List<byte[]> getEncryptionCertificates() {
        return call(() -> mSmartCard.getEncryptionCertificates(mSessionID));
    }

    /**
     * Signs with the private key of the certificate (same CKA_ID): RSA PKCS#1 v1.5 and PSS on the
     * card's hashing mechanisms, ECDSA on a digest made here, returned DER encoded.
     */
    @Override
    public BaseSigner getSigner(X509Certificate aCert, String aSigningAlg, AlgorithmParameterSpec aParams) {
        long key;
        try {
            // The key handle is looked up once, here, while signWith reads mSessionID each time
            // the signer signs.
            key = mSmartCard.getPrivateKeyOf(mSessionID, aCert.getEncoded());
        } catch (CertificateEncodingException | PKCS11Exception e) {
            throw new SmartCardException(e);
        }
        // RSAPSSParams becomes a JDK PSSParameterSpec, so signWith and getAlgorithmParameterSpec
        // only see JDK types; any other spec passes through as is.
        AlgorithmParameterSpec params = aParams instanceof RSAPSSParams ? ((RSAPSSParams) aParams).toPSSParameterSpec() : aParams;
        return new BaseSigner() {
            public byte[] sign(byte[] aData) {
                return signWith(key, aSigningAlg, params, aData);
            }

            public String getSignatureAlgorithmStr() {
                return aSigningAlg;
            }

            public AlgorithmParameterSpec getAlgorithmParameterSpec() {
                return params;
            }
        };
    }

    /**
     * The three tables are parallel: DIGESTS[i] names the hash that RSA[i] and PSS[i] apply on the
     * card, and digestOf returns such an index i.
     */
    private static final String[] DIGESTS = { "SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512" };
    private static final long[] RSA = { CKM_SHA1_RSA_PKCS, CKM_SHA224_RSA_PKCS, CKM_SHA256_RSA_PKCS, CKM_SHA384_RSA_PKCS, CKM_SHA512_RSA_PKCS };
    private static final long[] PSS = { CKM_SHA1_RSA_PKCS_PSS, CKM_SHA224_RSA_PKCS_PSS, CKM_SHA256_RSA_PKCS_PSS, CKM_SHA384_RSA_PKCS_PSS, CKM_SHA512_RSA_PKCS_PSS };

    /** Index in DIGESTS of the digest that an algorithm name such as SHA256withRSA starts with, else -1. */
    private static int digestOf(String aName) {
        // For example, "SHA-256withRSA" becomes "SHA256WITHRSA", which starts with "SHA256WITH",
        // giving index 2. A name without a listed hash prefix gives -1.
        String name = aName.toUpperCase().replace("-", "");
        for (int i = 0; i < DIGESTS.length; i++) {
            if (name.startsWith(DIGESTS[i].replace("-", "") + "WITH")) {
                return i;
            }
        }
        return -1;
    }

    private byte[] signWith(long aKey, String aAlg, AlgorithmParameterSpec aParams, byte[] aData) {
        int digest = digestOf(aAlg);
        // The PSS check runs first, so its parameters pick the mechanism. With no spec,
        // PSSParameterSpec.DEFAULT is used. The digest name plus "with" gives the index; for
        // example, "SHA-256" gives 2 and CKM_SHA256_RSA_PKCS_PSS. The MGF1 hash and salt length go
        // into the mechanism parameters.
        if (aAlg.equals(Algorithms.SIGNATURE_RSA_PSS)) {
            PSSParameterSpec pss = aParams == null ? PSSParameterSpec.DEFAULT : (PSSParameterSpec) aParams;
            String mgfHash = ((MGF1ParameterSpec) pss.getMGFParameters()).getDigestAlgorithm();
            int pssDigest = digestOf(pss.getDigestAlgorithm() + "with");
            if (pssDigest < 0) {
                throw new SmartCardException("PSS digest not supported on the card: " + pss.getDigestAlgorithm());
            }
            CK_MECHANISM mechanism = new CK_MECHANISM(PSS[pssDigest]);
            mechanism.setParameter(new CK_RSA_PKCS_PSS_PARAMS(DIGESTS[pssDigest], "MGF1", mgfHash, pss.getSaltLength()));
            return call(() -> mSmartCard.sign(mSessionID, aKey, mechanism, aData));
        }
        // CKM_ECDSA signs the bytes it is given, so the hash named by the prefix is computed here.
        // With no listed prefix, aData is sent unhashed.
        if (aAlg.toUpperCase().endsWith("WITHECDSA")) {
            byte[] hash = aData;
            try {
                if (digest >= 0) {
                    hash = MessageDigest.getInstance(DIGESTS[digest]).digest(aData);
                }
            } catch (Exception e) {
                throw new SmartCardException(e);
            }
            byte[] digestOrData = hash;
            return toDER(call(() -> mSmartCard.sign(mSessionID, aKey, new CK_MECHANISM(CKM_ECDSA), digestOrData)));
        }
        // For hashed RSA PKCS#1 v1.5, the card both hashes and pads; for example, SHA384withRSA
        // uses CKM_SHA384_RSA_PKCS. The plain RSA case below uses CKM_RSA_PKCS on aData as given.
        if (digest >= 0 && aAlg.toUpperCase().endsWith("WITHRSA")) {
            return call(() -> mSmartCard.sign(mSessionID, aKey, new CK_MECHANISM(RSA[digest]), aData));
        }
        if (aAlg.equals(Algorithms.SIGNATURE_RSA)) {
            return call(() -> mSmartCard.sign(mSessionID, aKey, new CK_MECHANISM(CKM_RSA_PKCS), aData));
        }
        throw new SmartCardException("Signature algorithm not supported on the card: " + aAlg);
    }

    /**
     * Like a Supplier, but run may throw the wrapper's checked PKCS11Exception, so card calls can
     * be passed to call as lambdas.
     */
    private interface Call<T> {
        T run() throws PKCS11Exception;
    }

    /** A call on the card, its PKCS#11 error as a SmartCardException (a refused PIN stays a LoginException). */
    private static <T> T call(Call<T> aCall) {
        try {
            return aCall.run();
        } catch (PKCS11Exception e) {
            throw new SmartCardException(e);
        }
    }

    /** r || s as the card gives it, to the DER SEQUENCE of two INTEGERs that verifiers read. */
    private static byte[] toDER(byte[] aRawSignature) {
        // Example for a 64-byte P-256 signature: half is 32. An r with its top bit set becomes 33
        // bytes, with a 0x00 sign byte, and is written 02 21 00 and so on. For a 69-byte body, the
        // output starts 30 45.
        int half = aRawSignature.length / 2;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < 2; i++) {
            byte[] value = new BigInteger(1, Arrays.copyOfRange(aRawSignature, i * half, (i + 1) * half)).toByteArray();
            body.write(0x02);
            writeLength(body, value.length);
            body.writeBytes(value);
        }
        ByteArrayOutputStream der = new ByteArrayOutputStream();
        der.write(0x30);
        writeLength(der, body.size());
        der.writeBytes(body.toByteArray());
        return der.toByteArray();
    }

    private static void writeLength(ByteArrayOutputStream aOut, int aLength) {
        // Lengths above 127 use the long form with one length byte, 0x81 then n, so a 136-byte
        // body is written 81 88.
        if (aLength > 127) {
            aOut.write(0x81);
        }
        aOut.write(aLength);
    }
}
