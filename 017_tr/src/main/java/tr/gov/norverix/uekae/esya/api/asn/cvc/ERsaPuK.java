/*
 * Builds or wraps the RSA public key of a card verifiable certificate: the no-argument constructor
 * starts an empty structure, which the setters then fill.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.RsaPuK;

/** The RSA public key of a card verifiable certificate. */
public class ERsaPuK extends BaseASNWrapper<RsaPuK> {

    public ERsaPuK() {
        super(new RsaPuK());
    }

    public ERsaPuK(RsaPuK aObject) {
        super(aObject);
    }

    /**
     * Stores the bytes as given, with no length check, replacing any earlier modulus.
     */
    public void setModulus(byte[] aModulus) throws ESYAException {
        mObject.modulus = new Asn1OctetString(aModulus);
    }

    public void setExponent(byte[] aExponent) throws ESYAException {
        mObject.exponent = new Asn1OctetString(aExponent);
    }
}
