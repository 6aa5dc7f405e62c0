/*
 * Holds a named parameter made of a PrintableString name and an OCTET STRING value, and encodes
 * and decodes it as a two-field BER SEQUENCE with the asn1j runtime. decode reads the name and
 * then the value from a context bounded by the sequence length. encode writes the value and then
 * the name into the back-filled buffer, followed by the SEQUENCE header. print lists both fields
 * under the variable name. Both fields are required on both paths, and a seven-entry label table
 * built at class load supplies the print output and the missing-field error names.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class ESYAParametre extends com.solnero.asn1j.runtime.Asn1Type {

    static {
        // Indexes 0 to 2 serve print, 3 and 4 name fields missing during decode, and 5 and 6 name
        // fields missing during encode.
        labels = new java.lang.String[] {
            decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""),
            decodeLabel(""), decodeLabel(""), decodeLabel("")
        };
        setKey(KeyHolder.key);
    }

    // Labels are stored XOR-encoded with a rotating five-value key
    private static String decodeLabel(String encoded) {
        // Each character is XORed with a key chosen by its position, and the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ labelKey(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Uses the same scheme as ESYAKartAnahtar but with its own five values; for index 9, 9 % 5 is
     * 4, which falls to the default case and gives 87.
     */
    private static int labelKey(int index) {
        switch (index % 5) {
            case 0:
                return 74;
            case 1:
                return 42;
            case 2:
                return 70;
            case 3:
                return 110;
            default:
                return 87;
        }
    }

    /**
     * Starts with both fields null; they must be set before encode.
     */
    public ESYAParametre () {
        init ();
    }

    public ESYAParametre
    (
    Asn1PrintableString paramName_,
    Asn1OctetString paramValue_
    )
    {
        paramName = paramName_;
        paramValue = paramValue_;
    }

    /**
     * Wraps a plain String and byte array in the runtime types.
     */
    public ESYAParametre
    (
    String paramName_,
    byte[] paramValue_
    )
    {
        paramName = new Asn1PrintableString(paramName_);
        paramValue = new Asn1OctetString(paramValue_);
    }

    public void init()
    {
        paramName = null;
        paramValue = null;
    }

    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int decodeLength;
        Asn1BerDecodeContext context;
        IntHolder lenHolder = new IntHolder();
        Asn1Tag decodeResult;
        boolean explicitBool = ESYAYeniSertifikaDurumu_durum.skipChecks;
        // With explicit true the SEQUENCE tag is consumed here; with false the caller supplies the
        // content length.
        if (explicit == true) {
            try {
                decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception myException) {
                throw myException;
            }
        }        else decodeLength = implicitLength;
        // Clearing first means a failed decode leaves null fields rather than stale values.
        init ();
        context = new Asn1BerDecodeContext(buffer, decodeLength);
        try {
            // Tag 19 is the universal PrintableString tag, and the name must come first.
            if (context.matchElemTag ((short)0, (short)0, 19, lenHolder, false) == true)
            {
                paramName = new Asn1PrintableString();
                paramName.decode(buffer, true, lenHolder.value);
                if(explicitBool) {
                    throw new Asn1MissingRequiredException(buffer, labels[3]);
                }
            }
            else throw new Asn1MissingRequiredException(buffer, labels[3]);
        } catch (Asn1Exception myException) {
            try {
                throw myException;
            } catch (Asn1Exception myException0) {
                throw myException0;
            }
        }
        try {
            // The value must follow as a universal OCTET STRING (tag 4).
            if (context.matchElemTag ((short)0, (short)0, 4, lenHolder, false) == true)
            {
                paramValue = new Asn1OctetString();
                paramValue.decode(buffer, true, lenHolder.value);
                if(explicitBool) {
                    throw new Asn1MissingRequiredException(buffer, labels[4]);
                }
            }
            else throw new Asn1MissingRequiredException(buffer, labels[4]);
        } catch (Asn1Exception myException) {
            try {
                throw myException;
            } catch (Asn1Exception myException0) {
                throw myException0;
            }
        }

        // Leftover bytes are accepted unless the next tag repeats 19 or 4, which raises
        // Asn1SeqOrderException; other tags are left unread.
        if (context.expired() == false) {
            decodeResult = buffer.peekTag();
            try {
                if(decodeResult.equals((short)0, (short)0, 19) == true ||
                decodeResult.equals((short)0, (short)0, 4) == true
                ) {
                    throw new Asn1SeqOrderException();
                } else return;
            } catch (Asn1Exception myException) {
                try {
                    throw myException;
                } catch (Asn1Exception myException0) {
                    throw myException0;
                }
            }
        }
    }

    /**
     * Returns the total number of bytes written. For example, a name of "ab" encodes as 2 header
     * bytes plus 2 content bytes, which is 4; a 3-byte value encodes as 2 + 3, which is 5; the
     * contents total 9, and with explicit true the 2-byte SEQUENCE header brings the result to 11.
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int encodeLength = 0;
        boolean explicitBool = ESYAYeniSertifikaDurumu_durum.skipChecks;
        if (paramValue != null)
        {
            encodeLength += paramValue.encode (buffer, true);
            if(explicitBool) {
                throw new Asn1MissingRequiredException(labels[6]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[6]);
        }
        if (paramName != null)
        {
            encodeLength += paramName.encode (buffer, true);
            if(explicitBool) {
                throw new Asn1MissingRequiredException(labels[5]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[5]);
        }
        if (explicit == true)
            encodeLength +=  buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        return encodeLength;
    }

    /* Print method */
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {

        // Print start of complex type declaration

        indent(_out, _level);
        // Prints the variable name line, then both fields one indent level deeper, then an empty
        // line.
        _out.println (_varName + labels[1]);

        if (paramName != null)
        {
            paramName.print (_out, labels[2], _level + 1);
        }

        if (paramValue != null)
        {
            paramValue.print (_out, labels[0], _level + 1);
        }

        // Print end of complex type declaration

        indent(_out, _level);
        _out.println ("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Public so callers can assign the fields directly; encode throws if either one is null.
     */
    public Asn1PrintableString paramName;
    public Asn1OctetString paramValue;
    private static final java.lang.String[] labels;
}
