/*
 * Defines the two-valued ENUMERATED type used for the durum field: value 0 through askida() and
 * value 1 through gecerli(). The static block fills the string table and then builds one shared
 * instance per value plus DECODER. valueOf maps a decoded integer to those shared instances, and
 * encode rejects any other integer before delegating to Asn1Enumerated. toString and print render
 * the value through the string table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Enumerated class for ESYAYeniSertifikaDurumu_durum
 * 
 */
public class ESYAYeniSertifikaDurumu_durum extends Asn1Enumerated {
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static boolean _skipCheck;

    private static final long serialVersionUID = 55L;
    
    /**
     * Integer codes carried on the wire; valueOf, encode and toString all switch on these two
     * constants.
     */
    public static final int _ASKIDA = 0;
    public static final int _GECERLI = 1;

    /**
     * Protected, so callers outside the package and its subclasses get instances through valueOf
     * or the two accessors.
     */
    protected ESYAYeniSertifikaDurumu_durum(int val) {
        super(val);
    }

    /**
     * Shared instances created in the static block; valueOf and the accessors return these instead
     * of new objects.
     */
    protected static final ESYAYeniSertifikaDurumu_durum _askida; 
    protected static final ESYAYeniSertifikaDurumu_durum _gecerli; 

    public static ESYAYeniSertifikaDurumu_durum askida() {
	    return _askida;
    }

    public static ESYAYeniSertifikaDurumu_durum gecerli() {
	    return _gecerli;
    }

    /**
     * For example, valueOf(1) returns the gecerli() instance, while valueOf(2) throws
     * Asn1InvalidEnumException carrying 2.
     */
    public static ESYAYeniSertifikaDurumu_durum valueOf(int value) throws Asn1InvalidEnumException {
        switch (value) {
            case _ASKIDA:
                return askida();
            case _GECERLI:
                return gecerli();
            default:
                throw new Asn1InvalidEnumException(value);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
            // Validates the inherited value before any bytes are written, so an instance holding 5
            // fails without touching the buffer.
            switch (value) {
                case _ASKIDA:
                case _GECERLI:
                    break;
                default:
                    throw new Asn1InvalidEnumException(value);
            }

            return super.encode(_b, explicit);
    }

    @Override
    public String toString() {
        // Value 0 maps to entry 3 and value 1 to entry 2; any other value falls through to entry
        // 1.
        switch (value) {
        case _ASKIDA:
            return stringTable[3];
        case _GECERLI:
            return stringTable[2];
        }
        return stringTable[1];
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the variable name, string-table entry 0 and the toString text on one indented
        // line.
        _out.println(_varName + stringTable[0] + toString());
    }

    /**
     * Read by ESYAYeniSertifikaDurumu.encode and decode, which complete only while this is 0.
     */
    public static int checkFlag;

    private static final String[] stringTable;
    
    public static final Decoder DECODER;
    /**
     * Lets generic decoding code build this type through the Asn1BerDecoder interface; decode
     * reads the raw integer and maps it with valueOf, so unknown codes raise
     * Asn1InvalidEnumException.
     */
    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int length)
                throws Asn1Exception, IOException {
            return ESYAYeniSertifikaDurumu_durum.valueOf(buf.decodeEnumValue(explicit, length));
       }
    }

    // Decodes the obfuscated string table, then creates the constants.
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                char mask;
                // This is the same positional XOR as in ESYAYeniSertifikaDurumu, using this
                // class's own five mask characters.
                switch (pos % 5) {
                    case 0:
                        mask = 'K';
                        break;
                    case 1:
                        mask = ']';
                        break;
                    case 2:
                        mask = '\u0017';
                        break;
                    case 3:
                        mask = '\u0012';
                        break;
                    default:
                        mask = 'k';
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
        ESYAYeniSertifikaDurumu_durum.setKey(KeyConstants.KeyMaterial);
        // Created only after stringTable is assigned; class initialisation finishes this block
        // before any accessor or valueOf call can return these instances.
        _askida = new ESYAYeniSertifikaDurumu_durum(0);
        _gecerli = new ESYAYeniSertifikaDurumu_durum(1);
        DECODER = new Decoder();
    }
    
}
