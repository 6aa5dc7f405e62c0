/*
 * Holds one PKCS#15 authentication-key object and converts it to and from BER inside the context
 * tag [1], constructed, declared by TAG. It carries four parts: common object attributes, common
 * authentication attributes, an optional NULL sub-class part and the key's own attributes. decode
 * reads them in that order and rejects missing required parts or a repeated field after the last
 * one. encode writes them in reverse order and puts the outer tag last, because each tag and
 * length is emitted after the content it measures. print writes an indented dump of whichever
 * fields are set.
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

public class AuthenticationType_authKey extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Class 128 is context-specific and 32 marks the constructed form, so this is the [1] wrapper
     * matched by decode and written by encode when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);
    public CommonObjectAttributes commonObjectAttributes;
    public CommonAuthenticationObjectAttributes classAttributes;
    public Asn1Null subClassAttributes;
    public AuthKeyAttributes typeAttributes;

    public AuthenticationType_authKey() {
        init();
    }

    public AuthenticationType_authKey(CommonObjectAttributes new_commonObjectAttributes, CommonAuthenticationObjectAttributes new_classAttributes, Asn1Null new_subClassAttributes, AuthKeyAttributes new_typeAttributes) {
        commonObjectAttributes = new_commonObjectAttributes;
        classAttributes = new_classAttributes;
        subClassAttributes = new_subClassAttributes;
        typeAttributes = new_typeAttributes;
    }

    /**
     * Leaves subClassAttributes null, so encode omits the optional [0] element for objects built
     * this way.
     */
    public AuthenticationType_authKey(CommonObjectAttributes new_commonObjectAttributes, CommonAuthenticationObjectAttributes new_classAttributes, AuthKeyAttributes new_typeAttributes) {
        commonObjectAttributes = new_commonObjectAttributes;
        classAttributes = new_classAttributes;
        typeAttributes = new_typeAttributes;
    }

    /**
     * Clears all fields so a reused instance keeps nothing from an earlier decode before decode
     * fills them again.
     */
    public void init() {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen)
            throws Asn1Exception, IOException {
        int llen;

        try {
            if (explicit) {
                // With explicit set, the outer [1] tag is consumed here and its length drives the
                // context; otherwise the caller has already read the tag and passes its length in
                // tlen.
                llen = matchTag(buffer, TAG);
            } else {
                llen = tlen;
            }
            int decodeLength = llen;
            init();
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodeLength);
            IntHolder tlenHolder = new IntHolder();

            // Both leading fields carry the universal SEQUENCE tag (16), so only their position
            // tells commonObjectAttributes from classAttributes. The false flag leaves the tag for
            // the inner decode, which is called with explicit true and reads it itself.
            if (context.matchElemTag((short) 0, (short) 32, 16, tlenHolder, false)) {
                commonObjectAttributes = new CommonObjectAttributes();
                commonObjectAttributes.decode(buffer, true, tlenHolder.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, TEXT[2]);
            }

            if (context.matchElemTag((short) 0, (short) 32, 16, tlenHolder, false)) {
                classAttributes = new CommonAuthenticationObjectAttributes();
                classAttributes.decode(buffer, true, tlenHolder.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, TEXT[0]);
            }

            // The true flag consumes the [0] wrapper tag. The inner NULL then reads its own tag,
            // which makes this an explicit tagging and explains the length check below.
            if (context.matchElemTag((short) 128, (short) 32, 0, tlenHolder, true)) {
                int bytesLen = buffer.getByteCount();
                subClassAttributes = new Asn1Null();
                subClassAttributes.decode(buffer, true, tlenHolder.value);

                // actualLen counts the bytes the inner value consumed. For a definite length it
                // must equal the wrapper's length. The -9999 length is not checked this way;
                // instead an end-of-contents tag is consumed to close the wrapper.
                int actualLen = buffer.getByteCount() - bytesLen;
                if ((actualLen != tlenHolder.value) && (tlenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
                if (tlenHolder.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            }

            // Same explicit [1] handling as the [0] field above, but this field is required, so
            // its absence throws.
            if (context.matchElemTag((short) 128, (short) 32, 1, tlenHolder, true)) {
                int bytesLen = buffer.getByteCount();
                typeAttributes = new AuthKeyAttributes();
                typeAttributes.decode(buffer, true, tlenHolder.value);

                int actualLen = buffer.getByteCount() - bytesLen;
                if ((actualLen != tlenHolder.value) && (tlenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
                if (tlenHolder.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, TEXT[1]);
            }

            // Bytes left in the context that start with any of this sequence's field tags mean a
            // field came out of order or was repeated.
            if (!context.expired()) {
                Asn1Tag tag = buffer.peekTag();
                if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1)) {
                    throw new Asn1SeqOrderException();
                }
            }
            // An outer wrapper with the -9999 length must be closed by its own end-of-contents tag
            // once the body is read.
            if ((explicit) && (llen == -9999)) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int totalLen = 0;
        try {
            // Fields are written in reverse of decode order, last field first, because the buffer
            // is filled from the back. A null required field throws before anything else is
            // encoded.
            if (typeAttributes != null) {
                int encodeLength = typeAttributes.encode(buffer, true);
                // Adds the inner encoding plus the [1] tag and length placed in front of it. For
                // example, 10 content bytes with a 2-byte header add 12 to totalLen.
                totalLen += encodeLength + buffer.encodeTagAndLength((short) 128, (short) 32, 1, encodeLength);
            } else {
                throw new Asn1MissingRequiredException(TEXT[4]);
            }
            if (subClassAttributes != null) {
                int encodeLength = subClassAttributes.encode(buffer, true);
                totalLen += encodeLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, encodeLength);
            }
            if (classAttributes != null) {
                // The SEQUENCE-typed fields encode with explicit true, so the value they return
                // already includes their own tag and length.
                totalLen += classAttributes.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(TEXT[3]);
            }
            if (commonObjectAttributes != null) {
                totalLen += commonObjectAttributes.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(TEXT[5]);
            }
            if (explicit) {
                // The outer tag's length covers everything written so far, so it must come last.
                totalLen += buffer.encodeTagAndLength(TAG, totalLen);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        return totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // The header line is printed first, then each set field one level deeper in decode
            // order, and a blank line closes the dump.
            _out.println(_varName + TEXT[6]);
            if (commonObjectAttributes != null) {
                commonObjectAttributes.print(_out, TEXT[9], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (classAttributes != null) {
                classAttributes.print(_out, TEXT[10], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (subClassAttributes != null) {
                subClassAttributes.print(_out, TEXT[8], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (typeAttributes != null) {
                typeAttributes.print(_out, TEXT[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] TEXT;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded once when the class loads, so TEXT holds the decoded messages and
        // labels used by decode, encode and print.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeText(encoded[i]);
        }
        TEXT = decoded;
        // ASN.1 runtime key
        setKey("ASN1_RUNTIME_KEY_PLACEHOLDER");
    }

    // XORs each character with a repeating five-value key
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared instance for equal strings.
        return new String(chars).intern();
    }
}
