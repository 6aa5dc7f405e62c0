package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/** The responder of an OCSP response: by name or by key hash. */
public class EResponderID extends BaseASNWrapper<ResponderID> {

    public EResponderID(ResponderID aObject) {
        super(aObject);
    }

    /** A responder given by name. */
    public EResponderID(EName aName) {
        super(new ResponderID());
        mObject.set_byName(aName.getObject());
    }
}
