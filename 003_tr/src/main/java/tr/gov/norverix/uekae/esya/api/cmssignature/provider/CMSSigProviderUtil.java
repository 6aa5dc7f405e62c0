/*
 * Turns a signature Context and its Config into a flat parameter map, and converts between the two
 * signature-level enums and between timestamp types and their attribute OIDs. The map keys and two
 * exception message prefixes are strings restored once by decode in the static initializer into
 * attributeNames, and each use reads a fixed slot of that array. toSignatureParameters reads
 * certificate-validation, timestamp, algorithm and general settings from the Config, plus data,
 * resolver and validation time from the Context. The shared static flag validationTimeChecked
 * changes how a validation time is recorded.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.config.CertificateValidationConfig;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

/**
 * Utility class for provider
 */
public class CMSSigProviderUtil {

    /**
     * Read by toSignatureParameters only when the context's validation time is its signing time;
     * when true, that time is also stored under a second key. Public and mutable, so any caller
     * changes it for every later call.
     */
    public static boolean validationTimeChecked = false;

    /**
     * Slots 0 and 18 serve as exception message prefixes in the enum converters; slots 1 to 17 are
     * all used as map keys.
     */
    private static final String[] attributeNames;

    static {
        String[] tmp = new String[19];
        tmp[0] = decode("")  ;
        tmp[1] = decode("")  ;
        tmp[2] = decode("")  ;
        tmp[3] = decode("")  ;
        tmp[4] = decode("")  ;
        tmp[5] = decode("")  ;
        tmp[6] = decode("")  ;
        tmp[7] = decode("")  ;
        tmp[8] = decode("")  ;
        tmp[9] = decode("")  ;
        tmp[10] = decode("")  ;
        tmp[11] = decode("")  ;
        tmp[12] = decode("")  ;
        tmp[13] = decode("")  ;
        tmp[14] = decode("")  ;
        tmp[15] = decode("")  ;
        tmp[16] = decode("")  ;
        tmp[17] = decode("")  ;
        tmp[18] = decode("")  ;
        attributeNames = tmp ;
    }

