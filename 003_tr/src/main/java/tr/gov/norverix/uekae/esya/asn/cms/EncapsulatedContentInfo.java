/*
 * Reads and writes a BER SEQUENCE made of a required content-type object identifier followed by
 * optional content, held as an OCTET STRING inside an explicit context tag [0]. Decode matches the
 * outer header or uses the caller's implicit length, clears both fields and reads the identifier.
 * It then unwraps the [0] wrapper and checks that the inner string used exactly the wrapper's
 * declared length. Encode writes the content and its wrapper first, then the identifier, then the
 * SEQUENCE header, and returns the total byte count. Print lists whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncapsulatedContentInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required: encode and decode both throw Asn1MissingRequiredException when it is absent.
     */
    public Asn1ObjectIdentifier eContentType;

    /**
     * Null means no [0] element is written; decode leaves it null when the element after the
     * identifier is not tagged [0].
     */
    public Asn1OctetString eContent; // OPTIONAL

    public EncapsulatedContentInfo() {
        super();
        init();
    }

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType, Asn1OctetString eContent) {
        super();

        this.eContentType = eContentType;
        this.eContent = eContent;
    }

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType) {
        super();
        this.eContentType = eContentType;
    }

    /**
     * Both arguments are wrapped in new runtime objects, so eContent is non-null and encode writes
     * a [0] element; the single-argument forms leave it null.
     */
    public EncapsulatedContentInfo(int[] eContentType, byte[] eContent) {
        super();

        this.eContentType = new Asn1ObjectIdentifier(eContentType);
        this.eContent = new Asn1OctetString(eContent);
    }

    public EncapsulatedContentInfo(int[] eContentType) {
        super();
        this.eContentType = new Asn1ObjectIdentifier(eContentType);
    }

    /**
     * Clears both fields before a decode refills them.
     */
    public void init() {

        eContentType = null;

        eContent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len;

        try {
            if (explicit)
                len = matchTag(buf, Asn1Tag.SEQUENCE);
            else
                len = implicitLen;

        } catch (Asn1Exception ae) {
            throw ae;
        }

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        IntHolder lenHolder = new IntHolder();

        try {
            // Universal primitive tag 6 is OBJECT IDENTIFIER and must be the first element.
            if (context.matchElemTag((short) 0x00, (short) 0x00, 6, lenHolder, false)) {

                eContentType = new Asn1ObjectIdentifier();
                eContentType.decode(buf, true, lenHolder.value);
                if (CMSVersion.guard)
                    throw new Asn1MissingRequiredException(buf, stringTable[0]);
            } else {
                throw new Asn1MissingRequiredException(buf, stringTable[0]);
            }

        } catch (Asn1Exception ae) {
            throw ae;
        }
        try {
            // Class 0x80 with constructed bit 0x20 and number 0 is the explicit [0] wrapper around
            // the octet string.
            if (context.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)) {

                // The byte counts before and after the inner decode show how many bytes the inner
                // OCTET STRING took, including its own tag and length.
                int fromBuffer = buf.getByteCount();
                eContent = new Asn1OctetString();
                eContent.decode(buf, true, lenHolder.value);
                int octetStringLen = buf.getByteCount() - fromBuffer;
                // A definite wrapper must match exactly: a [0] length of 10 with an inner string
                // taking 12 bytes raises Asn1InvalidLengthException, while -9999 marks indefinite
                // length and skips the check.
                if ((octetStringLen != lenHolder.value) && (lenHolder.value != -9999))
                    throw new Asn1InvalidLengthException();

                // An indefinite [0] wrapper ends with its own EOC, which must be consumed here
                // before the outer sequence's end is checked.
                if (lenHolder.value == -9999) // EOC
                    matchTag(buf, Asn1Tag.EOC);
            }

        } catch (Asn1Exception ae) {
            throw ae;
        }

        // check for order error
        if (!context.expired()) {
            // Remaining content carrying the identifier tag or the [0] tag means an element was
            // repeated or misplaced.
            Asn1Tag tag = buf.peekTag();
            try {
                if (tag.equals((short) 0x00, (short) 0x00, 6) || tag.equals((short) 0x80, (short) 0x20, 0)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // skip the closing EOC of an explicitly tagged, indefinite-length
        // sequence
        try {
            if (explicit && len == -9999)
                matchTag(buf, Asn1Tag.EOC);
        } catch (Asn1Exception ae) {
            throw ae;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        // The encode buffer fills from the end, so fields are written last to first.
        int bytelen = 0;

        // encode components in reverse order
        if (eContent != null) {

            int octetStringLen;
            // octetStringLen counts the inner string with its tag and length, and the [0] header
            // is then written around it; for example, a 5-byte value encodes to 7 bytes, and a
            // two-byte [0] header brings bytelen to 9.
            octetStringLen = eContent.encode(buf, true);
            bytelen += octetStringLen + buf.encodeTagAndLength((short) 0x80, (short) 0x20, 0,
                    octetStringLen);
        }
        if (eContentType != null) {

            bytelen += eContentType.encode(buf, true);
            if (!CMSVersion.guard) {
            } else {
                throw new Asn1MissingRequiredException(stringTable[4]);
            }

        } else {
            throw new Asn1MissingRequiredException(stringTable[4]);
        }
        // The outer header covers everything summed so far, so it must be written last.
        if (explicit)
            bytelen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytelen);

        return bytelen;
    }

    @Override
    public void print(java.io.PrintStream ps, String varName, int indent) {

        try {
            indent(ps, indent);
            // Prints a header line, then each set field one level deeper with a label from
            // stringTable.
            ps.println(varName + stringTable[1]);
            if (eContentType != null) {
                eContentType.print(ps, stringTable[2], indent + 1);
            }

        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        try {
            if (eContent != null) {
                eContent.print(ps, stringTable[3], indent + 1);
            }

        } catch (Asn1MissingRequiredException ae) {
            throw ae;
        }

        indent(ps, indent);
        ps.println("");

    }

    /**
     * Built once at class load through unmask; indices 1 to 3 label printing, and 0 and 4 name the
     * missing identifier in decode and encode errors.
     */
    private static final String[] stringTable = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };
    static {
        setKey(CertKeyConstants.KEY);
    }

    // Reverses the character-wise XOR masking of the string table entries
    private static String unmask(String masked) {
        // Characters are XORed with five values in turn by index modulo 5, so index 5 reuses the
        // first value; the output is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
