/*
 * Holds a BER SEQUENCE of an object identifier followed by an inner SEQUENCE OF open-type values,
 * with OtherRevVals_otherRevVals handling the inner list. decode reads the outer header unless
 * given the contents length, then requires the identifier and the inner sequence in that order and
 * rejects either one repeated. encode emits the fields last-first into a buffer that grows toward
 * its front, so the output keeps identifier-then-sequence order. Field names for print and for the
 * missing-field exceptions come from the static labels array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevVals extends Asn1Type {

    /**
     * Both fields start null; encode refuses to run until both are set.
     */
    public OtherRevVals() {
        init();
    }

    public OtherRevVals(Asn1ObjectIdentifier otherRevValType_, OtherRevVals_otherRevVals otherRevVals_) {
        otherRevValType = otherRevValType_;
        otherRevVals = otherRevVals_;
    }

    /**
     * Wraps the given arc values, for example {1, 2, 3}, in a new identifier.
     */
    public OtherRevVals(int[] otherRevValType_, OtherRevVals_otherRevVals otherRevVals_) {
        otherRevValType = new Asn1ObjectIdentifier(otherRevValType_);
        otherRevVals = otherRevVals_;
    }

    /**
     * Run at the start of each decode so nothing from a previous value survives.
     */
    public void init() {
        otherRevValType = null;
        otherRevVals = null;
    }

    public void decode(Asn1BerDecodeBuffer berBuf, boolean expectedTag, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag tag;
        Asn1BerDecodeContext decContext;
        int contentsLen;
        // implicitLen is used only when the caller already consumed the SEQUENCE tag and length.
        contentsLen = expectedTag ? super.matchTag(berBuf, Asn1Tag.SEQUENCE) : implicitLen;
        this.init();
        // Limits element matching to this sequence's contents, which expired() later checks.
        decContext = new Asn1BerDecodeContext(berBuf, contentsLen);
        IntHolder lenHolder = new IntHolder();
        // Universal primitive tag 6 is OBJECT IDENTIFIER; with the final false a mismatch returns
        // false and falls through to the missing-field exception.
        if (decContext.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            this.otherRevValType = new Asn1ObjectIdentifier();
            // The identifier decodes only the contents, whose length matchElemTag stored in
            // lenHolder.
            this.otherRevValType.decode(berBuf, true, lenHolder.value);
            if (!CMSVersion.stop) {
                // Universal constructed tag 16 is SEQUENCE, here the inner list of open-type
                // values.
                if (decContext.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                    this.otherRevVals = new OtherRevVals_otherRevVals();
                    this.otherRevVals.decode(berBuf, true, lenHolder.value);
                    if (!CMSVersion.stop) {
                        if (decContext.expired()) {
                            // An indefinite-length value ends with an end-of-contents marker; it
                            // is consumed only when this method read the outer header itself,
                            // leaving the buffer just past the whole value.
                            if (expectedTag && contentsLen == Asn1BerDecodeBuffer.indefinite) {
                                super.matchTag(berBuf, Asn1Tag.EOC);
                            }
                            return;
                        }
                        tag = berBuf.peekTag();
                        // Any other tag is left for the caller; a repeated identifier or SEQUENCE
                        // is reported as out of order.
                        if (!tag.equals((short) 0, (short) 0, 6) && !tag.equals((short) 0, (short) 32, 16)) {
                            return;
                        }
                        throw new Asn1SeqOrderException();
                    }
                }
                throw new Asn1MissingRequiredException(berBuf, labels[0]);
            }
        }
        throw new Asn1MissingRequiredException(berBuf, labels[1]);
    }

    /**
     * Returns the byte count written, adding the outer header only when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit) throws Asn1Exception {
        int i = 0;
        // The inner sequence goes first so the identifier written after it ends up ahead of it in
        // the output.
        if (this.otherRevVals != null) {
            i += this.otherRevVals.encode(berBuf, true);
            if (!CMSVersion.stop) {
                if (this.otherRevValType != null) {
                    i += this.otherRevValType.encode(berBuf, true);
                    if (!CMSVersion.stop) {
                        if (explicit) {
                            // Example: a 4-byte identifier and a 20-byte inner sequence give i =
                            // 24; a short-form SEQUENCE header adds 2, so 26 is returned.
                            i += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                        }
                        return i;
                    }
                }
                // Reached when otherRevValType is null.
                throw new Asn1MissingRequiredException(labels[3]);
            }
        }
        // Reached when otherRevVals is null, before anything is written.
        throw new Asn1MissingRequiredException(labels[2]);
    }

    /**
     * Prints a header, each non-null field one level deeper, and a closing blank line; a null
     * field is just omitted.
     */
    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        ps.println(varName + labels[5]);
        try {
            if (this.otherRevValType != null) {
                this.otherRevValType.print(ps, labels[4], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.otherRevVals != null) {
                this.otherRevVals.print(ps, labels[6], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(ps, level);
        ps.println("");
    }
    public Asn1ObjectIdentifier otherRevValType;
    public OtherRevVals_otherRevVals otherRevVals;
    private static final String[] labels;
    
    // The labels are stored XOR-encoded and decoded once when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[7];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // An empty string is left as it is
            while (pos < chars.length) {
                int xorKey;
                switch (pos % 5) {
                    case 0:
                        xorKey = 37;
                        break;
                    case 1:
                        xorKey = 7;
                        break;
                    case 2:
                        xorKey = 26;
                        break;
                    case 3:
                        xorKey = 7;
                        break;
                    default:
                        xorKey = 112;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ xorKey);
                pos++;
            }
            // Interning lets each label share the pooled String instance.
            decoded[index] = new String(chars).intern();
        }

        labels = decoded;
        setKey(CipherKeyStore.key);
    }    
    private static final long serialVersionUID = 55L;
    
}
