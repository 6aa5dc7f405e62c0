/*
 * Reads and writes a BER value that holds an object identifier followed by an octet string,
 * wrapped in a constructed application-class tag 76. decode takes the outer tag, or an implicit
 * length from the caller. It then requires the identifier under universal tag 6 and the octet
 * string under application primitive tag 19, in that order, and rejects a repeat of either
 * afterwards. encode writes the same two members in reverse call order because the buffer fills
 * from the end, then adds the outer tag if asked. print shows whichever members are set.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

public class Chat extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Class 64 is application and form 32 is constructed. decode checks this wrapper tag and
     * encode writes it, in both cases only when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 76);
    public Asn1ObjectIdentifier oid;
    public Asn1OctetString value;
    /**
     * Labels used in print output and in missing-element errors, indexes 0 to 6, filled once by
     * the static block below.
     */
    private static final String[] elementNames;
    static {
        // Each entry goes through unmask once at class load, so every later lookup is a plain
        // array read.
        String[] temp = {"", "", "", "", "", "", ""};
        String[] s = new String[temp.length];
        for (int i = 0; i < temp.length; i++) {
            s[i] = unmask(temp[i]);
        }
        elementNames = s;
        setKey(ChatRuntimeKey.KEY);
    }

    // Element names are stored masked; each character is XORed with a repeating five-value mask.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The mask depends on the position modulo 5. For example, the character at index 7
            // gets 7 % 5 = 2 and is XORed with 57, and index 10 wraps back to 20.
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal labels share one String instance.
        return new String(chars).intern();
    }

    /**
     * Both members stay null here so that decode can fill them; encode rejects an instance left in
     * this state.
     */
    public Chat() {
        this.init();
    }

    public Chat(Asn1ObjectIdentifier oid, Asn1OctetString value) {
        this.oid = oid;
        this.value = value;
    }

    /**
     * Convenience form that wraps raw identifier arcs and raw bytes in their ASN.1 runtime types.
     */
    public Chat(int[] oid, byte[] value) {
        this.oid = new Asn1ObjectIdentifier(oid);
        this.value = new Asn1OctetString(value);
    }

    public void init() {
        this.oid = null;
        this.value = null;
    }

    /**
     * When explicit is false, the caller has already read the outer tag and passes its content
     * length in implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean bDecodeIndefOk = PassportCVCertificateBody.check;
        int decodedLength;

        try {
            if (explicit) {
                decodedLength = this.matchTag(decbuf, TAG);
            } else {
                decodedLength = implicitLength;
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Members are cleared before reading, so values from an earlier decode are not mixed with
        // this one.
        this.init();
        // The context limits member matching to decodedLength bytes; expired() later reports
        // whether those bytes are used up.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(decbuf, decodedLength);
        IntHolder llen = new IntHolder();

        try {
            // The identifier must come first, and if it is absent decoding stops with a
            // missing-required error naming it.
            if (!_context.matchElemTag((short) 0, (short) 0, 6, llen, false)) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[2]);
            }
            this.oid = new Asn1ObjectIdentifier();
            this.oid.decode(decbuf, true, llen.value);
            if (bDecodeIndefOk) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[2]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // The octet string carries application primitive tag 19 in place of its universal tag,
            // so it is decoded implicitly using the length from the matched tag.
            if (!_context.matchElemTag((short) 64, (short) 0, 19, llen, true)) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[3]);
            }
            // Byte counts taken before and after decoding measure what the member really consumed.
            // A declared length of 5 with only 4 bytes consumed raises Asn1InvalidLengthException,
            // while the indefinite-length marker -9999 skips the check.
            int elemlen = decbuf.getByteCount();
            this.value = new Asn1OctetString();
            this.value.decode(decbuf, false, llen.value);
            elemlen = decbuf.getByteCount() - elemlen;
            if (elemlen != llen.value && llen.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            if (bDecodeIndefOk) {
                throw new Asn1MissingRequiredException(decbuf, elementNames[3]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // If bytes remain inside the wrapper and the next tag matches a member tag, that
            // member is repeated or out of order, so decoding fails.
            if (!_context.expired()) {
                Asn1Tag tagPeek = decbuf.peekTag();
                if (tagPeek.equals((short) 0, (short) 0, 6) || tagPeek.equals((short) 64, (short) 0, 19)) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // An explicit outer tag with indefinite length (-9999) is closed by an end-of-contents
            // marker, which must be consumed here so the buffer is left after this value.
            if (explicit && decodedLength == -9999) {
                this.matchTag(decbuf, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns the number of bytes written, including the outer tag and length when explicit is
     * true.
     */
    public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit) throws Asn1Exception {
        boolean bEncodeIndefOk = PassportCVCertificateBody.check;
        int totalLength = 0;

        try {
            // The octet string is written first because the buffer grows toward the front, so the
            // identifier ends up ahead of it in the output, matching decode's order.
            if (this.value == null) {
                throw new Asn1MissingRequiredException(elementNames[1]);
            }
            int _length = this.value.encode(encbuf, false);
            totalLength += _length;
            // Tag and length are added after the content, sized by _length, and replace the
            // universal octet string tag.
            totalLength += encbuf.encodeTagAndLength((short) 64, (short) 0, 19, _length);
            if (bEncodeIndefOk) {
                throw new Asn1MissingRequiredException(elementNames[1]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (this.oid == null) {
                throw new Asn1MissingRequiredException(elementNames[0]);
            }
            // Passing true makes the identifier write its own universal tag and length.
            totalLength += this.oid.encode(encbuf, true);
            if (bEncodeIndefOk) {
                throw new Asn1MissingRequiredException(elementNames[0]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        if (explicit) {
            // The outer length covers both members. For example, members of 9 and 6 bytes give a
            // totalLength of 15, which is written under the wrapper tag.
            totalLength += encbuf.encodeTagAndLength(TAG, totalLength);
        }

        return totalLength;
    }

    /**
     * Writes a header line at indent, then each set member one level deeper, then a closing line
     * at the original indent; null members are skipped silently.
     */
    @Override
    public void print(PrintStream ps, String varName, int indent) {
        try {
            indent(ps, indent);
            ps.println(varName + elementNames[5]);
            if (this.oid != null) {
                this.oid.print(ps, elementNames[4], indent + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (this.value != null) {
                this.value.print(ps, elementNames[6], indent + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(ps, indent);
        ps.println("");
    }
}
