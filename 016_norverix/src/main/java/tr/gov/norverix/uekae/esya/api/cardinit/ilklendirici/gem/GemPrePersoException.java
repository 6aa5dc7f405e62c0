/*
 * Checked exception for this package's card set-up code; its four constructors pass any message
 * and cause straight to Exception.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem;

public class GemPrePersoException extends Exception 
{

    private static final long serialVersionUID = 3748149781024187127L;
    public static boolean toggle;

    public GemPrePersoException() {
    }

    public GemPrePersoException(Throwable aThrowable) {
        super(aThrowable);
    }

    public GemPrePersoException(String aMessage) {
        super(aMessage);
    }

    public GemPrePersoException(String aMessage, Throwable aThrowable) {
        super(aMessage, aThrowable);
    }

}
