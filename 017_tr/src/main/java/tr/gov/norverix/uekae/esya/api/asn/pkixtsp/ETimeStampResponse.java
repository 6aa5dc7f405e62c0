package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * An RFC 3161 time-stamp response.
 */
public class ETimeStampResponse extends BaseASNWrapper<TimeStampResp> {

    public ETimeStampResponse(TimeStampResp aObject) {
        super(aObject);
    }

    public ETimeStampResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new TimeStampResp());
    }

    /** The PKIStatus (0 granted, 1 grantedWithMods, 2 rejection, ...). */
    public int getStatus() {
        return (int) mObject.status.status.value;
    }

    /** The status texts joined by " "; null if there are none. */
    public String getStatusString() {
        if (mObject.status.statusString == null || mObject.status.statusString.elements == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mObject.status.statusString.elements.length; i++)
            sb.append(i == 0 ? "" : " ").append(mObject.status.statusString.elements[i].value);
        return sb.toString();
    }

    /** The time-stamp token; null if the response carries none. */
    public EContentInfo getContentInfo() {
        return mObject.timeStampToken == null ? null : new EContentInfo(mObject.timeStampToken);
    }
}
