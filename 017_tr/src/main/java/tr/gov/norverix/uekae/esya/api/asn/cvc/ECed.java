package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.asn.cvc.Ced;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/** The certificate effective date of a card verifiable certificate. */
public class ECed extends BaseASNWrapper<Ced> {

    public ECed(Ced aObject) {
        super(aObject);
    }
}
