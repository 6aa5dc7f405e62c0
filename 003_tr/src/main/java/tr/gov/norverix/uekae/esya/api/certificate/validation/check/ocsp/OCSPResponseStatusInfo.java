/*
 * Pairs an EOCSPResponse with the verdict that OCSPResponseController reached on it; both are
 * fixed at construction.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;

/**
 * Whether an OCSP response can be relied on.
 */
public class OCSPResponseStatusInfo
{
    public enum OCSPResponseStatus
    {
        /**
         * VALID is the only value that RevocationFromOCSPChecker accepts; each other value names
         * the test the response failed.
         */
        VALID, NOT_SUCCESSFUL, SIGNATURE_INVALID, NO_TRUSTED_SIGNER
    }

    private final EOCSPResponse mResponse;
    private final OCSPResponseStatus mStatus;

    public OCSPResponseStatusInfo(EOCSPResponse aResponse, OCSPResponseStatus aStatus)
    {
        mResponse = aResponse;
        mStatus = aStatus;
    }

    public EOCSPResponse getOCSPResponse() { return mResponse; }
    public OCSPResponseStatus getOCSPResponseStatus() { return mStatus; }

    @Override
    public String toString() { return "OCSP response " + mStatus; }
}
