/*
 * Models a 24-byte triple-DES secret key for a PKCS#11 token, either as a label alone (for
 * generation on the card) or as a label plus a raw value whose length is checked at construction.
 * The overridden getters supply the mechanism code, the key-type code and the attribute list a
 * caller passes to the token when the object is created.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.key;

import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

@Deprecated
public class DES3SecretKey extends SecretKey {


    /**
     * Text of the exception thrown by the value constructor when the byte length differs from
     * keyLength; it is set once by the static block below.
     */
    private static final String invalidLengthMessage;

    // XOR-decodes the stored message text
    static {
        // Each character is XORed with one of seven keys chosen by its index modulo 7, so index 7
        // reuses the key of index 0.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 86;
                    break;
                case 4:
                    key = 102;
                    break;
                case 5:
                    key = 19;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        invalidLengthMessage = new String(chars).intern();
    }

    private static final int keyLength = 24;

    /**
     * With no value given, b is left unassigned.
     */
    public DES3SecretKey(String aLabel) {
        c = keyLength;
        a = aLabel;
    }

    public DES3SecretKey(String aLabel, byte[] aValue) throws SmartCardException {
        // A null value fails here with NullPointerException; a 16-byte value is rejected because
        // 16 is not 24.
        if (aValue.length != keyLength)
            throw new SmartCardException(invalidLengthMessage);
        c = keyLength;
        b = aValue;
        a = aLabel;
    }

    @Override
    public long getGenerationMechanism() {
        return 0x131;
    }

    @Override
    public long getKeyType() {
        return 0x15;
    }

    @Override
    public List<CK_ATTRIBUTE> getCreationTemplate() {
        // Holds only three attributes: a persistent token object, the secret-key class and the
        // label.
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_SECRET_KEY));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL, getLabel()));
        return template;
    }
}
