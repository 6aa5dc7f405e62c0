/*
 * Exposes the octets of each field of a non self-descriptive certificate; each getter returns null
 * when that optional field is absent from the decoded structure.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVC;

/** A non self-descriptive card verifiable certificate: signature, public key remainder, CAR. */
public class ENonSelfDescCVC extends BaseASNWrapper<NonSelfDescCVC> {

    public ENonSelfDescCVC(NonSelfDescCVC aObject) {
        super(aObject);
    }

    /**
     * Returns the octet string's own value array rather than a copy, so changing it changes the
     * wrapped object.
     */
    public byte[] getSignature() {
        return mObject.signature == null ? null : mObject.signature.value;
    }

    public byte[] getPuKRemainder() {
        return mObject.puKRemainder == null ? null : mObject.puKRemainder.value;
    }

    public byte[] getCar() {
        return mObject.car == null ? null : mObject.car.value;
    }
}
