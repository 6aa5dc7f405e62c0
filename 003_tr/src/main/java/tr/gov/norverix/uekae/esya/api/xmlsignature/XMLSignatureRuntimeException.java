package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * An XML signature failure where the caller declares no checked exception.
 */
public class XMLSignatureRuntimeException extends RuntimeException {

    public XMLSignatureRuntimeException(String aMessage) {
        super(aMessage);
    }

    public XMLSignatureRuntimeException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
