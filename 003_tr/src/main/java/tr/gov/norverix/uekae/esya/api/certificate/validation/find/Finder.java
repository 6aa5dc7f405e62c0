package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import java.net.URLConnection;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ParameterList;

/**
 * A finder that a validation policy names by its class, with its parameters.
 */
public abstract class Finder
{
    /** Parameter: connect and read time-out of network finders, in milliseconds. */
    public static final String P_TIMEOUT = "timeout";

    protected ParameterList mParameters;

    public void setParameters(ParameterList aParameters) { mParameters = aParameters; }

    protected void setTimeOut(URLConnection aConnection)
    {
        String timeout = mParameters == null ? null : mParameters.getParameterAsString(P_TIMEOUT);
        int millis = timeout == null || timeout.isEmpty() ? 15000 : Integer.parseInt(timeout);
        aConnection.setConnectTimeout(millis);
        aConnection.setReadTimeout(millis);
    }
}
