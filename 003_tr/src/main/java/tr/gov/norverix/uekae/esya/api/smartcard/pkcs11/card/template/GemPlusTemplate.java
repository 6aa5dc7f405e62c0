/*
 * Describes a GemPlus card type for the PKCS#11 layer. It keeps a class-wide list of ATR hash
 * strings, built at class load from masked entries and extendable at run time. It hands out a
 * lazily created GemPlusOps for card operations and adds extra attributes to the parent's RSA
 * key-creation templates. The list is static, so every instance and every caller of addATR share
 * it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate
{
    /**
     * Shared by all instances; filled by the static block below and by addATR, and read by
     * getATRHashes.
     */
    private static List<String> atrHashes = new ArrayList<String>();
    static {
        atrHashes.add(unmask(""));
        atrHashes.add(unmask(""));
        atrHashes.add(unmask(""));
    }

    // stored entries are XOR-masked; this restores them
    private static String unmask(String aMasked)
    {
            char[] chars = aMasked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                    int mask;
                    // The mask cycles through five values by character position, so index 7 takes
                    // 7 % 5 = 2 and is XORed with 117; running the same pass twice gives back the
                    // input.
                    switch (i % 5) {
                            case 0:
                                    mask = 45;
                                    break;
                            case 1:
                                    mask = 97;
                                    break;
                            case 2:
                                    mask = 117;
                                    break;
                            case 3:
                                    mask = 119;
                                    break;
                            default:
                                    mask = 101;
                                    break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
            }
            // Interned so equal results share one String instance.
            return new String(chars).intern();
    }

    public GemPlusTemplate()
    {
            super(CardType.GEMPLUS);
    }

    @Override
    public IPKCS11Ops getPKCS11Ops()
    {
            // Created on the first call and cached in the inherited field, so later calls return
            // the same object.
            if (mIslem == null)
                    mIslem = new GemPlusOps();
            return  mIslem;
    };

    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt)
    {
            // The parent's list is extended in place, so its attributes come first; the recover
            // attribute follows aIsSign, while the other two are always true.
            List<CK_ATTRIBUTE> template = super.getRSAPrivateKeyCreateTemplate(aKeyLabel, aIsSign, aIsEncrypt);
            // CKA_UNWRAP
            template.add(new CK_ATTRIBUTE(263L, true));
            // CKA_SENSITIVE
            template.add(new CK_ATTRIBUTE(259L, true));
            // CKA_SIGN_RECOVER
            template.add(new CK_ATTRIBUTE(265L, aIsSign));
            return template;        
    };

    @Override
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(
                    String aKeyLabel, 	
                    int aModulusBits, 
                    BigInteger aPublicExponent,
                    boolean aIsSign, 
                    boolean aIsEncrypt){
            // Same pattern as the private-key template: wrap is always enabled and verify-recover
            // tracks aIsSign.
            List<CK_ATTRIBUTE> template = super.getRSAPublicKeyCreateTemplate(aKeyLabel, aModulusBits, aPublicExponent, aIsSign, aIsEncrypt);

            // CKA_WRAP
            template.add(new CK_ATTRIBUTE(262L, true));
            // CKA_VERIFY_RECOVER
            template.add(new CK_ATTRIBUTE(267L, aIsSign));

            return template;        
    };
    
    @Override
    public String[] getATRHashes() {
        // Builds a new array on each call, so callers cannot change the stored list through it.
        return atrHashes.toArray(new String[0]);
    }

    public static void addATR(String aATR) {
        // Stored as given, without unmasking, unlike the entries added in the static block.
        atrHashes.add(aATR);
    }
}
