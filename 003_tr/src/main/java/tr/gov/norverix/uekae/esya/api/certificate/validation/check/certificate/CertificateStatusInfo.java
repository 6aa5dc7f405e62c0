/*
 * Collects the result of validating one certificate. CertificateValidation sets the status and
 * links the issuer's own result. Check results arrive through addDetail. Revocation checkers add
 * their results and, when the certificate is revoked, its date and cause. Following
 * getIssuerStatusInfo walks the chain toward the trusted certificate, and getDetailedMessage and
 * toString turn the collected results into text.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

/**
 * What the validation of one certificate found: its status, the checks run on it with their results, its
 * revocation, and the status of its issuer's certificate.
 */
public class CertificateStatusInfo
{
    private final ECertificate mCertificate;
    /**
     * Fixed at construction. CertificateValidation passes the system's base validation time, which
     * is the current time when none is set.
     */
    private final Calendar mValidationTime;
    /**
     * Null until validation sets it; in that case getDetailedMessage starts with "null".
     */
    private CertificateStatus mCertificateStatus;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();
    private final List<RevocationCheckResult> mRevocationDetails = new ArrayList<RevocationCheckResult>();
    private final List<OCSPResponseStatusInfo> mOCSPResponseInfos = new ArrayList<OCSPResponseStatusInfo>();
    private RevocationStatusInfo mRevocationInfo;
    /**
     * Set only when the issuer was not trusted and was validated in turn. It stays null for a
     * trusted issuer or for a failure before the issuer step.
     */
    private CertificateStatusInfo mIssuerStatusInfo;

    public CertificateStatusInfo(ECertificate aCertificate, Calendar aValidationTime)
    {
        mCertificate = aCertificate;
        mValidationTime = aValidationTime;
    }

    public ECertificate getCertificate() { return mCertificate; }
    public Calendar getValidationTime() { return mValidationTime; }
    public CertificateStatus getCertificateStatus() { return mCertificateStatus; }
    public void setCertificateStatus(CertificateStatus aStatus) { mCertificateStatus = aStatus; }
    public CertificateStatusInfo getIssuerStatusInfo() { return mIssuerStatusInfo; }
    public void setIssuerStatusInfo(CertificateStatusInfo aInfo) { mIssuerStatusInfo = aInfo; }

    public void addDetail(CheckResult aResult) { mDetails.add(aResult); }

    public void addDetail(Checker aChecker, Object aStatus, boolean aSuccess)
    {
        // The status object is kept as the result object and its String.valueOf text as the result
        // text, so a null status reads "null".
        mDetails.add(new CheckResult(aChecker.getCheckText(), String.valueOf(aStatus), aStatus, aSuccess));
    }

    public List<CheckResult> getDetails() { return mDetails; }

    public void addRevocationCheckDetail(RevocationCheckResult aResult) { mRevocationDetails.add(aResult); }

    public void addRevocationCheckDetail(Checker aChecker, Object aStatus, RevokeCheckStatus aRevokeStatus)
    {
        // Records the checker's text with the given status as text; RevocationFromCRLChecker
        // passes plain messages such as "no usable CRL found".
        mRevocationDetails.add(new RevocationCheckResult(aChecker.getCheckText(), String.valueOf(aStatus), aStatus, aRevokeStatus));
    }


    public List<RevocationCheckResult> getRevocationCheckDetails() { return mRevocationDetails; }

    public void addOCSPResponseInfo(OCSPResponseStatusInfo aInfo) { mOCSPResponseInfos.add(aInfo); }

    public List<OCSPResponseStatusInfo> getOCSPResponseInfos() { return mOCSPResponseInfos; }

    public RevocationStatusInfo getRevocationInfo() { return mRevocationInfo; }
    public void setRevocationInfo(RevocationStatusInfo aInfo) { mRevocationInfo = aInfo; }

    /** The status with the checks that failed. */
    public String getDetailedMessage()
    {
        // Example: a failed self check gives "CERTIFICATE_SELF_CHECK_FAILURE; <check text>:
        // <result> (failed)". Passed checks are left out, but every revocation detail is appended
        // whatever its outcome.
        StringBuilder sb = new StringBuilder(String.valueOf(mCertificateStatus));
        for (CheckResult r : mDetails)
            if (!r.isSuccessful())
                sb.append("; ").append(r);
        for (RevocationCheckResult r : mRevocationDetails)
            sb.append("; ").append(r);
        return sb.toString();
    }

    @Override
    public String toString()
    {
        // Lists every check, passed or failed, on its own indented line, then the issuer's text,
        // so a chain prints from this certificate upward.
        StringBuilder sb = new StringBuilder(mCertificate.getSubject().stringValue()).append(": ").append(mCertificateStatus);
        for (CheckResult r : mDetails)
            sb.append("\n  ").append(r);
        for (RevocationCheckResult r : mRevocationDetails)
            sb.append("\n  ").append(r);
        if (mIssuerStatusInfo != null)
            sb.append("\nissuer ").append(mIssuerStatusInfo);
        return sb.toString();
    }
}
