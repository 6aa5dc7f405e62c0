/*
 * Holds a BER SEQUENCE whose required first component is an ENUMERATED eye value, followed by
 * optional extension components kept as an open extension. decode resets both fields, reads the
 * enumerated value, rejects a second ENUMERATED where extensions would begin, and gathers whatever
 * remains. encode writes the extension first and the eye second, then wraps both in a SEQUENCE
 * header when explicit is true. print walks the same two fields as indented text.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class IrisScan extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required by encode, which throws while this is null; it is set by decode or by the
     * one-argument constructor.
     */
    public IrisScan_eye eye = null;
    /**
     * Null unless decode found content after the eye value; encode skips it when null.
     */
    public Asn1OpenExt extElem1;
    private static final String _Table[];

    static {
        String[] masked = {"", "", "", "", ""};
        String[] table = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            table[i] = unmask(masked[i]);
        }
        _Table = table;
        setKey(a.a);
    }

    /** Restores a string table entry by undoing its per-character XOR mask. */
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public IrisScan()
    {
        init();
    }

    /**
     * Leaves extElem1 at its Java default of null rather than calling init.
     */
    public IrisScan(IrisScan_eye irisscan_eye)
    {
        eye = irisscan_eye;
    }

    public void init()
    {
        eye = null;
        extElem1 = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears both fields first, so a reused instance carries nothing over from an earlier
        // decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();

        // Tag class 0, form 0, number 10 is the universal primitive ENUMERATED; if it is not
        // there, the required eye component is missing and decoding stops with an exception.
        if (context.matchElemTag((short) 0, (short) 0, 10, elemLength, false)) {
            int enumValue = buffer.decodeEnumValue(IrisScan_eye.TAG, true, elemLength.value);
            eye = IrisScan_eye.valueOf(enumValue);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, _Table[0]);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            // A second ENUMERATED here would be a repeated or out-of-order component, not an
            // extension, so it is rejected.
            if (tag.equals((short) 0, (short) 0, 10)) {
                throw new Asn1SeqOrderException();
            }
            extElem1 = new Asn1OpenExt();
            // Every remaining component, up to the point where the decode context reports expired,
            // goes into the one extension holder.
            while (!context.expired()) {
                extElem1.decodeComponent(buffer);
            }
        }
        else {
            extElem1 = null;
        }

        // -9999 marks an indefinite-length encoding, closed by an end-of-contents tag
        if (explicit && length == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int length = 0;
        // Components are encoded last to first, with the SEQUENCE header written after the content
        // it covers, so the extension goes in before the eye.
        if (extElem1 != null) {
            length += extElem1.encode(buffer, false);
        }
        if (eye == null) {
            throw new Asn1MissingRequiredException(_Table[1]);
        }
        length += eye.encode(buffer, true);
        if (explicit) {
            // length now spans both components; for example, a 3-byte eye (tag, length 1, one
            // value byte) and no extension give a header over 3 bytes.
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        // Prints a heading line at depth i, each non-null field one level deeper, then an empty
        // line at depth i.
        indent(printstream, i);
        printstream.println(s + _Table[4]);
        if(eye != null)
            eye.print(printstream, _Table[3], i + 1);
        if(extElem1 != null)
            extElem1.print(printstream, _Table[2], i + 1);
        indent(printstream, i);
        printstream.println("");
    }
}
