/*
 * Holds a BER-coded SEQUENCE made of a required crlHash and an optional crlIdentifier, and
 * converts it to and from bytes. decode reads the SEQUENCE header unless the caller already has,
 * clears both fields through init, then decodes crlHash, and decodes crlIdentifier only when the
 * next tag is a SEQUENCE. encode writes the fields in reverse order and then the header, and
 * throws when crlHash is null. print writes an indented text dump of whichever fields are set.
 * Decode, encode and print all read the shared static flag CMSVersion.tagCollapse.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 Sequence Type.
 */
public class CrlValidatedID
    extends Asn1Type
{
    /**
     * Required serialVersionUID;
     */
    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws when this is null, and decode throws when its tag is missing.
     */
    public OtherHash crlHash;
    /**
     * Optional: it stays null after decode unless a SEQUENCE follows crlHash, and encode leaves it
     * out when null.
     */
    public CrlIdentifier crlIdentifier;

    /**
     * Texts for exceptions and print labels, picked by index: 0 for encode's missing crlHash, 4
     * and 5 for decode errors, and 1 to 3 for print.
     */
    private static final String[] messages;

    static {
        messages = new String[] {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
        };
        // Supplies the key to the ASN.1 runtime
        setKey(AsnLicenseKey.KEY);
    }

    /**
     * Reverses the XOR scrambling applied to the message strings.
     */
    private static String decodeString(String s) {
        // Each character is XORed with one of five values chosen by its position modulo 5, so
        // position 7 uses the third value; the result is interned so equal texts share one
        // instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Default Constructor.
     */
    public CrlValidatedID() {
        init();
    }

    /**
     * Value Constructor.
     */
    public CrlValidatedID(
        OtherHash crlHash_,
        CrlIdentifier crlIdentifier_
    ) {
        crlHash = crlHash_;
        crlIdentifier = crlIdentifier_;
    }

    /**
     * Partial Constructor.
     */
    public CrlValidatedID(
        OtherHash crlHash_
    ) {
        // Leaves crlIdentifier null, so encode writes crlHash alone.
        crlHash = crlHash_;
    }

    /**
     * Member Initialization Method.
     */
    public void init() {
        crlHash = null;
        crlIdentifier = null;
    }

    /**
     * With explicit true, the SEQUENCE tag and length are read here; otherwise the caller has
     * already consumed them and passes the content length as implicitLength.
     */
    public void decode(
        Asn1BerDecodeBuffer _buf,
        boolean _explicit,
        int _implicitLength
    ) throws Asn1Exception, IOException {
        boolean tagCollapse = CMSVersion.tagCollapse;
        int _decodeLength;

        if (_explicit) {
            try {
                _decodeLength = matchTag(_buf, Asn1Tag.SEQUENCE);
            } catch(Asn1Exception e) {
                throw e;
            }
        } else {
            _decodeLength = _implicitLength;
        }

        // Initialize all members
        init();

        Asn1BerDecodeContext s1_ctx = new Asn1BerDecodeContext(_buf, _decodeLength);

        IntHolder numElemsHolder = new IntHolder();

        // An empty SEQUENCE has no crlHash, which is required.
        if (s1_ctx.expired())
            throw new Asn1MissingRequiredException(_buf, messages[5]);

        Asn1Tag s1_tag;

        // Decode field "crlHash" (choice)
        // ----------------------- FIELD 0 -----------------------
        try {
            s1_tag = _buf.peekTag();

            // crlHash may start with either a universal primitive OCTET STRING (tag 4) or a
            // universal constructed SEQUENCE (tag 16); any other tag means crlHash is absent.
            if (!(s1_tag.equals((short) 0, (short) 0, (int) 4))
                && !(s1_tag.equals((short) 0, (short) 32, (int) 16))
            ) {
                throw new Asn1MissingRequiredException(_buf, messages[4]);
            }

            crlHash = new OtherHash();
            crlHash.decode(_buf, true, numElemsHolder.value);

            if (tagCollapse)
                throw new Asn1MissingRequiredException(_buf, messages[4]);
        } catch(Asn1Exception e) {
            throw e;
        }

        // Decode next field "crlIdentifier"
        // ----------------------- FIELD 1 -----------------------
        try {
            // The element is consumed only if the next tag inside this SEQUENCE is a constructed
            // SEQUENCE; otherwise decoding goes on with crlIdentifier still null.
            if (s1_ctx.matchElemTag((short) 0, (short) 32, (int) 16, numElemsHolder, false)) {
                crlIdentifier = new CrlIdentifier();
                crlIdentifier.decode(_buf, true, numElemsHolder.value);
            }
        } catch(Asn1Exception e) {
            throw e;
        }

        // Content left after both fields is rejected only when it starts with another SEQUENCE,
        // which is reported as an ordering error; leftover elements with any other tag raise
        // nothing here.
        if (!s1_ctx.expired()) {
            s1_tag = _buf.peekTag();

            if (s1_tag.equals((short) 0, (short) 32, (int) 16))
                throw new Asn1SeqOrderException();
        }

        // An indefinite-length SEQUENCE ends with an end-of-contents marker that must be consumed
        // so the buffer is positioned after this value.
        if (_explicit && _decodeLength == Asn1BerDecodeBuffer.indefinite)
            matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Fields are encoded last first, crlIdentifier before crlHash, and the header goes on last
     * with the byte count summed so far. Example: a 22-byte crlHash and a 30-byte crlIdentifier
     * give 52 content bytes, and a one-byte tag plus a one-byte length make the total 54.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
        throws Asn1Exception
    {
        int _bytesEncoded = 0;

        // Encode field "crlIdentifier"
        // ----------------------- FIELD 1 -----------------------
        if (crlIdentifier != null) {
            _bytesEncoded += crlIdentifier.encode(_buf, true);
        }

        // Encode field "crlHash" (choice)
        // ----------------------- FIELD 0 -----------------------
        if (crlHash != null) {
            _bytesEncoded += crlHash.encode(_buf, true);
            if (CMSVersion.tagCollapse)
                throw new Asn1MissingRequiredException(messages[0]);
        } else {
            throw new Asn1MissingRequiredException(messages[0]);
        }

        if (explicit) {
            _bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
        }
        return _bytesEncoded;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // A heading line for this value, then each field set one level deeper, then an indented
        // blank line to close the block.
        indent(_out, _level);
        _out.println(_varName + messages[1]);

        try {
            if (crlHash != null) {
                crlHash.print(_out, messages[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (crlIdentifier != null) {
                crlIdentifier.print(_out, messages[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level); _out.println("");
    } // end of print()

} // end of class
