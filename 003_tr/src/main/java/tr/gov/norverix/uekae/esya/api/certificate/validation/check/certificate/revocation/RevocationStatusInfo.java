/*
 * Holds the revocation date and cause that RevocationFromOCSPChecker fills from a revoked OCSP
 * answer; the cause stays -1 until it is set.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Date;

/**
 * When and why a certificate was revoked.
 */
public class RevocationStatusInfo
{
    private Date mRevocationDate;
    private int mRevocationCause = -1;

    public Date getRevocationDate() { return mRevocationDate; }
    public void setRevocationDate(Date aDate) { mRevocationDate = aDate; }
    public void setRevocationCause(int aCause) { mRevocationCause = aCause; }
}
