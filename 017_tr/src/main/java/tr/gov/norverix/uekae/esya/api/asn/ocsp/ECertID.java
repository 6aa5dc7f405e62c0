/*
 * Gives read access to an OCSP certificate identifier. The byte and number getters return the
 * decoded values directly, with no null checks, and the hash algorithm comes back in a new wrapper
 * on each call.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertID;

public class ECertID extends BaseASNWrapper<CertID> {

    public ECertID(CertID aObject) {
        super(aObject);
    }

    public EAlgorithmIdentifier getHashAlgorithm() {
        return new EAlgorithmIdentifier(mObject.hashAlgorithm);
    }

    public byte[] getIssuerNameHash() {
        return mObject.issuerNameHash.value;
    }

    public byte[] getIssuerKeyHash() {
        return mObject.issuerKeyHash.value;
    }

    public BigInteger getSerialNumber() {
        return mObject.serialNumber.value;
    }
}
