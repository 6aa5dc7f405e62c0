package tr.gov.norverix.uekae.esya.api.asn.scobject;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.scobject.SCObjectAttribute;

/** One attribute of a smart-card object, kept as its encoding. */
public class ESCObjectAttribute extends BaseASNWrapper<SCObjectAttribute> {

    public ESCObjectAttribute(SCObjectAttribute aObject) {
        super(aObject);
    }
}
