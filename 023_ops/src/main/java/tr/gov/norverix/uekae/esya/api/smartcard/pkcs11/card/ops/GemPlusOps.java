/*
 * Binds PKCS11Ops to CardType.GEMPLUS; the parent constructor gets that type's PKCS11 wrapper.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

public class GemPlusOps extends PKCS11Ops {

    public GemPlusOps() {
        super(CardType.GEMPLUS);
    }
}
