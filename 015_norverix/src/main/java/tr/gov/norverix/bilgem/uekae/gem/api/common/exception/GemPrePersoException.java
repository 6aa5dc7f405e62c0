/*
 * Checked exception thrown when PrePersonalization.init fails and by both ops constructors when
 * the command set cannot be built; it extends Exception directly.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common.exception;

public class GemPrePersoException extends Exception
{

    public GemPrePersoException() {
    }

    public GemPrePersoException(Throwable e) {
        super(e);
    }

    public GemPrePersoException(String message) {
        super(message);
    }

    public GemPrePersoException(String message, Throwable cause) {
        super(message, cause);
    }
}
