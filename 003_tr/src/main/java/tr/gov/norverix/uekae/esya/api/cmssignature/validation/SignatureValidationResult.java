package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * The validation of one signer: its signature, its certificate, and why it failed.
 */
public class SignatureValidationResult
{
    private final ECertificate mSignerCertificate;
    private final boolean mValid;
    private final String mCheckResult;
    private final CertificateStatusInfo mCertificateStatusInfo;

    SignatureValidationResult(ECertificate aSignerCertificate, boolean aValid, String aCheckResult, CertificateStatusInfo aInfo)
    {
        mSignerCertificate = aSignerCertificate;
        mValid = aValid;
        mCheckResult = aCheckResult;
        mCertificateStatusInfo = aInfo;
    }

    public ECertificate getSignerCertificate() { return mSignerCertificate; }
    public boolean isValid() { return mValid; }
    /** What the checks of the signature found. */
    public String getCheckResult() { return mCheckResult; }
    /** The validation of the signer's certificate; null where it was not reached. */
    public CertificateStatusInfo getCertificateStatusInfo() { return mCertificateStatusInfo; }
    public CertificateStatusInfo getCertStatusInfo() { return mCertificateStatusInfo; }

    @Override
    public String toString()
    {
        return (mSignerCertificate == null ? "unknown signer" : mSignerCertificate.getSubject().stringValue())
                + ": " + (mValid ? "valid" : "NOT valid") + " - " + mCheckResult
                + (mCertificateStatusInfo == null ? "" : "\n" + mCertificateStatusInfo);
    }
}
