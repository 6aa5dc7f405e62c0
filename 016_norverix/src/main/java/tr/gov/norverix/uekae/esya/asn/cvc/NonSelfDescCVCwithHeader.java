/*
 * Wraps a NonSelfDescCVC together with an octet-string header and converts the pair to and from
 * BER under the constructed tag number 0x22. decode expects the nested value first and hands it to
 * NonSelfDescCVC.decode, then reads the header. encode writes the header first and the nested
 * value after it, because the encode buffer is filled from the end. The static guard field
 * declared here is also read by every encode and decode call of NonSelfDescCVC.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class implements ASN.1-BER Type: NonSelfDescCVCwithHeader
 */
public class NonSelfDescCVCwithHeader extends Asn1Type
{
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static boolean strictMode;
    private static boolean debugFlag;
    public static boolean getFlag() { return debugFlag; }
    public static void setFlag(boolean flag) { debugFlag = flag; }

    private static final long serialVersionUID = 55L;

    /**
     * Outer tag for explicit coding; tag number 0x22 exceeds 30, so it takes two tag bytes.
     */
    public final static Asn1Tag TAG = new Asn1Tag(
        (short) 0x40/* context-specific class */,
        (short) 0x20 /* constructed */,
        0x22);

    /** ASN.1 Type: cvc. */
    public NonSelfDescCVC cvc;
    /** ASN.1 Type: header. */
    public Asn1OctetString header;


    /**
     * Both elements start null, and encode throws until both are set.
     */
    public NonSelfDescCVCwithHeader ()
    {
        init();
    }

    /**
     * Constructing from components.
     */
    public NonSelfDescCVCwithHeader(
        NonSelfDescCVC cvc_,
        Asn1OctetString header_)
    {
        cvc = cvc_;
        header = header_;
    }

    /**
     * Constructing from components.
     */
    public NonSelfDescCVCwithHeader(
        NonSelfDescCVC cvc_,
        byte [] header_)
    {
        cvc = cvc_;
        header = new Asn1OctetString(header_);
    }

    public void init()
    {
        cvc = null;
        header = null;
    }

    /**
     * With explicit false, implicitLength is the length of contents whose outer tag the caller
     * already read, and -9999 means indefinite length.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws com.solnero.asn1j.runtime.Asn1Exception,
            IOException
    {
        int len;
        if (explicit) {
            try { len = matchTag(buffer, TAG); } catch (Asn1Exception ex) { throw ex; }
        } else len = implicitLength;
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        /*
         * Decode required element: cvc
         */
        try {
        // Unlike the header match, the final false leaves the tag in the buffer for cvc.decode,
        // which matches NonSelfDescCVC.TAG itself because it is called with explicit true.
        if (context.matchElemTag((short) 0x40/* context-specific class */, (short) 0x20/* constructed */, 0x21, lenHolder, false)) {
            cvc = new NonSelfDescCVC();
            cvc.decode(buffer, true, lenHolder.value);

            if (guard != 0)
                throw new Asn1MissingRequiredException(buffer, labels[4]);
        }
        else throw new Asn1MissingRequiredException(buffer, labels[4]);
        } catch (Asn1Exception ex) { throw ex; }

        /* Decode required element: header */
        if (context.matchElemTag((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0xd, lenHolder, true)) {
            // Compares the bytes consumed with the declared header length, skipping the check for
            // -9999 (indefinite length).
            int codeLen0 = buffer.getByteCount();
            header = new Asn1OctetString();
            header.decode(buffer, false, lenHolder.value);
            int codeLen = buffer.getByteCount() - codeLen0;
            try {
            if (codeLen != lenHolder.value && lenHolder.value != -9999 /* indefinite length */)
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception ex) { throw ex; }

            if (guard != 0)
                throw new Asn1MissingRequiredException(buffer, labels[3]);
        }
        else throw new Asn1MissingRequiredException(buffer, labels[3]);

        // Trailing bytes pass unless they start with a repeat of the cvc or header tag.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
            if (tag.equals((short) 0x40/* context-specific class */, (short) 0x20/* constructed */, 0x21)  ||
                tag.equals((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0xd)  )
                throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) { throw ex; }

        }

        // Consumes the end-of-contents marker that closes an explicit indefinite-length encoding.
        if (explicit && len == -9999 /* indefinite length */) {
            try { matchTag(buffer, Asn1Tag.EOC); } catch (Asn1Exception ex) { throw ex; }
        }
    }

    /** When non-zero, encoding and decoding report the required elements as missing. */
    public static int guard;

    /**
     * Returns the bytes written; because the buffer grows from the end, header is encoded before
     * cvc so that cvc precedes it in the output.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int codeLen = 0;

        if (header != null) {
            codeLen += header.encode(buffer, false);
            // At this point codeLen holds only the header content, so it is the right length for
            // the header's tag; a 10-byte header gives 10 + 1 tag byte + 1 length byte = 12.
            codeLen += buffer.encodeTagAndLength(
                (short) 0x40/* context-specific class */,
                (short) 0/* primitive */,
                0xd, codeLen);

            if (guard != 0)
                throw new Asn1MissingRequiredException(labels[5]);
        }
        else throw new Asn1MissingRequiredException(labels[5]);


        if (cvc != null) {
            // cvc writes its own outer tag because explicit is true; a nested value of 80 bytes
            // brings codeLen to 92.
            codeLen += cvc.encode(buffer, true);

            if (guard != 0)
                throw new Asn1MissingRequiredException(labels[6]);
        }
        else throw new Asn1MissingRequiredException(labels[6]);

        // For 92 content bytes, the 0x22 tag adds 2 bytes and a one-byte length adds 1, returning
        // 95.
        if (explicit)
            codeLen += buffer.encodeTagAndLength(TAG, codeLen);
        return codeLen;
    }


    /**
     * Invokes Print objects that
     * comprise the Asn1Type.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the name and label, then cvc and header one level deeper, with cvc's own print
        // nesting its elements further.
        indent(_out, _level);
        _out.println(_varName + labels[0]);
        if (cvc != null)
            cvc.print(_out, labels[2], _level+1);
        if (header != null)
            header.print(_out, labels[1], _level+1);


        indent(_out, _level);
        _out.println("");

    }

    /* Labels are stored XOR-encoded and decoded on class load. */
    private static final String[] labels = {decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel("")};

    static
    {
        // Runs once on class load with RuntimeKey.KEY.
        setKey(RuntimeKey.KEY);
    }

    /**
     * Uses the same XOR scheme as NonSelfDescCVC but with its own five values, cycled by index
     * modulo 5, and interns the result.
     */
    private static String decodeLabel(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
