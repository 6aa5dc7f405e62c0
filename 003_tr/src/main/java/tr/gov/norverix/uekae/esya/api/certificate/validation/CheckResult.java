package tr.gov.norverix.uekae.esya.api.certificate.validation;

/**
 * One check that was run on a certificate or a CRL: what was checked, what came out, and whether it passed.
 */
public class CheckResult
{
    private final String mCheckText;
    private final String mResultText;
    private final Object mResultObject;
    private final boolean mSuccess;

    public CheckResult(String aCheckText, String aResultText, Object aResultObject, boolean aSuccess)
    {
        mCheckText = aCheckText;
        mResultText = aResultText;
        mResultObject = aResultObject;
        mSuccess = aSuccess;
    }

    public String getCheckText() { return mCheckText; }
    public String getResultText() { return mResultText; }
    public boolean isSuccessful() { return mSuccess; }

    @Override
    public String toString()
    {
        return mCheckText + ": " + mResultText + (mSuccess ? "" : " (failed)");
    }
}
