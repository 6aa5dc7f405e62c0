/*
 * Models an ASN.1 CHOICE among five string types: UTF8String, PrintableString, T61String,
 * UniversalString and BMPString. It BER-encodes and decodes whichever one is held, and requires
 * its length to be 1 to 128 in both directions. decode reads the outer tag to pick the
 * alternative, rewinds, and lets that string type decode itself. It then compares the bytes
 * consumed with the header's length. encode switches on choiceID and delegates to the held
 * element. getElemName, print, decode and encode all take their names and messages from one static
 * table, labels, which the static initializer fills completely when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Keeps one alternative through the inherited choiceID and element. The five byte constants below
 * are the only choiceID values that encode accepts and that getElemName names specifically.
 */
public class X520Pseudonym extends Asn1Choice  { 

    /**
     * Fixed value used by Java serialization in place of a computed class hash.
     */
    private static final long serialVersionUID = 55;

    /**
     * Choice ids 1 to 5, one per string alternative. They are passed to setElement and switched on
     * in getElemName and encode; any other id takes the default branch there.
     */
    public static final byte _UTF8STRING = 1;

    public static final byte _PRINTABLESTRING = 2;

    public static final byte _TELETEXSTRING = 3;

    public static final byte _UNIVERSALSTRING = 4;

    public static final byte _BMPSTRING = 5;


    /**
     * Sets no alternative itself. Call a set_ method, the two-argument constructor or decode
     * before encode.
     */
    public X520Pseudonym() {
        super();
    }


    /**
     * The element must be the Asn1 type that matches choiceId_, for example an Asn1BMPString with
     * _BMPSTRING. encode casts getElement() to the type chosen by choiceID, so a mismatch throws
     * ClassCastException there.
     */
    public X520Pseudonym(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }


    /**
     * Maps choiceID to a display name: ids 1, 2, 3, 4 and 5 give labels[7], labels[11], labels[8],
     * labels[9] and labels[10], and any other id gives labels[6]. print uses the result as the
     * child element's name.
     */
    public String getElemName() {
        try {
            switch (choiceID) {
                case _UTF8STRING: {
                    return labels[7];
                }
                case _PRINTABLESTRING: {
                    return labels[11];
                }
                case _TELETEXSTRING: {
                    return labels[8];
                }
                case _UNIVERSALSTRING: {
                    return labels[9];
                }
                case _BMPSTRING: {
                    return labels[10];
                }
                default: {
                    return labels[6];
                }
            }

        }
        catch(  Asn1ConsVioException ex )  {
            throw ex;
        }
    }


    /**
     * These setters check no length themselves. A value of length 0 or over 128 is stored here and
     * is rejected only when encode runs.
     */
    public void set_utf8String(Asn1UTF8String value) {
        setElement(_UTF8STRING, value);
    }

    public void set_printableString(Asn1PrintableString value) {
        setElement(_PRINTABLESTRING, value);
    }

    public void set_teletexString(Asn1T61String value) {
        setElement(_TELETEXSTRING, value);
    }

    public void set_universalString(Asn1UniversalString value) {
        setElement(_UNIVERSALSTRING, value);
    }

    public void set_bmpString(Asn1BMPString value) {
        setElement(_BMPSTRING, value);
    }

