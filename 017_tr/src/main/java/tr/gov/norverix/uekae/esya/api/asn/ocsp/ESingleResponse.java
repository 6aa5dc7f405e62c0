/*
 * Reports the status of one certificate in an OCSP response. The status is the CHOICE tag of
 * certStatus, matched against the GOOD, REVOKED and UNKNOWN constants. Revocation details are read
 * only when that tag is REVOKED, through a private helper shared by the time and reason getters.
 * Times go through one static converter that turns read failures into runtime exceptions.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.math.BigInteger;
import java.util.Calendar;

import com.solnero.asn1j.runtime.Asn1GeneralizedTime;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;

/**
 * The status of one certificate in an OCSP response.
 */
public class ESingleResponse extends BaseASNWrapper<SingleResponse> {

    /** Values of {@link #getCertificateStatus()}. */
    public static final int GOOD = 1, REVOKED = 2, UNKNOWN = 3;

    public ESingleResponse(SingleResponse aObject) {
        super(aObject);
    }

    /** 1 good, 2 revoked, 3 unknown. */
    public int getCertificateStatus() {
        return mObject.certStatus.getChoiceID();
    }

    /**
     * Returns null when the status is good or unknown, so each revocation getter needs only a
     * single null check.
     */
    private RevokedInfo revokedInfo() {
        return getCertificateStatus() == REVOKED ? (RevokedInfo) mObject.certStatus.getElement() : null;
    }

    /** The revocation time; null unless the certificate is revoked. */
    public Calendar getRevocationTime() {
        RevokedInfo info = revokedInfo();
        return info == null ? null : time(info.revocationTime);
    }

    /** The CRLReason value; -1 if none is given. */
    public int getRevokationReason() {
        // Gives -1 both when the certificate is not revoked and when a revoked entry omits the
        // reason, so -1 alone does not tell these apart.
        RevokedInfo info = revokedInfo();
        return info == null || info.revocationReason == null ? -1 : info.revocationReason.value;
    }

    public Calendar getThisUpdate() {
        return time(mObject.thisUpdate);
    }

    public Calendar getNextUpdate() {
        return mObject.nextUpdate == null ? null : time(mObject.nextUpdate);
    }

    public BigInteger getCertSerialNumber() {
        return mObject.certID.serialNumber.value;
    }

    public ECertID getCertID() {
        return new ECertID(mObject.certID);
    }

    static Calendar time(Asn1GeneralizedTime aTime) {
        try {
            return aTime.getTime();
        } catch (Exception e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }
}
