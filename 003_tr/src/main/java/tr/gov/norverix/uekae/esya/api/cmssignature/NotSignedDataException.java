package tr.gov.norverix.uekae.esya.api.cmssignature;

/**
 * The bytes given are not a CMS SignedData.
 */
public class NotSignedDataException extends CMSSignatureException
{
    public NotSignedDataException(String aMessage, Throwable aCause) { super(aMessage, aCause); }
}
