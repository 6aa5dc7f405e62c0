/*
 * Reads a basic OCSP response, either wrapped as given or decoded from bytes. Questions about the
 * time and the single responses go through a response-data wrapper that is built fresh on each
 * call. Certificates, signature algorithm and signature come straight from the wrapped structure.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse> {

    public EBasicOCSPResponse(BasicOCSPResponse aObject) {
        super(aObject);
    }

    public EBasicOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new BasicOCSPResponse());
    }

    public EResponseData getTbsResponseData() {
        return new EResponseData(mObject.tbsResponseData);
    }

    public Calendar getProducedAt() {
        return getTbsResponseData().getProducedAt();
    }

    public int getSingleResponseCount() {
        return getTbsResponseData().getSingleResponseCount();
    }

    public ESingleResponse getSingleResponse(int aIndex) {
        return getTbsResponseData().getSingleResponse(aIndex);
    }

    /**
     * Gives zero when the optional certs field or its element array is absent; check it before
     * calling getCertificate, which indexes the array directly.
     */
    public int getCertificateCount() {
        return mObject.certs == null || mObject.certs.elements == null ? 0 : mObject.certs.elements.length;
    }

    public ECertificate getCertificate(int aIndex) {
        return new ECertificate(mObject.certs.elements[aIndex]);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    @Override
    public String toString() {
        // Throws an unchecked exception if producedAt cannot be read, because getProducedAt
        // rethrows such failures.
        return "produced at " + getProducedAt().getTime() + ", " + getSingleResponseCount() + " single response(s)";
    }
}
