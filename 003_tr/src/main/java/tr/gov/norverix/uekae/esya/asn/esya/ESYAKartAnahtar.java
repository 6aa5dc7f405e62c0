/*
 * Holds one record of two UTF8String values and an OCTET STRING, and converts it to and from BER
 * as an ASN.1 SEQUENCE using the asn1j runtime. decode reads the three fields in a fixed order
 * (anahtarKarti, anahtarID, anahtar) from a length-bounded context. encode writes them in reverse
 * into a buffer that is filled from the end. print dumps them with indentation. All three fields
 * are required, and a missing one on either path raises Asn1MissingRequiredException. The label
 * table used for printing and for error names is built once by decodeLabel when the class loads,
 * and the runtime key is installed at that point via setKey.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

public class ESYAKartAnahtar extends com.solnero.asn1j.runtime.Asn1Type {

    static {
        // The table has ten slots: print uses indexes 0 to 3, decode uses 4 to 6 and encode uses 7
        // to 9 as the field names in missing-field errors.
        labels = new java.lang.String[] {
            decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""),
            decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel("")
        };
        setKey(KeyHolder.key);
    }

    // Labels are stored XOR-encoded with a rotating five-value key
    private static String decodeLabel(String encoded) {
        // Each character is XORed with labelKey of its position, so applying the same routine
        // again gives back the stored form; intern makes equal labels share one String instance.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ labelKey(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int labelKey(int index) {
        // The key repeats every five positions: for index 7, 7 % 5 is 2, so that character is
        // XORed with 12.
        switch (index % 5) {
            case 0:
                return 114;
            case 1:
                return 103;
            case 2:
                return 12;
            case 3:
                return 101;
            default:
                return 6;
        }
    }

    /**
     * Leaves all fields null; they must be assigned or filled by decode before encode, which
     * rejects any null field.
     */
    public ESYAKartAnahtar () {
        init ();
    }

    public ESYAKartAnahtar
    (
    Asn1UTF8String anahtarKarti_,
    Asn1UTF8String anahtarID_,
    Asn1OctetString anahtar_
    )
    {
        anahtarKarti = anahtarKarti_;
        anahtarID = anahtarID_;
        anahtar = anahtar_;
    }

    public ESYAKartAnahtar
    (
    String anahtarKarti_,
    String anahtarID_,
    byte[] anahtar_
    )
    {
        anahtarKarti = new Asn1UTF8String(anahtarKarti_);
        anahtarID = new Asn1UTF8String(anahtarID_);
        anahtar = new Asn1OctetString(anahtar_);
    }

    /**
     * Clears every field, so a decode that fails partway leaves nulls rather than values from an
     * earlier decode.
     */
    public void init()
    {
        anahtarKarti = null;
        anahtarID = null;
        anahtar = null;
    }

    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int decodeLength;
        Asn1BerDecodeContext context;
        IntHolder lenHolder = new IntHolder();
        Asn1Tag decodeResult;
        // The static skipChecks flag from ESYAYeniSertifikaDurumu_durum is read once per call and
        // tested after each field is decoded.
        boolean explicitBool = ESYAYeniSertifikaDurumu_durum.skipChecks;
        // With explicit true the outer SEQUENCE tag is consumed here and its length bounds the
        // fields; with false the caller has already read the tag and passes the content length in
        // implicitLength.
        if (explicit == true) {
            try {
                decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception myException) {
                throw myException;
            }
        }        else decodeLength = implicitLength;
        init ();
        // The context tracks how many of the decodeLength bytes have been consumed, which both
        // matchElemTag and expired rely on.
        context = new Asn1BerDecodeContext(buffer, decodeLength);
        try {
            // Universal class, primitive form, tag 12 (UTF8String); on a match lenHolder receives
            // the element length, which is passed on to the field's own decode.
            if (context.matchElemTag ((short)0, (short)0, 12, lenHolder, false) == true)
            {
                anahtarKarti = new Asn1UTF8String();
                anahtarKarti.decode(buffer, true, lenHolder.value);
                if(explicitBool) {
                    throw new Asn1MissingRequiredException(buffer, labels[4]);
                }
            }
            else throw new Asn1MissingRequiredException(buffer, labels[4]);
        } catch (Asn1Exception myException) {
            // These catch blocks pass the exception on unchanged to the caller.
            try {
                throw myException;
            } catch (Asn1Exception myException0) {
                throw myException0;
            }
        }
        try {
            if (context.matchElemTag ((short)0, (short)0, 12, lenHolder, false) == true)
            {
                anahtarID = new Asn1UTF8String();
                anahtarID.decode(buffer, true, lenHolder.value);
                if(explicitBool) {
                    throw new Asn1MissingRequiredException(buffer, labels[5]);
                }
            }
            else throw new Asn1MissingRequiredException(buffer, labels[5]);
        } catch (Asn1Exception myException) {
            try {
                throw myException;
            } catch (Asn1Exception myException0) {
                throw myException0;
            }
        }
        try {
            // Tag 4 is the universal OCTET STRING tag, so the key bytes must come third.
            if (context.matchElemTag ((short)0, (short)0, 4, lenHolder, false) == true)
            {
                anahtar = new Asn1OctetString();
                anahtar.decode(buffer, true, lenHolder.value);
                if(explicitBool) {
                    throw new Asn1MissingRequiredException(buffer, labels[6]);
                }
            }
            else throw new Asn1MissingRequiredException(buffer, labels[6]);
        } catch (Asn1Exception myException) {
            try {
                throw myException;
            } catch (Asn1Exception myException0) {
                throw myException0;
            }
        }

        // Bytes left over after the three fields are tolerated unless the next tag is one of this
        // sequence's own field tags, which raises Asn1SeqOrderException; any other tag returns
        // with those bytes unread.
        if (context.expired() == false) {
            decodeResult = buffer.peekTag();
            try {
                if(decodeResult.equals((short)0, (short)0, 12) == true ||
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
     * Returns the number of bytes written. Fields go in last to first because the buffer grows
     * toward the front, and the SEQUENCE header is added after its contents so their total length
     * is known.
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int encodeLength = 0;
        boolean explicitBool = ESYAYeniSertifikaDurumu_durum.skipChecks;
        if (anahtar != null)
        {
            encodeLength += anahtar.encode (buffer, true);
            if(explicitBool) {
                throw new Asn1MissingRequiredException(labels[9]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[9]);
        }
        if (anahtarID != null)
        {
            encodeLength += anahtarID.encode (buffer, true);
            if(explicitBool) {
                throw new Asn1MissingRequiredException(labels[8]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[8]);
        }
        if (anahtarKarti != null)
        {
            encodeLength += anahtarKarti.encode (buffer, true);
            if(explicitBool) {
                throw new Asn1MissingRequiredException(labels[7]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[7]);
        }
        // Contents totalling 20 bytes get a 2-byte header (tag plus short-form length), so 22 is
        // returned.
        if (explicit == true)
            encodeLength +=  buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        return encodeLength;
    }

    /* Print method */
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {

        // Print start of complex type declaration

        indent(_out, _level);
        // Prints the variable name followed by a label, then each non-null field one level deeper,
        // then a closing line at the original indent.
        _out.println (_varName + labels[2]);

        if (anahtarKarti != null)
        {
            anahtarKarti.print (_out, labels[1], _level + 1);
        }

        if (anahtarID != null)
        {
            anahtarID.print (_out, labels[0], _level + 1);
        }

        if (anahtar != null)
        {
            anahtar.print (_out, labels[3], _level + 1);
        }

        // Print end of complex type declaration

        indent(_out, _level);
        _out.println ("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Public fields that callers may set directly; encode requires all three to be non-null.
     */
    public Asn1UTF8String anahtarKarti;
    public Asn1UTF8String anahtarID;
    public Asn1OctetString anahtar;
    private static final java.lang.String[] labels;
}
