/*
 * Checked exception that Personalization.perso throws for any failed step; it extends Exception
 * directly, so catching GemException does not catch it.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common.exception;

public class GemPersoException extends Exception
{

    public GemPersoException() {
    }

    public GemPersoException(Throwable e) {
        super(e);
    }

    public GemPersoException(String message) {
        super(message);
    }

    public GemPersoException(String message, Throwable cause) {
        super(message, cause);
    }
}
