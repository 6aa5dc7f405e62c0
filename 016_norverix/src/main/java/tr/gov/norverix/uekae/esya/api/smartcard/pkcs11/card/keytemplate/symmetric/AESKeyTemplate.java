package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.symmetric;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * An AES key object of the given length in bytes.
 */
public class AESKeyTemplate extends SecretKeyTemplate {

    public AESKeyTemplate(String aLabel, int aLength) {
        super(aLabel, CKK_AES);
        add(new CK_ATTRIBUTE(CKA_VALUE_LEN, aLength));
    }
}
