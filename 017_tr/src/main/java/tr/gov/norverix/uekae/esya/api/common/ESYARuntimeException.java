/*
 * Unchecked counterpart of ESYAException, which LicenseUtil for one wraps an IOException in; each
 * constructor passes message and cause straight to RuntimeException.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * Base unchecked exception of the signature library.
 */
public class ESYARuntimeException extends RuntimeException {

    public ESYARuntimeException(String aMessage) {
        super(aMessage);
    }

    public ESYARuntimeException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public ESYARuntimeException(Throwable aCause) {
        super(aCause);
    }
}
