package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Error of a smart card operation. Unchecked: callers throw it from methods that declare none.
 */
public class SmartCardException extends RuntimeException {

    /** Guard counter that the eqproof classes read and step. */
    public static int counter;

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
