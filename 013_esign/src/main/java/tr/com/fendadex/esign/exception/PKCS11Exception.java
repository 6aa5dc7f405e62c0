package tr.com.fendadex.esign.exception;

public class PKCS11Exception extends Exception {

    public PKCS11Exception() {
    }

    public PKCS11Exception(String message) {
        super(message);
    }

    // The message is the summary line followed by the detail on the next line.
    public PKCS11Exception(String detail, String summary) {
        // A null summary or detail shows up as the text "null".
        super(summary + "\n" + detail);
    }

    public PKCS11Exception(Throwable cause) {
        super(cause);
    }

    public PKCS11Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * With writableStackTrace false no stack trace is recorded; with enableSuppression false,
     * added suppressed exceptions are dropped.
     */
    public PKCS11Exception(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
