/*
 * Unchecked exception with the usual constructors for no detail, a message, a cause, or both.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis2_X;

public class HexConversionException extends RuntimeException {

    private static final long serialVersionUID = 4854561578219029185L;

    public HexConversionException() {
        super();
    }

    public HexConversionException(String message) {
        super(message);
    }

    /**
     * With only a cause, RuntimeException uses the cause's toString as the message.
     */
    public HexConversionException(Throwable t) {
        super(t);
    }

    public HexConversionException(String message, Throwable t) {
        super(message, t);
    }

}
