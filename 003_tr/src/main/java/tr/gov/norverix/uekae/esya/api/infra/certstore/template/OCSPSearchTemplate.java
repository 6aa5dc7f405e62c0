package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Date;

/** Criteria of an OCSP response search; those left null match every response. */
public class OCSPSearchTemplate extends SearchTemplate {

    private byte[] ocspResponderID;
    private Date producedAt;

    /** The DER encoding of the ResponderID. */
    public void setOCSPResponderID(byte[] aResponderID) {
        ocspResponderID = aResponderID;
    }

    public byte[] getOCSPResponderID() {
        return ocspResponderID;
    }

    public void setProducedAt(Date aProducedAt) {
        producedAt = aProducedAt;
    }

    public Date getProducedAt() {
        return producedAt;
    }
}
