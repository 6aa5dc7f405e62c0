package tr.gov.norverix.bilgem.esya.common.util;

/**
 * An error whose message is shown to the user; the second text, where given, is the detail shown
 * after it.
 */
public class VisibleException extends Exception {

    public VisibleException(String aMessage) {
        super(aMessage);
    }

    public VisibleException(String aMessage, String aDetail) {
        super(aMessage + " " + aDetail);
    }

    public VisibleException(String aMessage, Throwable aCause, String aDetail) {
        super(aMessage + " " + aDetail, aCause);
    }
}
