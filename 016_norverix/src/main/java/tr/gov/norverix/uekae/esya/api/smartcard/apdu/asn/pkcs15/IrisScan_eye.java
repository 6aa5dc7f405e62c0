/*
 * Models an ASN.1 ENUMERATED with two legal values, 0 and 1, each backed by one shared instance
 * created in the static block. valueOf and the nested Decoder turn decoded integers into those
 * shared instances and reject any other number. encode refuses to write any other value, and
 * toString and print render the value through the string table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class IrisScan_eye extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;
    public static final int _LEFT = 0;
    public static final int _RIGHT = 1;
    protected static final IrisScan_eye _left;
    protected static final IrisScan_eye _right;
    public static final Decoder DECODER;
    private static final String _Table[];

    static {
        String[] masked = {"", "", "", ""};
        String[] table = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            table[i] = unmask(masked[i]);
        }
        _Table = table;
        setKey(a.a);
        // Built after the table is filled; the protected constructor limits new instances to this
        // package and subclasses, so other callers go through left, right or valueOf.
        _left = new IrisScan_eye(0);
        _right = new IrisScan_eye(1);
        DECODER = new Decoder();
    }

    /** Restores a string table entry by undoing its per-character XOR mask. */
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected IrisScan_eye(int i)
    {
        super(i);
    }

    public static IrisScan_eye left()
    {
        return _left;
    }

    public static IrisScan_eye right()
    {
        return _right;
    }

    public static IrisScan_eye valueOf(int i)
        throws Asn1InvalidEnumException
    {
        // Maps 0 to the left instance and 1 to the right one; for example, valueOf(2) throws
        // Asn1InvalidEnumException instead of returning null.
        switch(i)
        {
        case 0: // '\0'
            return left();

        case 1: // '\001'
            return right();
        }
        throw new Asn1InvalidEnumException(i);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        // Checks the inherited value again before the base class writes it, so this method only
        // encodes 0 or 1.
        if(value != 0 && value != 1)
            throw new Asn1InvalidEnumException(value);
        else
            return super.encode(asn1berencodebuffer, flag);
    }

    @Override
    public String toString()
    {
        // Any value other than 0 or 1 falls through to the last table entry instead of throwing.
        switch(value)
        {
        case 0: // '\0'
            return _Table[1];

        case 1: // '\001'
            return _Table[2];
        }
        return _Table[3];
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        // Prints a single line at depth i: the caller's label, a fixed table entry, then
        // toString().
        printstream.println(s + _Table[0] + toString());
    }

    public static class Decoder
        implements Asn1BerDecoder
    {

        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
        {
            // Reads the raw integer and passes it through valueOf, so the result is one of the two
            // shared instances or an exception.
            return IrisScan_eye.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
        }
    }
}
