/*
 * Collects each signature's validation result in the order added and folds them into one container
 * verdict; AbstractSignatureContainer.verifyAll fills it.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.LinkedHashMap;
import java.util.Map;

/** The outcome of verifying every signature of a container. */
public class ContainerValidationResult
{
    /**
     * LinkedHashMap keeps insertion order, which toString's numbering follows; adding the same
     * signature again replaces its result but keeps its first position.
     */
    private final Map<Signature, SignatureValidationResult> mResults = new LinkedHashMap<Signature, SignatureValidationResult>();

    public void addResult(Signature aSignature, SignatureValidationResult aResult)
    {
        mResults.put(aSignature, aResult);
    }

    public Map<Signature, SignatureValidationResult> getAllResults() { return mResults; }

    public ContainerValidationResultType getResultType()
    {
        // An empty result is ALL_VALID. INVALID returns at once and INCOMPLETE only marks, so
        // [VALID, INCOMPLETE, INVALID] gives CONTAINS_INVALID and [VALID, INCOMPLETE] gives
        // CONTAINS_INCOMPLETE.
        ContainerValidationResultType type = ContainerValidationResultType.ALL_VALID;
        for (SignatureValidationResult result : mResults.values())
        {
            if (result.getResultType() == ValidationResultType.INVALID)
                return ContainerValidationResultType.CONTAINS_INVALID;
            if (result.getResultType() == ValidationResultType.INCOMPLETE)
                type = ContainerValidationResultType.CONTAINS_INCOMPLETE;
        }
        return type;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(getResultType().toString());
        int i = 0;
        for (SignatureValidationResult result : mResults.values())
            sb.append("\nsignature ").append(i++).append(": ").append(result);
        return sb.toString();
    }
}
