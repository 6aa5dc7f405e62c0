package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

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

    /** id-pkix-ocsp-basic, the type of a basic response. */
    public static final int[] OID_PKIX_OCSP_BASIC = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};

    /** A successful response carrying the basic response. */
    public static EOCSPResponse getEOCSPResponse(EBasicOCSPResponse aBasicResponse) {
        return new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(),
                new ResponseBytes(OID_PKIX_OCSP_BASIC, aBasicResponse.getEncoded())));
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
