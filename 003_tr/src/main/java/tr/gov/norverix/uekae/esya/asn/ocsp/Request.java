/*
 * Holds one certificate entry of an OCSP request as a BER SEQUENCE: a required CertID followed by
 * optional extensions under the constructed context tag [0]. decode reads the two fields in that
 * order inside a length-bounded context, and rejects a known tag that appears again after them.
 * encode writes the fields last to first, each content before its own tag and length, and returns
 * the total byte count. init resets the public fields before each decode, and print labels its
 * output from a static string table built in the class initializer.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class Request extends Asn1Type {
    /**
     * Required: encode throws when it is null, and decode throws when the SEQUENCE does not start
     * with a universal constructed tag 16.
     */
    public CertID reqCert;
    /**
     * Optional: null when the encoded SEQUENCE has no [0] element, and skipped by encode and print
     * while null.
     */
    public Extensions singleRequestExtensions;

    public Request() {
        init();
    }

    public Request(CertID reqCert_, Extensions singleRequestExtensions_) {
        this.reqCert = reqCert_;
        this.singleRequestExtensions = singleRequestExtensions_;
    }

    /**
     * Leaves singleRequestExtensions null, so encode writes no [0] element.
     */
    public Request(CertID reqCert_) {
        this.reqCert = reqCert_;
    }

    /**
     * decode calls this after the outer tag is read, so fields from an earlier decode never carry
     * over into a new one.
     */
    public void init() {
        this.reqCert = null;
        this.singleRequestExtensions = null;
    }


    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _implicitLen)
        throws Asn1Exception, IOException {

        Asn1BerDecodeContext _dc;
        IntHolder _implicitLenH = new  IntHolder();
        int _bytesDecoded, _seqLen;

        try {
            // With _explicit, the SEQUENCE tag is matched here and its length is read from the
            // stream. Otherwise the caller has already read an implicit tag and passes its length
            // in.
            _seqLen = _explicit ? matchTag(_bb, Asn1Tag.SEQUENCE) : _implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }
        init();

        // The context limits the element reads below to _seqLen bytes, so expired() can report
        // when the SEQUENCE content is used up.
        _dc = new  Asn1BerDecodeContext(_bb, _seqLen);
        try {
            // Universal class, constructed form, tag 16 is the SEQUENCE tag that a CertID starts
            // with. Its absence is a missing-required error.
            if (_dc.matchElemTag((short)0, (short)32, 16, _implicitLenH, false)) {
                reqCert = new  CertID();
                reqCert.decode(_bb, true, _implicitLenH.value);
                // A nonzero control flag makes even a present reqCert fail as missing.
                if (_ocspValues.controlFlag != 0)
                    throw
                        new Asn1MissingRequiredException(_bb, messages[4]);
            } else {
                throw
                    new Asn1MissingRequiredException(_bb, messages[4]);
            }

            // Optional [0] wrapper (context class 128 plus constructed 32) around an explicitly
            // tagged Extensions. _bytesDecoded marks the position before the inner decode, so the
            // bytes it consumes can be compared with the [0] length.
            if (_dc.matchElemTag((short)128, (short)32, 0, _implicitLenH, true)) {
                _bytesDecoded = _bb.getByteCount();
                singleRequestExtensions = new  Extensions();
                singleRequestExtensions.decode(_bb, true, _implicitLenH.value);
                int _implicitLen2 = _bb.getByteCount() - _bytesDecoded;
                // For example, a [0] length of 20 needs exactly 20 bytes consumed by Extensions.
                // The value -9999 is accepted without this comparison, and any other mismatch is a
                // length error.
                if (_implicitLen2 == _implicitLenH.value)
                    ;
                else if (_implicitLenH.value == -9999)
                    ;
                else
                    throw new Asn1InvalidLengthException();
            }
            if (_dc.expired())
                return;
            // Content remains. A further CertID or [0] tag means an element repeated or out of
            // order, while any other tag is left unread and the method returns.
            Asn1Tag _nextTag = _bb.peekTag();
            if (_nextTag.equals((short)0, (short)32, 16) || _nextTag.equals((short)128, (short)32, 0))
                throw new Asn1SeqOrderException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }


    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
        throws Asn1Exception {
        int _seqLen = 0;

        // The buffer fills from the back: fields are written last to first, and each content
        // before its own tag and length. For example, 20 bytes of extensions plus a two-byte [0]
        // header give 22.
        if (singleRequestExtensions != null) {
            int _extLen = singleRequestExtensions.encode(_bb, true);
            _seqLen += _extLen + _bb.encodeTagAndLength((short)128, (short)32, 0, _extLen);
        }

        // Adding a 50-byte CertID to those 22 bytes gives 72, and the SEQUENCE header added below
        // under _explicit brings the total to 74.
        if (reqCert != null)
            _seqLen += reqCert.encode(_bb, true);
        else
            throw
                new Asn1MissingRequiredException(messages[0]);

        if (_ocspValues.controlFlag != 0)
            throw
                new Asn1MissingRequiredException(messages[0]);

        // Without _explicit no SEQUENCE header is written, and the caller adds its own implicit
        // tag around the content.
        if (_explicit)
            _seqLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);

        return _seqLen;
    }

    /**
     * Prints a header line at _level, each present field one level deeper, and a closing blank
     * line back at _level.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level); _out.println(_varName + messages[3]);
        if (reqCert != null)
            reqCert.print(_out, messages[2], _level + 1);
        if (singleRequestExtensions != null)
            singleRequestExtensions.print(_out, messages[1], _level + 1);
        indent(_out, _level);_out.println("");
    }


    private static final long serialVersionUID = 55L;

    /**
     * Labels and exception texts that decode, encode and print reach by index. The static block
     * below fills it once.
     */
    private static final String[] messages;
    // each entry is unmasked by XOR with a repeating five-value key
    static {
        java.lang.String[] _str = new java.lang.String[5];
        java.lang.String _s = "";
        char[] _ca; int _cai;
        // State -1 stores entry 0, states 0 to 3 then store entries 1 to 4, and state 3 ends the
        // loop, so each slot is written exactly once, in order.
        int _idx = 0; int _state = -1;
    nextState:
        while (true){
            _ca = _s.toCharArray();
            for (_cai = 0; _cai < _ca.length; _cai++) {
                switch (_cai % 5) {
                case 0: _ca[_cai] = (char)(_ca[_cai] ^ 101); break;
                case 1: _ca[_cai] = (char)(_ca[_cai] ^ 76); break;
                case 2: _ca[_cai] = (char)(_ca[_cai] ^ 28); break;
                case 3: _ca[_cai] = (char)(_ca[_cai] ^ 3); break;
                default:
                    _ca[_cai] = (char)(_ca[_cai] ^ 55); break;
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
