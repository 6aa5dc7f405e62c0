package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/** The certification authority reference of a card verifiable certificate. */
public class ECar extends BaseASNWrapper<Asn1OctetString> {

    public ECar(Asn1OctetString aObject) {
        super(aObject);
    }
}
