package cloud.evdavex.sign.localwebapi.models.response;

/**
 * The answer to an e-invoice application: the service's message, the application number it gave
 * (on success) and whether it was accepted.
 */
public class GIBApplicationResponse {
    private final String message;
    private final String applicationNumber;
    private final boolean success;

    public GIBApplicationResponse(String message, String applicationNumber, boolean success) {
        this.message = message;
        this.applicationNumber = applicationNumber;
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public boolean isSuccess() {
        return success;
    }
}
