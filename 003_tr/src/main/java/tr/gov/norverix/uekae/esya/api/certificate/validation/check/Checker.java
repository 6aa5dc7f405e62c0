package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ParameterList;

/**
 * A check that a validation policy names by its class; it runs in the validation system that made it.
 */
public abstract class Checker
{
    /** Read and counted by the certificate finders. */
    public static int guardCount = 0;

    protected ValidationSystem mParentSystem;
    protected ParameterList mParameters;

    public void setParentSystem(ValidationSystem aParentSystem) { mParentSystem = aParentSystem; }

    public void setParameters(ParameterList aParameters) { mParameters = aParameters; }

    /** What this checker checks, for the results. */
    public abstract String getCheckText();
}
