/*
 * Models the CMS KeyAgreeRecipientInfo structure as a BER-encodable ASN.1 SEQUENCE with five
 * public fields: version, originator, optional ukm, keyEncryptionAlgorithm and
 * recipientEncryptedKeys. decode fills the fields in sequence order from a decode buffer, and
 * encode writes them back in reverse order. print dumps the fields as an indented tree. Each field
 * delegates its own BER work to its component type. fieldLabels, built once in the static
 * initializer, supplies the field names used in exceptions and printing.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyAgreeRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Only ukm is optional. encode throws when any of the other four is null, and decode throws
     * when any of them is absent from the input.
     */
    public CMSVersion version;
    public OriginatorIdentifierOrKey originator;
    public Asn1OctetString ukm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public RecipientEncryptedKeys recipientEncryptedKeys;

    public KeyAgreeRecipientInfo() {
        init();
    }

    /**
     * Stores the given component objects directly, without copying or checking them.
     */
    public KeyAgreeRecipientInfo(
            CMSVersion version_,
            OriginatorIdentifierOrKey originator_,
            Asn1OctetString ukm_,
            AlgorithmIdentifier keyEncryptionAlgorithm_,
            RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        version = version_;
        originator = originator_;
        ukm = ukm_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Variant without ukm, so ukm keeps its default null and encode omits the [1] element.
     */
    public KeyAgreeRecipientInfo(
            CMSVersion version_,
            OriginatorIdentifierOrKey originator_,
            AlgorithmIdentifier keyEncryptionAlgorithm_,
            RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        version = version_;
        originator = originator_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Wraps the raw version number in a CMSVersion and the ukm bytes in an Asn1OctetString. The
     * originator, algorithm and keys objects are stored as given.
     */
    public KeyAgreeRecipientInfo(
            long version_,
            OriginatorIdentifierOrKey originator_,
            byte[] ukm_,
            AlgorithmIdentifier keyEncryptionAlgorithm_,
            RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        version = new CMSVersion(version_);
        originator = originator_;
        ukm = new Asn1OctetString(ukm_);
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    public KeyAgreeRecipientInfo(
            long version_,
            OriginatorIdentifierOrKey originator_,
            AlgorithmIdentifier keyEncryptionAlgorithm_,
            RecipientEncryptedKeys recipientEncryptedKeys_
    ) {
        version = new CMSVersion(version_);
        originator = originator_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Clears every field. decode calls it first, so a reused instance never keeps a ukm or other
     * value from an earlier decode.
     */
    public void init() {
        version = null;
        originator = null;
        ukm = null;
        keyEncryptionAlgorithm = null;
        recipientEncryptedKeys = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        boolean berDecoding = tr.gov.norverix.uekae.esya.asn.cms.CMSVersion.controlFlag;
        int content_len;

        // With explicit tagging the outer SEQUENCE tag is consumed here and its length is used.
        // Otherwise the caller has already read the tag and passes the content length.
        if (explicit) content_len = matchTag(buf, Asn1Tag.SEQUENCE);
        else content_len = implicitLength;

        init();
        // The context limits the following tag matches to content_len bytes of this SEQUENCE.
        // matchElemTag consumes a tag only when it matches, so an absent optional element leaves
        // the buffer untouched.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, content_len);
        IntHolder lenHolder = new IntHolder();

        // Universal primitive tag 2 (INTEGER) carries the version.
        if (context.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false)) {

            version = new CMSVersion();
            version.decode(buf, true, lenHolder.value);
            if (berDecoding) throw new Asn1MissingRequiredException(buf, fieldLabels[0]);
        }
        else throw new Asn1MissingRequiredException(buf, fieldLabels[0]);


        // Context-specific constructed [0] wraps originator explicitly, so the inner value is
        // decoded with its own tag.
        if (context.matchElemTag((short)0x80, (short)0x20, 0, lenHolder, true)) {

            {
                int implicitLength_ = lenHolder.value;
                {
                    int startingPos = buf.getByteCount();
                    originator = new OriginatorIdentifierOrKey();
                    originator.decode(buf, true, implicitLength_);

                    // Compares the bytes consumed by the inner decode with the length declared on
                    // [0]. For example, [0] declaring 20 bytes while the inner decode consumes 18
                    // raises Asn1InvalidLengthException. A length of -9999 skips the check and is
                    // instead closed by an end-of-contents tag.
                    int len = buf.getByteCount() - startingPos;
                    if (len != lenHolder.value && lenHolder.value != -9999) {
                        throw new Asn1InvalidLengthException();
                    }
                }
                if (lenHolder.value == -9999) matchTag(buf, Asn1Tag.EOC);
            }
            if (berDecoding) throw new Asn1MissingRequiredException(buf, fieldLabels[2]);
        }
        else throw new Asn1MissingRequiredException(buf, fieldLabels[2]);


        // Optional explicit [1] element. When it is missing, ukm stays null from init().
        if (context.matchElemTag((short)0x80, (short)0x20, 1, lenHolder, true)) {

            ukm = new Asn1OctetString();
            ukm.decode(buf, true, lenHolder.value);
            if (lenHolder.value == -9999) matchTag(buf, Asn1Tag.EOC);
        }


        // Both remaining fields carry the universal SEQUENCE tag (16). Only their position
        // separates them, so keyEncryptionAlgorithm must be read before recipientEncryptedKeys.
        if (context.matchElemTag((short)0x00, (short)0x20, 16, lenHolder, false)) {

            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(buf, true, lenHolder.value);
            if (berDecoding) throw new Asn1MissingRequiredException(buf, fieldLabels[3]);
        }
        else throw new Asn1MissingRequiredException(buf, fieldLabels[3]);


        if (context.matchElemTag((short)0x00, (short)0x20, 16, lenHolder, false)) {

            recipientEncryptedKeys = new RecipientEncryptedKeys();
            recipientEncryptedKeys.decode(buf, true, lenHolder.value);
            if (berDecoding) throw new Asn1MissingRequiredException(buf, fieldLabels[1]);
        }
        else throw new Asn1MissingRequiredException(buf, fieldLabels[1]);


        // If bytes remain and the next tag is one of this structure's field tags, that field
        // arrived out of order, for example a second version INTEGER. Any other leftover tag
        // passes this check without error.
        if (!context.expired()) {
            Asn1Tag t = buf.peekTag();
            if (t.equals((short)0x00, (short)0x00, 2) ||
                    t.equals((short)0x80, (short)0x20, 0) ||
                    t.equals((short)0x80, (short)0x20, 1) ||
                    t.equals((short)0x00, (short)0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }

        // An indefinite-length outer SEQUENCE, marked by -9999, must end with its own
        // end-of-contents tag.
        if (explicit && content_len == -9999) matchTag(buf, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        boolean berDecoding = tr.gov.norverix.uekae.esya.asn.cms.CMSVersion.controlFlag;

        // Fields are written from last to first, and each tag and length is written after its
        // content. This matches a buffer that fills from back to front. total_len sums the bytes
        // of every piece written, so the caller receives the full encoded size.
        if (recipientEncryptedKeys != null) {
            int total_len = 0;
            total_len += recipientEncryptedKeys.encode(buf, true);
            if (berDecoding) throw new Asn1MissingRequiredException(fieldLabels[10]);

            if (keyEncryptionAlgorithm != null) {
                total_len += keyEncryptionAlgorithm.encode(buf, true);
                if (berDecoding) throw new Asn1MissingRequiredException(fieldLabels[13]);

                if (ukm != null) {
                    int content_len = ukm.encode(buf, true);
                    // The [1] wrapper's length is the inner octet string's full encoding, tag
                    // included. For example, an inner encoding of 10 bytes gets a 2-byte [1]
                    // header, adding 12 to total_len.
                    total_len += content_len + buf.encodeTagAndLength((short)0x80, (short)0x20, 1, content_len);
                }

                if (originator != null) {
                    int content_len = originator.encode(buf, true);
                    total_len += content_len + buf.encodeTagAndLength((short)0x80, (short)0x20, 0, content_len);
                    if (berDecoding) throw new Asn1MissingRequiredException(fieldLabels[12]);
                }
                else throw new Asn1MissingRequiredException(fieldLabels[12]);

                if (version != null) {
                    total_len += version.encode(buf, true);
                    if (berDecoding) throw new Asn1MissingRequiredException(fieldLabels[11]);
                }
                else throw new Asn1MissingRequiredException(fieldLabels[11]);

                // The outer SEQUENCE header is written only for explicit encoding. An implicit
                // caller supplies its own tag around total_len bytes.
                if (explicit) total_len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, total_len);

                return total_len;
            }
            else throw new Asn1MissingRequiredException(fieldLabels[13]);
        }
        else throw new Asn1MissingRequiredException(fieldLabels[10]);
    }

    // XOR key applied to the encoded labels below
    private static final char[] LABEL_KEY = {3, 111, 49, 86, 3};

    private static final String[] fieldLabels;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] labels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            labels[i] = decodeLabel(encoded[i]);
        }
        fieldLabels = labels;
        setKey(RuntimeKey.KEY);
    }

    /**
     * XORs each character with LABEL_KEY, cycling through the key by position. Position 7, for
     * example, uses LABEL_KEY[2], since 7 % 5 = 2. The result is interned so that identical labels
     * share one String.
     */
    private static String decodeLabel(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ LABEL_KEY[i % LABEL_KEY.length]);
        }
        return new String(chars).intern();
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        {
            indent(out, level);
            out.println(varName + fieldLabels[7]);
            if (version != null) {
                version.print(out, fieldLabels[9], level + 1);
            }
        }
        {
            if (originator != null) {
                originator.print(out, fieldLabels[6], level + 1);
            }
        }
        {
            if (ukm != null) {
                ukm.print(out, fieldLabels[5], level + 1);
            }
        }
        {
            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print(out, fieldLabels[8], level + 1);
            }
        }
        {
            if (recipientEncryptedKeys != null) {
                recipientEncryptedKeys.print(out, fieldLabels[4], level + 1);
            }
        }
        // The closing line is printed at the caller's level, matching the opening line so that
        // nested prints line up.
        indent(out, level);
        out.println("");
    }

}
