package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Error of a smart card operation. Unchecked: callers throw it from methods that declare none.
 */
public class SmartCardException extends RuntimeException {

    public SmartCardException(String aMessage) {
        super(aMessage);
    }

    public SmartCardException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public SmartCardException(Throwable aCause) {
        super(aCause);
    }
}
