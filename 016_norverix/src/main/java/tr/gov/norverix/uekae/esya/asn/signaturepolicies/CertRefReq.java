/*
 * Models an ASN.1 ENUMERATED type with two legal values, 1 and 2, each backed by one shared
 * instance that the static block creates. valueOf maps a raw integer to that instance and rejects
 * any other value. The nested Decoder passes the integer read from a BER buffer through valueOf,
 * so decoding also yields the shared instances. encode checks the value again before handing off
 * to the superclass, and toString and print take their labels from texts, which the static block
 * fills before it builds the instances.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertRefReq extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;
    public final static int _SIGNERONLY = 1;
    public final static int _FULLPATH = 2;
    protected final static CertRefReq _signerOnly;
    protected final static CertRefReq _fullPath;
    public static final Decoder DECODER;
    /**
     * Label table filled once in the static block; toString uses entry 2 for value 1, entry 0 for
     * value 2 and entry 1 for any other value, and print puts entry 3 between the variable name
     * and that label.
     */
    private final static String[] texts;

    static {
        // XOR-decode the string table, key cycles over five values
        final String[] chunks = {"", "", "", ""};
        final String[] collect = new String[chunks.length];
        // Each character is XORed with a key picked by its position modulo 5, e.g. position 7
        // gives 7 % 5 = 2 and so key 97.
        for (int index = 0; index < chunks.length; index++) {
            final char[] chars = chunks[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 86;
                        break;
                    }
                    case 1: {
                        key = 46;
                        break;
                    }
                    case 2: {
                        key = 97;
                        break;
                    }
                    case 3: {
                        key = 62;
                        break;
                    }
                    default: {
                        key = 92;
                        break;
                    }
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal labels share one String instance.
            collect[index] = new String(chars).intern();
        }
        texts = collect;
        setKey(StringKeys.KeyMaterial);
        // The shared instances are built after texts is assigned, so they exist before any caller
        // reaches them through signerOnly, fullPath or valueOf.
        _signerOnly = new CertRefReq(_SIGNERONLY);
        _fullPath = new CertRefReq(_FULLPATH);
        DECODER = new Decoder();
    }

    /**
     * Outside code gets instances only through the factories, but a subclass can pass any int
     * here, and encode then rejects values other than 1 and 2.
     */
    protected CertRefReq(int _value) {
        super(_value);
    }

    public static CertRefReq signerOnly() {
        return _signerOnly;
    }

    public static CertRefReq fullPath() {
        return _fullPath;
    }

    /**
     * Returns the shared instance, so results can be compared with ==; e.g. valueOf(2) returns
     * fullPath(), while valueOf(0) or valueOf(3) throws.
     */
    public static CertRefReq valueOf(int _value) throws Asn1InvalidEnumException {
        switch (_value) {
            case _SIGNERONLY:
                return signerOnly();
            case _FULLPATH:
                return fullPath();
        }
        throw new Asn1InvalidEnumException(_value);
    }

    /**
     * Refuses to write any value other than 1 or 2, then lets the superclass write the BER
     * encoding and returns its result.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        switch (value) {
            case _SIGNERONLY:
                break;
            case _FULLPATH:
                break;
            default:
                throw new Asn1InvalidEnumException(value);
        }
        return super.encode(_b, _explicit);
    }

    public String toString() {
        switch (value) {
            case _SIGNERONLY:
                return texts[2];
            case _FULLPATH:
                return texts[0];
            default:
                return texts[1];
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + texts[3] + this.toString());
    }

    public static class Decoder implements Asn1BerDecoder {
        /**
         * Reads the enumerated integer using the explicit flag and implicit length, then maps it
         * through valueOf, so an unknown value fails with Asn1InvalidEnumException.
         */
        public Asn1Type decode(Asn1BerDecodeBuffer b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
            return valueOf(b.decodeEnumValue(explicit, implicitLength));
        }
    }
}
