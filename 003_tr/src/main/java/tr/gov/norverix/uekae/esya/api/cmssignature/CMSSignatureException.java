package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A CMS signature can not be made, read or validated.
 */
public class CMSSignatureException extends ESYAException
{
    public CMSSignatureException(String aMessage) { super(aMessage); }

    public CMSSignatureException(String aMessage, Throwable aCause) { super(aMessage, aCause); }

    public CMSSignatureException(Throwable aCause) { super(aCause); }
}
