/*
 * Checks a XAdES signature's CompleteCertificateRefs in both directions against the certificate
 * chain found by validation. First, each CertID reference must match a certificate traced from the
 * signature's CertificateStatusInfo, or one traced from any timestamp validation result in the
 * same Context. Then each traced chain certificate must be referenced, except the signer
 * certificate and self-issued CA certificates. The first failure in either pass returns INVALID.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CertificateCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class CompleteCertificateRefsValidator implements Validator {

    private static Logger logger = LoggerFactory.getLogger(CompleteCertificateRefsValidator.class);
    /**
     * Both helpers belong to the instance and are shared by validate and the private match
     * methods.
     */
    private CertificateCriteriaMatcher criteriaMatcher = new CertificateCriteriaMatcher();
    private CertRevInfoExtractor revInfoExtractor = new CertRevInfoExtractor();

    /**
     * Filled once at class load by the static block, one entry per encoded string; validate reads
     * indexes 0 to 7, so eight entries must stay.
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    // message keys are stored XOR-ed with a repeating five value key
    private static String decode(String s) {
        // Interning at the end makes equal decoded texts share one String instance.
        int[] key = {99, 127, 63, 46, 62};
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aSignerCertificate) throws XMLSignatureException {
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        // Null, not VALID, means there is nothing to judge: no unsigned properties here, or no
        // CompleteCertificateRefs at 58.
        if (usp == null) {
            return null;
        }
        CompleteCertificateRefs ccr = usp.getCompleteCertificateRefs();
        if (ccr == null) {
            return null;
        }

        Context ctx = aSignature.getContext();
        CertificateStatusInfo vr = ctx.getValidationResult(aSignature);

        // The chain is traced from the status info the Context returns for this signature.
        List<ECertificate> certs = revInfoExtractor.trace(vr).getCertificates();

        for(int i=0; i<ccr.getCertificateReferenceCount(); i++){
            CertID certID = ccr.getCertificateReference(i);
            if(!matchesCertificate(certs, certID)){
                // A reference missing from the signer's chain still passes if it matches a
                // certificate in any timestamp's chain.
                if(!matchesInTimestampResults(ctx.getTimestampValidationResults(aSignature), certID)){
                    logger.info(I18n.translate(MESSAGES[2]));
                    logger.info(certID+"");
                    return new ValidationResult(ValidationResultType.INVALID,
                            I18n.translate(MESSAGES[7]),
                            I18n.translate(MESSAGES[5]),
                            certID.toString(),
                            XMLSignature.class);
                }
            }
        }

        // zincirdeki her sertifika, imzaci sertifikasi ve kendinden imzali CA haric,
        // completecertificaterefs icinde referans edilmis olmalidir

        for(ECertificate cert : certs){
            // Referenced certificates pass before the signer check, so listing the signer is
            // allowed but not required. Example: with chain signer, intermediate and a self-issued
            // root CA, and only the root referenced, the first pass succeeds. The intermediate is
            // then neither referenced, the signer nor a self-issued CA, so INVALID names it.
            if(isCertificateReferenced(ccr, cert)){
                continue;
            }
            if(aSignerCertificate.equals(cert)){
                continue;
            }
            if(cert.isCACertificate() && cert.isSelfIssued()){ /* Trust anchor skip */
                continue;
            }
            logger.info(I18n.translate(MESSAGES[4]));
            logger.info(cert+"");
            return new ValidationResult(ValidationResultType.INVALID,
                    I18n.translate(MESSAGES[1]),
                    I18n.translate(MESSAGES[3]),
                    cert.toString(), getClass());
        }

        // Reached only when every reference matched and every chain certificate was referenced or
        // exempt.
        return new ValidationResult(ValidationResultType.VALID,
                I18n.translate(MESSAGES[0]),
                I18n.translate(MESSAGES[6]),
                null, getClass());
    }

    /**
     * False for an empty list; otherwise true at the first timestamp whose traced chain holds a
     * match.
     */
    private boolean matchesInTimestampResults(List<SignedDataValidationResult> svrs, CertID certID){

        for(SignedDataValidationResult svr: svrs){
            List<ECertificate> certs = revInfoExtractor.trace(svr).getCertificates();
            if(matchesCertificate(certs,certID)){
                return true;
            }
        }
        return false;
    }

    private boolean matchesCertificate(List<ECertificate> certs, CertID certID){

        // Criteria are built once and tried against each certificate until the first match.
        CertificateSearchCriteria criteria = certID.toSearchCriteria();

        for(ECertificate cert: certs){
            if(criteriaMatcher.match(criteria, cert)){
                return true;
            }
        }
        return false;
    }

    private boolean isCertificateReferenced(CompleteCertificateRefs ccr, ECertificate cert) {
        // The reverse of matchesCertificate: one certificate is tried against every reference, and
        // criteria are rebuilt for each reference.
        for(int i=0; i<ccr.getCertificateReferenceCount(); i++){
            CertID certID = ccr.getCertificateReference(i);
            CertificateSearchCriteria certCriteria = certID.toSearchCriteria();
            if(criteriaMatcher.match(certCriteria, cert)){
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }
}
