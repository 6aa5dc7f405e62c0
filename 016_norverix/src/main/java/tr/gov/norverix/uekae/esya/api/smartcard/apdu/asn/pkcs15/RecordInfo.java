/*
 * Holds seven optional record-length integers and converts them to and from BER as a SEQUENCE
 * whose elements carry context-specific implicit tags [0] through [6], in field declaration order.
 * decode reads each element only if its tag comes next, then checks that the value lies in 0 to
 * 16383 and that exactly the declared number of bytes was consumed. encode applies the same range
 * checks, writes the present fields, and returns the byte count. A null field means the element is
 * absent; init clears all seven so that a decode starts empty. Printed labels and exception
 * messages come from a static string table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecordInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Each field maps to one context tag, from [0] here up to [6] for aODFRecordLength; null means
     * the element is absent, and encode and print then skip it.
     */
    public Asn1Integer oDFRecordLength;
    public Asn1Integer prKDFRecordLength;
    public Asn1Integer puKDFRecordLength;
    public Asn1Integer sKDFRecordLength;
    public Asn1Integer cDFRecordLength;
    public Asn1Integer dODFRecordLength;
    public Asn1Integer aODFRecordLength;
    /**
     * Starts with every element absent, which is the state decode expects to overwrite.
     */
    public RecordInfo() {
        super();
        init();
    }
    /**
     * Stores the given objects as they are, nulls included, so any argument may be null to leave
     * that element out.
     */
    public RecordInfo(Asn1Integer oDFRecordLength_, Asn1Integer prKDFRecordLength_, Asn1Integer puKDFRecordLength_, Asn1Integer sKDFRecordLength_, Asn1Integer cDFRecordLength_, Asn1Integer dODFRecordLength_, Asn1Integer aODFRecordLength_) {
        super();
        oDFRecordLength = oDFRecordLength_;
        prKDFRecordLength = prKDFRecordLength_;
        puKDFRecordLength = puKDFRecordLength_;
        sKDFRecordLength = sKDFRecordLength_;
        cDFRecordLength = cDFRecordLength_;
        dODFRecordLength = dODFRecordLength_;
        aODFRecordLength = aODFRecordLength_;
    }
    /**
     * Wraps every argument, so all seven elements are present; no range check happens here, so an
     * out-of-range value only fails later, inside encode.
     */
    public RecordInfo(long oDFRecordLength_, long prKDFRecordLength_, long puKDFRecordLength_, long sKDFRecordLength_, long cDFRecordLength_, long dODFRecordLength_, long aODFRecordLength_) {
        super();
        oDFRecordLength = new Asn1Integer(oDFRecordLength_);
        prKDFRecordLength = new Asn1Integer(prKDFRecordLength_);
        puKDFRecordLength = new Asn1Integer(puKDFRecordLength_);
        sKDFRecordLength = new Asn1Integer(sKDFRecordLength_);
        cDFRecordLength = new Asn1Integer(cDFRecordLength_);
        dODFRecordLength = new Asn1Integer(dODFRecordLength_);
        aODFRecordLength = new Asn1Integer(aODFRecordLength_);
    }
    /**
     * Resets every element to absent; decode calls this first so that values from an earlier
     * decode cannot survive into a message that omits them.
     */
    public void init() {
        oDFRecordLength = null;
        prKDFRecordLength = null;
        puKDFRecordLength = null;
        sKDFRecordLength = null;
        cDFRecordLength = null;
        dODFRecordLength = null;
        aODFRecordLength = null;
    }
    /**
     * Decodes into this object, replacing all fields; when _explicit is false the caller has
     * already consumed the SEQUENCE tag and passes its content length in implicitLen.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implicitLen) throws Asn1Exception, IOException {
        int len;
        try {
            // matchTag consumes the outer SEQUENCE tag and returns its content length, which
            // bounds the decode context below.
            len = (_explicit) ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception _e) {
            throw _e;
        }
        IntHolder lenHolder = new IntHolder();
        init();
        // The context tracks how much of len remains, so matchElemTag and expired stop at the end
        // of this SEQUENCE instead of reading into following data.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, len);
        // Class 128 is the context-specific class and form 0 is primitive, so this matches a [0]
        // tag; on a match its length is stored in lenHolder and the tag is consumed, otherwise the
        // element stays null.
        if (_bc.matchElemTag((short)128, (short)0, (int)0, lenHolder, true)) {
            // Records the position before the value so that the bytes the integer decoder actually
            // read can be compared with the length the tag declared.
            int lenPos = _b.getByteCount();
            oDFRecordLength = new Asn1Integer();
            oDFRecordLength.decode(_b, false, lenHolder.value);

            int actLen = _b.getByteCount() - lenPos;

            // Values outside 0 to 16383 are rejected with the same message for both bounds; for
            // example, 16384 throws, while 0 and 16383 pass.
            if (oDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[10], oDFRecordLength.value);
            if (oDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[10], oDFRecordLength.value);
            // A content length of 3 with only 2 bytes read throws; -9999 is exempt because it
            // carries no byte count to compare.
            if ( (actLen == lenHolder.value) || (lenHolder.value == -9999) )
                ;
            else
                throw new Asn1InvalidLengthException();

        }
        // Same steps as [0], for tag [1]; the blocks for [2] through [6] below repeat them, each
        // with its own message index.
        if (_bc.matchElemTag((short)128, (short)0, (int)1, lenHolder, true)) {
            int lenPos = _b.getByteCount();
            prKDFRecordLength = new Asn1Integer();
            prKDFRecordLength.decode(_b, false, lenHolder.value);

            int actLen = _b.getByteCount() - lenPos;

            if (prKDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[12], prKDFRecordLength.value);
            if (prKDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[12], prKDFRecordLength.value);
            if ( (actLen == lenHolder.value) || (lenHolder.value == -9999) )
                ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (_bc.matchElemTag((short)128, (short)0, (int)2, lenHolder, true)) {
            int lenPos = _b.getByteCount();
            puKDFRecordLength = new Asn1Integer();
            puKDFRecordLength.decode(_b, false, lenHolder.value);

            int actLen = _b.getByteCount() - lenPos;

            if (puKDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[8], puKDFRecordLength.value);
            if (puKDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[8], puKDFRecordLength.value);
            if ( (actLen == lenHolder.value) || (lenHolder.value == -9999) )
                ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (_bc.matchElemTag((short)128, (short)0, (int)3, lenHolder, true)) {
            int lenPos = _b.getByteCount();
            sKDFRecordLength = new Asn1Integer();
            sKDFRecordLength.decode(_b, false, lenHolder.value);

            int actLen = _b.getByteCount() - lenPos;

            if (sKDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[14], sKDFRecordLength.value);
            if (sKDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[14], sKDFRecordLength.value);
            if ( (actLen == lenHolder.value) || (lenHolder.value == -9999) )
                ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (_bc.matchElemTag((short)128, (short)0, (int)4, lenHolder, true)) {
            int lenPos = _b.getByteCount();
            cDFRecordLength = new Asn1Integer();
            cDFRecordLength.decode(_b, false, lenHolder.value);

            int actLen = _b.getByteCount() - lenPos;

            if (cDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[11], cDFRecordLength.value);
            if (cDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[11], cDFRecordLength.value);
            if ( (actLen == lenHolder.value) || (lenHolder.value == -9999) )
                ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (_bc.matchElemTag((short)128, (short)0, (int)5, lenHolder, true)) {
            int lenPos = _b.getByteCount();
            dODFRecordLength = new Asn1Integer();
            dODFRecordLength.decode(_b, false, lenHolder.value);

            int actLen = _b.getByteCount() - lenPos;

            if (dODFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[13], dODFRecordLength.value);
            if (dODFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[13], dODFRecordLength.value);
            if ( (actLen == lenHolder.value) || (lenHolder.value == -9999) )
                ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (_bc.matchElemTag((short)128, (short)0, (int)6, lenHolder, true)) {
            int lenPos = _b.getByteCount();
            aODFRecordLength = new Asn1Integer();
            aODFRecordLength.decode(_b, false, lenHolder.value);

            int actLen = _b.getByteCount() - lenPos;

            if (aODFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[9], aODFRecordLength.value);
            if (aODFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[9], aODFRecordLength.value);
            if ( (actLen == lenHolder.value) || (lenHolder.value == -9999) )
                ;
            else
                throw new Asn1InvalidLengthException();

        }
        // Content left after the seventh optional element is checked: a tag from [0] to [6] is
        // accepted without being read, and any other tag throws a sequence-order error.
        if (!_bc.expired()) {
            Asn1Tag _tmpTag = _b.peekTag();
            if (_tmpTag.equals((short)128, (short)0, (int)0))
                ;
            else if (_tmpTag.equals((short)128, (short)0, (int)1))
                ;
            else if (_tmpTag.equals((short)128, (short)0, (int)2))
                ;
            else if (_tmpTag.equals((short)128, (short)0, (int)3))
                ;
            else if (_tmpTag.equals((short)128, (short)0, (int)4))
                ;
            else if (_tmpTag.equals((short)128, (short)0, (int)5))
                ;
            else if (_tmpTag.equals((short)128, (short)0, (int)6))
                ;
            else
                throw new Asn1SeqOrderException();
        }
        // A -9999 length is treated as the indefinite form, so the closing end-of-contents marker
        // must be consumed here; definite lengths need nothing more.
        if ( _explicit ) {
            if ( len == -9999 ) matchTag(_b,  Asn1Tag.EOC);
        }
    }

    /**
     * Returns the total number of bytes written; when _explicit is true this includes the SEQUENCE
     * tag and length, otherwise only the content, for callers that write their own tag.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _aLen = 0;
        // Fields are written from [6] down to [0], and each value before its tag and length, so
        // the buffer grows from the end backward and the output reads in ascending tag order, as
        // decode requires.
        if ( aODFRecordLength == null ) ;
        else {
            if (aODFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[15], aODFRecordLength.value);
            if (aODFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[15], aODFRecordLength.value);
            // Writes only the integer content and returns its size; the implicit tag replaces the
            // universal INTEGER tag.
            int _aaLen = aODFRecordLength.encode(_b, false);
            // Adds the content plus the tag and length bytes; for example, the value 200 needs the
            // two content bytes 00 C8 because of the sign bit, plus one tag byte and one length
            // byte, for 4 bytes in all.
            _aLen += _aaLen + _b.encodeTagAndLength((short)128, (short)0, (int)6, _aaLen);
        }
        if ( dODFRecordLength == null ) ;
        else {
            if (dODFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[16], dODFRecordLength.value);
            if (dODFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[16], dODFRecordLength.value);
            int _aaLen = dODFRecordLength.encode(_b, false);
            _aLen += _aaLen + _b.encodeTagAndLength((short)128, (short)0, (int)5, _aaLen);
        }
        if ( cDFRecordLength == null ) ;
        else {
            if (cDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[19], cDFRecordLength.value);
            if (cDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[19], cDFRecordLength.value);
            int _aaLen = cDFRecordLength.encode(_b, false);
            _aLen += _aaLen + _b.encodeTagAndLength((short)128, (short)0, (int)4, _aaLen);
        }
        if ( sKDFRecordLength == null ) ;
        else {
            if (sKDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[17], sKDFRecordLength.value);
            if (sKDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[17], sKDFRecordLength.value);
            int _aaLen = sKDFRecordLength.encode(_b, false);
            _aLen += _aaLen + _b.encodeTagAndLength((short)128, (short)0, (int)3, _aaLen);
        }
        if ( puKDFRecordLength == null ) ;
        else {
            if (puKDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[18], puKDFRecordLength.value);
            if (puKDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[18], puKDFRecordLength.value);
            int _aaLen = puKDFRecordLength.encode(_b, false);
            _aLen += _aaLen + _b.encodeTagAndLength((short)128, (short)0, (int)2, _aaLen);
        }
        if ( prKDFRecordLength == null ) ;
        else {
            if (prKDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[20], prKDFRecordLength.value);
            if (prKDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[20], prKDFRecordLength.value);
            int _aaLen = prKDFRecordLength.encode(_b, false);
            _aLen += _aaLen + _b.encodeTagAndLength((short)128, (short)0, (int)1, _aaLen);
        }
        if ( oDFRecordLength == null ) ;
        else {
            if (oDFRecordLength.value < 0)
                throw new Asn1ConsVioException(strings[21], oDFRecordLength.value);
            if (oDFRecordLength.value > 16383)
                throw new Asn1ConsVioException(strings[21], oDFRecordLength.value);
            int _aaLen = oDFRecordLength.encode(_b, false);
            _aLen += _aaLen + _b.encodeTagAndLength((short)128, (short)0, (int)0, _aaLen);
        }
        if ( _explicit ) {
            // The SEQUENCE header is written last because its length must cover every element
            // already counted in _aLen; with all elements absent this yields an empty sequence of
            // two bytes.
            _aLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _aLen);
        }
        return _aLen ;
    }

    /**
     * Writes a header line for _varName, then one line per present field at one deeper indent, in
     * tag order [0] to [6], and ends with a blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out,_level);
        _out.println(_varName + strings[2]);
        try {
            if (oDFRecordLength != null) oDFRecordLength.print(_out, strings[6], _level + 1);
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        try {
            if (prKDFRecordLength != null) prKDFRecordLength.print(_out, strings[0], _level + 1);
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        try {
            if (puKDFRecordLength != null) puKDFRecordLength.print(_out, strings[4], _level + 1);
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        try {
            if (sKDFRecordLength != null) sKDFRecordLength.print(_out, strings[5], _level + 1);
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        try {
            if (cDFRecordLength != null) cDFRecordLength.print(_out, strings[7], _level + 1);
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        try {
            if (dODFRecordLength != null) dODFRecordLength.print(_out, strings[1], _level + 1);
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        try {
            if (aODFRecordLength != null) aODFRecordLength.print(_out, strings[3], _level + 1);
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        // Closes the block at the caller's indent level so that nested prints line up.
        indent(_out,_level);_out.println("");
    }

    private static final String[] strings;

    // Builds the XOR-masked string table
    static {
        // Indices 0 to 7 are used by print, 8 to 14 by decode messages and 15 to 21 by encode
        // messages, so all 22 slots are read.
        String s[] = new String[22];
        for (int stringIndex = 0; stringIndex < s.length; stringIndex++) {
            char[] chars = "".toCharArray();
            for (int eos = 0; eos < chars.length; eos++) {
                // Each character is combined by XOR with a mask chosen by its position; applying
                // the same mask twice gives back the input.
                chars[eos] = (char)(chars[eos] ^ getXorMask(eos));
            }
            s[stringIndex] = new String(chars).intern();
        }
        strings = s;
        setKey(a.a);
    }

    /**
     * Chooses the mask by the position modulo five, so positions 0, 5 and 10 share one mask and
     * the cycle repeats every five characters.
     */
    private static int getXorMask(int i) {
        switch (i % 5) {
            case 0:  return 12;
            case 1:  return 16;
            case 2:  return 47;
            case 3:  return 49;
            default: return 105;
        }
    }
}
