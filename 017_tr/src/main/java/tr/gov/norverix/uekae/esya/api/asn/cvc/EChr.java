package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/** The certificate holder reference of a card verifiable certificate. */
public class EChr extends BaseASNWrapper<Asn1OctetString> {

    public EChr(Asn1OctetString aObject) {
        super(aObject);
    }
}
