/*
 * Encodes and decodes a BER element tagged context-specific constructed [3] that holds two
 * required components in a fixed order: an IA5String url, then a DigestInfoWithDefault digest.
 * decode reads the outer tag or takes an implicit length, clears both fields with init, and then
 * matches each component inside a context bounded by that length. encode writes the components in
 * reverse order and adds TAG when explicit. decode, encode and print take their texts from the
 * shared messages array.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class URL_urlWithDigest extends Asn1Type {

    /**
     * In BER, class 128 is context-specific and form 32 is constructed, so this is the constructed
     * [3] tag matched by decode and written by encode.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128,
                                                  (short) 32,
                                                  3);

    public Asn1IA5String url;
    public DigestInfoWithDefault digest;

    /**
     * Creates empty (null) element
     */
    public URL_urlWithDigest() {
        init();
    }

    /**
     * creates initialized members
     *
     * @param url_    url IA5String member
     * @param digest_ digest member
     */
    public URL_urlWithDigest(Asn1IA5String url_,
                             DigestInfoWithDefault digest_) {
        url = url_;
        digest = digest_;
    }

    public URL_urlWithDigest(String url_,
                             DigestInfoWithDefault digest_) {
        url = new Asn1IA5String(url_);
        digest = digest_;
    }

    /**
     * decode calls this first, so a component missing from the input stays null and is then caught
     * by the required checks.
     */
    public void init() {
        url = null;
        digest = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit_, int implicitLength_)
            throws Asn1Exception, IOException {
        boolean checkFlag = ReferencedValue.b;
        int sLen_;
        // With explicit_ false, the caller has already consumed the tag and passes the content
        // length in implicitLength_.
        if (explicit_) {
            try {
                sLen_ = matchTag(_aBuf, TAG);
            } catch (Asn1Exception _x) {
                throw _x;
            }
        } else {
            sLen_ = implicitLength_;
        }
        init();

        // Limits component matching to sLen_ content bytes, so expired() later reports whether
        // anything is left.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_aBuf, sLen_);
        IntHolder _l = new IntHolder();

        try {
            // Universal primitive tag 22 is IA5String, and matchElemTag stores the component
            // length in _l for the decode below.
            if (_bc.matchElemTag((short) 0,
                                 (short) 0,
                                 22,
                                 _l,
                                 false)) {
                url = new Asn1IA5String();
                url.decode(_aBuf, true, _l.value);
            }
        } catch (Asn1Exception _x) {
            throw _x;
        }
        // A missing url is reported with messages[1], and a missing digest is reported below with
        // messages[0].
        if (url == null || checkFlag)
            throw new Asn1MissingRequiredException(_aBuf, messages[1]);

        try {
            if (_bc.matchElemTag((short) 0,
                                 (short) 0x20,
                                 16,
                                 _l,
                                 false)) {
                digest = new DigestInfoWithDefault();
                digest.decode(_aBuf, true, _l.value);
            }
        } catch (Asn1Exception _x) {
            throw _x;
        }
        if (digest == null || checkFlag)
            throw new Asn1MissingRequiredException(_aBuf, messages[0]);

        // Leftover content that begins with a url or digest tag again is a repeated or misordered
        // component and is rejected; leftover content with other tags passes.
        if (!_bc.expired()) {
            Asn1Tag _t = _aBuf.peekTag();
            try {

                if (_t.equals((short) 0, (short) 0, 22) ||
                    _t.equals((short) 0, (short) 0x20, 16)
                ) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _x) {
                throw _x;
            }
        }

        try {
            // When the length came back as -9999, an end-of-contents tag follows the components
            // and is consumed here.
            if (explicit_ && sLen_ == -9999) {
                matchTag(_aBuf, Asn1Tag.EOC);
            }
        } catch (Asn1Exception _x) {
            throw _x;
        }
    }

    /**
     * Writes digest before url, adding each byte count to _totalSize, so an explicit [3] tag gets
     * a length covering both; a null member throws messages[6] for digest or messages[5] for url.
     */
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit_) throws Asn1Exception {
        boolean checkFlag = ReferencedValue.b;
        int _totalSize = 0;

        if (digest != null) {
            _totalSize += digest.encode(_aBuf, true);
            if (checkFlag) {
                throw new Asn1MissingRequiredException(messages[6]);
            }
        } else {
            throw new Asn1MissingRequiredException(messages[6]);
        }


        if (url != null) {
            _totalSize += url.encode(_aBuf, true);
            if (checkFlag) {
                throw new Asn1MissingRequiredException(messages[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(messages[5]);
        }

        if (explicit_) {
            _totalSize += _aBuf.encodeTagAndLength(TAG, _totalSize);
        }
        return _totalSize;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[4]);

        try {
            if (url != null)
                url.print(_out, messages[2], _level + 1);
        } catch (Asn1MissingRequiredException _x) {
            throw _x;
        }
        try {
            if (digest != null)
                digest.print(_out, messages[3], _level + 1);
        } catch (Asn1MissingRequiredException _x) {
            throw _x;
        }
        indent(_out, _level);
        _out.println("");
    }

    static final private String[] messages;
    static {
        // Seven texts by role: 0 and 1 for decode's missing digest and url, 2 to 4 for print
        // labels, and 5 and 6 for encode's missing url and digest.
        messages = new String[] {
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble("")
        };
    }

    static {
        setKey(a.a);
    }

    // XOR-decodes an obfuscated string literal
    private static String unscramble(String s) {
        // Uses the same position-cycled XOR as the other types with its own five keys; index 3
        // selects 107.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 55L;

}
