/*
 * Builds the certificate, CRL, CRL-issuer and revocation checkers that the policy names, and runs
 * them in policy order. The constructor gives every checker the validation system, which the
 * checkers read through mParentSystem; the CRL revocation checker uses its finders, its matchers
 * and this CheckSystem. Certificate and CRL checks run every checker even after one fails, so each
 * can record its result. Revocation stops at the first checker that can answer.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self.CRLSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * The checkers of a policy, each set in the validation system.
 */
public class CheckSystem
{
    private final List<CertificateSelfChecker> mCertificateCheckers;
    private final List<CRLSelfChecker> mCRLCheckers;
    private final List<CRLIssuerChecker> mCRLIssuerCheckers;
    private final List<RevocationChecker> mRevocationCheckers;

    /**
     * Called from the ValidationSystem constructor after that system's finders and matchers are
     * made; aSystem is the system being built.
     */
    CheckSystem(ValidationPolicy aPolicy, ValidationSystem aSystem) throws ESYAException
    {
        mCertificateCheckers = FindSystem.create(aPolicy.getCertificateCheckers(), CertificateSelfChecker.class);
        mCRLCheckers = FindSystem.create(aPolicy.getCRLCheckers(), CRLSelfChecker.class);
        mCRLIssuerCheckers = FindSystem.create(aPolicy.getCRLIssuerCheckers(), CRLIssuerChecker.class);
        mRevocationCheckers = FindSystem.create(aPolicy.getRevocationCheckers(), RevocationChecker.class);
        List<Checker> all = new ArrayList<Checker>(mCertificateCheckers);
        all.addAll(mCRLCheckers);
        all.addAll(mCRLIssuerCheckers);
        all.addAll(mRevocationCheckers);
        // Without this step a checker's mParentSystem stays null.
        for (Checker checker : all)
            checker.setParentSystem(aSystem);
    }

    /** Whether the certificate passes all its own checks. */
    public boolean checkCertificate(CertificateStatusInfo aInfo)
    {
        boolean ok = true;
        // The &= does not short-circuit, so every checker runs; an empty list yields true.
        for (CertificateSelfChecker checker : mCertificateCheckers)
            ok &= checker.check(aInfo) == PathValidationResult.SUCCESS;
        return ok;
    }

    /** Whether the CRL passes its own checks and those against its issuer's certificate. */
    public boolean checkCRL(ECRL aCRL, ECertificate aIssuer, CRLStatusInfo aInfo)
    {
        // Both lists run in full, and a policy with no CRL checkers passes every CRL.
        boolean ok = true;
        for (CRLSelfChecker checker : mCRLCheckers)
            ok &= checker.check(aCRL, aInfo) == PathValidationResult.SUCCESS;
        for (CRLIssuerChecker checker : mCRLIssuerCheckers)
            ok &= checker.check(new IssuerCheckParameters(), aCRL, aIssuer, aInfo) == PathValidationResult.SUCCESS;
        return ok;
    }

    /** The first answer of the revocation checkers that can tell; NOT_REVOKED where the policy has none. */
    public RevokeCheckStatus checkRevocation(ECertificate aIssuer, CertificateStatusInfo aInfo)
    {
        // With no revocation checkers in the policy, no certificate is ever reported revoked.
        if (mRevocationCheckers.isEmpty())
            return RevokeCheckStatus.NOT_REVOKED;
        for (RevocationChecker checker : mRevocationCheckers)
        {
            RevokeCheckStatus status = checker.check(aIssuer, aInfo);
            // Example: a CRL checker returning CANT_CHECK, then a second returning NOT_REVOKED,
            // gives NOT_REVOKED. Checkers after an answer are not run.
            if (status != RevokeCheckStatus.CANT_CHECK)
                return status;
        }
        // Reached only when every checker returned CANT_CHECK.
        return RevokeCheckStatus.CANT_CHECK;
    }
}
