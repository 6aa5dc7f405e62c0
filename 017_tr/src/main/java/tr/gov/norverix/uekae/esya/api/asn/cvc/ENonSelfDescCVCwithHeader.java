/*
 * Pairs a header with a non self-descriptive certificate; it is built from a decoded structure or
 * decoded from bytes by the base class. getHeader gives the header octets or null, and
 * getNonSelfDescCVC wraps the inner certificate anew on each call.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;

public class ENonSelfDescCVCwithHeader extends BaseASNWrapper<NonSelfDescCVCwithHeader> {

    public ENonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader aObject) {
        super(aObject);
    }

    public ENonSelfDescCVCwithHeader(byte[] aBytes) throws ESYAException {
        super(aBytes, new NonSelfDescCVCwithHeader());
    }

    public ENonSelfDescCVC getNonSelfDescCVC() {
        return new ENonSelfDescCVC(mObject.cvc);
    }

    public byte[] getHeader() {
        return mObject.header == null ? null : mObject.header.value;
    }
}
