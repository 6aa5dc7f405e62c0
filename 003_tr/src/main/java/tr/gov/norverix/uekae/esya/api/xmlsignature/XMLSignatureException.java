package tr.gov.norverix.uekae.esya.api.xmlsignature;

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
}
