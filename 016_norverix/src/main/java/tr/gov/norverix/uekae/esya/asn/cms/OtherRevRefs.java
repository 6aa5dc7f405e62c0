/*
 * Holds a BER SEQUENCE made of an object identifier followed by an inner SEQUENCE OF open-type
 * values, and converts it to and from bytes. decode reads the outer header unless the caller has
 * already read it, then requires the identifier and the inner sequence in that order, handing the
 * inner part to OtherRevRefs_otherRevRefs. encode writes the same two fields in the opposite
 * order, because the encode buffer grows toward its front, as the reversed loop in
 * OtherRevRefs_otherRevRefs also relies on. The static labels array supplies the names used by
 * print and by the missing-field exceptions.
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

public class OtherRevRefs extends Asn1Type {

    /**
     * Leaves both fields null, so encode throws until both are assigned.
     */
    public OtherRevRefs() {
        init();
    }

    public OtherRevRefs(Asn1ObjectIdentifier otherRevRefType_, OtherRevRefs_otherRevRefs otherRevRefs_) {
        otherRevRefType = otherRevRefType_;
        otherRevRefs = otherRevRefs_;
    }

    /**
     * Builds the identifier from its arc values; for example {1, 2, 3} gives the identifier 1.2.3.
     */
    public OtherRevRefs(int[] otherRevRefType_, OtherRevRefs_otherRevRefs otherRevRefs_) {
        otherRevRefType = new Asn1ObjectIdentifier(otherRevRefType_);
        otherRevRefs = otherRevRefs_;
    }

    /**
     * Called at the start of decode so a reused instance never keeps fields from an earlier
     * decode.
     */
    public void init() {
        otherRevRefType = null;
        otherRevRefs = null;
    }

    public void decode(Asn1BerDecodeBuffer berBuf, boolean expectedTag, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag tag;
        Asn1BerDecodeContext decContext;
        int contentsLen;
        // With expectedTag the outer SEQUENCE tag and length are read here; otherwise implicitLen
        // is the contents length the caller has already read.
        contentsLen = expectedTag ? super.matchTag(berBuf, Asn1Tag.SEQUENCE) : implicitLen;
        this.init();
        // The context limits matching to contentsLen bytes, so expired() later tells whether this
        // sequence has anything left.
        decContext = new Asn1BerDecodeContext(berBuf, contentsLen);
        IntHolder lenHolder = new IntHolder();
        // Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag; the final
        // false makes a mismatch return false instead of throwing, which leads to the
        // missing-field exception at the end.
        if (decContext.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            this.otherRevRefType = new Asn1ObjectIdentifier();
            // lenHolder holds the length that matchElemTag just read, so the identifier decodes
            // only its contents.
            this.otherRevRefType.decode(berBuf, true, lenHolder.value);
            if (!CMSVersion.stop) {
                // Universal constructed tag 16 is SEQUENCE, the inner list of open-type values.
                if (decContext.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                    this.otherRevRefs = new OtherRevRefs_otherRevRefs();
                    this.otherRevRefs.decode(berBuf, true, lenHolder.value);
                    if (!CMSVersion.stop) {
                        // Both required fields have been read and no bytes remain, so the value is
                        // complete.
                        if (decContext.expired()) {
                            return;
                        }
                        tag = berBuf.peekTag();
                        // An element with any other tag is left unread in the buffer; a second
                        // identifier or SEQUENCE means the fields are out of order.
                        if (!tag.equals((short) 0, (short) 0, 6) && !tag.equals((short) 0, (short) 32, 16)) {
                            return;
                        }
                        throw new Asn1SeqOrderException();
                    }
                }
                throw new Asn1MissingRequiredException(berBuf, labels[6]);
            }
        }
        throw new Asn1MissingRequiredException(berBuf, labels[5]);
    }

    /**
     * Returns the number of bytes written, including the outer header only when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit) throws Asn1Exception {
        int i = 0;
        // The inner sequence is written first so that the identifier, written next, comes before
        // it in the output.
        if (this.otherRevRefs != null) {
            i += this.otherRevRefs.encode(berBuf, true);
            if (!CMSVersion.stop) {
                if (this.otherRevRefType != null) {
                    i += this.otherRevRefType.encode(berBuf, true);
                    if (!CMSVersion.stop) {
                        if (explicit) {
                            // Example: an identifier of 5 bytes and an inner sequence of 12 bytes
                            // give i = 17; a short-form SEQUENCE header adds 2 bytes, so 19 is
                            // returned. With explicit false the caller wraps the 17 bytes in its
                            // own tag.
                            i += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                        }
                        return i;
                    }
                }
                // Reached when otherRevRefType is null.
                throw new Asn1MissingRequiredException(labels[3]);
            }
        }
        // Reached when otherRevRefs is null, before anything is written.
        throw new Asn1MissingRequiredException(labels[4]);
    }

    /**
     * Prints a header line, each non-null field one indent level deeper, then a blank line; null
     * fields are skipped without error.
     */
    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        ps.println(varName + labels[0]);
        try {
            if (this.otherRevRefType != null) {
                this.otherRevRefType.print(ps, labels[1], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.otherRevRefs != null) {
                this.otherRevRefs.print(ps, labels[2], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(ps, level);
        ps.println("");
    }
    public Asn1ObjectIdentifier otherRevRefType;
    public OtherRevRefs_otherRevRefs otherRevRefs;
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
                        xorKey = 100;
                        break;
                    case 1:
                        xorKey = 63;
                        break;
                    case 2:
                        xorKey = 89;
                        break;
                    case 3:
                        xorKey = 43;
                        break;
                    default:
                        xorKey = 76;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ xorKey);
                pos++;
            }
            // Interning makes each label share the pooled String instance.
            decoded[index] = new String(chars).intern();
        }

        labels = decoded;
        setKey(CipherKeyStore.key);
    }
    private static final long serialVersionUID = 55L;
}
