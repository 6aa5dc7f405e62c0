/*
 * Holds the CMS DigestedData structure as four required fields and converts it to and from BER.
 * decode reads the version, digest algorithm, encapsulated content and digest in that order and
 * throws as soon as one is absent. encode writes the same fields in reverse so that the enclosing
 * SEQUENCE header can be put in front with the summed length. print walks the fields for a
 * readable dump, and all three methods take labels from a static name table that is built once
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class DigestedData extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CMSVersion version;

    public AlgorithmIdentifier digestAlgorithm;

    public EncapsulatedContentInfo encapContentInfo;

    public Asn1OctetString digest;

    /**
     * Leaves every field null, so encode on a fresh instance throws until all four fields are
     * assigned.
     */
    public DigestedData() {
        init();
    }

    public DigestedData(CMSVersion version_, AlgorithmIdentifier digestAlgorithm_, EncapsulatedContentInfo encapContentInfo_, Asn1OctetString digest_) {
        version = version_;
        digestAlgorithm = digestAlgorithm_;
        encapContentInfo = encapContentInfo_;
        digest = digest_;
    }

    /**
     * Wraps the raw version number and digest bytes in their ASN.1 types, while the algorithm and
     * content objects are stored as passed.
     */
    public DigestedData(long version_, AlgorithmIdentifier digestAlgorithm_, EncapsulatedContentInfo encapContentInfo_, byte[] digest_) {
        version = new CMSVersion(version_);
        digestAlgorithm = digestAlgorithm_;
        encapContentInfo = encapContentInfo_;
        digest = new Asn1OctetString(digest_);
    }

    public void init() {
        version = null;
        digestAlgorithm = null;
        encapContentInfo = null;
        digest = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // With explicit tagging the outer SEQUENCE tag is consumed here and its length is used;
        // otherwise the caller has already read the tag and supplies the length.
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;

        // Resets all fields first, so values from an earlier decode on the same instance do not
        // carry over.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Tags are matched by class, form and number: universal primitive 2 is INTEGER, universal
        // constructed 16 is SEQUENCE and universal primitive 4 is OCTET STRING. The element length
        // found is handed to the child decoder.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
        }
        // AlgorithmIdentifier and EncapsulatedContentInfo carry the same SEQUENCE tag, so only
        // their position separates them and this order must match the encoded order.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(buffer, true, elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, fieldNames[2]);
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(buffer, true, elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
        }
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            digest = new Asn1OctetString();
            digest.decode(buffer, true, elemLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, fieldNames[3]);
        }
        // Leftover content that starts with one of the field tags means a field was repeated or
        // out of place; any other trailing element is not rejected here.
        if (!context.expired()) {
            Asn1Tag tagDecoded = buffer.peekTag();
            if (tagDecoded.equals((short) 0, (short) 0, 2)
                    || tagDecoded.equals((short) 0, (short) 32, 16)
                    || tagDecoded.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        // -9999 marks an indefinite length, closed by an end-of-contents tag
        if (explicit) {
            if (len == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int codeLength = 0;

        // Fields are encoded last to first and the header comes after them, which suits a buffer
        // filled from its end; reordering these blocks would reorder the output.
        if (digest != null)
            codeLength += digest.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(fieldNames[4]);
        if (encapContentInfo != null)
            codeLength += encapContentInfo.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(fieldNames[7]);
        if (digestAlgorithm != null)
            codeLength += digestAlgorithm.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(fieldNames[5]);
        if (version != null)
            codeLength += version.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(fieldNames[6]);
        // The header length is the sum of the four children, for example 22 + 15 + 11 + 3 = 51,
        // which fits in one length byte, so a two-byte header gives 53.
        if (explicit) {
            codeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
        }

        return codeLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the header label, then each non-null field one level deeper; null fields are
        // skipped rather than printed as empty.
        _out.println(_varName + fieldNames[11]);
        if (version != null)
            version.print(_out, fieldNames[10], _level + 1);
        if (digestAlgorithm != null)
            digestAlgorithm.print(_out, fieldNames[9], _level + 1);
        if (encapContentInfo != null)
            encapContentInfo.print(_out, fieldNames[8], _level + 1);
        if (digest != null)
            digest.print(_out, fieldNames[12], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Entries are picked by fixed index in decode, encode and print, so their order must not
     * change.
     */
    private static final String[] fieldNames;

    static {
        String[] masked = {
            ""
            , ""
            , ""
            , ""
            , ""
            , ""
            , ""
            , ""
            , ""
            , ""
            , ""
            , ""
            , ""
        };
        String[] names = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            names[i] = unmask(masked[i]);
        }
        fieldNames = names;
        setKey(RuntimeKey.KEY);
    }

    // Reverses the XOR masking of the stored string literals
    private static String unmask(String masked) {
        // Each character is XORed with one of five keys chosen by its index mod 5, so index 7 uses
        // the third key; running the routine twice gives back the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal labels share a single String instance.
        return new String(chars).intern();
    }

}
