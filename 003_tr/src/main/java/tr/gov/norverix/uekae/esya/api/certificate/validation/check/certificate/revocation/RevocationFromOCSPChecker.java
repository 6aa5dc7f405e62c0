/*
 * Decides a certificate's revocation status from one OCSP exchange. _check picks the responder
 * address and sends the query through OCSPClient. It has OCSPResponseController judge the answer,
 * records that judgement and a detail entry on the CertificateStatusInfo, and then returns
 * CANT_CHECK, REVOKED or NOT_REVOKED. A revocation counts only when its time lies before the
 * parent validation system's base validation time.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPClient;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Revocation from an OCSP responder: the address of parameter {@value #P_ADDRESS}, else the one in the
 * certificate's authority information access. A good answer, or a revocation after the validation time,
 * is not revoked.
 */
public class RevocationFromOCSPChecker extends RevocationChecker
{
    public static final String P_ADDRESS = "address";

    /**
     * Detail codes that are written next to the RevokeCheckStatus into the status info, each with
     * a fixed English text.
     */
    public enum RevocationFromOCSPCheckStatus
    {
        OCSP_RESPONSE_NOT_FOUND("no OCSP response found"),
        CERTIFICATE_VALID("the OCSP response says the certificate is not revoked"),
        CERTIFICATE_INVALID("the OCSP response says the certificate is revoked"),
        INVALID_OCSP_RESPONSE("the OCSP response is not valid");

        private final String mText;

        RevocationFromOCSPCheckStatus(String aText) { mText = aText; }

        public String getText() { return mText; }
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException
    {
        // A null parameter list is treated like an unset parameter, and an empty string also falls
        // through to the certificate's own extension.
        String address = mParameters == null ? null : mParameters.getParameterAsString(P_ADDRESS);
        if (address == null || address.isEmpty())
            address = OCSPClient.getOCSPAddress(aCertificateStatusInfo.getCertificate());
        // Only null ends here, because getOCSPAddress returns null when the extension is missing,
        // unreadable or holds no OCSP URI.
        if (address == null)
        {
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);
            return RevokeCheckStatus.CANT_CHECK;
        }
        // A failed request is thrown out of _check as ESYAException rather than reported as
        // CANT_CHECK.
        EOCSPResponse response = OCSPClient.query(address, aCertificateStatusInfo.getCertificate(), aIssuerCertificate);
        OCSPResponseStatusInfo responseInfo = new OCSPResponseController().check(mParentSystem, response);
        // The judgement is recorded before it is acted on, so rejected responses are kept in the
        // status info as well.
        aCertificateStatusInfo.addOCSPResponseInfo(responseInfo);
        ESingleResponse single = response.getSingleResponse();
        // A response that is not VALID (unsuccessful, bad signature or untrusted signer), or one
        // that answers UNKNOWN for the certificate, gives no verdict.
        if (responseInfo.getOCSPResponseStatus() != OCSPResponseStatusInfo.OCSPResponseStatus.VALID
                || single.getCertificateStatus() == ESingleResponse.UNKNOWN)
        {
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);
            return RevokeCheckStatus.CANT_CHECK;
        }
        // Revocation must fall strictly before the validation time. Revoked at 10:00 and validated
        // at 11:00 gives REVOKED, while validation at 09:00 or 10:00 falls through to NOT_REVOKED.
        if (single.getCertificateStatus() == ESingleResponse.REVOKED
                && mParentSystem.getBaseValidationTime().after(single.getRevocationTime()))
        {
            RevocationStatusInfo revocation = new RevocationStatusInfo();
            revocation.setRevocationDate(single.getRevocationTime().getTime());
            revocation.setRevocationCause(single.getRevokationReason());
            aCertificateStatusInfo.setRevocationInfo(revocation);
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
            return RevokeCheckStatus.REVOKED;
        }
        // Reached for a GOOD answer and for a revocation dated at or after the validation time.
        aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
        return RevokeCheckStatus.NOT_REVOKED;
    }

    @Override
    public String getCheckText()
    {
        // The check's display text is the CertI18n message for the key OCSPDEN_IPTAL_KONTROLU.
        return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
    }
}
