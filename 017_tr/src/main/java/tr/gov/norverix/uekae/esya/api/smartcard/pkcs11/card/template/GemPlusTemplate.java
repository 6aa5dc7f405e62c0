/*
 * Supplies the card-specific PKCS#11 details for GemPlus cards: one lazily built GemPlusOps per
 * template, base RSA key templates extended with extra attributes, and the ATR hashes that
 * identify such cards. The hash list is static and shared by every instance. The static block
 * fills it when the class initialises, addATR appends to it at run time, and getATRHashes copies
 * its current content.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate {

    /**
     * Its order is the static block's insertion order followed by any addATR calls.
     */
    private static List<String> atrHashes;

    public GemPlusTemplate() {
        super(CardType.GEMPLUS);
    }

    @Override
    public synchronized IPKCS11Ops getPKCS11Ops() {
        if (mIslem == null) {
            mIslem = new GemPlusOps();
        }
        return mIslem;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = super.getRSAPrivateKeyCreateTemplate(aKeyLabel, aIsSign, aIsEncrypt);

        // Unwrap and sensitive are set to true whatever the flags are; sign-recover follows
        // aIsSign.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_UNWRAP, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SENSITIVE, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN_RECOVER, aIsSign));

        return template;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel, int aModulusBits, BigInteger aPublicExponent, boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = super.getRSAPublicKeyCreateTemplate(aKeyLabel, aModulusBits, aPublicExponent, aIsSign, aIsEncrypt);

        // Wrap is set to true here, while verify-recover follows aIsSign, matching the private-key
        // side.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_WRAP, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_VERIFY_RECOVER, aIsSign));

        return template;
    }

    @Override
    public String[] getATRHashes() {
        // Returns a new array, so later addATR calls do not change an array already handed out.
        return atrHashes.toArray(new String[0]);
    }

    public static void addATR(String aATR) {
        atrHashes.add(aATR);
    }

    // XOR-decodes the length-prefixed packed ATR hash strings
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        // The first chunk length is fixed at 34 (the double-quote character); each later length is
        // read from the character that follows the previous chunk.
        int chunkLength = '\"';
        int pos = -1;
        while (true) {
            pos++;
            // pos starts at -1 and is incremented before each chunk to step past the length
            // character, so the first chunk is read from index 0 to 34, and the next from 35
            // onward.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 69;
                        break;
                    case 4:
                        key = 122;
                        break;
                    case 5:
                        key = 72;
                        break;
                    default:
                        key = 76;
                        break;
                }
                // Each character is XORed with one of seven keys chosen by its index modulo 7.
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength)
                chunkLength = packed.charAt(pos);
            else
                break;
        }

        final String[] atrs = decoded;
        atrHashes = new ArrayList<String>();
        // The decoded entries are stored in the order third, first, second, and getATRHashes
        // reports them in that order.
        atrHashes.add(atrs[2]);
        atrHashes.add(atrs[0]);
        atrHashes.add(atrs[1]);
    }

}
