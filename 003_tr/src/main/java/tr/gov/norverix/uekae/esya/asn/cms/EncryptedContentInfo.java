/*
 * Holds the three elements of an encrypted content record and converts them to and from BER
 * through the ASN.1 runtime's buffers. decode reads an object identifier, then an
 * AlgorithmIdentifier sequence, then an optional implicitly tagged [0] primitive octet string. It
 * rejects any of those three tags found after its expected place. encode writes the same elements
 * last-to-first and adds a SEQUENCE header only when asked. Both paths and print take their
 * strings from a table built once at class load, and building it also calls setKey with
 * CertKeyConstants.key.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedContentInfo extends Asn1Type {

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null, and decode throws
     * the same when the universal OBJECT IDENTIFIER tag is not next.
     */
    public Asn1ObjectIdentifier contentType;
    /**
     * Required, and read from a universal constructed SEQUENCE.
     */
    public AlgorithmIdentifier contentEncryptionAlgorithm;
    /**
     * Optional: when null, encode writes no [0] element and print skips it. decode leaves it null
     * when the next tag is not [0].
     */
    public Asn1OctetString encryptedContent;

    public EncryptedContentInfo() {
        init();
    }

    public EncryptedContentInfo(Asn1ObjectIdentifier contentType_,
                                AlgorithmIdentifier contentEncryptionAlgorithm_,
                                Asn1OctetString encryptedContent_) {
        contentType = contentType_;
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        encryptedContent = encryptedContent_;
    }

    /**
     * Leaves encryptedContent null, so the result encodes without the optional [0] element.
     */
    public EncryptedContentInfo(Asn1ObjectIdentifier contentType_,
                                AlgorithmIdentifier contentEncryptionAlgorithm_) {
        contentType = contentType_;
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    }

    /**
     * Builds the identifier from its integer arcs and wraps the raw bytes in an octet string, so
     * callers need not build the runtime types themselves.
     */
    public EncryptedContentInfo(int[] contentType_,
                                AlgorithmIdentifier contentEncryptionAlgorithm_,
                                byte[] encryptedContent_) {
        contentType = new Asn1ObjectIdentifier(contentType_);
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        encryptedContent = new Asn1OctetString(encryptedContent_);
    }

    public EncryptedContentInfo(int[] contentType_,
                                AlgorithmIdentifier contentEncryptionAlgorithm_) {
        contentType = new Asn1ObjectIdentifier(contentType_);
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    }

    /**
     * decode calls this before reading, so an optional element missing from the new input cannot
     * keep a value from an earlier decode.
     */
    public void init() {
        contentType = null;
        contentEncryptionAlgorithm = null;
        encryptedContent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
            throws Asn1Exception, IOException {

        // When this runtime flag is set, required elements are reported as missing
        boolean _flag = CMSVersion.flag;

        // With an expected tag the length comes from the SEQUENCE header just matched. Otherwise
        // the caller supplies it, as after an implicit tag. The value -9999 marks an indefinite
        // length, which is handled at the end.
        int _len = _expLen;
        if (_expTag)
            _len = matchTag(_b, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
        IntHolder _diff = new IntHolder();

        // Universal class, primitive form, tag 6 is OBJECT IDENTIFIER. _diff receives the
        // element's length for the decode call.
        if (_c.matchElemTag((short) 0, (short) 0, 6, _diff, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(_b, true, _diff.value);
            if (_flag)
                throw new Asn1MissingRequiredException(_b, stringTable[6]);
        } else {
            throw new Asn1MissingRequiredException(_b, stringTable[6]);
        }

        // Universal class, constructed form, tag 16 is SEQUENCE. Like the identifier above, it is
        // decoded together with its own tag.
        if (_c.matchElemTag((short) 0, (short) 32, 16, _diff, false)) {
            contentEncryptionAlgorithm = new AlgorithmIdentifier();
            contentEncryptionAlgorithm.decode(_b, true, _diff.value);
            if (_flag)
                throw new Asn1MissingRequiredException(_b, stringTable[7]);
        } else {
            throw new Asn1MissingRequiredException(_b, stringTable[7]);
        }

        // Context class [0] in primitive form. The content is decoded without a tag of its own,
        // because the [0] tag replaces the OCTET STRING tag.
        if (_c.matchElemTag((short) 128, (short) 0, 0, _diff, true)) {
            encryptedContent = new Asn1OctetString();
            encryptedContent.decode(_b, false, _diff.value);
        }

        // Leftover bytes that carry one of the three expected tags mean a repeated or misplaced
        // element, reported as a sequence order error. Other tags pass this check untouched.
        if (!_c.expired()) {
            Asn1Tag _txt = _b.peekTag();

            if (_txt.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }

            if (_txt.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }

            if (_txt.equals((short) 128, (short) 0, 0)) {
                throw new Asn1SeqOrderException();
            }

        }

        // An indefinite-length sequence must close with an end-of-contents marker, which is read
        // here.
        if (_expTag) {
            if (_len == -9999)
                matchTag(_b, Asn1Tag.EOC);

        }

        return;

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {

        // When this runtime flag is set, required elements are reported as missing
        boolean _flag = CMSVersion.flag;

        int _bytes = 0;
        int _totalBytes = 0;

        // Elements are written last-to-first, and each tag and length goes in after its content.
        // For 3 content bytes, the [0] header adds tag byte 0x80 and one length byte, so _bytes
        // becomes 5.
        if (encryptedContent != null) {
            _bytes = encryptedContent.encode(_b, false);
            _bytes += _b.encodeTagAndLength((short) 128, (short) 0, 0, _bytes);
            _totalBytes += _bytes;
        }

        if (contentEncryptionAlgorithm != null) {

            _totalBytes += contentEncryptionAlgorithm.encode(_b, true);
            if (_flag)
                throw new Asn1MissingRequiredException(stringTable[1]);
        } else {
            throw new Asn1MissingRequiredException(stringTable[1]);
        }

        if (contentType != null) {

            _totalBytes += contentType.encode(_b, true);
            if (_flag)
                throw new Asn1MissingRequiredException(stringTable[0]);
        } else {
            throw new Asn1MissingRequiredException(stringTable[0]);
        }

        // With _explicit false only the contents are written, so the caller can put its own tag
        // and length over _totalBytes.
        if (_explicit) {
            _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
        }

        return _totalBytes;

    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        // Prints the name with a header from the table, then each non-null field one indent level
        // deeper, then an indented empty line.
        indent(_out, _level);
        _out.println(_varName + stringTable[3]);

        if (contentType != null) {
            contentType.print(_out, stringTable[5], _level + 1);
        }

        if (contentEncryptionAlgorithm != null) {
            contentEncryptionAlgorithm.print(_out, stringTable[2],
                    _level + 1);
        }

        if (encryptedContent != null) {

            encryptedContent.print(_out, stringTable[4], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55;
    /**
     * Built once during class initialization. Building it calls setKey with CertKeyConstants.key,
     * so loading this class has that side effect.
     */
    static private final String[] stringTable = __stringTable();

    // Unmasks the XOR-masked string table, then registers the runtime key
    static private String[] __stringTable() {
        String[] table = new String[8];
        String __st = "";
        char __x[];
        int __s, __i, __p = -1;
        // __p counts passes from 0. Each pass applies __mask, cycled by character position, to the
        // current string and stores the result in the slot its case names. The pass with __p equal
        // to 7 fills table[0], calls setKey and returns, so the loop runs eight times.
        do {
            ++__p;
            __x = __st.toCharArray();
            __s = __x.length;
            for (__i = 0; __i < __s; ++__i)
                __x[__i] ^= (char) __mask[__i % __mask.length];

            switch (__p) {
                case 0:
                    table[1] = (new String(__x)).intern();
                    __st = "";
                    break;

                case 1:
                    table[2] = (new String(__x)).intern();
                    __st = "";
                    break;

                case 2:
                    table[3] = (new String(__x)).intern();
                    __st = "";
                    break;

                case 3:
                    table[4] = (new String(__x)).intern();
                    __st = "";
                    break;

                case 4:
                    table[5] = (new String(__x)).intern();
                    __st = "";
                    break;

                case 5:
                    table[6] = (new String(__x)).intern();
                    __st = "";
                    break;

                case 6:
                    table[7] = (new String(__x)).intern();
                    __st = "";
                    break;

                case 7:
                    table[0] = (new String(__x)).intern();
                    setKey(CertKeyConstants.key);
                    return table;
            }
        } while (true);
    }

    /**
     * Indexed by character position modulo its five entries.
     */
    static private int __mask[] = {
            7, 37, 18, 18, 13
    };
}
