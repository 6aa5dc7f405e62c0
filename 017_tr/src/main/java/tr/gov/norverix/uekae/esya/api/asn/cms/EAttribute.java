/*
 * Wraps an X.509 Attribute, a type OID with a set of open-type values. Callers can read, replace
 * and append raw value bytes, or rewrap every value as another wrapper type via reflection. The
 * static initializer runs first and fills ERROR_PREFIX, which getValuesAsList prepends to the
 * class name when wrapping fails. The value accessors tolerate a missing value set by returning 0
 * or null or by doing nothing, while addValue creates the set on demand.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

public class EAttribute extends BaseASNWrapper<Attribute> {

    private static final String ERROR_PREFIX;

    /**
     * Shared static array exposed through getStrings and setStrings; the static initializer gives
     * it four null slots only when it is still null.
     */
    private static String[] strings;

    // decodes the stored message with a repeating 7-value xor mask
    static {

        if (EAttribute.getStrings() == null)
            EAttribute.setStrings(new String[4]);
        char[] stringBuffer = "".toCharArray();
        // The inner do-while has an always-true condition and leaves only through the break once i
        // reaches max. So the outer body runs at most once, and each position is still processed
        // exactly once, in order.
        for (int i = 0, max = stringBuffer.length; max > i; ) {

            stringBuffer[i] = (char) (stringBuffer[i] ^ (91) ^ mask(i));
            i++;
            do {
                if (i >= max)
                    break;

                stringBuffer[i] = (char) (stringBuffer[i] ^ (91) ^ mask(i));
                i++;
            } while (0 != 91);
        }
        ERROR_PREFIX = new String(stringBuffer).intern();
    }

    /**
     * This is a period-seven mask; for example, i = 9 gives 9 % 7 = 2 and returns 6, which the
     * loop combines with 91.
     */
    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 98;
            case 1:
                return 104;
            case 2:
                return 6;
            case 3:
                return 67;
            case 4:
                return 59;
            case 5:
                return 56;
            default:
                return 115;
        }
    }

    public EAttribute(Attribute aObject) {
        super(aObject);
    }

    public EAttribute(byte[] aBytes) throws ESYAException {
        super(aBytes, new Attribute());
    }

    public EAttribute(Asn1ObjectIdentifier type, Asn1OpenType[] values) {
        super(new Attribute(type, new _SetOfAttributeValue(values)));
    }

    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    public void setType(Asn1ObjectIdentifier aType) {
        mObject.type = aType;
    }

    public int getValueCount() {
        if (mObject.values != null && mObject.values.elements != null)
            return mObject.values.elements.length;
        else
            return 0;
    }

    /**
     * aIndex is not range-checked here, so when values exist, an index outside 0 to
     * getValueCount() - 1 throws ArrayIndexOutOfBoundsException.
     */
    public byte[] getValue(int aIndex) {
        if (mObject.values != null && mObject.values.elements != null)
            return mObject.values.elements[aIndex].value;
        else
            return null;
    }

    /**
     * Without an existing value set the call is silently ignored; addValue is the way to create
     * one.
     */
    public void setValue(int aIndex, byte[] aValue) {
        if (mObject.values != null && mObject.values.elements != null)
            mObject.values.elements[aIndex].value = aValue;
    }

    public void addValue(byte[] aValue) {
        // Starting from an empty element array means extendArray receives a non-null array even on
        // the first add.
        if (mObject.values == null) {
            mObject.values = new _SetOfAttributeValue();
            mObject.values.elements = new Asn1OpenType[0];
        }
        mObject.values.elements = extendArray(mObject.values.elements, new Asn1OpenType(aValue));
    }

    /**
     * Gets the attribute values, each wrapped in the given class
     *
     * @param cl class of attribute value, needs a constructor taking byte[]
     * @param <T> wrapper type of the values
     * @return List of <T>
     * @throws ESYAException if a value can not be wrapped
     */
    public <T extends BaseASNWrapper> List<T> getValuesAsList(Class<T> cl) throws ESYAException {
        List<T> values = new ArrayList<T>();
        try {
            // A null value set makes this line throw NullPointerException. The catch turns that
            // into ESYAException, just as it does for a missing byte[] constructor or one that
            // throws.
            for (int i = 0; i < mObject.values.elements.length; i++)
                values.add(cl.getConstructor(byte[].class).newInstance(mObject.values.elements[i].value));
        } catch (Exception e) {
            throw new ESYAException(ERROR_PREFIX + cl, e);
        }

        return values;


    }

    /**
     * Replaces the shared array for every caller by plain assignment, so later changes to the
     * passed array are visible through getStrings.
     */
    public static void setStrings(String[] strings) {
        EAttribute.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
