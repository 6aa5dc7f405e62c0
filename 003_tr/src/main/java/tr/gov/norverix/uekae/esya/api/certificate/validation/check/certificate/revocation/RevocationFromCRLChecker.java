/*
 * Answers revocation from CRLs found through the parent validation system, so it works only after
 * CheckSystem has set that system. CRLs are tried in the order findCRL gives them, user-given ones
 * first. A CRL the matchers reject is skipped without a note. One not signed by the issuer, or one
 * that fails the CRL checks, is noted as CANT_CHECK and the next is tried. The first CRL that
 * passes decides, and every outcome leaves a revocation detail.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Revocation from CRLs: the first CRL that the policy's finders find, that its matchers match to the
 * certificate, that the issuer signed and that passes the CRL checks, tells whether the certificate was
 * revoked before the validation time.
 */
public class RevocationFromCRLChecker extends RevocationChecker
{
    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
    {
        ECertificate cert = aCertificateStatusInfo.getCertificate();
        for (ECRL crl : mParentSystem.getFindSystem().findCRL(mParentSystem, cert))
        {
            if (!mParentSystem.getMatchSystem().matchCRL(cert, crl))
                continue;
            X509CRL x509;
            try
            {
                // The CRL is parsed again from its encoding with the platform X.509 factory, so
                // its signature can be checked with the issuer's public key and its entries looked
                // up by serial number.
                x509 = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(crl.getEncoded()));
                x509.verify(aIssuerCertificate.asX509Certificate().getPublicKey());
            } catch (Exception e)
            {
                aCertificateStatusInfo.addRevocationCheckDetail(this, "CRL not signed by the issuer: " + e.getMessage(), RevokeCheckStatus.CANT_CHECK);
                continue;
            }
            // The CRLStatusInfo made here is not kept; only the pass or fail result is used.
            if (!mParentSystem.getCheckSystem().checkCRL(crl, aIssuerCertificate, new CRLStatusInfo(crl)))
            {
                aCertificateStatusInfo.addRevocationCheckDetail(this, "CRL checks failed", RevokeCheckStatus.CANT_CHECK);
                continue;
            }
            X509CRLEntry entry = x509.getRevokedCertificate(cert.getSerialNumber());
            // An entry dated at or after the validation time counts as not revoked. For example,
            // with validation at noon, an entry revoked at 13:00 gives NOT_REVOKED.
            if (entry != null && entry.getRevocationDate().before(mParentSystem.getBaseValidationTime().getTime()))
            {
                RevocationStatusInfo revocation = new RevocationStatusInfo();
                revocation.setRevocationDate(entry.getRevocationDate());
                // The cause is the ordinal of the JCA CRLReason, or -1 when the entry has none.
                revocation.setRevocationCause(entry.getRevocationReason() == null ? -1 : entry.getRevocationReason().ordinal());
                aCertificateStatusInfo.setRevocationInfo(revocation);
                aCertificateStatusInfo.addRevocationCheckDetail(this, "revoked on " + entry.getRevocationDate(), RevokeCheckStatus.REVOKED);
                return RevokeCheckStatus.REVOKED;
            }
            aCertificateStatusInfo.addRevocationCheckDetail(this, "not in the CRL", RevokeCheckStatus.NOT_REVOKED);
            return RevokeCheckStatus.NOT_REVOKED;
        }
        aCertificateStatusInfo.addRevocationCheckDetail(this, "no usable CRL found", RevokeCheckStatus.CANT_CHECK);
        return RevokeCheckStatus.CANT_CHECK;
    }

    @Override
    public String getCheckText()
    {
        return CertI18n.message(CertI18n.SILDEN_IPTAL_KONTROLU);
    }
}
