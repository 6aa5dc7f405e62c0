/*
 * Abstract base for the public and private key objects of a pair. On top of KeyTemplate's token
 * and label attributes, it sets the object class and the key type.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;

/**
 * A public or private key object of a key pair.
 */
public abstract class AsymmKeyTemplate extends KeyTemplate {

    protected AsymmKeyTemplate(String aLabel, long aClass, long aKeyType) {
        super(aLabel);
        add(new CK_ATTRIBUTE(CKA_CLASS, aClass));
        // getAlgorithm reads this key type back, so CKK_EC gives EC.
        add(new CK_ATTRIBUTE(CKA_KEY_TYPE, aKeyType));
    }
}
