/*
 * Decides one certificate's revocation status from an OCSP response that the parent validation
 * system's finder returns for the certificate and its issuer. OCSPResponseController checks the
 * response first, and its status info is attached to the CertificateStatusInfo. Only a VALID
 * response lets the single response's certificate status decide the result. Each path that uses
 * the parent system records a revocation check detail before it returns, so callers read both the
 * returned RevokeCheckStatus and the accumulated details.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class RevocationFromInitialOCSPChecker extends RevocationChecker
{
    private static final Logger logger = LoggerFactory.getLogger(RevocationFromInitialOCSPChecker.class);

    /**
     * Decoded once at class load; it is put before the subject name in the debug log when no
     * response is found.
     */
    private static final String logPrefix = decode("");

    /**
     * Strings are stored XOR-masked with a five value rolling key.
     */
    private static String decode(String s)
    {
        // XOR undoes itself, so running a masked string through the same key cycle restores it;
        // the key depends only on the index modulo 5, so index 7 uses the third key, just as index
        // 2 does.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException
    {
        // Without a parent system there is no finder and no base validation time, so the check
        // gives up before any detail is recorded.
        if (mParentSystem == null) {
            return RevokeCheckStatus.CANT_CHECK;
        }

        ECertificate cert = aCertificateStatusInfo.getCertificate();
        EOCSPResponse ocspResp = mParentSystem.getFindSystem().findOCSPResponseFromInitial(mParentSystem, aIssuerCertificate, aCertificateStatusInfo);

        // A missing response is recorded with a detail that is built explicitly from getCheckText
        // and the OCSP_RESPONSE_NOT_FOUND text, not through the overload that takes this.
        if (ocspResp == null) {
            logger.debug(logPrefix + cert.getSubject().stringValue());
            aCertificateStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(
                    getCheckText(), RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND.getText(),
                    RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND, RevokeCheckStatus.CANT_CHECK));
            return RevokeCheckStatus.CANT_CHECK;
        }

        // The response's own validity is checked before its content is used, and its status info
        // is stored even when it is not VALID.
        OCSPResponseStatusInfo resInfo = new OCSPResponseController().check(mParentSystem, ocspResp);
        aCertificateStatusInfo.addOCSPResponseInfo(resInfo);
        // Only the single response returned by getSingleResponse is read.
        ESingleResponse sresp = ocspResp.getSingleResponse();
        if (resInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {

            /**
             * Certificate status 1: good, 2: revoked.
             */
            if (sresp.getCertificateStatus() == 1) {

                aCertificateStatusInfo.addRevocationCheckDetail(
                        this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);

                return RevokeCheckStatus.NOT_REVOKED;
            }
            else
            {
                // Any status other than 1 or 2 leaves both branches and ends at the
                // INVALID_OCSP_RESPONSE detail below.
                if (sresp.getCertificateStatus() == 2)
                {
                    Calendar revocationDate = sresp.getRevocationTime();

                    // A revocation counts only if it happened strictly before the base validation
                    // time: revoked at 10:00 and validated at 09:00, or at exactly 10:00, gives
                    // NOT_REVOKED.
                    if (mParentSystem.getBaseValidationTime().after(revocationDate))
                    {
                        // The revocation date and reason are stored on the status info, so callers
                        // can report them along with the REVOKED result.
                        RevocationStatusInfo revocationInfo = new RevocationStatusInfo();
                        revocationInfo.setRevocationDate(sresp.getRevocationTime().getTime());
                        revocationInfo.setRevocationCause(sresp.getRevokationReason());
                        aCertificateStatusInfo.setRevocationInfo(revocationInfo);

                        aCertificateStatusInfo.addRevocationCheckDetail(
                                this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);

                        return RevokeCheckStatus.REVOKED;
                    }
                    else
                    {
                        aCertificateStatusInfo.addRevocationCheckDetail(
                                this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);

                        return RevokeCheckStatus.NOT_REVOKED;
                    }
                }
            }
        }
        // Reached when the response is not VALID or its certificate status is neither good nor
        // revoked.
        aCertificateStatusInfo.addRevocationCheckDetail(
                this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);
        return RevokeCheckStatus.CANT_CHECK;
    }


    @Override
    public String getCheckText()
    {
        return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
    }

}
