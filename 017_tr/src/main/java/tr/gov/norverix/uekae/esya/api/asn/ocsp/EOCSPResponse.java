package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;

/**
 * An OCSP response (RFC 6960); a successful one carries a basic response.
 */
public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {

    public EOCSPResponse(OCSPResponse aObject) {
        super(aObject);
    }

    public EOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new OCSPResponse());
    }

    /** The OCSPResponseStatus value (0 successful, 1 malformedRequest, ...). */
    public int getResponseStatus() {
        return mObject.responseStatus.value;
    }

    /** The basic response; null if the response carries none. */
    public EBasicOCSPResponse getBasicOCSPResponse() {
        if (mObject.responseBytes == null)
            return null;
        try {
            return new EBasicOCSPResponse(mObject.responseBytes.response.value);
        } catch (ESYAException e) {
            return null;
        }
    }

    /** The first single response of the basic response; null if there is none. */
    public ESingleResponse getSingleResponse() {
        EBasicOCSPResponse basic = getBasicOCSPResponse();
        return basic == null || basic.getSingleResponseCount() == 0 ? null : basic.getSingleResponse(0);
    }

    @Override
    public String toString() {
        EBasicOCSPResponse basic = getBasicOCSPResponse();
        return "OCSP response, status " + getResponseStatus() + (basic == null ? "" : ", " + basic);
    }
}
