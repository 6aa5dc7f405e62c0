/*
 * An exception that carries the CertificateStatusInfo of a failed certificate check, taking its
 * detailed message as the exception message and keeping the object for callers.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.exception;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertValidationException extends ESYAException {
    protected CertificateStatusInfo mCertificateStatusInfo;
    public static int flag =0;

    public CertValidationException( CertificateStatusInfo aCertificateStatusInfo )
    {
        // The argument must be non-null, since getDetailedMessage is called on it before anything
        // is stored.
        super(aCertificateStatusInfo.getDetailedMessage());
        {
            mCertificateStatusInfo = aCertificateStatusInfo;
        }
    }

    public CertificateStatusInfo getCertificateStatusInfo(){
        // Returns the same object given to the constructor, not a copy.
        return mCertificateStatusInfo;
    }
}
