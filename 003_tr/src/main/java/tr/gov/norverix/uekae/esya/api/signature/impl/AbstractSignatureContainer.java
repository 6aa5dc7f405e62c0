/*
 * Verifies each top-level signature in list order and gathers the results into a
 * ContainerValidationResult; subclasses fill rootSignatures.
 */
package tr.gov.norverix.uekae.esya.api.signature.impl;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

/** The top-level signatures of a container, verified one by one. */
public abstract class AbstractSignatureContainer implements SignatureContainer
{
    protected List<Signature> rootSignatures = new ArrayList<Signature>();

    public ContainerValidationResult verifyAll()
    {
        ContainerValidationResult result = new ContainerValidationResult();
        // An empty list yields an empty result, which reports ALL_VALID.
        for (Signature signature : rootSignatures)
        {
            SignatureValidationResult one;
            try
            {
                one = signature.verify();
            } catch (SignatureException e)
            {
                // A SignatureException becomes one INCOMPLETE detail, so that signature counts as
                // incomplete, not invalid, and the others are still verified; unchecked exceptions
                // are not caught and end the loop.
                one = new SignatureValidationResult();
                one.addDetail(failure(e));
            }
            result.addResult(signature, one);
        }
        return result;
    }

    /**
     * Wraps the caught exception as a detail naming this class as checker and "verification" as
     * the check.
     */
    private static ValidationResultDetail failure(final Exception aError)
    {
        return new ValidationResultDetail()
        {
            public Class getCheckerClass() { return AbstractSignatureContainer.class; }

            public String getCheckMessage() { return "verification"; }

            // String.valueOf turns a null message into the text "null".
            public String getCheckResult() { return String.valueOf(aError.getMessage()); }

            public ValidationResultType getResultType() { return ValidationResultType.INCOMPLETE; }
        };
    }
}
