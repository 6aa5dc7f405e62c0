/*
 * Represents a CHOICE among four known alternatives plus an open extension, keeping the selection
 * in the choiceID and element inherited from Asn1Choice. decode reads the first tag and length,
 * picks the alternative by tag, and decodes it, falling back to an Asn1OpenType for any
 * unrecognised tag; it then checks a definite length against the bytes consumed. encode dispatches
 * on choiceID, writing Path with its own SEQUENCE tag and wrapping the other known alternatives in
 * context-specific constructed tags [0] to [2]. The typed setters pair each alternative with its
 * choice-ID constant.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class AuthObjects extends Asn1Choice
{


    public AuthObjects() {}

    /**
     * element_ must be of the type that matches choiceId_, because encode casts getElement()
     * according to choiceID.
     */
    public AuthObjects(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Values stored in choiceID: 1 is the universal SEQUENCE of Path, 2 to 4 map to context tags
     * [0] to [2], and 5 marks an extension kept as an open type.
     */
    public final static byte _PATH = 1;
    public final static byte _OBJECTS = 2;
    public final static byte _INDIRECT_PROTECTED = 3;
    public final static byte _DIRECT_PROTECTED = 4;
    public final static byte _EXTELEM1 = 5;

    /**
     * Returns the print label for the current alternative, using the entry at index 4 when
     * choiceID matches none of the five constants.
     */
    public String getElemName() {
        switch (choiceID) {
            case _PATH :
                return STRINGS[5];
            case _OBJECTS :
                return STRINGS[1];
            case _INDIRECT_PROTECTED :
                return STRINGS[6];
            case _DIRECT_PROTECTED :
                return STRINGS[2];
            case _EXTELEM1 :
                return STRINGS[3];
        }
        return STRINGS[4];
    }

    public void set_path( Path value )
    {
        setElement(_PATH, value);
    }

    public void set_objects( _SeqOfAuthenticationType value )
    {
        setElement(_OBJECTS, value);
    }

    public void set_indirect_protected( ReferencedValue value )
    {
        setElement(_INDIRECT_PROTECTED, value);
    }

    public void set_direct_protected( EnvelopedData value )
    {
        setElement(_DIRECT_PROTECTED, value);
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implTag) throws Asn1Exception, IOException {
        boolean flowFlag = ReferencedValue.b;
        int _taglen;
        int _origSize;

        Asn1Tag _t = new Asn1Tag();
        // The mark lets the Path and extension cases rewind to the tag, since those decoders read
        // the tag themselves.
        _buf.mark(8);
        _taglen = _buf.decodeTagAndLength(_t);
        // Byte count just after the header, used below to measure how much the chosen alternative
        // consumed.
        _origSize = _buf.getByteCount();

        decodeChoice: {
            // Universal constructed tag 16 is SEQUENCE, selecting Path, which is decoded with
            // explicit true so it rereads its own tag after the reset.
            if ( _t.equals((short)0, (short)32, (int)16) ) {
                _buf.reset();
                Path _save = new Path();
                try {
                    _save.decode(_buf, true, _taglen);
                } catch(Asn1Exception e) {
                    throw e;
                }
                setElement(_PATH, _save);
                if ( !flowFlag ) break decodeChoice;
            }
            // Class 128 with the constructed bit 32 is a context-specific constructed tag; [0]
            // selects objects. The header is already consumed, so the content is decoded
            // implicitly with _taglen, and an indefinite length (-9999) needs its end-of-contents
            // tag matched here.
            if ( _t.equals((short)128, (short)32, 0) ) {
                _SeqOfAuthenticationType _save = new _SeqOfAuthenticationType();
                try {
                    _save.decode(_buf, false, _taglen);
                } catch(Asn1Exception e) {
                    throw e;
                }
                setElement(_OBJECTS, _save);
                if ( _taglen == -9999 ) {
                    matchTag(_buf, Asn1Tag.EOC);
                }
                if ( !flowFlag ) break decodeChoice;
            }
            // [1] selects the ReferencedValue alternative, decoded the same implicit way as [0].
            if ( _t.equals((short)128, (short)32, 1) ) {
                ReferencedValue _save = new ReferencedValue();
                try {
                    _save.decode(_buf, false, _taglen);
                } catch(Asn1Exception e) {
                    throw e;
                }
                setElement(_INDIRECT_PROTECTED, _save);
                if ( _taglen == -9999 ) {
                    matchTag(_buf, Asn1Tag.EOC);
                }
                if ( !flowFlag ) break decodeChoice;
            }
            // [2] selects the EnvelopedData alternative, decoded the same implicit way.
            if ( _t.equals((short)128, (short)32, 2) ) {
                EnvelopedData _save = new EnvelopedData();
                try {
                    _save.decode(_buf, false, _taglen);
                } catch(Asn1Exception e) {
                    throw e;
                }
                setElement(_DIRECT_PROTECTED, _save);
                if ( _taglen == -9999 ) {
                    matchTag(_buf, Asn1Tag.EOC);
                }
                if ( !flowFlag ) break decodeChoice;
            }

            // An unmatched tag is not an error: the buffer is rewound and the whole element, tag
            // included, is kept as an open type under _EXTELEM1.
            try {
                _buf.reset();
                setElement(_EXTELEM1, new Asn1OpenType());
                element.decode(_buf, true, 0);
            } catch(Asn1Exception e) {
                throw e;
            }
        }

        // For a definite length the bytes consumed since the header must equal that length, else
        // Asn1InvalidLengthException; indefinite lengths skip the check.
        int realLen = _buf.getByteCount() - _origSize;
        try {
            if ( _taglen != -9999 ) {
                if ( _taglen != realLen ) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch(Asn1Exception e) {
            throw e;
        }
    } 

    /**
     * Returns the number of bytes written, tag and length header included.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
        boolean flowFlag = ReferencedValue.b;
        int size = 0;

        switch (choiceID) {
        case _PATH:
            size += ((Path) getElement()).encode(_buf, true);
            if ( !flowFlag ) return size;
        // The element is encoded without a tag, then given a constructed [0] header over its
        // length; 10 content bytes plus a one-byte tag and a one-byte short-form length give a
        // size of 12.
        case _OBJECTS:
            int _enclen = ((_SeqOfAuthenticationType)getElement()).encode(_buf, false);
            size += _enclen + _buf.encodeTagAndLength((short)128, (short)32, 0, _enclen);
            if ( !flowFlag ) return size;
        case _INDIRECT_PROTECTED:
            _enclen = ((ReferencedValue)getElement()).encode(_buf, false);
            size += _enclen + _buf.encodeTagAndLength((short)128, (short)32, 1, _enclen);
            if ( !flowFlag ) return size;
        case _DIRECT_PROTECTED:
            _enclen = ((EnvelopedData)getElement()).encode(_buf, false);
            size += _enclen + _buf.encodeTagAndLength((short)128, (short)32, 2, _enclen);
            if ( !flowFlag ) return size;
        // The open type already holds its tag in its content, so no header is added.
        case _EXTELEM1:
            size += ((Asn1OpenType) getElement()).encode(_buf, false);
            if ( !flowFlag ) return size;
        // A choiceID outside 1 to 5 raises Asn1InvalidChoiceOptionException.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
    }


    /** Prints the value of this ASN.1 type in ASN.1 notation.
    */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);  _out.println(_varName + STRINGS[0]);
        // Only the selected element is printed, labelled by getElemName.
        if ( element != null ) {
            element.print(_out, getElemName(), _level+1);
        }

        indent(_out, _level); _out.println("");
    }

    private static final long serialVersionUID = 55L;
    private static final String[] STRINGS;

    // Message and label texts are kept XOR-encoded and decoded on class load
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeText(encoded[n]);
        }
        STRINGS = decoded;
        setKey(a.a);
    }

    /**
     * Uses the same scheme as AuthKeyAttributes with its own five masks: each character is XORed
     * with the mask picked by i % 5, and the result is interned.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 24;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
