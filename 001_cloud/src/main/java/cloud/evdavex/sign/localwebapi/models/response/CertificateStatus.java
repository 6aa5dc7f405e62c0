package cloud.evdavex.sign.localwebapi.models.response;

/**
 * The validation result of one certificate: valid or not, and the validator's full report.
 */
public class CertificateStatus {
    private final boolean valid;
    private final String detail;

    public CertificateStatus(boolean valid, String detail) {
        this.valid = valid;
        this.detail = detail;
    }

    public boolean isValid() {
        return valid;
    }

    public String getDetail() {
        return detail;
    }
}
