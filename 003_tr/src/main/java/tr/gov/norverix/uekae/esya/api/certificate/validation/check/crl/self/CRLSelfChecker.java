/*
 * Gives checks of a CRL on its own one public entry point, which forwards the CRL and its status
 * info to _check unchanged.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

/**
 * A check of a CRL on its own (dates, extensions).
 */
public abstract class CRLSelfChecker extends Checker
{
    public PathValidationResult check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo)
    {
        return _check(aCRL, aCRLStatusInfo);
    }

    /**
     * Results can be recorded on the CRLStatusInfo through addDetail as well as returned.
     */
    protected abstract PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo);
}
