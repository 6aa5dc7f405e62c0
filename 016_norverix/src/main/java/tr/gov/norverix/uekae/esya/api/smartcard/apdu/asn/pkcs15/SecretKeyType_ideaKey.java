/*
 * Converts a secret-key object to and from BER as an ASN.1 SEQUENCE carried under context tag [9].
 * decode resets the four public attribute fields through init and then fills them in sequence
 * order. encode writes the fields back in reverse order and returns the byte count, and print
 * dumps whichever fields are set. All three methods share the same public fields. Diagnostic texts
 * come from a static table that is unmasked once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecretKeyType_ideaKey extends Asn1Type {
    /**
     * Context-specific class (128) plus the constructed bit (32) with number 9, giving the single
     * identifier byte 0xA9 under BER.
     */
    public final static Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 9);
    private static final long serialVersionUID = 55L;

    /**
     * Required element with a universal SEQUENCE tag and no context tag, so decode can tell it
     * from classAttributes only by its position.
     */
    public CommonObjectAttributes commonObjectAttributes;

    public CommonKeyAttributes classAttributes;

    /**
     * The one optional element, wrapped in explicit tag [0]; it may stay null, and encode then
     * leaves it out.
     */
    public CommonSecretKeyAttributes subClassAttributes;

    /**
     * Required element wrapped in explicit tag [1]; encode and decode both throw when it is
     * absent.
     */
    public GenericSecretKeyAttributes typeAttributes;

    /**
     * Static initializers run in textual order, so this table is filled before the static block
     * below and before any method reads it by index.
     */
    private static final String[] messages = unmaskAll("", "", "", "", "", "", "", "", "", "", "");

    static {
        setKey(RuntimeLicense.key);
    }

    // Stored messages are masked by XOR with a repeating five-value key
    private static String[] unmaskAll(String... masked) {
        String[] result = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int keyValue;
                switch (pos % 5) {
                    case 0:
                        keyValue = 37;
                        break;
                    case 1:
                        keyValue = 101;
                        break;
                    case 2:
                        keyValue = 74;
                        break;
                    case 3:
                        keyValue = 3;
                        break;
                    default:
                        keyValue = 81;
                        break;
                }
                // XOR is its own inverse, so the same loop both masks and unmasks a string.
                chars[pos] = (char) (chars[pos] ^ keyValue);
            }
            // Interning makes each unmasked text a canonical pooled instance.
            result[index] = new String(chars).intern();
        }
        return result;
    }

    public SecretKeyType_ideaKey() {
        this.init();
    }

    public SecretKeyType_ideaKey(CommonObjectAttributes commonObjectAttributes_,
                                 CommonKeyAttributes classAttributes_, CommonSecretKeyAttributes subClassAttributes_,
                                 GenericSecretKeyAttributes typeAttributes_) {
        this.commonObjectAttributes = commonObjectAttributes_;
        this.classAttributes = classAttributes_;
        this.subClassAttributes = subClassAttributes_;
        this.typeAttributes = typeAttributes_;
    }

    /**
     * Leaves subClassAttributes null, so encode omits the optional [0] element for objects built
     * this way.
     */
    public SecretKeyType_ideaKey(CommonObjectAttributes commonObjectAttributes_,
                                 CommonKeyAttributes classAttributes_, GenericSecretKeyAttributes typeAttributes_) {
        this.commonObjectAttributes = commonObjectAttributes_;
        this.classAttributes = classAttributes_;
        this.typeAttributes = typeAttributes_;
    }

    /**
     * Clearing every field keeps values from an earlier decode out of a reused instance.
     */
    public void init() {
        this.commonObjectAttributes = null;
        this.classAttributes = null;
        this.subClassAttributes = null;
        this.typeAttributes = null;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int len) throws Asn1Exception, IOException {
        if (explicit)
            try {
                // matchTag consumes the outer [9] identifier and returns the content length, which
                // replaces the caller's len; when explicit is false, the caller must pass the
                // content length itself.
                len = this.matchTag(buf, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        int sequenceLength = len;
        this.init();
        // The context stops element matching at the end of this sequence's content, so later bytes
        // are never read as members.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, sequenceLength);
        IntHolder lenHolder = new IntHolder();
        try {
            // Both untagged elements use the universal SEQUENCE tag (0, 32, 16), so an encoding
            // with them swapped would still decode, but into the wrong fields.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                this.commonObjectAttributes = new CommonObjectAttributes();
                this.commonObjectAttributes.decode(buf, true, lenHolder.value);
            } else
                throw new Asn1MissingRequiredException(buf, messages[5]);
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                this.classAttributes = new CommonKeyAttributes();
                this.classAttributes.decode(buf, true, lenHolder.value);
            } else
                throw new Asn1MissingRequiredException(buf, messages[4]);
        } catch (Asn1Exception e) {
            throw e;
        }
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int lv__startOfElement = buf.getByteCount();
            this.subClassAttributes = new CommonSecretKeyAttributes();
            this.subClassAttributes.decode(buf, true, lenHolder.value);
            // The bytes consumed by the inner decode must equal the wrapper's declared length. For
            // example, a [0] wrapper declaring 10 bytes whose content consumes 9 fails.
            int lv__decodedLength = buf.getByteCount() - lv__startOfElement;
            try {
                if ((lv__decodedLength != lenHolder.value) && (lenHolder.value != -9999))
                    throw new Asn1InvalidLengthException();
                // The -9999 sentinel is handled as an open-ended length, closed by an
                // end-of-contents tag that must be consumed here.
                if (lenHolder.value == -9999)
                    this.matchTag(buf, Asn1Tag.EOC);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            int lv__startOfElement = buf.getByteCount();
            this.typeAttributes = new GenericSecretKeyAttributes();
            this.typeAttributes.decode(buf, true, lenHolder.value);
            int lv__decodedLength = buf.getByteCount() - lv__startOfElement;
            try {
                if ((lv__decodedLength != lenHolder.value) && (lenHolder.value != -9999))
                    throw new Asn1InvalidLengthException();
                if (lenHolder.value == -9999)
                    this.matchTag(buf, Asn1Tag.EOC);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else
            throw new Asn1MissingRequiredException(buf, messages[3]);
        try {
            // If bytes remain and the next tag matches any member tag, the element is repeated or
            // out of order, so decode throws instead of ignoring it.
            if (!context.expired()) {
                Asn1Tag nextTag = buf.peekTag();
                if ((nextTag.equals((short) 0, (short) 32, 16)) || (nextTag.equals((short) 128, (short) 32, 0))
                        || (nextTag.equals((short) 128, (short) 32, 1)))
                    throw new Asn1SeqOrderException();
            }
            // An outer [9] element read with the -9999 length needs its own end-of-contents marker
            // consumed after all members.
            if (explicit && (len == -9999))
                this.matchTag(buf, Asn1Tag.EOC);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int encodeLength = 0;
        try {
            // Fields are encoded last to first, and tags after their content, because each tag and
            // length can only be written once the content size is known.
            if (this.typeAttributes != null) {
                int dataLength_ = this.typeAttributes.encode(buf, true);
                // If typeAttributes yields 10 content bytes, the [1] wrapper adds one tag byte
                // (0xA1) and one short-form length byte, so this element contributes 12.
                encodeLength += dataLength_ + buf.encodeTagAndLength((short) 128, (short) 32, 1, dataLength_);
            } else
                throw new Asn1MissingRequiredException(messages[2]);
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (this.subClassAttributes != null) {
                int dataLength_ = this.subClassAttributes.encode(buf, true);
                encodeLength += dataLength_ + buf.encodeTagAndLength((short) 128, (short) 32, 0, dataLength_);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // No context tag is added here, since this element carries only its own universal
            // SEQUENCE tag.
            if (this.classAttributes != null)
                encodeLength += this.classAttributes.encode(buf, true);
            else
                throw new Asn1MissingRequiredException(messages[1]);
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (this.commonObjectAttributes != null)
                encodeLength += this.commonObjectAttributes.encode(buf, true);
            else
                throw new Asn1MissingRequiredException(messages[0]);
        } catch (Asn1Exception e) {
            throw e;
        }
        if (explicit)
            encodeLength += buf.encodeTagAndLength(TAG, encodeLength);
        return encodeLength;
    }

    public void print(PrintStream ps, String fieldName, int indent) {
        this.indent(ps, indent);
        // Members print one indent level deeper than this header, in sequence order, and any that
        // are null are skipped.
        ps.println(fieldName + messages[9]);
        try {
            if (this.commonObjectAttributes != null)
                this.commonObjectAttributes.print(ps, messages[6], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.classAttributes != null)
                this.classAttributes.print(ps, messages[7], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.subClassAttributes != null)
                this.subClassAttributes.print(ps, messages[10], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.typeAttributes != null)
                this.typeAttributes.print(ps, messages[8], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        this.indent(ps, indent);
        // The closing indent and empty line end this object's block in the printed output.
        ps.println("");
    }
}
