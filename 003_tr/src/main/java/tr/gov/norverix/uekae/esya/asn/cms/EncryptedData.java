/*
 * Models an encrypted-data record made of a version number, an EncryptedContentInfo and optional
 * unprotected attributes, and moves it between objects and BER. decode reads a universal INTEGER,
 * then a SEQUENCE that EncryptedContentInfo.decode takes whole, then an optional constructed [1]
 * element. For that element it checks that the attributes used exactly the announced byte count.
 * encode writes the three last-to-first; each required element is written with its own tag, and
 * the optional one gets a [1] header after its content. A missing required element throws
 * Asn1MissingRequiredException on either path.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * Represents encrypted content.
 */
public class EncryptedData
        extends Asn1Type {

    /**
     * Version.
     */
    public CMSVersion version;

    /**
     * EncryptedContent.
     */
    public EncryptedContentInfo encryptedContentInfo;

    /**
     * Unprotected attributes
     */
    public UnprotectedAttributes unprotectedAttrs;

    /**
     * Constructs empty instance of EncryptedData.
     */
    public EncryptedData() {
        init();
    }

    /**
     * Constructs instance with version, encryptedContentInfo, unprotectedAttrs.
     */
    public EncryptedData(CMSVersion version_,
                         EncryptedContentInfo encryptedContentInfo_,
                         UnprotectedAttributes unprotectedAttrs_) {
        version = version_;
        encryptedContentInfo = encryptedContentInfo_;
        unprotectedAttrs = unprotectedAttrs_;
    }

    /**
     * Constructs instance with version, encryptedContentInfo.
     */
    public EncryptedData(CMSVersion version_,
                         EncryptedContentInfo encryptedContentInfo_) {
        // Leaves unprotectedAttrs null, so encode omits the [1] element and print skips it.
        version = version_;
        encryptedContentInfo = encryptedContentInfo_;
    }

    /**
     * Constructs instance with version, encryptedContentInfo, unprotectedAttrs.
     */
    public EncryptedData(long version_,
                         EncryptedContentInfo encryptedContentInfo_,
                         UnprotectedAttributes unprotectedAttrs_) {
        // Wraps the plain number in a CMSVersion; the long forms otherwise match the CMSVersion
        // constructors.
        version = new CMSVersion(version_);
        encryptedContentInfo = encryptedContentInfo_;
        unprotectedAttrs = unprotectedAttrs_;
    }

    /**
     * Constructs instance with version, encryptedContentInfo.
     */
    public EncryptedData(long version_,
                         EncryptedContentInfo encryptedContentInfo_) {
        version = new CMSVersion(version_);
        encryptedContentInfo = encryptedContentInfo_;
    }

    /**
     * Initializes object with default values.
     */
    public void init() {
        // decode calls this first, so unprotectedAttrs from an earlier decode cannot survive when
        // the new input has no [1] element.
        version = null;
        encryptedContentInfo = null;
        unprotectedAttrs = null;
    }

    /**
     * Decodes data for current object from the specified stream.
     * @param _b Decode buffer with encoded data.
     * @param _expTag If true, then explicit tag is expected.
     * @param _expLen Implicit length, used when no explicit tag is expected.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
            throws Asn1Exception,
            IOException {

        // When this runtime flag is set, required elements are reported as missing
        boolean _flag = CMSVersion.flag;

        // The length comes from the SEQUENCE header when a tag is expected, otherwise from the
        // caller. -9999 stands for an indefinite length, closed by the end-of-contents check
        // below.
        int _len = _expLen;
        if (_expTag)
            _len = matchTag(_b, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
        IntHolder _diff = new IntHolder();

        // Universal primitive tag 2 is INTEGER. CMSVersion decodes it together with its tag.
        if (_c.matchElemTag((short) 0, (short) 0, 2, _diff, false)) {
            version = new CMSVersion();
            version.decode(_b, true, _diff.value);
            if (_flag)
                throw new Asn1MissingRequiredException(_b, stringTable[1]);
        } else {
            throw new Asn1MissingRequiredException(_b, stringTable[1]);
        }

        // EncryptedContentInfo.decode matches this SEQUENCE header itself. It then runs its own
        // trailing-tag check inside that inner length.
        if (_c.matchElemTag((short) 0, (short) 32, 16, _diff, false)) {
            encryptedContentInfo = new EncryptedContentInfo();
            encryptedContentInfo.decode(_b, true, _diff.value);
            if (_flag)
                throw new Asn1MissingRequiredException(_b, stringTable[0]);
        } else {
            throw new Asn1MissingRequiredException(_b, stringTable[0]);
        }

        // Context class [1] in constructed form. The buffer's byte count is saved so that the
        // attributes' consumption can be measured.
        if (_c.matchElemTag((short) 128, (short) 32, 1, _diff, true)) {
            int _diffTmp = _b.getByteCount();


            unprotectedAttrs = new UnprotectedAttributes();
            // Decoded without a tag of its own, because the [1] tag stands in for it.
            unprotectedAttrs.decode(_b, false, _diff.value);
            _diffTmp = _b.getByteCount() - _diffTmp;
            // If the header announces 20 bytes but the attributes consume 18, _diffTmp is 18 and
            // the length exception is thrown. An indefinite length skips this comparison and
            // instead requires an end-of-contents marker.
            if (_diffTmp != _diff.value && _diff.value != -9999)
                throw new Asn1InvalidLengthException();
            if (_diff.value == -9999)
                matchTag(_b, Asn1Tag.EOC);
        }

        // Leftover bytes with the INTEGER, SEQUENCE or [1] tag mean a repeated or misplaced
        // element, reported as a sequence order error. Other tags are not checked.
        if (!_c.expired()) {
            Asn1Tag _txt = _b.peekTag();

            if (_txt.equals((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }

            if (_txt.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }

            if (_txt.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }

        }

        // Closes an indefinite-length outer sequence by reading its end-of-contents marker.
        if (_expTag) {
            if (_len == -9999)
                matchTag(_b, Asn1Tag.EOC);

        }

        return;

    }

    /**
     * Encodes data for current object into the specified buffer.
     * @param _b Encode buffer that receives the encoded data.
     * @param _explicit If true, then the explicit tag is encoded.
     * @return Number of bytes encoded.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {

        // When this runtime flag is set, required elements are reported as missing
        boolean _flag = CMSVersion.flag;

        // _bytes measures the optional element with its header; _totalBytes sums all bytes
        // written.
        int _bytes = 0;
        int _totalBytes = 0;

        // Only the attributes' contents are written, and then a [1] header. For 40 content bytes,
        // the header is tag byte 0xA1 plus one short-form length byte, so _bytes becomes 42.
        if (unprotectedAttrs != null) {
            _bytes = unprotectedAttrs.encode(_b, false);
            _bytes += _b.encodeTagAndLength((short) 128, (short) 32, 1, _bytes);
            _totalBytes += _bytes;
        }

        if (encryptedContentInfo != null) {

            // Written with its own SEQUENCE header, placed before the attributes in the output.
            _totalBytes += encryptedContentInfo.encode(_b, true);
            if (_flag)
                throw new Asn1MissingRequiredException(stringTable[3]);
        } else {
            throw new Asn1MissingRequiredException(stringTable[3]);
        }

        if (version != null) {

            // Written last, so the version ends up first in the encoded sequence, as decode
            // expects.
            _totalBytes += version.encode(_b, true);
            if (_flag)
                throw new Asn1MissingRequiredException(stringTable[2]);
        } else {
            throw new Asn1MissingRequiredException(stringTable[2]);
        }

        // With _explicit false, the caller supplies the outer tag and length around _totalBytes.
        if (_explicit) {
            _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
        }

        return _totalBytes;

    }

    /**
     * Performs the pretty-print operation.
     * @param _out PrintStream for printing the content.
     * @param _varName Name of the variable.
     * @param _level Indent level number.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        // Prints the name with a header string, then the version, the content info and any
        // attributes one level deeper, skipping null fields.
        indent(_out, _level);
        _out.println(_varName + stringTable[5]);

        if (version != null) {
            version.print(_out, stringTable[7], _level + 1);
        }

        if (encryptedContentInfo != null) {
            encryptedContentInfo.print(_out, stringTable[6],
                    _level + 1);
        }

        if (unprotectedAttrs != null) {

            unprotectedAttrs.print(_out, stringTable[4], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55;
    /**
     * Built during class initialization; building it calls setKey with CertKeyConstants.key, so
     * loading this class triggers that call.
     */
    static private final String[] stringTable = __stringTable();

    // Unmasks the XOR-masked string table, then registers the runtime key
    static private String[] __stringTable() {
        String[] table = new String[8];
        String __st = "";
        char __x[];
        int __s, __i, __p = -1;
        // Eight passes in all: each one processes the current string with __mask cycled by
        // position and fills one slot. The final pass fills table[0] and returns after setKey.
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
     * Applied modulo its five entries, so position 6 uses __mask[1].
     */
    static private int __mask[] = {
            8, 103, 126, 65, 118
    };
}
