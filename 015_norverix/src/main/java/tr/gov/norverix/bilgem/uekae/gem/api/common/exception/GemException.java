/*
 * Checked exception whose four constructors hand message and cause straight to Exception;
 * Personalization and PrePersonalization throw other types instead.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common.exception;

public class GemException extends Exception
{

    public GemException() {
    }

    public GemException(Throwable e) {
        super(e);
    }

    public GemException(String message) {
        super(message);
    }

    public GemException(String message, Throwable cause) {
        super(message, cause);
    }
}
