package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.util.LinkedHashMap;
import java.util.Map;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * The PKCS#11 attributes of a key object to create on a card, by attribute type.
 */
public abstract class KeyTemplate {

    private final Map<Long, CK_ATTRIBUTE> mAttributes = new LinkedHashMap<>();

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
}
