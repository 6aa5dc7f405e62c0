/*
 * Holds the outcome of one check as four values fixed at construction and returns them through the
 * ValidationResultDetail getters, with no other state.
 */
package tr.gov.norverix.uekae.esya.api.pades.validation;

import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

/** The outcome of one check of a PAdES signature. */
public class ValidationResultDetailImpl implements ValidationResultDetail
{
    /**
     * The class of the checker that produced this outcome, kept as a raw Class.
     */
    private final Class mCheckerClass;
    private final String mCheckMessage;
    private final String mCheckResult;
    private final ValidationResultType mResultType;

    /**
     * No argument is checked, so a null passed here is returned unchanged by its getter.
     */
    public ValidationResultDetailImpl(Class aCheckerClass, String aCheckMessage, String aCheckResult, ValidationResultType aResultType)
    {
        mCheckerClass = aCheckerClass;
        mCheckMessage = aCheckMessage;
        mCheckResult = aCheckResult;
        mResultType = aResultType;
    }

    public Class getCheckerClass() { return mCheckerClass; }

    public String getCheckMessage() { return mCheckMessage; }

    public String getCheckResult() { return mCheckResult; }

    public ValidationResultType getResultType() { return mResultType; }
}
