/*
 * Crypto exception for a component initialised a second time; GNUEncryptor raises it when its mode
 * rejects init, and the constructors mirror those of CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class AlreadyInitializedException extends CryptoException {

    public AlreadyInitializedException() {
        super();
    }

    public AlreadyInitializedException(String aMessage) {
        super(aMessage);
    }

    public AlreadyInitializedException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public AlreadyInitializedException(Throwable aCause) {
        super(aCause);
    }
}
