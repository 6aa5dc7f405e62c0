/*
 * Validates a certificate by walking up its issuer chain. The certificate's own checks run first.
 * A trusted certificate ends the walk as VALID. Otherwise the issuer whose key verifies the
 * signature is found and, unless trusted, validated the same way one level deeper. Only after the
 * issuer is trusted or VALID is the certificate's own revocation checked against it, so each
 * returned CertificateStatusInfo links to its issuer's result.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * Validates certificates under a policy: the certificate's own checks, a path of verified signatures up to
 * a trusted certificate (each certificate on it validated the same way), and the revocation checks.
 */
public class CertificateValidation
{
    /**
     * Depth at which an untrusted issuer ends the walk. With the end certificate at depth 0, up to
     * 8 untrusted intermediates (depths 1 to 8) are followed, and the issuer of the depth-8
     * certificate must itself be trusted.
     */
    private static final int MAX_PATH_LENGTH = 8;

    public static ValidationSystem createValidationSystem(ValidationPolicy aPolicy) throws ESYAException
    {
        return new ValidationSystem(aPolicy);
    }

    public static CertificateStatusInfo validateCertificate(ValidationSystem aSystem, ECertificate aCertificate)
    {
        return validate(aSystem, aCertificate, 0);
    }

    private static CertificateStatusInfo validate(ValidationSystem aSystem, ECertificate aCertificate, int aDepth)
    {
        CertificateStatusInfo info = new CertificateStatusInfo(aCertificate, aSystem.getBaseValidationTime());
        // Self checks come before the trust test, so even a trusted certificate fails here if one
        // of its checks fails.
        if (!aSystem.getCheckSystem().checkCertificate(info))
        {
            info.setCertificateStatus(CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE);
            return info;
        }
        List<ECertificate> trusted = aSystem.getFindSystem().findTrustedCertificates();
        if (trusted.contains(aCertificate))
        {
            info.setCertificateStatus(CertificateStatus.VALID);
            return info;
        }
        ECertificate issuer = findIssuer(aSystem, aCertificate);
        if (issuer == null || (!trusted.contains(issuer) && aDepth >= MAX_PATH_LENGTH))
        {
            info.setCertificateStatus(CertificateStatus.NO_TRUSTED_CERT_FOUND);
            return info;
        }
        if (!trusted.contains(issuer))
        {
            CertificateStatusInfo issuerInfo = validate(aSystem, issuer, aDepth + 1);
            info.setIssuerStatusInfo(issuerInfo);
            // An issuer with no path to trust passes NO_TRUSTED_CERT_FOUND down to this
            // certificate; any other issuer failure becomes ISSUER_CHECK_FAILURE.
            if (issuerInfo.getCertificateStatus() != CertificateStatus.VALID)
            {
                info.setCertificateStatus(issuerInfo.getCertificateStatus() == CertificateStatus.NO_TRUSTED_CERT_FOUND
                        ? CertificateStatus.NO_TRUSTED_CERT_FOUND : CertificateStatus.ISSUER_CHECK_FAILURE);
                return info;
            }
        }
        // A trusted certificate already returned VALID without this step. Here the issuer is
        // non-null and either trusted or VALID.
        RevokeCheckStatus revocation = aSystem.getCheckSystem().checkRevocation(issuer, info);
        info.setCertificateStatus(revocation == RevokeCheckStatus.REVOKED ? CertificateStatus.REVOKED
                : revocation == RevokeCheckStatus.CANT_CHECK ? CertificateStatus.REVOCATION_CHECK_FAILURE
                : CertificateStatus.VALID);
        return info;
    }

    /** The certificate, trusted or found, whose key verifies the certificate's signature; null if none. */
    public static ECertificate findIssuer(ValidationSystem aSystem, ECertificate aCertificate)
    {
        for (ECertificate candidate : aSystem.getFindSystem().findIssuerCertificates(aCertificate))
        {
            // A failed verify means this candidate did not sign the certificate, so the next one
            // is tried.
            try
            {
                aCertificate.asX509Certificate().verify(candidate.asX509Certificate().getPublicKey());
                return candidate;
            } catch (Exception e)
            {
                // not signed by this one
            }
        }
        return null;
    }
}
