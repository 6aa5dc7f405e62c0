package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.jna.structure;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * CK_ATTRIBUTE as the native library sees it, for calls made through JNA. Arrays are made in one
 * piece of native memory, as PKCS#11 reads them.
 */
@Structure.FieldOrder({ "type", "pValue", "ulValueLen" })
public class CK_ATTRIBUTE_STRUCTURE extends Structure {

    public NativeLong type;
    public Pointer pValue;
    public NativeLong ulValueLen;

    /** One attribute a type, with no value buffer: a first call reports the lengths. */
    public static CK_ATTRIBUTE_STRUCTURE[] newArrayFilled(long[] aTypes) {
        CK_ATTRIBUTE_STRUCTURE[] attributes = newArrayEmpty(aTypes.length);
        for (int i = 0; i < aTypes.length; i++) {
            attributes[i].type = new NativeLong(aTypes[i]);
        }
        return attributes;
    }

    public static CK_ATTRIBUTE_STRUCTURE[] newArrayEmpty(int aCount) {
        CK_ATTRIBUTE_STRUCTURE[] attributes = (CK_ATTRIBUTE_STRUCTURE[]) new CK_ATTRIBUTE_STRUCTURE().toArray(Math.max(aCount, 1));
        for (CK_ATTRIBUTE_STRUCTURE attribute : attributes) {
            attribute.type = new NativeLong(0);
            attribute.ulValueLen = new NativeLong(0);
        }
        return aCount == 0 ? new CK_ATTRIBUTE_STRUCTURE[0] : attributes;
    }
}
