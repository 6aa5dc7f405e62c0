/*
 * Maps a PKCS#15 certificate object of four fields to and from a BER-encoded ASN.1 SEQUENCE under
 * the context-specific constructed tag [4], and prints it as an indented tree. decode reads the
 * fields in declared order from a length-bounded context. encode writes them last-to-first, each
 * tag and length after its content. Both check the required fields and the flag read from
 * ReferencedValue.b, and take their error and print labels from the static messages table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKCS#15 certificate object holding an X9.68 certificate.
 */
public class CertificateType_x9_68Certificate
        extends Asn1Type {

    /**
     * Tag for certificateType_x9_68Certificate.
     * Contains the tag class, the tag form, and the tag code.
     * <br>Tag class: context-specific
     * <br>Tag form: PC (constructed)
     * <br>Tag code: 4
     */
    public final static Asn1Tag TAG = new Asn1Tag((short) 0x80, (short) 0x20, 4);

    /**
     * Attributes for object.
     */
    public CommonObjectAttributes commonObjectAttributes;

    /**
     * Class Attributes for object.
     */
    public CommonCertificateAttributes classAttributes;

    /**
     * Sub-class Attributes for object.
     */
    public Asn1Null subClassAttributes;

    /**
     * Required field, carried inside an explicit constructed [1] wrapper; decode and encode throw
     * Asn1MissingRequiredException when it is absent.
     */
    public X9_68CertificateAttributes typeAttributes;

    private static final long serialVersionUID = 55L;

    /**
     * Default constructor.
     */
    public CertificateType_x9_68Certificate() {
        // Leaves all four fields null, so encode fails until the three required fields are set.
        init();
    }

    /**
     * Constructor accepting all initial values for fields.
     */
    public CertificateType_x9_68Certificate(CommonObjectAttributes commonObjectAttributes_,
                                            CommonCertificateAttributes classAttributes_, Asn1Null subClassAttributes_, X9_68CertificateAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Constructor accepting all initial values for fields without "OPTIONAL" and "DEFAULT" modifiers.
     */
    public CertificateType_x9_68Certificate(CommonObjectAttributes commonObjectAttributes_,
                                            CommonCertificateAttributes classAttributes_, X9_68CertificateAttributes typeAttributes_) {
        // subClassAttributes stays null here, so encode leaves out the optional [0] element.
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Initialize the fields of a class.
     */
    public void init() {
        // decode calls this before reading so that a reused instance keeps no value from an
        // earlier decode; an absent optional [0] then reads back as null.
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    /**
     * Decodes and validates the Asn1 type input.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTag,
                       int implicitLength)
            throws Asn1Exception, IOException {
        // When this flag is true, every required field below throws even after it decoded, so
        // decoding never succeeds.
        boolean skipChecks = ReferencedValue.b;
        int decodeLen;
        {
            if (explicitTag) {
                try {
                    decodeLen = matchTag(buffer, TAG);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else {
                // Without an explicit tag, the caller has already read the tag and passes the
                // content length in.
                decodeLen = implicitLength;
            }
        }
        init();
        // Bounds the element matching below to decodeLen bytes, so fields are only looked for
        // inside this SEQUENCE.
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buffer, decodeLen);
        IntHolder lenHolder = new IntHolder();
        {
            // Tag class 0x00, constructed, number 0x10 is a universal SEQUENCE; the nested type
            // reads its own tag and length again.
            if (ctx.matchElemTag((short) 0x00, (short) 0x20, 0x10, lenHolder, false)) {
                commonObjectAttributes = new CommonObjectAttributes();
                commonObjectAttributes.decode(buffer, true, lenHolder.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, messages[10]);
            }
            if (skipChecks) {
                throw new Asn1MissingRequiredException(buffer, messages[10]);
            }
        }
        {
            if (ctx.matchElemTag((short) 0x00, (short) 0x20, 0x10, lenHolder, false)) {
                classAttributes = new CommonCertificateAttributes();
                classAttributes.decode(buffer, true, lenHolder.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, messages[8]);
            }
            if (skipChecks) {
                throw new Asn1MissingRequiredException(buffer, messages[8]);
            }
        }
        {
            // Optional field; if the next tag is not [0], nothing is consumed and
            // subClassAttributes stays null.
            if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)) {
                int start = buffer.getByteCount();
                subClassAttributes = new Asn1Null();
                subClassAttributes.decode(buffer, true, lenHolder.value);
                int end = buffer.getByteCount();
                // The NULL inside the [0] wrapper must use exactly the wrapper's definite length;
                // with a length of 2, a decode that consumed 3 bytes throws.
                if ((end - start != lenHolder.value) && (lenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
                // Decode EOC if length was indefinite
                if (lenHolder.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            }
        }
        {
            // Unlike [0], a missing [1] wrapper is an error, since this field is required.
            if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, lenHolder, true)) {
                int start = buffer.getByteCount();
                typeAttributes = new X9_68CertificateAttributes();
                typeAttributes.decode(buffer, true, lenHolder.value);
                int end = buffer.getByteCount();
                if ((end - start != lenHolder.value) && (lenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
                // Decode EOC if length was indefinite
                if (lenHolder.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, messages[9]);
            }
            if (skipChecks) {
                throw new Asn1MissingRequiredException(buffer, messages[9]);
            }
        }
        // With content left, a tag that matches any field tag means a repeated or out-of-order
        // field; any other trailing tag passes this check.
        if (!ctx.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (false
                    || tag.equals((short) 0x00, (short) 0x20, 0x10)
                    || tag.equals((short) 0x80, (short) 0x20, 0)
                    || tag.equals((short) 0x80, (short) 0x20, 1)
                    ) {
                throw new Asn1SeqOrderException();
            }
        }
        // Decode EOC if length was indefinite
        if (explicitTag && decodeLen == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    /**
     * Encodes an ASN1 object.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag)
            throws Asn1Exception {
        // Same flag as in decode; when it is true, each required field throws after it is written.
        boolean skipChecks = ReferencedValue.b;
        int encodeLen = 0;
        {
            // Fields are written from last to first because each tag and length is emitted after
            // its content, so the buffer fills from its end toward its start.
            if (typeAttributes != null) {
                int len = typeAttributes.encode(buffer, true);
                // The [1] wrapper adds its own header: with len 20, one tag octet and one
                // short-form length octet give 22.
                encodeLen += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
            } else {
                throw new Asn1MissingRequiredException(messages[1]);
            }
        }
        if (skipChecks) {
            throw new Asn1MissingRequiredException(messages[1]);
        }
        {
            // A null optional field is skipped, so no [0] wrapper is written.
            if (subClassAttributes != null) {
                int len = subClassAttributes.encode(buffer, true);
                encodeLen +=
                        len +
                                buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
            }
        }
        {
            // No wrapper is added here; the nested encode with true writes its own SEQUENCE tag.
            if (classAttributes != null) {
                encodeLen += classAttributes.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(messages[2]);
            }
        }
        if (skipChecks) {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        {
            if (commonObjectAttributes != null) {
                encodeLen += commonObjectAttributes.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(messages[0]);
            }
        }
        if (skipChecks) {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        // Written last, so it lands in front of all field bytes and encodeLen covers the full
        // content.
        if (explicitTag) {
            encodeLen += buffer.encodeTagAndLength(TAG, encodeLen);
        }
        // The returned count includes the outer tag and length only when explicitTag is true.
        return encodeLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the header line at _level, then each non-null field one level deeper in declared
        // order.
        indent(_out, _level);
        _out.println(_varName + messages[6]);
        {
            if (commonObjectAttributes != null) {
                commonObjectAttributes.print(_out, messages[3], _level + 1);
            }
        }
        {
            if (classAttributes != null) {
                classAttributes.print(_out, messages[4], _level + 1);
            }
        }
        {
            if (subClassAttributes != null) {
                subClassAttributes.print(_out, messages[7], _level + 1);
            }
        }
        {
            if (typeAttributes != null) {
                typeAttributes.print(_out, messages[5], _level + 1);
            }
        }
        indent(_out, _level);
        // Ends the block with an empty line.
        _out.println("");
    }

    /**
     * Holds the labels used in exception messages and in print, filled once by the static block.
     */
    private static final String[] messages;

    static {
        // Each string is stored XOR-ed with a repeating five-value key
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        // Each string is decoded on its own, and the key position restarts at index 0 for every
        // string.
        for (int strIndex = 0; strIndex < encoded.length; strIndex++) {
            char[] charArray = encoded[strIndex].toCharArray();
            for (int ch = 0; ch < charArray.length; ch++) {
                int keyIndex;
                // The key value depends only on the character's position modulo 5; position 7
                // gives 7 % 5 = 2 and so uses 40.
                switch (ch % 5) {
                    case 0:
                        keyIndex = 64;
                        break;
                    case 1:
                        keyIndex = 69;
                        break;
                    case 2:
                        keyIndex = 40;
                        break;
                    case 3:
                        keyIndex = 2;
                        break;
                    default:
                        keyIndex = 116;
                }
                charArray[ch] = (char) (charArray[ch] ^ keyIndex);
            }
            // Interned so that equal labels share a single String instance.
            strings[strIndex] = new String(charArray).intern();
        }
        messages = strings;
        setKey(a.a);
    }
}
