/*
 * Checked error in reading the signature configuration or the policy it names; being a
 * SignatureException, handlers of that catch it.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

public class ConfigurationException extends SignatureException
{
    public ConfigurationException(String aMessage) { super(aMessage); }

    public ConfigurationException(String aMessage, Throwable aCause) { super(aMessage, aCause); }
}
