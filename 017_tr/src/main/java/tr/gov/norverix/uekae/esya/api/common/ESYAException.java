/*
 * Checked exception that the library's methods declare; each constructor hands its message and
 * cause unchanged to Exception, and subclasses name the specific failures.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * Base checked exception of the signature library.
 */
public class ESYAException extends Exception {

    public ESYAException() {
        super();
    }

    public ESYAException(String aMessage) {
        super(aMessage);
    }

    public ESYAException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public ESYAException(Throwable aCause) {
        super(aCause);
    }
}
