/*
 * Converts a message imprint (a hash algorithm identifier followed by an octet string of hash
 * bytes) to and from a BER SEQUENCE using the asn1j runtime buffers. decode reads the two
 * components in that fixed order and fails if either is absent. encode writes them last-first and
 * adds the SEQUENCE header after the contents, so the encode buffer fills from its end backwards.
 * print writes an indented tree of the same fields. The static skipChecks switch declared here is
 * also read by PKIStatusInfo.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class MessageImprint extends Asn1Type
{
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static int decodeFlag;

    private static final long serialVersionUID = 55L;
    /**
     * Both fields are required by decode and encode, and both stay null until set by a constructor
     * or a decode.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashedMessage;

    public MessageImprint() {
        init();
    }

    /**
     * Stores the two given references directly, without building new objects.
     */
    public MessageImprint(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashedMessage_) {
        hashAlgorithm = hashAlgorithm_;
        hashedMessage = hashedMessage_;
    }

    public MessageImprint(AlgorithmIdentifier hashAlgorithm_, byte[] hashedMessage_) {
        hashAlgorithm = hashAlgorithm_;
        hashedMessage = new Asn1OctetString(hashedMessage_);
    }

    public void init() {
        hashAlgorithm = null;
        hashedMessage = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        boolean skip = skipChecks;
        // With explicit set, matchTag consumes the outer SEQUENCE tag and returns its content
        // length; otherwise the caller has already read the tag and passes the length in.
        int i = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears values left from an earlier decode of this object before the new ones are read.
        init();
        // The context limits the element matching below to the i content bytes of this SEQUENCE.
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buffer, i);
        IntHolder len = new IntHolder();

        // Tag class 0 (universal), form 32 (constructed), number 16 is a SEQUENCE, the shape of an
        // AlgorithmIdentifier, which must come first.
        if (!ctx.matchElemTag((short)0, (short)32, 16, len, false)) {
            throw new Asn1MissingRequiredException(buffer, labels[1]);
        }
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(buffer, true, len.value);
        if (skip) {
            throw new Asn1MissingRequiredException(buffer, labels[1]);
        }

        // Universal primitive tag 4 is an OCTET STRING, which must directly follow the algorithm
        // identifier.
        if (!ctx.matchElemTag((short)0, (short)0, 4, len, false)) {
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        }
        hashedMessage = new Asn1OctetString();
        hashedMessage.decode(buffer, true, len.value);
        if (skip) {
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        }

        // Bytes left in the SEQUENCE are checked by peeking at the next tag without consuming it.
        if (!ctx.expired()) {
            Asn1Tag tag = buffer.peekTag();

            // A tag unlike either component ends decoding quietly. A repeat of either component's
            // tag means the elements are out of order.
            if ((!tag.equals((short)0, (short)32, 16)) && (!tag.equals((short)0, (short)0, 4)))
                return;

            throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        boolean skip = skipChecks;
        // i totals the bytes written, including each component's own tag and length.
        int i = 0;

        // The octet string is written first because the buffer fills backwards, so it ends up
        // after the algorithm identifier in the output.
        if (hashedMessage == null || (i += hashedMessage.encode(buffer, true)) >= 0 && skip) {
            throw new Asn1MissingRequiredException(labels[5]);
        }

        if (hashAlgorithm != null) {
            i += hashAlgorithm.encode(buffer, true);

            if (skip) {
                throw new Asn1MissingRequiredException(labels[6]);
            }

            // For example, a 15-byte algorithm identifier and a 34-byte octet string give i = 49,
            // which the short-form SEQUENCE header (one tag byte and one length byte) raises to a
            // returned 51.
            if (explicit) {
                i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
            }

            return i;
        }

        // Reached only when hashAlgorithm is null, after the octet string has already been written
        // to the buffer.
        throw new Asn1MissingRequiredException(labels[6]);
    }

    /**
     * Prints the variable name with a label, then each non-null field one level deeper, then a
     * line holding only the outer indent.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[4]);

        if (hashAlgorithm != null)
            hashAlgorithm.print(_out, labels[3], _level + 1);

        if (hashedMessage != null)
            hashedMessage.print(_out, labels[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    // when set, decode and encode report the required fields as missing
    public static boolean skipChecks = false;
    /**
     * Field names used in exception messages (decode uses 0 and 1, encode uses 5 and 6) and in
     * print (2 to 4).
     */
    private static final String[] labels;

    static {
        // decodes the obfuscated field labels
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] arrayOfString = new String[7];

        // Each label is rebuilt by XORing every character with one of five fixed values, chosen by
        // the character's position modulo 5.
        for (int k = 0; k < arrayOfString.length; k++)
        {
            char[] arrayOfChar = encoded[k].toCharArray();
            int m = 0;

            while (m < arrayOfChar.length) {
                char c2 = arrayOfChar[m];
                int n;
                switch (m % 5) {
                    case 0:
                        n = 29;
                        break;
                    case 1:
                        n = 4;
                        break;
                    case 2:
                        n = 104;
                        break;
                    case 3:
                        n = 68;
                        break;
                    default:
                        n = 16;
                        break;
                }
                arrayOfChar[m] = (char)(c2 ^ n);
                m++;
            }

            arrayOfString[k] = new String(arrayOfChar).intern();
        }

        labels = arrayOfString;
        setKey(KeyConstants.KeyMaterial);
    }
}
