/*
 * Collects the per-signer results in the order verification added them, and sums them up as one
 * status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * The validation of all the signers of a SignedData, counter signers included.
 */
public class SignedDataValidationResult
{
    private final List<SignatureValidationResult> mResults = new ArrayList<SignatureValidationResult>();

    void add(SignatureValidationResult aResult) { mResults.add(aResult); }

    /**
     * Returns the list itself, not a copy.
     */
    public List<SignatureValidationResult> getSDValidationResults() { return mResults; }

    /**
     * Any invalid signer gives NOT_ALL_VALID. An empty list does too, so a SignedData with no
     * signers never counts as all valid.
     */
    public SignedData_Status getSDStatus()
    {
        for (SignatureValidationResult r : mResults)
            if (!r.isValid())
                return SignedData_Status.NOT_ALL_VALID;
        return mResults.isEmpty() ? SignedData_Status.NOT_ALL_VALID : SignedData_Status.ALL_VALID;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(String.valueOf(getSDStatus()));
        for (SignatureValidationResult r : mResults)
            sb.append("\n").append(r);
        return sb.toString();
    }
}
