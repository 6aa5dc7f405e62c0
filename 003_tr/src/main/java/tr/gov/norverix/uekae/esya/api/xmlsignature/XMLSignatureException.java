package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.text.MessageFormat;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A failure while creating, reading or checking an XML signature.
 */
public class XMLSignatureException extends ESYAException {

    public XMLSignatureException(String aMessage) {
        super(aMessage);
    }

    public XMLSignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    /** A failure caused by aCause; the message is aMessage with aArgs in its {0}, {1}, ... places. */
    public XMLSignatureException(Throwable aCause, String aMessage, Object... aArgs) {
        super(MessageFormat.format(aMessage, aArgs), aCause);
    }
}
