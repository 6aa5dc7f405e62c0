package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

/** Criteria of a certificate search; those left null match every certificate. */
public class CertificateSearchTemplate extends SearchTemplate {

    private byte[] serial;
    private byte[] subjectKeyID;
    private byte[] subject;

    /** The serial number as BigInteger.toByteArray() gives it. */
    public void setSerial(byte[] aSerial) {
        serial = aSerial;
    }

    public byte[] getSerial() {
        return serial;
    }

    public void setSubjectKeyID(byte[] aSubjectKeyID) {
        subjectKeyID = aSubjectKeyID;
    }

    public byte[] getSubjectKeyID() {
        return subjectKeyID;
    }

    /** The DER encoding of the subject name. */
    public void setSubject(byte[] aSubject) {
        subject = aSubject;
    }

    public byte[] getSubject() {
        return subject;
    }
}
