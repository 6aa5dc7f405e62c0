package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.asn.cvc.Cpi;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/** The certificate profile identifier of a card verifiable certificate. */
public class ECpi extends BaseASNWrapper<Cpi> {

    public ECpi(Cpi aObject) {
        super(aObject);
    }
}
