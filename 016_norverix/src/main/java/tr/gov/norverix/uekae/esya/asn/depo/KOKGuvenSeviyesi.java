/*
 * Represents an ASN.1 ENUMERATED with exactly three accepted values, 1, 2 and 3. Each value is
 * served by one shared instance. valueOf and the nested Decoder map an integer to those instances
 * and reject anything else. encode validates the value before handing it to the base class.
 * toString picks a label from a table that is unmasked at class load, and it falls back to a
 * separate label for any value outside the three.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KOKGuvenSeviyesi extends Asn1Enumerated {

    public static final int _KANUNI = (int) 1;

    public static final int _KURUMSAL = (int) 2;

    public static final int _KISISEL = (int) 3;

    /**
     * valueOf and the accessors return these same objects, so every valid value decoded or looked
     * up yields one of these three instances.
     */
    protected static final KOKGuvenSeviyesi _kanuni = new KOKGuvenSeviyesi(_KANUNI);
    protected static final KOKGuvenSeviyesi _kurumsal = new KOKGuvenSeviyesi(_KURUMSAL);
    protected static final KOKGuvenSeviyesi _kisisel = new KOKGuvenSeviyesi(_KISISEL);

    protected KOKGuvenSeviyesi(int value_) {
        super(value_);
    }

    public static KOKGuvenSeviyesi kanuni() {
        return _kanuni;
    }

    public static KOKGuvenSeviyesi kurumsal() {
        return _kurumsal;
    }

    public static KOKGuvenSeviyesi kisisel() {
        return _kisisel;
    }

    /**
     * The switch has no default. Any value other than 1, 2 or 3 falls through to the throw, so 0
     * or 4 raises Asn1InvalidEnumException.
     */
    public static KOKGuvenSeviyesi valueOf(int _value) throws Asn1InvalidEnumException {
        try {
            switch (_value) {
                case _KANUNI:
                    return kanuni();
                case _KURUMSAL:
                    return kurumsal();
                case _KISISEL:
                    return kisisel();
            }
        } catch (Asn1InvalidEnumException ex) {
            throw ex;
        }
        throw new Asn1InvalidEnumException(_value);
    }

    /**
     * Validates the value before any bytes are written, so a value outside 1 to 3 throws instead
     * of being encoded.
     */
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit) throws Asn1Exception {
        try {
            switch (value) {
                case _KANUNI:
                    break;
                case _KURUMSAL:
                    break;
                case _KISISEL:
                    break;
                default:
                    throw new Asn1InvalidEnumException(value);
            }
            return super.encode(reverseBuf, explicit);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Unlike encode, this does not throw for an unknown value. It returns the fallback label at
     * index 3 instead.
     */
    public String toString() {
        try {
            switch (value) {
                case _KANUNI:
                    return strings[1];
                case _KURUMSAL:
                    return strings[4];
                case _KISISEL:
                    return strings[2];
                default:
                    return strings[3];
            }
        } catch (Asn1InvalidEnumException e) {
            throw e;
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[0] + this.toString());
    }

    /**
     * Reads the enumerated integer from the buffer and passes it through valueOf. A decoded value
     * outside 1 to 3 therefore throws Asn1InvalidEnumException.
     */
    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int expectedLen) throws Asn1Exception, IOException {
            return KOKGuvenSeviyesi.valueOf(_decBuf.decodeEnumValue(explicit, expectedLen));
        }
    }

    /**
     * The decoder holds no state, so one shared instance serves every caller.
     */
    public static final Decoder DECODER = new Decoder();

    private static final long serialVersionUID = 55L;

    private static final String[] strings;

    static {
        // Strings are stored XOR-masked and unmasked once at class load.
        String[] masked = {"", "", "", "", ""};
        strings = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            strings[i] = unmask(masked[i]);
        }
        setKey(KeyHolder.key);
    }

    /**
     * Works like the unmask in the sibling class but cycles through a different set of five XOR
     * values by position modulo 5. For example, index 6 uses 6 % 5 = 1, so it gets 52.
     */
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
