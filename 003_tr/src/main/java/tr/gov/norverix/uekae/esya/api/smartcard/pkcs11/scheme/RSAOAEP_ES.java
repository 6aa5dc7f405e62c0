/*
 * Provides RSA-OAEP padding for PKCS#11 RSA operations, either handing OAEP to the token or
 * performing it in software around a raw RSA mechanism. The constructor reads an OAEPParameterSpec
 * into the label digest, MGF1 digest and label fields, and fixes the modulus length in bytes.
 * getMechanism prefers the token's CKM_RSA_PKCS_OAEP when it is in the supported list and
 * otherwise falls back to CKM_RSA_X_509. getResult then either passes data through or runs encode
 * or decode, according to the direction set by init, so init must be called before getResult.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_OAEP_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

/**
 * The <code>RSAOAEP_ES</code> class provides the RSA/OAEP encryption scheme for PKCS#11 operations.
 *
 *
 */
public class RSAOAEP_ES implements IEncryptionScheme {

    OAEPParameterSpec oaepParams;
    /**
     * Modulus size in bytes (k in the OAEP formulas); every encoded block and every normalized
     * decode input has exactly this length.
     */
    int byteLength;
    /**
     * Direction chosen by init; getResult reads it only when the raw CKM_RSA_X_509 path is used.
     */
    boolean encryption;
    String digestName;
    String mgfName;
    String mgfDigestName;
    /**
     * Label bytes whose hash opens the data block; set to an empty array when the spec has no
     * PSource.
     */
    byte[] labelData;
    /**
     * Mechanism codes reported by the token, searched by getMechanism to choose between token-side
     * and software OAEP.
     */
    long[] supportedMechanisms;

     /**
     * Constructs own RSA scheme for specified OAEPParameters.
     *
     * @param aParams OAEP parameters
     * @param aModulusBits modulus length in bits
     * @param supportedMech mechanisms supported by the token
     * @throws SmartCardException
     */

    public RSAOAEP_ES(OAEPParameterSpec aParams, int aModulusBits,long[] supportedMech) throws SmartCardException {
        this.oaepParams = aParams;
        // Rounds bits up to whole bytes, e.g. 2048 bits gives (2048+7)/8 = 256, and 2047 bits also
        // gives 256.
        this.byteLength = (aModulusBits + 7) / 8;
        supportedMechanisms=supportedMech;
        // Runs last because it validates the spec; an unsupported MGF, MGF parameter or PSource
        // makes the constructor throw.
        initParams();
    }

