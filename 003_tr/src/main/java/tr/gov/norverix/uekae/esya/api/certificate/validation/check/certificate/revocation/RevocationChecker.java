/*
 * Wraps each revocation check so that an ESYAException from the subclass's _check is recorded on
 * the status info and reported as CANT_CHECK, which lets CheckSystem go on to the next checker.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A check of whether a certificate is revoked, given its issuer's certificate.
 */
public abstract class RevocationChecker extends Checker
{
    public RevokeCheckStatus check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
    {
        try
        {
            return _check(aIssuerCertificate, aCertificateStatusInfo);
        } catch (ESYAException e)
        {
            aCertificateStatusInfo.addRevocationCheckDetail(this, e.getMessage(), RevokeCheckStatus.CANT_CHECK);
            return RevokeCheckStatus.CANT_CHECK;
        }
    }

    /**
     * Subclasses give their answer, or throw ESYAException when they cannot.
     */
    protected abstract RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException;
}
