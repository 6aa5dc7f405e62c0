/*
 * Builds an RSA public key object from a Java RSAPublicKey. The modulus and public exponent become
 * attributes, and three usage flags let the object verify, encrypt and wrap.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.security.interfaces.RSAPublicKey;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;

/**
 * An RSA public key object holding the key's modulus and exponent; it verifies, encrypts and wraps.
 */
public class RSAPublicKeyTemplate extends AsymmKeyTemplate {

    public RSAPublicKeyTemplate(String aLabel, RSAPublicKey aKey) {
        super(aLabel, CKO_PUBLIC_KEY, CKK_RSA);
        add(new CK_ATTRIBUTE(CKA_MODULUS, aKey.getModulus()));
        add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, aKey.getPublicExponent()));
        add(new CK_ATTRIBUTE(CKA_VERIFY, true));
        add(new CK_ATTRIBUTE(CKA_ENCRYPT, true));
        // CKA_WRAP lets this key wrap other keys on the card.
        add(new CK_ATTRIBUTE(CKA_WRAP, true));
    }
}
