package tr.gov.norverix.uekae.esya.api.signature;

import java.util.ArrayList;
import java.util.List;

/** The outcome of verifying one signature: the checks made and what they came to. */
public class SignatureValidationResult
{
    private final List<ValidationResultDetail> mDetails = new ArrayList<ValidationResultDetail>();

    public void addDetail(ValidationResultDetail aDetail)
    {
        if (aDetail != null)
            mDetails.add(aDetail);
    }

    public List<ValidationResultDetail> getDetails() { return mDetails; }

    /** Invalid when a check failed, else incomplete when one could not be made, else valid. */
    public ValidationResultType getResultType()
    {
        ValidationResultType type = mDetails.isEmpty() ? ValidationResultType.INCOMPLETE : ValidationResultType.VALID;
        for (ValidationResultDetail detail : mDetails)
        {
            if (detail.getResultType() == ValidationResultType.INVALID)
                return ValidationResultType.INVALID;
            if (detail.getResultType() == ValidationResultType.INCOMPLETE)
                type = ValidationResultType.INCOMPLETE;
        }
        return type;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(getResultType().toString());
        for (ValidationResultDetail detail : mDetails)
            sb.append("\n  ").append(detail.getCheckMessage()).append(": ").append(detail.getResultType())
                    .append(" - ").append(detail.getCheckResult());
        return sb.toString();
    }
}
