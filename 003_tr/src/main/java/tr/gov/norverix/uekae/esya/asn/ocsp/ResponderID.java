/*
 * Encodes and decodes the OCSP responder identifier, a CHOICE between a Name under the constructed
 * context tag [1] and an OCTET STRING key under [2]. The inherited choiceID and element hold the
 * selected alternative, which is set through setElement by the two-argument constructor, the two
 * setters, or decode. decode reads one tag and length and dispatches on the tag. encode dispatches
 * on choiceID and wraps the element's own encoding in the matching context header. getElemName and
 * print take their labels from a static string table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ResponderID extends Asn1Choice {
    /**
     * Choice ids stored in choiceID. getElemName, encode and print all switch on these values.
     */
    public static final byte _BYNAME = 1;
    public static final byte _BYKEY = 2;

    public ResponderID() {
    }

    public ResponderID(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Any choiceID other than the two ids, such as before an element is set, yields entry 0.
     */
    public String getElemName() {
        switch (choiceID) {
        case _BYNAME:
            return messages[1];
        case _BYKEY:
            return messages[2];
        }
        return messages[0];
    }

    public void set_byName(Name _v) {
        setElement(_BYNAME, _v);
    }

    public void set_byKey(Asn1OctetString _v) {
        setElement(_BYKEY, _v);
    }


    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _implicitLen)
        throws Asn1Exception, IOException {

        // The control flag is read once, so both decode checks below see the same value.
        int _flag = _ocspValues.controlFlag;
        Asn1Tag _nextTag = new  Asn1Tag();

        _bb.mark(8);

        // The context tag and its length are read here, and the returned length replaces the
        // _implicitLen argument. _bytesDecoded is the position just after that header.
        _implicitLen = _bb.decodeTagAndLength(_nextTag);
        int _bytesDecoded = _bb.getByteCount();

        // [1] wraps a Name that carries its own tag, so it is decoded with explicit true. A tag
        // other than [1] or [2] is an invalid choice.
        if (_nextTag.equals((short)128, (short)32, 1)) {
            Name _v = new  Name();
            _v.decode(_bb, true, _implicitLen);
            setElement(_BYNAME, _v);
        }
        else
        if (_nextTag.equals((short)128, (short)32, 2)) {
            Asn1OctetString _v = new  Asn1OctetString();
            _v.decode(_bb, true, _implicitLen);
            setElement(_BYKEY, _v);
        }
        else throw
        new Asn1InvalidChoiceOptionException(_bb, _nextTag);

        if (_flag != 0)
            throw new Asn1InvalidChoiceOptionException(_bb, _nextTag);

        // The bytes consumed by the alternative must equal the header length. For example, a [2]
        // length of 22 needs 22 bytes read for the OCTET STRING tag, length and content. A length
        // of -9999 skips this comparison.
        int _implicitLen2 = _bb.getByteCount() - _bytesDecoded;

        if (_implicitLen != -9999 && _implicitLen != _implicitLen2)
            throw new Asn1InvalidLengthException();
    }


    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
        throws Asn1Exception {
        int _flag = _ocspValues.controlFlag;
        int _seqLen = 0;

        // Each branch encodes the element first, then prepends the context header whose length
        // covers it. For example, a 40-byte Name gets a two-byte [1] header, for 42 bytes in all.
        switch (choiceID) {
        case _BYNAME:
            _seqLen += ((Name)getElement()).encode(_bb, true);
            _seqLen += _bb.encodeTagAndLength((short)128, (short)32, 1, _seqLen);
            if (_flag == 0)
                break;
            // a set control flag falls through to the byKey encoding
        case _BYKEY:
            // The OCTET STRING is written with its own tag, and _keyLen sizes the [2] header
            // placed around it.
            int _keyLen = ((Asn1OctetString)getElement()).encode(_bb, true);
            _seqLen += _keyLen + _bb.encodeTagAndLength((short)128, (short)32, 2, _keyLen);
            if (_flag != 0)
                throw new Asn1InvalidChoiceOptionException();
        break;
        // A choiceID that names neither alternative cannot be encoded.
        default:
        throw new Asn1InvalidChoiceOptionException();
        }

        return _seqLen;
    }

    /**
     * Prints the element one level deeper, labelled by getElemName, between a header line and a
     * blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);  _out.println(_varName + messages[3]);
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);_out.println("");
    }


    private static final long serialVersionUID = 55L;

    /**
     * Labels used by getElemName and print. The loop below fills the four entries in index order.
     */
    private static final String[] messages;
    // each entry is unmasked by XOR with a repeating five-value key
    static {
        java.lang.String[] _str = new java.lang.String[4];
        java.lang.String _s = "";
        char[] _ca; int _cai;
        // States -1, 0, 1 and 2 store entries 0 to 3, and state 2 ends the loop.
        int _idx = 0; int _state = -1;
    nextState:
        while (true){
            _ca = _s.toCharArray();
            for (_cai = 0; _cai < _ca.length; _cai++) {
                switch (_cai % 5) {
                case 0: _ca[_cai] = (char)(_ca[_cai] ^ 94); break;
                case 1: _ca[_cai] = (char)(_ca[_cai] ^ 58); break;
                case 2: _ca[_cai] = (char)(_ca[_cai] ^ 78); break;
                case 3: _ca[_cai] = (char)(_ca[_cai] ^ 124); break;
                default:
                    _ca[_cai] = (char)(_ca[_cai] ^ 6); break;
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
