package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

/** Criteria of a CRL search; those left null match every CRL. */
public class CRLSearchTemplate extends SearchTemplate {

    private EName issuer;
    private byte[] silNumber;
    private Date publishedAfter;
    private Date publishedBefore;
    private Date validAt;

    public void setIssuer(EName aIssuer) {
        issuer = aIssuer;
    }

    public EName getIssuer() {
        return issuer;
    }

    /** The CRL number as BigInteger.toByteArray() gives it. */
    public void setSILNumber(byte[] aSILNumber) {
        silNumber = aSILNumber;
    }

    public byte[] getSILNumber() {
        return silNumber;
    }

    /** CRLs whose thisUpdate is at or after the date. */
    public void setPublishedAfter(Date aDate) {
        publishedAfter = aDate;
    }

    public Date getPublishedAfter() {
        return publishedAfter;
    }

    /** CRLs whose thisUpdate is at or before the date. */
    public void setPublishedBefore(Date aDate) {
        publishedBefore = aDate;
    }

    public Date getPublishedBefore() {
        return publishedBefore;
    }

    /** CRLs in force at the date: published by then, next update not before it. */
    public void setValidAt(Date aDate) {
        validAt = aDate;
    }

    public Date getValidAt() {
        return validAt;
    }
}
