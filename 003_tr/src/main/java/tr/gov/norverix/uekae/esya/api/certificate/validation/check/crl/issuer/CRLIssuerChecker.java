/*
 * Gives CRL issuer checks one public entry point, which hands every argument unchanged to the
 * subclass's _check and returns its PathValidationResult.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

/**
 * A check of a CRL against the certificate of its issuer.
 */
public abstract class CRLIssuerChecker extends Checker
{
    public PathValidationResult check(IssuerCheckParameters aParameters, ECRL aCRL, ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo)
    {
        return _check(aParameters, aCRL, aIssuerCertificate, aCRLStatusInfo);
    }

    /**
     * Implementations get the issuer check parameters, the CRL, the issuer certificate and the
     * CRL's status info, on which they can record details through addDetail.
     */
    protected abstract PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL,
            ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo);
}