    // Restores a string kept in XOR-masked form
    private static String decode(String aMasked) {
        // Same routine as in the bundle class but with its own five-key cycle, so strings masked
        // for one class do not decode in the other.
        char[] chars = aMasked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    
    /**
     * Twelve keys are always put, even when a getter returns null, since HashMap stores null
     * values; data, validation times, PAdES and the OCSP digest are put only under their
     * conditions. The context and each config section it reaches must be non-null, or a
     * NullPointerException is thrown.
     */
    public static Map<String,Object> toSignatureParameters(Context aContext) {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put(attributeNames[8],aContext.getConfig().getCertificateValidationPolicies());
        //data
        if (aContext.getData()!=null)
            params.put(attributeNames[7],new SignableISignable(aContext.getData()));

        Config conf = aContext.getConfig();
        //tspdomains
        params.put(attributeNames[15], conf.getTimestampConfig().getSettings());

        CertificateValidationConfig cvConf = conf.getCertificateValidationConfig();
        //force strict mode
        params.put(attributeNames[14], conf.getParameters().isForceStrictReferenceUse());
        //validate cert before signing or not
        params.put(attributeNames[13], cvConf.isValidateCertificateBeforeSigning());
        //validate timestamp while signing or not
        params.put(attributeNames[12], conf.getParameters().isValidateTimestampWhileSigning());
        //grace period
        params.put(attributeNames[16], cvConf.getGracePeriodInSeconds());
        //signing time tolerance
        params.put(attributeNames[3], cvConf.getSigningTimeToleranceInSeconds());
        //false only when a grace period is set and later published validation data may be used
        long gracePeriod = cvConf.getGracePeriodInSeconds();
        // The && binds before ?:, so the value is the negation of both conditions together; for
        // example, a grace period of 3600 with later-published data allowed gives false, 0 gives
        // true whatever the flag, and 3600 with the flag off gives true.
        boolean arg = gracePeriod> 0 && cvConf.isUseValidationDataPublishedAfterCreation() ? false : true;
        params.put(attributeNames[9],arg);

        //last revocation period
        params.put(attributeNames[5], cvConf.getLastRevocationPeriodInSeconds());
        //validation with resources within signature
        params.put(attributeNames[1], cvConf.isValidateWithResourcesWithinSignature());
        //Validation info resolver
        params.put(attributeNames[6], aContext.getValidationInfoResolver());
        //trustSigningTime
        params.put(attributeNames[17], conf.getParameters().isTrustSigningTime());

        //validationTime
        if (aContext.getValidationTime() != null) {
            // When the validation time is the signing time it always goes under slot 10 and also
            // under slot 4 only if validationTimeChecked is set; otherwise it goes only under slot
            // 4.
            if (aContext.isValidationTimeSigningTime()) {
                params.put(attributeNames[10],aContext.getValidationTime());
                if (validationTimeChecked) {
                    BaseChecker.stateFlag = !BaseChecker.stateFlag;
                    params.put(attributeNames[4],aContext.getValidationTime());
                }
            }
            else
                params.put(attributeNames[4],aContext.getValidationTime());
        }

        //PAdES true
        if (aContext.isPAdES()) {
            // Only true is ever stored; a context that is not PAdES leaves the key absent.
            params.put(attributeNames[11], true);
        }

        //OCSP sign algorithm
        DigestAlg alg = conf.getAlgorithmsConfig().getDigestAlgForOCSP();
        // The OCSP digest is stored only when set and different from SHA256; a null digest or
        // SHA256 leaves the key absent.
        if (alg != null && alg != DigestAlg.SHA256) {
            params.put(attributeNames[2], alg);
        }

        return params;
    }

    /**
     * Ten constants map one to one; any other value throws SignatureRuntimeException with slot 18
     * followed by the type, and a null argument fails in the switch with NullPointerException.
     */
    static SignatureType toSignatureType(ESignatureType aType) {
        switch (aType) {
            case TYPE_BES:
                return SignatureType.ES_BES ;
            case TYPE_EPES:
                return SignatureType.ES_EPES ;
            case TYPE_EST:
                return SignatureType.ES_T ;
            case TYPE_ESC:
                return SignatureType.ES_C ;
            case TYPE_ESX_Type1:
                return SignatureType.ES_X_Type1 ;
            case TYPE_ESX_Type2:
                return SignatureType.ES_X_Type2 ;
            case TYPE_ESXLong:
                return SignatureType.ES_XL ;
            case TYPE_ESXLong_Type1:
                return SignatureType.ES_XL_Type1 ;
            case TYPE_ESXLong_Type2:
            	return SignatureType.ES_XL_Type2 ;
            case TYPE_ESA:
                return SignatureType.ES_A ;
            default:
                throw new SignatureRuntimeException(attributeNames[18] + aType);
        }
    }

    /**
     * Inverse of toSignatureType on the same ten pairs, so a round trip through both returns the
     * original value; unlisted values throw with slot 0 as the message prefix.
     */
    static ESignatureType toESignatureType(SignatureType aType) {
        switch (aType) {
            case ES_BES:
                return ESignatureType.TYPE_BES ;
            case ES_EPES:
                return ESignatureType.TYPE_EPES ;
            case ES_T:
                return ESignatureType.TYPE_EST ;
            case ES_C:
                return ESignatureType.TYPE_ESC ;
            case ES_X_Type1:
                return ESignatureType.TYPE_ESX_Type1 ;
            case ES_X_Type2:
                return ESignatureType.TYPE_ESX_Type2 ;
            case ES_XL:
                return ESignatureType.TYPE_ESXLong ;
            case ES_XL_Type1:
                return ESignatureType.TYPE_ESXLong_Type1 ;
            case ES_XL_Type2:
            	return ESignatureType.TYPE_ESXLong_Type2 ;
            case ES_A:
                return ESignatureType.TYPE_ESA ;
            default:
                throw new SignatureRuntimeException(attributeNames[0] + aType);
        }
    }

    /**
     * Compares with equals in a fixed order against seven attribute OIDs; a null argument and an
     * unmatched OID both return null, so callers cannot tell these two cases apart.
     */
    static TimestampType toTimestampType(Asn1ObjectIdentifier aType) {
        if (aType == null)
            return null;
        if (aType.equals(AttributeOIDs.id_aa_signatureTimeStampToken))
            return TimestampType.SIGNATURE_TIMESTAMP;
        if (aType.equals(AttributeOIDs.id_aa_ets_escTimeStamp))
            return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
        if (aType.equals(AttributeOIDs.id_aa_ets_certCRLTimestamp))
            return TimestampType.REFERENCES_TIMESTAMP;
        if (aType.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))
            return TimestampType.ARCHIVE_TIMESTAMP;
        if (aType.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2))
            return TimestampType.ARCHIVE_TIMESTAMP_V2;
        if (aType.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))
            return TimestampType.ARCHIVE_TIMESTAMP_V3;
        if (aType.equals(AttributeOIDs.id_aa_ets_contentTimestamp))
            return TimestampType.CONTENT_TIMESTAMP;
        return null;
    }

    /**
     * Reverse of toTimestampType for the same seven types; an unlisted constant falls out of the
     * switch and returns null, while a null argument throws NullPointerException.
     */
    static Asn1ObjectIdentifier toObjectIdentifier(TimestampType aType) {
        switch (aType) {
            case ARCHIVE_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_archiveTimestamp;
            case ARCHIVE_TIMESTAMP_V2:
                return AttributeOIDs.id_aa_ets_archiveTimestampV2;
            case ARCHIVE_TIMESTAMP_V3:
                return AttributeOIDs.id_aa_ets_archiveTimestampV3;
            case CONTENT_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_contentTimestamp;
            case REFERENCES_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_certCRLTimestamp;
            case SIG_AND_REFERENCES_TIMESTAMP:
                return AttributeOIDs.id_aa_ets_escTimeStamp;
            case SIGNATURE_TIMESTAMP:
                return AttributeOIDs.id_aa_signatureTimeStampToken;
        }
        return null;
    }
}
