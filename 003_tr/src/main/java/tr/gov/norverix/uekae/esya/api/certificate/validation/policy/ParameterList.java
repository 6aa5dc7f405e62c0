/*
 * Stores named parameter values in a HashMap and reads them back as objects, strings or booleans.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.HashMap;
import java.util.Map;

/**
 * The named parameters of a policy, or of one finder, matcher or checker in it.
 */
public class ParameterList
{
    private final Map<String, Object> mParameters = new HashMap<String, Object>();

    public ParameterList() { }

    public ParameterList(Map<String, Object> aParameters)
    {
        if (aParameters != null)
            mParameters.putAll(aParameters);
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public void addParameter(String aName, Object aValue) { mParameters.put(aName, aValue); }

    public Object getParameter(String aName) { return mParameters.get(aName); }

    public String getParameterAsString(String aName)
    {
        Object value = mParameters.get(aName);
        // A non-string value comes back through toString, and a missing name gives null.
        return value == null ? null : value.toString();
    }

    public boolean getParameterBoolean(String aName)
    {
        // A missing name gives false; only the text true, in any letter case, gives true.
        return Boolean.parseBoolean(getParameterAsString(aName));
    }
}
