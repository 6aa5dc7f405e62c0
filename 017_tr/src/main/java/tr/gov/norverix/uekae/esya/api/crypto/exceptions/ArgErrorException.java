/*
 * CryptoException for bad arguments, such as an unsupported block size, misaligned data or a
 * rejected key in GNUEncryptor; the constructors mirror the parent's.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class ArgErrorException extends CryptoException {

    public ArgErrorException() {
        super();
    }

    public ArgErrorException(String aMessage) {
        super(aMessage);
    }

    public ArgErrorException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public ArgErrorException(Throwable aCause) {
        super(aCause);
    }
}
