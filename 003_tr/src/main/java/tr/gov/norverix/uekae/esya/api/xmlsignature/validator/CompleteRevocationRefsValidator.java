/*
 * Checks that a signature's complete revocation references and the revocation data used to
 * validate its signer certificate cover each other in both directions. validate reads the
 * certificate status from the signature's Context and flattens it into unique CRLs and OCSP
 * responses. It then requires each used CRL and OCSP response to match some reference, and each
 * reference to match used data or data traced from the signature's timestamp validation results.
 * All matching turns a reference into search criteria and passes it to the shared matchers, and
 * the first failure ends validation.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;

public class CompleteRevocationRefsValidator implements Validator {

    public CompleteRevocationRefsValidator() {
  }

    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {

        UnsignedSignatureProperties unsignedProps = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        // Null means this validator gives no verdict, so a signature without unsigned properties
        // or revocation references is neither passed nor failed here.
        if (unsignedProps == null)
            return null;
        CompleteRevocationRefs completeRevocationRefs = unsignedProps.getCompleteRevocationRefs();
        if (completeRevocationRefs == null)
            return null;

        Context context = aSignature.getContext();
        boolean isStrictRefs = context.getConfig().getValidationConfig().isForceStrictReferences();
        // Every failure below shares this type: with strict references off an uncovered CRL gives
        // WARNING, with them on the same case gives INVALID.
        ValidationResultType mustType = ValidationResultType.WARNING;
        if (isStrictRefs)
            mustType = ValidationResultType.INVALID;

        CertificateStatusInfo cert_status = context.getValidationResult(aSignature);
        // The extractor turns the certificate status into unique CRL and OCSP response lists; the
        // loops below and the reverse checks all read these lists.
        UniqueCertRevInfo uniqueCertRevInfo = revInfoExtractor.trace(cert_status);

        // First direction: each CRL used in validation must match at least one CRL reference, and
        // the first one that does not is returned with its text as the detail.
        for(ECRL crl:uniqueCertRevInfo.getCrls())  {
            System.out.println(messages[8] + crl);
            if (!isCrlCovered(completeRevocationRefs, crl))
                return new ValidationResult(mustType,
                        I18n.translate(messages[9]),
                        I18n.translate(messages[12], messages[1]),
                        crl.toString(), getClass());

        }

        for(EOCSPResponse resp : uniqueCertRevInfo.getOcspResponses()) {
            System.out.println(messages[4] + resp);
            if (!isOcspCovered(completeRevocationRefs, resp))
                return new ValidationResult(mustType,
                        I18n.translate(messages[5]),
                        I18n.translate(messages[11], messages[3]),
                        resp.toString(), getClass());
        }

        // Reverse direction: each OCSP reference must match a response from the signer's
        // validation or, failing that, one from any timestamp's validation.
        for(int i=0; i<completeRevocationRefs.getOCSPReferenceCount(); i++) {
            OCSPReference ocspRef = completeRevocationRefs.getOCSPReference(i);
            if (!isOcspReferenced(uniqueCertRevInfo.getOcspResponses(), ocspRef)) {
                // OCSPRef not found in CertificateValidation info, maybe it exists in timestamp
                if (!isOcspInTimestamps(context.getTimestampValidationResults(aSignature), ocspRef))
                    return new ValidationResult(mustType,
                        I18n.translate(messages[0]),
                        I18n.translate(messages[2]),
                        ocspRef.toString(), getClass());
            }
        }


        // Same reverse check for CRL references; the timestamp results are fetched again for each
        // reference that the signer's CRLs do not match.
        for(int i=0; i<completeRevocationRefs.getCRLReferenceCount(); i++) {

            CRLReference crlRef = completeRevocationRefs.getCRLReference(i);
            if (!isCrlReferenced(uniqueCertRevInfo.getCrls(), crlRef))
                if (!isCrlInTimestamps(context.getTimestampValidationResults(aSignature), crlRef))
                    return new ValidationResult(mustType,
                        I18n.translate(messages[10]),
                        I18n.translate(messages[7]),
                        crlRef.toString(), getClass());
        }

        // Reached only when all four loops pass, so a signature with no references and no used
        // revocation data is also VALID.
        return new ValidationResult(ValidationResultType.VALID,
                I18n.translate(messages[6]),
                I18n.translate(messages[13]),
                null, getClass());
    }


    /**
     * Scans every CRL reference and converts each to criteria on every call, so the first loop in
     * validate costs CRLs times references matches; no references gives false.
     */
    private boolean isCrlCovered(CompleteRevocationRefs completeRevocationRefs, ECRL crl) {
        for(int i=0; i<completeRevocationRefs.getCRLReferenceCount(); i++) {

            CRLReference crlRef = completeRevocationRefs.getCRLReference(i);
            CRLSearchCriteria crlSearchCriteria = crlRef.toSearchCriteria();

            if (crlMatcher.match(crlSearchCriteria, crl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors isCrlCovered for OCSP responses; no OCSP references means any used response makes
     * validation fail.
     */
    private boolean isOcspCovered(CompleteRevocationRefs completeRevocationRefs,
                                  EOCSPResponse resp) {
        for(int i=0; i<completeRevocationRefs.getOCSPReferenceCount(); i++) {

            OCSPReference ocspRef = completeRevocationRefs.getOCSPReference(i);
            OCSPSearchCriteria ocspSearchCriteria = ocspRef.toSearchCriteria();

            if (ocspMatcher.match(ocspSearchCriteria, resp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the reference once and tests it against each response, stopping at the first match;
     * an empty list gives false.
     */
    private boolean isOcspReferenced(List<EOCSPResponse> ocspResponses, OCSPReference ocspRef) {
        OCSPSearchCriteria searchCriteria = ocspRef.toSearchCriteria();
        for (EOCSPResponse ocspResponse : ocspResponses) {
            if (ocspMatcher.match(searchCriteria, ocspResponse))
                return true;
        }
        return false;
    }

    private boolean isCrlReferenced(List<ECRL> crls, CRLReference crlRef) {
        CRLSearchCriteria searchCriteria = crlRef.toSearchCriteria();
        for (ECRL crl:crls) {
            if (crlMatcher.match(searchCriteria, crl))
                return true;
        }
        return false;
    }

    /**
     * Traces each timestamp's validation result on its own and stops at the first timestamp whose
     * OCSP responses match; no timestamps gives false.
     */
    private boolean isOcspInTimestamps(List<SignedDataValidationResult> timestamps, OCSPReference ocspRef) {
        for (SignedDataValidationResult timestamp : timestamps) {
            UniqueCertRevInfo uniqueCertRevInfo = revInfoExtractor.trace(timestamp);
            if (isOcspReferenced(uniqueCertRevInfo.getOcspResponses(), ocspRef))
                return true;
        }
        return false;
    }

    /**
     * Same per-timestamp search as isOcspInTimestamps, using CRLs and the CRL matcher.
     */
    private boolean isCrlInTimestamps(List<SignedDataValidationResult> timestamps, CRLReference crlRef) {
        for (SignedDataValidationResult timestamp : timestamps) {
            UniqueCertRevInfo uniqueCertRevInfo = revInfoExtractor.trace(timestamp);
            if (isCrlReferenced(uniqueCertRevInfo.getCrls(), crlRef))
                return true;
        }
        return false;
    }


    /**
     * These three helpers are the only state and are reused by every check this instance makes.
     */
    private CertRevInfoExtractor revInfoExtractor = new CertRevInfoExtractor();
    private OCSPResponseCriteriaMatcher ocspMatcher = new OCSPResponseCriteriaMatcher();
    private CRLCriteriaMatcher crlMatcher = new CRLCriteriaMatcher();


    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    // XORs each character with a key chosen by its position
    private static String decode(String encoded) {
        // The key cycles with period five by position, so index 7 uses the key for 7 % 5 = 2,
        // which is 124; a second pass with the same keys restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded texts share one String.
        return new String(chars).intern();
    }

    // IMPORTANT: do not change order!
    private static final String[] messages = {decode(""),          // 0
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),         // 5
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),
                                              decode(""),         // 10
                                              decode(""),
                                              decode(""),
                                              decode("")
    };
}
