package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.asn.cvc.Chat;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/** The certificate holder authorisation of a card verifiable certificate. */
public class ECha extends BaseASNWrapper<Chat> {

    public ECha(Chat aObject) {
        super(aObject);
    }
}
