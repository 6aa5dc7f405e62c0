/*
 * Gives checks of a single certificate one public entry point, which passes the status info
 * straight to _check and returns its result unchanged.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * A check of a certificate on its own (dates, extensions).
 */
public abstract class CertificateSelfChecker extends Checker
{
    public PathValidationResult check(CertificateStatusInfo aCertStatusInfo)
    {
        return _check(aCertStatusInfo);
    }

    /**
     * Subclasses receive only the status info, so they take the certificate from it.
     */
    protected abstract PathValidationResult _check(CertificateStatusInfo aCertStatusInfo);
}
