/*
 * Immutable record of one revocation check, holding the check's text, a result text, the result
 * object and the RevokeCheckStatus the check reached.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * One revocation check of a certificate and what it found.
 */
public class RevocationCheckResult
{
    private final String mCheckText;
    private final String mResultText;
    private final Object mResultObject;
    private final RevokeCheckStatus mRevokeCheckStatus;

    public RevocationCheckResult(String aCheckText, String aResultText, Object aResultObject, RevokeCheckStatus aStatus)
    {
        mCheckText = aCheckText;
        mResultText = aResultText;
        mResultObject = aResultObject;
        mRevokeCheckStatus = aStatus;
    }

    public String getCheckText() { return mCheckText; }
    public Object getResultObject() { return mResultObject; }

    @Override
    public String toString()
    {
        // Joins the text, the result and the status; for example, check text C, result R and
        // REVOKED print as C: R (REVOKED).
        return mCheckText + ": " + mResultText + " (" + mRevokeCheckStatus + ")";
    }
}
