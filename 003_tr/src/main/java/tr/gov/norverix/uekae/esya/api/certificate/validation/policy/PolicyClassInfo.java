package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

/**
 * A finder, matcher or checker that a policy names by its class, with its parameters.
 */
public class PolicyClassInfo
{
    private final String mClassName;
    private final ParameterList mParameters;

    public PolicyClassInfo(String aClassName, ParameterList aParameters)
    {
        mClassName = aClassName;
        mParameters = aParameters;
    }

    public String getClassName() { return mClassName; }
    public ParameterList getParameters() { return mParameters; }

    /** A new instance of the class named. */
    public Object newInstance() throws ReflectiveOperationException
    {
        return Class.forName(mClassName).getDeclaredConstructor().newInstance();
    }
}