    /**
     * Apply RSA/OAEP encode to given plain text.
     *
     * @param aMessage message to be encoded
     * @return buffer contains the result of encoding
     * @throws SmartCardException
     */
    public byte[] encode(byte[] aMessage) throws SmartCardException {
    
        int mLen = aMessage.length;
        int hLen = digestLength();

        // With k = 256 and SHA-1 (hLen = 20), the longest message is 256 - 40 - 2 = 214 bytes.
        if (mLen > this.byteLength - 2 * hLen - 2) {
            throw new SmartCardException(messages[6]);
        }

        byte[] labelHash = computeLabelHash();

        //DB (data block)= lhash || ps || 0x01 || m
        byte[] DB = new byte[this.byteLength - hLen - 1];
        System.arraycopy(labelHash, 0, DB, 0, hLen);
        // The fresh array is zero-filled, so the bytes between the label hash and this 0x01 form
        // the zero padding. For k = 256, hLen = 20 and mLen = 10, DB is 235 bytes: 0x01 goes at
        // index 224 and the message fills indices 225 to 234.
        DB[this.byteLength - hLen - mLen - 2] = 0x01;
        System.arraycopy(aMessage, 0, DB, this.byteLength - hLen - 1 - mLen, mLen);

        // random seed generation
        byte[] seed = new byte[hLen];
        SecureRandom randomGenerator = new SecureRandom();
        randomGenerator.nextBytes(seed);

        byte[] maskedDB;
        byte[] maskedSeed;

        MessageDigest md = null;
        MGF1 mgf = null;

        try {
            // The mask generator uses the MGF1 digest, which can differ from the label digest;
            // hLen and the seed size come from the label digest.
            md = MessageDigest.getInstance(mgfDigestName);
            mgf = new MGF1(md);

            maskedDB = mgf.generateMask(seed, this.byteLength - hLen - 1);	// dbMask = MGF(seed, k - hLen - 1);

            for (int i = 0; i < this.byteLength - hLen - 1; i++) {
                maskedDB[i] ^= DB[i];	// maskedDB = DB \xor dbMask;
            }
            // Resets the shared digest between the two mask generations so the second mask does
            // not start from leftover state.
            md.reset();
            maskedSeed = mgf.generateMask(maskedDB, hLen);	// seedMask = MGF(maskedDB, hLen);
            for (int i = 0; i < hLen; i++) {
                maskedSeed[i] ^= seed[i];	// maskedSeed = seedmask \xorseed;

            }
        } catch (Exception ex) {
            throw new SmartCardException(messages[5], ex);
        }

        // Layout is 0x00, then hLen masked seed bytes, then the masked DB; with the numbers above
        // that is 1 + 20 + 235 = 256 = k bytes.
        byte[] EM = new byte[byteLength];     // EM = maskedseed || maskedDB
        EM[0] = 0;
        System.arraycopy(maskedSeed, 0, EM, 1, maskedSeed.length);
        System.arraycopy(maskedDB, 0, EM, 1 + maskedSeed.length, maskedDB.length);

        return EM;

    }

    /**
     * Apply RSA/OAEP decode to given encrypte text.
     *
     * @param aEncodedMessage encoded message to be decoded
     * @return buffer contains the result of decoded  message
     * @throws SmartCardException
     */
    public byte[] decode(byte[] aEncodedMessage) throws SmartCardException {
        // Raw RSA output can be shorter or longer than k, so it is first brought to exactly k
        // bytes, which the fixed offsets below rely on.
        aEncodedMessage = normalizeInput(aEncodedMessage);
        int hLen = digestLength();
        // A valid block needs room for the leading zero byte, the seed, the label hash and the
        // 0x01 separator.
        if (this.byteLength < 2 * hLen + 2) {
            throw new SmartCardException(messages[13]);
        }

        if (aEncodedMessage[0] != 0) {
            throw new SmartCardException(messages[12]);
        }

        byte[] maskedSeed = new byte[hLen];
        byte[] maskedDB = new byte[this.byteLength - hLen - 1];
        System.arraycopy(aEncodedMessage, 1, maskedSeed, 0, maskedSeed.length);
        System.arraycopy(aEncodedMessage, 1 + maskedSeed.length, maskedDB, 0, maskedDB.length);

        byte[] DB;

        MessageDigest md = null;
        MGF1 mgf = null;

        try {
            md = MessageDigest.getInstance(mgfDigestName);
            mgf = new MGF1(md);

            // Reverses encode in the opposite order: the seed is unmasked first, because the DB
            // mask is derived from the seed.
            byte[] seedmask = mgf.generateMask(maskedDB, hLen);
            for (int i = 0; i < hLen; i++) {
                maskedSeed[i] ^= seedmask[i];
            }

            md.reset();

            byte[] dbmask = mgf.generateMask(maskedSeed, this.byteLength - hLen - 1);
            for (int i = 0; i < this.byteLength - hLen - 1; i++) {
                maskedDB[i] ^= dbmask[i];	// MaskedDB \xor mask = DB
            }
            DB = maskedDB;

        } catch (Exception ex) {
            throw new SmartCardException(messages[16], ex);
        }

        byte[] labelHash = new byte[hLen];

        System.arraycopy(DB, 0, labelHash, 0, hLen);
        // The first hLen bytes of DB must equal the hash of this scheme's own label, otherwise the
        // block was made with different parameters.
        if (!verifyLabelHash(labelHash))	// controlling label
        {
            throw new SmartCardException(messages[15]);
        }

        // Starts at DB.length so that finding no 0x01 is caught by the check below.
        int m = DB.length;
        // Scans from just past the label hash; other bytes are skipped and the first 0x01 ends the
        // search.
        for (int i = hLen; i < DB.length; i++) {
            if (DB[i] != 0x00 && DB[i] != 0x01) {
                continue;
            } else if (DB[i] == 0x01) {
                m = i;
                break;
            }

        }

        if (m >= DB.length || DB[m] != 0x01) {
            throw new SmartCardException(messages[14]);
        }
        // The message begins right after the separator; with the separator at 224 in a 235-byte
        // DB, 235 - 225 = 10 bytes are returned.
        m++;
        byte[] msg = new byte[DB.length - m];
        System.arraycopy(DB, m, msg, 0, DB.length - m);
        return msg;
    }

