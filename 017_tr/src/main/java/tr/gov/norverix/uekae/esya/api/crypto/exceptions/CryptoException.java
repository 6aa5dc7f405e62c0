/*
 * Root of the crypto layer's checked exceptions, under ESYAException; the four constructors pass
 * message and cause straight to the parent.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CryptoException extends ESYAException {

    public CryptoException() {
        super();
    }

    public CryptoException(String aMessage) {
        super(aMessage);
    }

    public CryptoException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public CryptoException(Throwable aCause) {
        super(aCause);
    }
}
