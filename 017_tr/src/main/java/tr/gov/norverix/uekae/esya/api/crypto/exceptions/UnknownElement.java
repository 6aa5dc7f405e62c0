/*
 * CryptoException subclass with the parent's four constructors and no behaviour of its own.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class UnknownElement extends CryptoException {

    public UnknownElement() {
        super();
    }

    public UnknownElement(String aMessage) {
        super(aMessage);
    }

    public UnknownElement(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public UnknownElement(Throwable aCause) {
        super(aCause);
    }
}
