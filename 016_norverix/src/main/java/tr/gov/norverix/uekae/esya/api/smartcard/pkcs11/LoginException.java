package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * The card refused a login (wrong or locked PIN).
 */
public class LoginException extends SmartCardException {

    public LoginException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
