/*
 * Checks that a CRL's issuer name equals the subject name of the certificate given as its issuer,
 * as one issuer-level step of CRL validation. _check records a match or mismatch detail on the
 * CRLStatusInfo and returns SUCCESS or CRL_NAME_CONTROL_FAILURE, and getCheckText supplies the
 * localized label for this check.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class checks name matching between CRL and Issuer Certificate.
 */
public class CRLNameChecker extends CRLIssuerChecker {

	/**
	 * Built once at class load through decode, so the text logged on a mismatch costs nothing per
	 * call.
	 */
	private static final String mismatchMessage = decode("");

	private static Logger logger = LoggerFactory.getLogger(CRLNameChecker.class);

	// Restores an XOR-masked string constant.
	private static String decode(String aEncoded) {
		// Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
		// in a cycle, and running the same loop twice gives back the input.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    @Override
    protected PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL, ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo) {
        // Names are compared with equals on the objects returned by getIssuer and getSubject, so
        // the outcome rests on the equality those name types define.
        if (!aCRL.getIssuer().equals(aIssuerCertificate.getSubject())) {
            logger.error(mismatchMessage);
            aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MISMATCH, false);
            return PathValidationResult.CRL_NAME_CONTROL_FAILURE;
        } else {
            aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MATCH_OK, true);
            return PathValidationResult.SUCCESS;
        }
    }

    @Override
    public String getCheckText() {
    	return CertI18n.message(CertI18n.SIL_NAME_KONTROLU);
	}
}
