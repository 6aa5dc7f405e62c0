/*
 * Abstract base for secret key objects. It adds the secret key class and the given key type to
 * KeyTemplate's token and label attributes.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.symmetric;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;

/**
 * A secret key object of a key type.
 */
public abstract class SecretKeyTemplate extends KeyTemplate {

    protected SecretKeyTemplate(String aLabel, long aKeyType) {
        super(aLabel);
        add(new CK_ATTRIBUTE(CKA_CLASS, CKO_SECRET_KEY));
        // KeyTemplateFactory passes CKK_GENERIC_SECRET here for algorithms it does not map.
        add(new CK_ATTRIBUTE(CKA_KEY_TYPE, aKeyType));
    }
}
