package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.PKCS11Ops;

/**
 * What a card type needs of the objects made on it: the attributes of new key pairs, its
 * library's calls and the ATR hashes that tell the card type. Card types with needs of their
 * own extend it (GemPlusTemplate).
 */
public class CardTemplate {

    protected final CardType mCardType;
    protected IPKCS11Ops mIslem;

    public CardTemplate(CardType aCardType) {
        mCardType = aCardType;
    }

    public IPKCS11Ops getPKCS11Ops() {
        if (mIslem == null)
            mIslem = new PKCS11Ops(mCardType);
        return mIslem;
    }

    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE, true));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aKeyLabel.toCharArray()));
        template.add(new CK_ATTRIBUTE(CKA_ID, aKeyLabel.getBytes()));
        template.add(new CK_ATTRIBUTE(CKA_SIGN, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_DECRYPT, aIsEncrypt));
        return template;
    }

    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel, int aModulusBits, BigInteger aPublicExponent,
            boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aKeyLabel.toCharArray()));
        template.add(new CK_ATTRIBUTE(CKA_ID, aKeyLabel.getBytes()));
        template.add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, aModulusBits));
        template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, aPublicExponent));
        template.add(new CK_ATTRIBUTE(CKA_VERIFY, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_ENCRYPT, aIsEncrypt));
        return template;
    }

    /** Hashes of the ATRs of this card type's cards; none known for a plain template. */
    public String[] getATRHashes() {
        return new String[0];
    }
}