    private void initParams() throws SmartCardException {
        String algorithm = oaepParams.getDigestAlgorithm();
        // A spec without a digest name falls back to SHA-1 for the label hash and for hLen.
        digestName = (algorithm == null) ? Algorithms.DIGEST_SHA1 : algorithm;

        algorithm = oaepParams.getMGFAlgorithm();
        // Only a null MGF name or one equal, case-insensitively, to the stored name is accepted;
        // anything else is rejected.
        if (algorithm == null || algorithm.equalsIgnoreCase(messages[7])) {
            mgfName = messages[11];
        } else {
            throw new SmartCardException(messages[10]);
        }

        AlgorithmParameterSpec pSpec = oaepParams.getMGFParameters();
        if (pSpec == null) {
            // Without MGF parameters the mask generator also uses SHA-1.
            mgfDigestName = Algorithms.DIGEST_SHA1;
        } else {
            if (pSpec instanceof MGF1ParameterSpec) {
                mgfDigestName = ((MGF1ParameterSpec) pSpec).getDigestAlgorithm();
            } else {
                throw new SmartCardException(messages[9]);
            }
        }

        PSource pSrc = oaepParams.getPSource();
        if (pSrc == null) {
            // A missing PSource means an empty label, which is hashed just like any other label.
            labelData = new byte[0];
        } else {
            if (pSrc instanceof PSource.PSpecified) {
                labelData = ((PSource.PSpecified) pSrc).getValue();
            } else {
                throw new SmartCardException(messages[8]);
            }
        }
    }

