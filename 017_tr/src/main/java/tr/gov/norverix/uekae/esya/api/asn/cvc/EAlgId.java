package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/** The algorithm identifier (an object identifier's content octets) of a card verifiable certificate. */
public class EAlgId extends BaseASNWrapper<Asn1OctetString> {

    public EAlgId(Asn1OctetString aObject) {
        super(aObject);
    }
}
