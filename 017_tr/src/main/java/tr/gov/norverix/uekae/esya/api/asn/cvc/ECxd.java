package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.asn.cvc.Cxd;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/** The certificate expiration date of a card verifiable certificate. */
public class ECxd extends BaseASNWrapper<Cxd> {

    public ECxd(Cxd aObject) {
        super(aObject);
    }
}
