/*
 * Pairs an EC public key template with a private key template by handing both to KeyPairTemplate.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.KeyPairTemplate;

public class ECKeyPairTemplate extends KeyPairTemplate {

    /**
     * Only the public side's type is narrowed; the private template can be any asymmetric
     * template.
     */
    public ECKeyPairTemplate(ECPublicKeyTemplate aPublicKeyTemplate, AsymmKeyTemplate aPrivateKeyTemplate) {
        super(aPublicKeyTemplate, aPrivateKeyTemplate);
    }
}