    /**
     * Decodes one alternative, chosen by the universal tag found at the current position, and
     * stores it as the element. It fails on an unknown tag, on a length outside 1 to 128, or on a
     * byte count that disagrees with the header length.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {
        Asn1Tag _tag_ = new Asn1Tag();

        // The mark lets reset() return to the start of the tag after decodeTagAndLength has
        // consumed it. That way the chosen string type reads the tag and length again itself; 8 is
        // the limit passed to mark.
        _buf.mark(8);
        // The length from this header replaces the caller's _implicitLen, and the final check
        // compares it with what was actually consumed.
        _implicitLen = _buf.decodeTagAndLength(_tag_);
        // Byte count just after the header; the closing length check measures consumption from
        // this point.
        long _lenOffset_ = _buf.getByteCount();
        try{
            // universal tags: 12 UTF8String, 19 PrintableString, 20 T61String, 28 UniversalString, 30 BMPString
            if (_tag_.equals((short)0,(short)0,12)) {
                // Back to the marked tag, so the decode below, called with explicit true, parses
                // tag, length and content itself.
                _buf.reset();
                Asn1UTF8String _t = new Asn1UTF8String();
                try {
                    _t.decode(_buf, true, _implicitLen);
                    // Length must be 1 to 128. For example, length 0 or 129 throws
                    // Asn1ConsVioException with labels[3] and that length. This happens before
                    // setElement, so a rejected value never becomes the element.
                    if ((_t.getLength() < 1) || (_t.getLength() > 128)) {
                        throw new Asn1ConsVioException(labels[3], _t.getLength());
                    }
                    // Only a value that decoded fully and passed the range check is stored.
                    setElement(_UTF8STRING, (Asn1Type)_t);
                }
                catch(  Asn1Exception _ex ) {
                    throw _ex;
                }

            } else if (_tag_.equals((short)0,(short)0,19)) {
                _buf.reset();
                Asn1PrintableString _t = new Asn1PrintableString();
                try {
                    _t.decode(_buf, true, _implicitLen);
                    // Same 1 to 128 rule; the message here is labels[2].
                    if ((_t.getLength() < 1) || (_t.getLength() > 128)) {
                        throw new Asn1ConsVioException(labels[2], _t.getLength());
                    }
                    setElement(_PRINTABLESTRING, (Asn1Type)_t);
                }
                catch(  Asn1Exception _ex ) {
                    throw _ex;
                }

            } else if (_tag_.equals((short)0,(short)0,20)) {
                _buf.reset();
                Asn1T61String _t = new Asn1T61String();
                try {
                    _t.decode(_buf, true, _implicitLen);
                    // Same rule; the message is labels[1].
                    if ((_t.getLength() < 1) || (_t.getLength() > 128)) {
                        throw new Asn1ConsVioException(labels[1], _t.getLength());
                    }
                    setElement(_TELETEXSTRING, (Asn1Type)_t);
                }
                catch(  Asn1Exception _ex ) {
                    throw _ex;
                }

            } else if (_tag_.equals((short)0,(short)0,28)) {
                _buf.reset();
                Asn1UniversalString _t = new Asn1UniversalString();
                try {
                    _t.decode(_buf, true, _implicitLen);
                    // Same rule; the message is labels[5].
                    if ((_t.getLength() < 1) || (_t.getLength() > 128)) {
                        throw new Asn1ConsVioException(labels[5], _t.getLength());
                    }
                    setElement(_UNIVERSALSTRING, (Asn1Type)_t);
                }
                catch(  Asn1Exception _ex ) {
                    throw _ex;
                }

            } else if (_tag_.equals((short)0,(short)0,30)) {
                _buf.reset();
                Asn1BMPString _t = new Asn1BMPString();
                try {
                    _t.decode(_buf, true, _implicitLen);
                    // Same rule; the message is labels[4].
                    if ((_t.getLength() < 1) || (_t.getLength() > 128)) {
                        throw new Asn1ConsVioException(labels[4], _t.getLength());
                    }
                    setElement(_BMPSTRING, (Asn1Type)_t);
                }
                catch(  Asn1Exception _ex ) {
                    throw _ex;
                }

            } else {
                // Any tag that matched none of the five checks above is rejected, and the buffer
                // and the tag read are passed to the exception.
                throw new Asn1InvalidChoiceOptionException(_buf, _tag_);
            }

            // -9999 marks an indefinite length
            if (_implicitLen != -9999) {
                // _rlen is the bytes counted since _lenOffset_. With a header length of 10, the
                // check passes only when that difference is exactly 10; any other value throws
                // Asn1InvalidLengthException.
                int _rlen = (int)(_buf.getByteCount() - _lenOffset_);
                if (_implicitLen != _rlen) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        catch(  Asn1Exception _ex ) {
            throw _ex;
        }

    }


    /**
     * Method to encode this type.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception  {int _enclen_ = 0;

        try{
            switch (choiceID) {
                case _UTF8STRING: {
                    // This cast needs the element to match choiceID; a mismatch set through the
                    // two-argument constructor throws ClassCastException here.
                    Asn1UTF8String _v = (Asn1UTF8String)getElement();
                    try {
                        // Example: a UTF8String of length 200 throws with labels[14] and 200
                        // before any byte reaches _buf.
                        if ((_v.getLength() < 1) || (_v.getLength() > 128)) {
                            throw new Asn1ConsVioException(labels[14], _v.getLength());
                        }
                        // _enclen_ starts at 0 and only one case runs, so the returned total is
                        // exactly this inner encode's length.
                        _enclen_ += _v.encode(_buf, true);
                    }
                    catch(  Asn1Exception _ex ) {
                        throw _ex;
                    }

                    break;
                }
                case _PRINTABLESTRING: {
                    Asn1PrintableString _v = (Asn1PrintableString)getElement();
                    try {
                        // Same range rule as the other branches; the message is labels[16].
                        if ((_v.getLength() < 1) || (_v.getLength() > 128)) {
                            throw new Asn1ConsVioException(labels[16], _v.getLength());
                        }
                        _enclen_ += _v.encode(_buf, true);
                    }
                    catch(  Asn1Exception _ex ) {
                        throw _ex;
                    }

                    break;
                }
                case _TELETEXSTRING: {
                    Asn1T61String _v = (Asn1T61String)getElement();
                    try {
                        // Same range rule; the message is labels[12].
                        if ((_v.getLength() < 1) || (_v.getLength() > 128)) {
                            throw new Asn1ConsVioException(labels[12], _v.getLength());
                        }
                        _enclen_ += _v.encode(_buf, true);
                    }
                    catch(  Asn1Exception _ex ) {
                        throw _ex;
                    }

                    break;
                }
                case _UNIVERSALSTRING: {
                    Asn1UniversalString _v = (Asn1UniversalString)getElement();
                    try {
                        // Same range rule; the message is labels[13].
                        if ((_v.getLength() < 1) || (_v.getLength() > 128)) {
                            throw new Asn1ConsVioException(labels[13], _v.getLength());
                        }
                        _enclen_ += _v.encode(_buf, true);
                    }
                    catch(  Asn1Exception _ex ) {
                        throw _ex;
                    }

                    break;
                }
                case _BMPSTRING: {
                    Asn1BMPString _v = (Asn1BMPString)getElement();
                    try {
                        // Same range rule; the message is labels[15].
                        if ((_v.getLength() < 1) || (_v.getLength() > 128)) {
                            throw new Asn1ConsVioException(labels[15], _v.getLength());
                        }
                        _enclen_ += _v.encode(_buf, true);
                    }
                    catch(  Asn1Exception _ex ) {
                        throw _ex;
                    }

                    break;
                }
                default: {
                    // Reached when choiceID is not 1 to 5. Unlike in decode, there is no buffer or
                    // tag to report.
                    throw new Asn1InvalidChoiceOptionException();
                }
            }

            return _enclen_;
        }
        catch(  Asn1Exception _ex ) {
            throw _ex;
        }

    }


    /**
     * Prints _varName followed by labels[0] at _level, then the element one level deeper under the
     * name from getElemName, then an indented empty line. With a null element only the header and
     * that closing line appear.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try{
            indent(_out, _level);
            _out.println(_varName + labels[0]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        }
        catch(  Asn1ConsVioException ex )  {
            throw ex;  
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Seventeen strings, all written by the static initializer below. Slot 0 is print's header, 1
     * to 5 are decode length messages, 6 to 11 are element names, and 12 to 16 are encode length
     * messages.
     */
    private static final String[] labels;
    static
    {
        // Sized 17 because case -1 and cases 0 to 15 each store exactly one string.
        String[] _table_ = new String[17];
        String _source_ = "";

        // Selects the next pass. Starting at -1 makes the switch run case -1 first, which stores
        // slot 0.
        int _sourceInd_ = -1;
        int _tableInd_ = 0;
        char[] value_ = null;

        int i = 0;
        int length_ = 0;

        // Every pass ends with continue label0 after setting _sourceInd_ to the next case, so no
        // case falls through. The passes run strictly in the order -1, 0, 1 and so on up to 15.
        label0:
        while (true) {
            switch (_sourceInd_) {
                case -1: {

                    // toCharArray returns a new array, so the XOR below changes value_ and leaves
                    // _source_ as it was.
                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            // The key repeats every five positions: i % 5 equal to 0, 1, 2, 3 or 4
                            // selects 3, 59, 127, 62 or 110, written here as '\003', ';', '\177',
                            // '>' and 'n'. For example, at i = 7, 7 % 5 = 2, so that char is XORed
                            // with 127.
                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 'n'));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ '>'));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ ';'));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ '\003'));
                            }
                            i += 1;
                            continue;
                        }

                        // The transformed array becomes the stored string; intern() returns the
                        // pooled canonical instance.
                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        // _source_ is reassigned before the next pass converts it.
                        _source_ = "";

                        // Slot index and pass selector advance together: pass -1 wrote slot 0, so
                        // pass k writes slot k + 1.
                        _tableInd_ ++;
                        _sourceInd_ = 0;
                        continue label0 ;

                    }
                }
                // Fills labels[1], the T61String decode message. The key is the same five values,
                // written as int literals.
                case 0: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 1;
                        continue label0 ;

                    }
                }
                // Fills labels[2], the PrintableString decode message.
                case 1: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 'n'));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ '>'));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ ';'));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ '\003'));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 2;
                        continue label0 ;

                    }
                }
                // Fills labels[3], the UTF8String decode message.
                case 2: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 'n'));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ '>'));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ ';'));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ '\003'));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 3;
                        continue label0 ;

                    }
                }
                // Fills labels[4], the BMPString decode message.
                case 3: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 4;
                        continue label0 ;

                    }
                }
                // Fills labels[5], the UniversalString decode message.
                case 4: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 'n'));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ '>'));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ ';'));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ '\003'));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 5;
                        continue label0 ;

                    }
                }
                // Fills labels[6], the name getElemName returns for an id outside 1 to 5.
                case 5: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 6;
                        continue label0 ;

                    }
                }
                // Fills labels[7], the UTF8String element name.
                case 6: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 'n'));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ '>'));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ ';'));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ '\003'));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 7;
                        continue label0 ;

                    }
                }
                // Fills labels[8], the T61String element name.
                case 7: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 8;
                        continue label0 ;

                    }
                }
                // Fills labels[9], the UniversalString element name.
                case 8: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 'n'));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ '>'));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ ';'));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ '\003'));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 9;
                        continue label0 ;

                    }
                }
                // Fills labels[10], the BMPString element name.
                case 9: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 10;
                        continue label0 ;

                    }
                }
                // Fills labels[11], the PrintableString element name.
                case 10: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 'n'));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ '>'));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ ';'));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ '\003'));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 11;
                        continue label0 ;

                    }
                }
                // Fills labels[12], the T61String encode message.
                case 11: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ 127));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 12;
                        continue label0 ;

                    }
                }
                // Fills labels[13], the UniversalString encode message.
                case 12: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ 127));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 13;
                        continue label0 ;

                    }
                }
                // Fills labels[14], the UTF8String encode message.
                case 13: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ 127));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 14;
                        continue label0 ;

                    }
                }
                // Fills labels[15], the BMPString encode message.
                case 14: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ 127));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 15;
                        continue label0 ;

                    }
                }
                // Last pass. It fills labels[16], the PrintableString encode message, and sets no
                // next _sourceInd_.
                case 15: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 110));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 62));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ 127));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 59));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 3));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();
                        // After the final slot is stored, setKey is called with RuntimeKey.KEY and
                        // the outer loop ends; this break is the loop's only exit.
                        setKey(RuntimeKey.KEY);
                        break label0;
                    }
                }
            }

        }

        // Assigned once, after every slot is written, which a static final field requires.
        labels = _table_ ;
    }

}
