/*
 * Holds a BER-encoded SEQUENCE of four attribute groups under the context tag [10], with the third
 * group optional, and converts it to and from bytes. The four public fields are the only state:
 * the constructors or decode fill them, and encode and print read them. decode calls init first,
 * so a failed decode leaves only the fields read before the error. Each child object encodes and
 * decodes its own contents, while this class checks the order, the tags and the lengths around
 * them.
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

public class SecretKeyType_skipjackKey extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Class 128 means context-specific and form 32 means constructed, so this is tag [10] wrapping
     * the whole sequence when it is encoded or decoded explicitly.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 10);
    public CommonObjectAttributes commonObjectAttributes;
    public CommonKeyAttributes classAttributes;
    public CommonSecretKeyAttributes subClassAttributes;
    public GenericSecretKeyAttributes typeAttributes;
    private static final String[] strings;

    public SecretKeyType_skipjackKey() {
        init();
    }

    public SecretKeyType_skipjackKey(CommonObjectAttributes _commonObjectAttributes, CommonKeyAttributes _classAttributes, CommonSecretKeyAttributes _subClassAttributes, GenericSecretKeyAttributes _typeAttributes) {
        commonObjectAttributes = _commonObjectAttributes;
        classAttributes = _classAttributes;
        subClassAttributes = _subClassAttributes;
        typeAttributes = _typeAttributes;
    }

    /**
     * Leaves subClassAttributes null, so encode omits the optional [0] element.
     */
    public SecretKeyType_skipjackKey(CommonObjectAttributes _commonObjectAttributes, CommonKeyAttributes _classAttributes, GenericSecretKeyAttributes _typeAttributes) {
        commonObjectAttributes = _commonObjectAttributes;
        classAttributes = _classAttributes;
        typeAttributes = _typeAttributes;
    }

    /**
     * Clears all four fields, so a decode into a reused instance cannot keep values from an
     * earlier one.
     */
    public void init() {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlen) throws Asn1Exception, IOException {
        boolean flag = ReferencedValue.b;
        // With _explicit the outer [10] tag is read here and its length used; otherwise the caller
        // has already read the tag and passes the length in.
        int _len = _explicit ? matchTag(_b, TAG) : _tlen;
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _len);
        IntHolder _l = new IntHolder();

        // Universal tag 16, constructed, is SEQUENCE; the first two elements carry no context tag
        // of their own and are told apart only by their position.
        if (!_bc.matchElemTag((short) 0, (short) 32, 16, _l, false)) {
            throw new Asn1MissingRequiredException(_b, strings[10]);
        }
        commonObjectAttributes = new CommonObjectAttributes();
        // Passing true makes the child match its own SEQUENCE tag again from the buffer.
        commonObjectAttributes.decode(_b, true, _l.value);
        if (flag) {
            throw new Asn1MissingRequiredException(_b, strings[10]);
        }

        if (!_bc.matchElemTag((short) 0, (short) 32, 16, _l, false)) {
            throw new Asn1MissingRequiredException(_b, strings[9]);
        }
        classAttributes = new CommonKeyAttributes();
        classAttributes.decode(_b, true, _l.value);
        if (flag) {
            throw new Asn1MissingRequiredException(_b, strings[9]);
        }

        // optional [0] subClassAttributes
        if (_bc.matchElemTag((short) 128, (short) 32, 0, _l, true)) {
            int _lmnt = _b.getByteCount();
            subClassAttributes = new CommonSecretKeyAttributes();
            subClassAttributes.decode(_b, true, _l.value);
            int _llen = _b.getByteCount() - _lmnt;
            // The bytes the child consumed must equal the wrapper's declared length; for example,
            // a wrapper of length 12 whose child reads 10 bytes is rejected. The check is skipped
            // when the length is indefinite.
            if (_llen != _l.value && _l.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            // indefinite length: consume the end-of-contents octets
            if (_l.value == -9999) {
                matchTag(_b, Asn1Tag.EOC);
            }
        }

        // The [1] element is required, unlike [0], so it throws instead of skipping when the tag
        // is absent.
        if (!_bc.matchElemTag((short) 128, (short) 32, 1, _l, true)) {
            throw new Asn1MissingRequiredException(_b, strings[8]);
        }
        int _lmnt2 = _b.getByteCount();
        typeAttributes = new GenericSecretKeyAttributes();
        typeAttributes.decode(_b, true, _l.value);
        int _llen2 = _b.getByteCount() - _lmnt2;
        if (_llen2 != _l.value && _l.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if (_l.value == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
        if (flag) {
            throw new Asn1MissingRequiredException(_b, strings[8]);
        }

        // a known element after the last one means the elements are out of order
        if (!_bc.expired()) {
            Asn1Tag _next = _b.peekTag();
            if (_next.equals((short) 0, (short) 32, 16) || _next.equals((short) 128, (short) 32, 0) || _next.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
        // An indefinite outer length is closed by end-of-contents octets only when this method
        // read the outer tag itself.
        if (_explicit && _len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    /**
     * Elements are written last to first, the reverse of the order decode reads them, and each
     * call returns the bytes it added, so _totallen grows to the full content length before the
     * outer tag is prepended. For example, 40 content bytes get a 2-byte [10] header (one tag
     * byte, one short-form length byte), and the method returns 42.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        boolean flag = ReferencedValue.b;
        if (typeAttributes == null) {
            throw new Asn1MissingRequiredException(strings[2]);
        }
        int _totallen2 = typeAttributes.encode(_b, true);
        // Adds the [1] wrapper's header around the bytes the child has just written.
        int _totallen = _totallen2 + _b.encodeTagAndLength((short) 128, (short) 32, 1, _totallen2);
        if (flag) {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        if (subClassAttributes != null) {
            int _totallen3 = subClassAttributes.encode(_b, true);
            // The optional [0] element is written only when present, keeping its place between [1]
            // and the SEQUENCE elements.
            _totallen += _totallen3 + _b.encodeTagAndLength((short) 128, (short) 32, 0, _totallen3);
        }

        if (classAttributes == null) {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        _totallen += classAttributes.encode(_b, true);
        if (flag) {
            throw new Asn1MissingRequiredException(strings[0]);
        }

        if (commonObjectAttributes == null) {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        _totallen += commonObjectAttributes.encode(_b, true);
        if (flag) {
            throw new Asn1MissingRequiredException(strings[1]);
        }

        if (_explicit) {
            _totallen += _b.encodeTagAndLength(TAG, _totallen);
        }
        return _totallen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[6]);
        if (commonObjectAttributes != null) {
            commonObjectAttributes.print(_out, strings[7], _level + 1);
        }
        if (classAttributes != null) {
            classAttributes.print(_out, strings[5], _level + 1);
        }
        if (subClassAttributes != null) {
            subClassAttributes.print(_out, strings[3], _level + 1);
        }
        if (typeAttributes != null) {
            typeAttributes.print(_out, strings[4], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    static {
        // decode the obfuscated message strings with a repeating XOR mask
        String[] strArr = new String[11];
        // Fills all 11 entries that decode, encode and print use as message and label strings.
        for (int index = 0; index < strArr.length; index++) {
            char[] cArr = "".toCharArray();
            for (int pos = 0; pos < cArr.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                cArr[pos] = (char) (cArr[pos] ^ mask);
            }
            // Interning makes equal results share a single String instance.
            strArr[index] = new String(cArr).intern();
        }
        strings = strArr;
        setKey(a.a);
    }
}
