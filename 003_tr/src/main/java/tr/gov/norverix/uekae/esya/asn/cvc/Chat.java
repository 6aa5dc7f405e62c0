/*
 * Models a two-element sequence under an application-class constructed tag: a required element
 * with universal tag 6 followed by a required one-byte element with application tag 19, both held
 * as plain octet strings. Decode optionally matches the outer tag, then reads the two elements in
 * order inside a context bounded by the element length, checking that each child consumed exactly
 * its announced length. Encode writes the children in reverse order, the tag-19 element first and
 * then the tag-6 element, and counts their sizes so the outer tag can be written last over their
 * total. A null field or a wrong size makes either direction throw.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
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

public class Chat extends Asn1Type {

    public Chat() {
        super();

        // The no-argument constructor leaves both fields null, so a value built this way cannot be
        // encoded until both fields are set.
        init();
    }

    public Chat(Asn1OctetString _algId_, Asn1OctetString _discretionaryDO) {
        super();
        algId = _algId_;
        discretionaryDO = _discretionaryDO;
    }

    public Chat(byte[] _algId, byte[] _discretionaryDO) {
        algId = new Asn1OctetString(_algId);
        discretionaryDO = new Asn1OctetString(_discretionaryDO);
    }

    /**
     * decode calls this before reading, so fields from an earlier decode never survive into a new
     * one.
     */
    public void init() {
        algId = null;
        discretionaryDO = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _elmLen) throws Asn1Exception, IOException {
        boolean strictMode = NonSelfDescCVCwithHeader.strictMode;
        Asn1BerDecodeContext _c = null;

        try {
            // Without the explicit flag the caller has already consumed the outer tag and supplies
            // the content length in _elmLen.
            if (_explicit) {
                _elmLen = matchTag(_b, TAG);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Kept so the closing check can tell whether the outer element was opened with length
        // -9999 and so must be ended by an end-of-contents tag.
        int _elmLenSaved = _elmLen;
        init();
        // The context limits matching to this element's contents, letting matchElemTag and expired
        // tell when the sequence is used up.
        _c = new Asn1BerDecodeContext(_b, _elmLen);

        IntHolder elmLen = new IntHolder();

        try {
            if (!_c.matchElemTag((short) (0), (short) (0), 6, elmLen, true))
                throw new Asn1MissingRequiredException(_b, errorMessages[7]);
            // The byte count before and after the child's decode gives the number of bytes it
            // consumed, which must equal the announced length unless that length is -9999.
            int _tmpBCnt = _b.getByteCount();
            algId = new Asn1OctetString();
            algId.decode(_b, false, elmLen.value);

            if (_b.getByteCount() - _tmpBCnt != elmLen.value && elmLen.value != (-9999))
                throw new Asn1InvalidLengthException();
            if (strictMode)
                throw new Asn1MissingRequiredException(_b, errorMessages[7]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // The second element must be present; a different tag or the end of the contents at
            // this point raises the missing-required error.
            if (_c.matchElemTag((short) (64), (short) (0), 19, elmLen, true)) {
                int _tmpBCnt = _b.getByteCount();
                try {
                    discretionaryDO = new Asn1OctetString();
                    discretionaryDO.decode(_b, false, elmLen.value);
                    // Exactly one content byte is allowed; for example, a two-byte value raises a
                    // constraint violation that reports length 2.
                    if (discretionaryDO.getLength() != 1)
                        throw new Asn1ConsVioException(errorMessages[8], discretionaryDO.getLength());
                } catch (Asn1Exception ex) {
                    throw ex;
                }

                if (_b.getByteCount() - _tmpBCnt != elmLen.value && elmLen.value != (-9999))
                    throw new Asn1InvalidLengthException();
                if (strictMode)
                    throw new Asn1MissingRequiredException(_b, errorMessages[6]);
            } else {
                throw new Asn1MissingRequiredException(_b, errorMessages[6]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Leftover content whose next tag repeats either known tag means a duplicate or
        // out-of-order element; any other trailing tag is left unread.
        if (!_c.expired()) {
            Asn1Tag _ntag = _b.peekTag();

            try {
                if (_ntag.equals((short) (0), (short) (0), 6) || _ntag.equals((short) (64), (short) (0), 19))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        try {
            if (_explicit) {
                if (_elmLenSaved == (-9999))
                    matchTag(_b, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {

        boolean strictMode = NonSelfDescCVCwithHeader.strictMode;
        int _elmLen = 0;

        try {
            // Both children are written in reverse of decode order, so the buffer is expected to
            // build output back to front.
            if (discretionaryDO != null) {
                if (discretionaryDO.getLength() == 1) {
                    _elmLen += discretionaryDO.encode(_b, false);
                    // _elmLen is still zero before this element, so after the content encode it
                    // holds just that content's size for the length field.
                    _elmLen += _b.encodeTagAndLength((short) (64), (short) (0), 19, _elmLen);
                } else
                    throw new Asn1ConsVioException(errorMessages[2], discretionaryDO.getLength());
            } else
                throw new Asn1MissingRequiredException(errorMessages[1]);
            if (strictMode)
                throw new Asn1MissingRequiredException(errorMessages[1]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        {
            try {
                if (algId != null) {
                    int len = algId.encode(_b, false);
                    // len is kept apart from _elmLen because _elmLen already includes the tag-19
                    // element; only this element's own size goes into its length field.
                    _elmLen += len + _b.encodeTagAndLength((short) (0), (short) (0), 6, len);
                    if (strictMode)
                        throw new Asn1MissingRequiredException(errorMessages[0]);
                } else
                    throw new Asn1MissingRequiredException(errorMessages[0]);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        if (_explicit) {
            // The outer tag's length covers both children, for example 3 + 3 = 6 bytes when each
            // child has one content byte and a two-byte header.
            _elmLen += _b.encodeTagAndLength(TAG, _elmLen);
        }
        return _elmLen;
    }

    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            // The header line carries the variable name, and children are indented one level
            // deeper; null fields are skipped.
            _out.println(_varName + errorMessages[5]);
            if (algId != null)
                algId.print(_out, errorMessages[3], _level + 1);
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (discretionaryDO != null)
                discretionaryDO.print(_out, errorMessages[4], _level + 1);
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        indent(_out, _level);
        // The closing line is printed at the outer indent and ends the block.
        _out.println("");
    }

    public Asn1OctetString algId;

    public Asn1OctetString discretionaryDO;

    private static final int[] KEY = new int[]{46, 107, 49, 85, 14};

    private static final String[] errorMessages = new String[]{decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Form 32 marks the tag as constructed, matching a sequence that holds nested elements, while
     * class 64 is the application class.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) (64), (short) (32), 76);

    static {
        setKey(CvcKeys.key);
    }

    private static final long serialVersionUID = 55L;

    // Message strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        // Interning lets equal message texts share one instance.
        return new String(chars).intern();
    }
}
