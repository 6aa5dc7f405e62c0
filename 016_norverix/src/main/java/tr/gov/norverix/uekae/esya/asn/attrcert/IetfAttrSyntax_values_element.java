/*
 * Represents a BER CHOICE among an OCTET STRING, an OBJECT IDENTIFIER and a UTF8String, with
 * choiceID recording which option the inherited element holds. decode reads the next tag and
 * length, then rewinds to the mark. The matching universal type then decodes the whole element
 * with its own tag, and decode checks the content length it consumed. encode writes the held
 * element with its own tag and no wrapper, and print labels the element through getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The _OCTETS, _OID and _STRING IDs are in-memory discriminators stored in choiceID. On the wire
 * the options are told apart only by their universal tags 4, 6 and 12.
 */
public class IetfAttrSyntax_values_element extends Asn1Choice {
        // CHOICE options
        public static final byte _OCTETS       = 1;
        public static final byte _OID          = 2;
        public static final byte _STRING       = 3;

    /**
     * Holds the decoded strings of this class.
     */
    private final static String[] decodedStrings;

    /**
     * Constructor.  Leaves the choice unset.
     */
    public IetfAttrSyntax_values_element() {
        super();
    }

    /**
     * Constructor with required choice inputs.  Sets choice ID
     * and element.
     * @param choiceId_ choice ID value
     * @param element_ the element for the choiceID
     */
    public IetfAttrSyntax_values_element(byte choiceId_, Asn1Type element_) {
        // The element must be of the type that matches choiceId_, because encode casts it to that
        // type.
        setElement(choiceId_, element_);
    }

    /**
     * Any choiceID outside the three options falls through to the last name.
     */
    public String getElemName() {
        switch (choiceID) {
            case _OCTETS:
                return decodedStrings[2];
            case _OID:
                return decodedStrings[0];
            case _STRING:
                return decodedStrings[3];
        }

        return decodedStrings[1];
    }

    public void set_octets(Asn1OctetString value) {
        setElement(_OCTETS, value);
    }

    public void set_oid(Asn1ObjectIdentifier value) {
        setElement(_OID, value);
    }

    public void set_string(Asn1UTF8String value) {
        setElement(_STRING, value);
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean b, int _implTag)
            throws Asn1Exception, IOException {
        Asn1Tag _tag;
        int _decodedLen;
        int _bytes_choice;
        int _bytesDecoded = 0;

        try {
            _tag = new Asn1Tag();
            // Marking before the header read lets reset rewind, so the chosen type can decode the
            // full element, tag included.
            _buf.mark(8);
            _bytesDecoded += _buf.decodeTagAndLength(_tag);
            // The value returned by decodeTagAndLength is kept as the expected content length and
            // compared at the end with the bytes actually consumed.
            _decodedLen = _bytesDecoded;
            // Taken after the header, so the later difference covers only the content. Example:
            // for 04 03 followed by three bytes, the count rises by 3 from here to the end, which
            // matches a decoded length of 3.
            _bytes_choice = _buf.getByteCount();


            // Class 0 with form 0 is a universal primitive tag: 4 is OCTET STRING, 6 OBJECT
            // IDENTIFIER and 12 UTF8String. A constructed encoding of any of them does not match
            // and ends in the invalid-option exception.
            if (_tag.equals((short) 0, (short) 0, 4)) {
                // Rewinding is needed because the element is decoded with true and must read its
                // own tag again.
                _buf.reset();
                // Decode element _octets
                Asn1OctetString _octets = new Asn1OctetString();
                _octets.decode(_buf, true, _decodedLen);
                setElement(_OCTETS, _octets);
            } else if (_tag.equals((short) 0, (short) 0, 6)) {
                _buf.reset();
                // Decode element _oid
                Asn1ObjectIdentifier _oid = new Asn1ObjectIdentifier();
                _oid.decode(_buf, true, _decodedLen);
                setElement(_OID, _oid);
            } else if (_tag.equals((short) 0, (short) 0, 12)) {
                _buf.reset();
                // Decode element _string
                Asn1UTF8String _string = new Asn1UTF8String();
                _string.decode(_buf, true, _decodedLen);
                setElement(_STRING, _string);
            } else {
                // Any other tag, such as a SEQUENCE, throws here with the offending tag attached.
                throw new Asn1InvalidChoiceOptionException(_buf, _tag);
            }

            _bytes_choice = (_buf.getByteCount() - _bytes_choice);
            // A decoded length equal to -9999 skips the comparison; otherwise a mismatch throws
            // Asn1InvalidLengthException.
            if (_decodedLen != -9999 &&
                    _decodedLen != _bytes_choice) {
                throw new Asn1InvalidLengthException();
            }
        } // END try
        catch (Asn1Exception _e) {
            throw _e;
        }
    }

    /**
     * The element always carries its own universal tag, since a CHOICE adds none, and the return
     * value is the total number of bytes written.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean b)
            throws Asn1Exception {
        int _bytesEncoded = 0;

        Asn1Type element;

        switch (choiceID) {

            case _OCTETS:
                element = (Asn1OctetString) getElement();
                _bytesEncoded += element.encode(_buf, true);
                break;
            case _OID:
                element = (Asn1ObjectIdentifier) getElement();
                _bytesEncoded += element.encode(_buf, true);
                break;
            case _STRING:
                element = (Asn1UTF8String) getElement();
                _bytesEncoded += element.encode(_buf, true);
                break;
            default:
                // A choiceID that matches no option writes nothing and throws.
                throw new Asn1InvalidChoiceOptionException();
        }

        return _bytesEncoded;
    }

    /**
     * Print the ASN.1 value of this object value
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Header line; when no element is set, only this line and the closing line are printed.
        _out.println(_varName + decodedStrings[4]);

        if (element != null) {
            // getElemName supplies the label, so the printed name follows choiceID.
            element.print(_out, getElemName(), _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    // Strings are stored XOR-scrambled; this restores one of them.
    private static String unscramble(String s) {
        // Uses the same positional cycle of five XOR keys, with key values of its own.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled String instance for equal text.
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 55L;

    static {
        // Filled once at class load. Index 4 follows the variable name in print; 0, 2 and 3 name
        // the OID, octets and string options; and 1 is the fallback name for an unrecognised
        // choiceID.
        decodedStrings = new String[5];
        decodedStrings[0] = unscramble("");
        decodedStrings[1] = unscramble("");
        decodedStrings[2] = unscramble("");
        decodedStrings[3] = unscramble("");
        decodedStrings[4] = unscramble("");
        setKey(KeyHolder.key);
    }
}
