/*
 * Models the OCSP response body as a BER SEQUENCE of a response-type OBJECT IDENTIFIER followed by
 * an OCTET STRING holding the encoded response; both fields are required. decode reads the two
 * universal-tagged fields in order inside a length-bounded context and rejects a repeated one.
 * encode writes them in reverse, adds the SEQUENCE header last, and returns the byte count. Each
 * method reads the control flag once at entry and checks it after every field, and print uses
 * labels from a static string table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

public class ResponseBytes extends Asn1Type {
    /**
     * Required. decode expects the universal primitive tag 6 for this field.
     */
    public Asn1ObjectIdentifier responseType;
    /**
     * Required. decode expects the universal primitive tag 4, and does not decode the raw bytes
     * any further here.
     */
    public Asn1OctetString response;

    public ResponseBytes() {
        init();
    }

    public ResponseBytes(Asn1ObjectIdentifier responseType_, Asn1OctetString response_) {
        this.responseType = responseType_;
        this.response = response_;
    }

    /**
     * Wraps the OID arcs and the raw response bytes in their runtime types.
     */
    public ResponseBytes(int[] responseType_, byte[] response_) {
        responseType = new  Asn1ObjectIdentifier(responseType_);
        response = new  Asn1OctetString(response_);
    }

    /**
     * decode calls this after the outer tag, so a reused object holds only the fields just read.
     */
    public void init() {
        this.responseType = null;
        this.response = null;
    }


    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _implicitLen)
        throws Asn1Exception, IOException {

        // Read once, so every check in this call sees the same value.
        int _flag = _ocspValues.controlFlag;
        Asn1BerDecodeContext _dc;
        IntHolder _implicitLenH = new  IntHolder();
        int _seqLen;

        try {
            // With _explicit, the SEQUENCE tag is matched and its length read here. Otherwise the
            // caller passes the length of an implicit tag it has already read.
            _seqLen = _explicit ? matchTag(_bb, Asn1Tag.SEQUENCE) : _implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }
        init();

        // Bounds the field reads to the SEQUENCE length, so expired() can detect the end of its
        // contents.
        _dc = new  Asn1BerDecodeContext(_bb, _seqLen);
        try {
            // Class 0 and form 0 mean universal and primitive, and tag 6 is OBJECT IDENTIFIER. A
            // missing OID is reported with messages[2].
            if (_dc.matchElemTag((short)0, (short)0, 6, _implicitLenH, false)) {
                this.responseType = new  Asn1ObjectIdentifier();
                this.responseType.decode(_bb, true, _implicitLenH.value);
                if (_flag != 0)
                    throw new Asn1MissingRequiredException(_bb, messages[2]);
            } else {
                throw new Asn1MissingRequiredException(_bb, messages[2]);
            }
            // Tag 4 is OCTET STRING and must come right after the OID. A missing one is reported
            // with messages[3].
            if (_dc.matchElemTag((short)0, (short)0, 4, _implicitLenH, false)) {
                this.response = new  Asn1OctetString();
                this.response.decode(_bb, true, _implicitLenH.value);
                if (_flag != 0)
                    throw new Asn1MissingRequiredException(_bb, messages[3]);
            } else {
                throw new Asn1MissingRequiredException(_bb, messages[3]);
            }

            // Stops once the SEQUENCE content is used up. A remaining tag 6 or 4 means a duplicate
            // or misordered field, while any other tag is left unread and decode returns.
            if (_dc.expired())
                return;

            Asn1Tag _nextTag = _bb.peekTag();
            if (_nextTag.equals((short)0, (short)0, 6) || _nextTag.equals((short)0, (short)0, 4))
                throw new Asn1SeqOrderException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }


    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
        throws Asn1Exception {
        int _flag = _ocspValues.controlFlag;
        int _seqLen = 0;

        // Fields go in reverse so that the buffer, filled from the back, ends up in
        // OID-then-response order. For example, a 300-byte response encoding plus an 11-byte OID
        // gives 311.
        if (this.response != null)
            _seqLen += this.response.encode(_bb, true);
        else
            throw new Asn1MissingRequiredException(messages[1]);

        if (_flag != 0)
            throw new Asn1MissingRequiredException(messages[1]);

        if (this.responseType != null)
            _seqLen += this.responseType.encode(_bb, true);
        else
            throw new Asn1MissingRequiredException(messages[0]);

        if (_flag != 0)
            throw new Asn1MissingRequiredException(messages[0]);

        // A length of 311 needs the long form 0x82 0x01 0x37, so the tag byte plus these three
        // bytes add 4, for 315. Without _explicit, the caller tags the content itself.
        if (_explicit)
            _seqLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);

        return _seqLen;
    }

    /**
     * Prints a header line, then the type and response one level deeper when present, then a blank
     * line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level); _out.println(_varName + messages[5]);
        if (this.responseType != null)
            this.responseType.print(_out, messages[4], _level + 1);
        if (this.response != null)
            this.response.print(_out, messages[6], _level + 1);
        indent(_out, _level); _out.println("");
    }


    private static final long serialVersionUID = 55L;

    /**
     * Seven labels and exception texts that decode, encode and print reach by index.
     */
    private static final String[] messages;
    // each entry is unmasked by XOR with a repeating five-value key
    static {
        java.lang.String[] _str = new java.lang.String[7];
        java.lang.String _s = "";
        char[] _ca; int _cai;
        // States -1 through 5 store entries 0 through 6 in order, and state 5 ends the loop.
        int _idx = 0; int _state = -1;
    nextState:
        while (true){
            _ca = _s.toCharArray();
            for (_cai = 0; _cai < _ca.length; _cai++) {
                switch (_cai % 5) {
                case 0: _ca[_cai] = (char)(_ca[_cai] ^ 72); break;
                case 1: _ca[_cai] = (char)(_ca[_cai] ^ 41); break;
                case 2: _ca[_cai] = (char)(_ca[_cai] ^ 114); break;
                case 3: _ca[_cai] = (char)(_ca[_cai] ^ 101); break;
                default:
                    _ca[_cai] = (char)(_ca[_cai] ^ 100); break;
                }
            }
            _s = new java.lang.String(_ca);
            _s = _s.intern();
            switch (_state) {
                case 0:
                    _str[_idx] = _s; _s = ""; _idx = 2; _state = 1;
                    continue nextState;
                case 1:
                    _str[_idx] = _s; _s = ""; _idx = 3; _state = 2;
                    continue nextState;
                case 2:
                    _str[_idx] = _s; _s = ""; _idx = 4; _state = 3;
                    continue nextState;
                case 3:
                    _str[_idx] = _s; _s = ""; _idx = 5; _state = 4;
                    continue nextState;
                case 4:
                    _str[_idx] = _s; _s = ""; _idx = 6; _state = 5;
                    continue nextState;
                case 5:
                    _str[_idx] = _s;
                    break nextState;
                default:
                    _str[_idx] = _s; _s = ""; _idx = 1; _state = 0;
                continue nextState;
            }
        }
        messages = _str;
        setKey(KeyConstants.KeyHolder);
    }
}
