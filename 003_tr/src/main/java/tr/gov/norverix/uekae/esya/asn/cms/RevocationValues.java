/*
 * Reads and writes a BER SEQUENCE of three optional members, each under its own context-specific
 * constructed tag: [0] for the CRL list, [1] for the OCSP response list and [2] for other
 * revocation values. Decoding tries the members in tag order and checks that each one used exactly
 * its declared length. It also rejects a member that is repeated or out of order. Encoding writes
 * the members from last to first, putting each content before its header. Printing dumps the
 * members that are set, with labels from a static string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Any mix of the three fields may be null; a null field is left out on encode and stays null on
 * decode when its tag is absent.
 */
public class RevocationValues extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public _SeqOfCertificateList crlVals;

    public _SeqOfBasicOCSPResponse ocspVals;

    public OtherRevVals otherRevVals;

    /**
     * Goes through init, so every member starts null; with explicit tagging, such a value encodes
     * to an empty SEQUENCE.
     */
    public RevocationValues() {
        super();
        init();
    }

    /**
     * Stores the arguments as given, with no null checks; a null argument means that member is
     * absent.
     */
    public RevocationValues(
            _SeqOfCertificateList crlVals,
            _SeqOfBasicOCSPResponse ocspVals,
            OtherRevVals otherRevVals
    ) {
        super();
        this.crlVals = crlVals;
        this.ocspVals = ocspVals;
        this.otherRevVals = otherRevVals;
    }

    /**
     * decode calls this before reading, so members from an earlier decode of the same instance do
     * not carry over.
     */
    public void init() {
        crlVals = null;
        ocspVals = null;
        otherRevVals = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int length) throws Asn1Exception, IOException {
        int bytesDecoded = 0;
        Asn1BerDecodeContext lengthDecodeContext;
        IntHolder elemLen = new IntHolder();

        // With explicit tagging, the outer SEQUENCE tag is matched here and its content length is
        // read. Otherwise the caller has already taken the tag and passes the content length in.
        bytesDecoded = explicitTagging ? matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : length;
        length = bytesDecoded;

        init();

        // The context limits member lookups to this SEQUENCE's content, so matchElemTag and
        // expired only see bytes that belong to it.
        lengthDecodeContext = new Asn1BerDecodeContext(decodeBuffer, length);

        // -9999 marks an indefinite length
        if (lengthDecodeContext.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            // Reaching here means tag [0] (class 128 context-specific, form 32 constructed) was
            // found and its length is in elemLen. The byte count taken before and after the nested
            // decode gives how many bytes it used.
            bytesDecoded = decodeBuffer.getByteCount();
            crlVals = new _SeqOfCertificateList();
            crlVals.decode(decodeBuffer, true, elemLen.value);
            bytesDecoded = decodeBuffer.getByteCount() - bytesDecoded;
            // Example: a [0] header that announces 40 bytes, where the list decode uses only 38,
            // throws. An indefinite length skips this check and instead expects an EOC after the
            // content.
            if (bytesDecoded != elemLen.value &&
                    elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
            if (elemLen.value == -9999)
                matchTag(decodeBuffer, Asn1Tag.EOC);
        }

        // Lookups run in the order 0, 1, 2 and each is tried once, so members must arrive in that
        // order to be picked up.
        if (lengthDecodeContext.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            bytesDecoded = decodeBuffer.getByteCount();
            ocspVals = new _SeqOfBasicOCSPResponse();
            ocspVals.decode(decodeBuffer, true, elemLen.value);
            bytesDecoded = decodeBuffer.getByteCount() - bytesDecoded;
            if (bytesDecoded != elemLen.value &&
                    elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
            if (elemLen.value == -9999)
                matchTag(decodeBuffer, Asn1Tag.EOC);
        }

        // Member [2] follows the same steps; a member whose tag is not found keeps the null set by
        // init.
        if (lengthDecodeContext.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
            bytesDecoded = decodeBuffer.getByteCount();
            otherRevVals = new OtherRevVals();
            otherRevVals.decode(decodeBuffer, true, elemLen.value);
            bytesDecoded = decodeBuffer.getByteCount() - bytesDecoded;
            if (bytesDecoded != elemLen.value &&
                    elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
            if (elemLen.value == -9999)
                matchTag(decodeBuffer, Asn1Tag.EOC);
        }

        // Bytes left after the three lookups are an error only when the next tag is one of the
        // member tags. That means a member came twice or out of order: for example, [1] then [0]
        // leaves [0] unread and throws. Any other trailing tag passes this check.
        if (lengthDecodeContext.expired() == false) {
            Asn1Tag tmpTag = decodeBuffer.peekTag();

            if ((tmpTag.equals((short) 128, (short) 32, 0) == true) ||
                    (tmpTag.equals((short) 128, (short) 32, 1) == true) ||
                    (tmpTag.equals((short) 128, (short) 32, 2) == true))
                throw new Asn1SeqOrderException();
        }

        // The EOC that ends an indefinite-length outer SEQUENCE is consumed only when this method
        // read the outer tag itself.
        if (explicitTagging && length == -9999)
            matchTag(decodeBuffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging) throws Asn1Exception {
        int bytesEncoded = 0;

        // Members go from last to first, and each header is written after its content, which it
        // needs in order to know the length. The reverse order means the final bytes still read
        // [0], [1], [2].
        if (otherRevVals != null) {
            int len = otherRevVals.encode(encodeBuffer, true);
            // Example: if otherRevVals encodes to 40 bytes, its [2] header takes 2 bytes (one tag
            // byte, one short-form length byte), adding 42.
            bytesEncoded += len + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
        }

        if (ocspVals != null) {
            int len = ocspVals.encode(encodeBuffer, true);
            bytesEncoded += len + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
        }

        if (crlVals != null) {
            int len = crlVals.encode(encodeBuffer, true);
            bytesEncoded += len + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
        }

        // The SEQUENCE length is the sum of all member bytes, including the members' own headers.
        if (explicitTagging) {
            bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    @Override
    public void print(PrintStream outStrm, String var, int octetPos) {

        // Labels are taken from decodedStrings by fixed index, members are indented one level
        // deeper, and a null member prints nothing.
        indent(outStrm, octetPos);
        outStrm.println(var + decodedStrings[0]);
        if (crlVals != null) {
            crlVals.print(outStrm, decodedStrings[2], octetPos + 1);
        }
        if (ocspVals != null) {
            ocspVals.print(outStrm, decodedStrings[3], octetPos + 1);
        }
        if (otherRevVals != null) {
            otherRevVals.print(outStrm, decodedStrings[1], octetPos + 1);
        }

        indent(outStrm, octetPos);
        outStrm.println("");
    }

    /**
     * Built once at class load, with each entry passed through decodeString and interned.
     */
    private static final String[] decodedStrings = {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
    };

    static {
        // Static initializers run in textual order, so this runs after decodedStrings has been
        // filled.
        setKey(KeyConstants.key);
    }

    /** Undoes the XOR with a repeating five-value key. */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        // The mask cycles with the index: index 7 gives 7 % 5 = 2 and mask 119, and index 10 gives
        // 0 and mask 73.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
