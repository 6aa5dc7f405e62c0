/*
 * Describes one certificate as returned to a client: its identity, its validity window, whether it
 * is qualified, and its CertificateStatus. All fields are final and set once by the constructor.
 */
package cloud.evdavex.sign.localwebapi.models.response;

import java.util.Date;

/**
 * One signature certificate on a card. The id (the certificate's serial number in hex) is what a
 * signing request names as certificateId.
 */
public class Certificate {
    private final String id;
    private final String serialNumber;
    private final String subject;
    /**
     * The constructor keeps the Date objects it is passed, and the getters return those same
     * objects.
     */
    private final Date notBefore;
    private final Date notAfter;
    /**
     * qualified is held apart from status, so a certificate can be qualified and still have a
     * status that is not valid, or the reverse.
     */
    private final boolean qualified;
    private final CertificateStatus status;

    public Certificate(String id, String serialNumber, String subject, Date notBefore, Date notAfter, boolean qualified, CertificateStatus status) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.subject = subject;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.qualified = qualified;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSubject() {
        return subject;
    }

    public Date getNotBefore() {
        return notBefore;
    }

    public Date getNotAfter() {
        return notAfter;
    }

    public boolean isQualified() {
        return qualified;
    }

    public CertificateStatus getStatus() {
        return status;
    }
}