    private byte[] computeLabelHash() throws SmartCardException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(digestName);
        } catch (NoSuchAlgorithmException ex) {
            throw new SmartCardException(messages[1], ex);
        }
        // Hashes the label with the label digest; encode places this value at the start of DB.
        return md.digest(labelData);
    }

    private boolean verifyLabelHash(byte[] aLabelHash) throws SmartCardException {

        MessageDigest md = null;
        byte[] labelHash = null;

        try {
            md = MessageDigest.getInstance(digestName);
            // Recomputes the label hash the same way as computeLabelHash so that decode can
            // compare it.
            labelHash = md.digest(labelData);
        } catch (Exception ex) {
            throw new SmartCardException(messages[3],ex);
        }
        return Arrays.equals(labelHash, aLabelHash);
    }

    private byte[] normalizeInput(byte[] aInput) throws SmartCardException {
        byte[] returnVal;
        // Short input is left-padded with zeros, e.g. 255 bytes become 256 with one leading 0x00.
        if (aInput.length < byteLength) {
            returnVal = new byte[byteLength];
            System.arraycopy(aInput, 0, returnVal, byteLength - aInput.length, aInput.length);
        } else if (aInput.length > byteLength) {
            returnVal = new byte[byteLength];
            // Surplus leading bytes may only be zeros; they are dropped and the last k bytes are
            // kept.
            for (int count = 0; count < aInput.length - byteLength; count++) {
                if (aInput[count] == 0) {
                    continue;
                } else {
                    throw new SmartCardException(messages[17]);
                }
            }
            System.arraycopy(aInput, aInput.length - byteLength, returnVal, 0, byteLength);
        } else {
            returnVal = aInput;
        }
        return returnVal;
    }
    @Override
    public void init(boolean aEncryption) {
        encryption = aEncryption;
    }

    @Override
    public byte[] getResult(byte[] aData) throws SmartCardException {

        // The mechanism is rebuilt on every call, and it matches the one used for the token
        // operation as long as supportedMechanisms is unchanged.
        if (getMechanism().mechanism == PKCS11Constants.CKM_RSA_X_509) {
            if (encryption) {
                return encode(aData);
            } else {
                return decode(aData);
            }
        } else if (getMechanism().mechanism == PKCS11Constants.CKM_RSA_PKCS_OAEP) {
            // The token has already applied or removed OAEP, so the data passes through unchanged.
            return aData;
        }
        throw new SmartCardException(messages[0]);
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        CK_MECHANISM mechanism = new CK_MECHANISM(0L);
        // Token-side OAEP is preferred; the raw mechanism is used only when OAEP is not listed,
        // and neither mechanism being present is an error.
        if(SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_OAEP, supportedMechanisms))
        {
            mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;
            CK_RSA_PKCS_OAEP_PARAMS oaepParams = new CK_RSA_PKCS_OAEP_PARAMS();

            try {
                oaepParams.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(this.oaepParams.getDigestAlgorithm());
                // The MGF code is derived from the MGF1 digest, not from the label digest.
                oaepParams.mgf = ConstantsUtil.getMGFAlgorithm(ConstantsUtil.convertHashAlgToPKCS11Constant(mgfDigestName));
                oaepParams.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
                // An empty label is sent to the token as null data.
                oaepParams.pSourceData = labelData.length == 0 ? null : labelData;
            } catch (ESYAException ex) {
               throw new SmartCardException(ex);
            }

            mechanism.pParameter = oaepParams;
        }
        else if(SmartOp._in(PKCS11Constants.CKM_RSA_X_509, supportedMechanisms))
        {
            // The raw mechanism carries no parameters because encode and decode do the padding in
            // software.
            mechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;
        }
        else
        {
            throw new SmartCardException(messages[2]);
        }
        return mechanism;
    }

    @Override
    public byte[] finalize(byte[] aData) {
        // Returns the data unchanged; the scheme does no closing step.
        return aData;
    }

    /**
     * Builds a token-side OAEP mechanism in which the label hash and the MGF1 use the same digest
     * and the label is empty.
     */
    public static CK_MECHANISM getMechanism(DigestAlg digestAlg) throws ESYAException {
        CK_MECHANISM mechanism = new CK_MECHANISM(0L);
        mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;

        CK_RSA_PKCS_OAEP_PARAMS oaepParams = new CK_RSA_PKCS_OAEP_PARAMS();

        oaepParams.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(digestAlg.getName());
        oaepParams.mgf = ConstantsUtil.getMGFAlgorithm(oaepParams.hashAlg);
        oaepParams.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
        oaepParams.pSourceData = null;

        mechanism.pParameter = oaepParams;

        return mechanism;
    }

    private static final String sharedString;
    private static final String[] messages = new String[18];
    static {
        // masked literals: the first one is sharedString, the rest fill messages in order
        String[] masked = {
            "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] unmasked = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a five-value rolling key
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 120;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            unmasked[index] = new String(chars).intern();
        }
        sharedString = unmasked[0];
        // masked has 19 entries and messages has 18 slots, so copying from index 1 fills every
        // slot.
        System.arraycopy(unmasked, 1, messages, 0, messages.length);
    }

    /** Length of the digest in bytes; an unknown digest is a SmartCardException. */
    private int digestLength() throws SmartCardException {
        try {
            // Uses the label digest, so hLen for the seed and label hash follows digestName even
            // when the MGF1 digest differs.
            return Algorithms.getLengthofDigestAlg(digestName);
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }
}
