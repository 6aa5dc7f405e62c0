package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.security.Key;
import java.util.LinkedHashMap;
import java.util.Map;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.Functions;

/**
 * The PKCS#11 attributes of a key object to create on a card, by attribute type. As a Key it stands
 * for that object on the card: its key id is the object's handle once known (0 until then).
 */
public abstract class KeyTemplate implements Key {

    private final Map<Long, CK_ATTRIBUTE> mAttributes = new LinkedHashMap<>();
    private long mKeyId;

    protected KeyTemplate(String aLabel) {
        add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        add(new CK_ATTRIBUTE(CKA_LABEL, aLabel.toCharArray()));
    }

    public void add(CK_ATTRIBUTE aAttribute) {
        mAttributes.put(aAttribute.type, aAttribute);
    }

    /** The value of the attribute of that type, null if the template has none. */
    public Object getAttribute(long aType) {
        CK_ATTRIBUTE attribute = mAttributes.get(aType);
        return attribute == null ? null : attribute.pValue;
    }

    public void remove(long aType) {
        mAttributes.remove(aType);
    }

    public String getLabel() {
        return new String((char[]) getAttribute(CKA_LABEL));
    }

    public CK_ATTRIBUTE[] getAttributesAsArr() {
        return mAttributes.values().toArray(new CK_ATTRIBUTE[0]);
    }

    public long getKeyId() {
        return mKeyId;
    }

    public void setKeyId(long aKeyId) {
        mKeyId = aKeyId;
    }

    /** The PKCS#11 key type without its prefix: RSA, EC, AES, ... */
    @Override
    public String getAlgorithm() {
        Object type = getAttribute(CKA_KEY_TYPE);
        return type == null ? null : Functions.getKeyName((Long) type).substring("CKK_".length());
    }

    /** None: the key stays on the card. */
    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }
}
