/*
 * Represents a state-or-province attribute value as an ASN.1 CHOICE among five string types:
 * UTF8String, PrintableString, TeletexString (T61), UniversalString and BMPString. decode peeks at
 * the universal tag to pick the alternative and lets that string type decode itself. It then
 * enforces a length of 1 to 128 and records the choice with setElement. encode reads the current
 * choice back through getElement and applies the same bounds before writing. The static elemNames
 * table supplies the names used by getElemName and print, and the message text for the constraint
 * exceptions.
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

public class X520StateOrProvinceName extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice identifiers stored in choiceID by setElement; getElemName, encode and the typed
     * setters switch on these values, so renumbering one changes which type encode casts the
     * element to.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;
    /**
     * Seventeen slots filled once in the static initializer and split by role: 0 to 4 give
     * decode's constraint messages, 5 to 10 getElemName's results, 11 to 15 encode's constraint
     * messages, and 16 the suffix print adds after the variable name.
     */
    private static final String[] elemNames;


    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Sized to match the seventeen entries of encoded, so the loop fills every slot of names.
        String[] names = new String[17];
        for (int j = 0; j < encoded.length; j++) {
            char[] chars = encoded[j].toCharArray();
            // each character is XORed with a rotating five-value key
            for (int i = 0; i < chars.length; i++) {
                // The key value depends only on the character's position; position 7, for example,
                // has 7 % 5 = 2 and takes the third value.
                switch (i % 5) {
                    case 0: chars[i] = (char)(chars[i] ^ 90); break;
                    case 1: chars[i] = (char)(chars[i] ^ 54); break;
                    case 2: chars[i] = (char)(chars[i] ^ 16); break;
                    case 3: chars[i] = (char)(chars[i] ^ 50); break;
                    default: chars[i] = (char)(chars[i] ^ 107);
                }
            }
            names[j] = new String(chars).intern();
        }
        elemNames = names;
        setKey(AlgId.KeyMaterial);
    }


    public X520StateOrProvinceName() {
    }


    /**
     * The caller must pass an element whose runtime type matches choiceId, because encode casts
     * getElement() to the type that choiceId names and a mismatch fails there with
     * ClassCastException.
     */
    public X520StateOrProvinceName(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }


    /**
     * Maps the current choiceID to its alternative's name from elemNames; any id outside 1 to 5
     * falls through to slot 8.
     */
    public String getElemName() {
        try {
            switch (choiceID) {
                case _UTF8STRING: return elemNames[10];
                case _PRINTABLESTRING: return elemNames[9];
                case _TELETEXSTRING: return elemNames[7];
                case _UNIVERSALSTRING: return elemNames[5];
                case _BMPSTRING: return elemNames[6];
                default: return elemNames[8];
            }
        }
        catch (Asn1ConsVioException e) { throw e; }
    }


    /**
     * Each typed setter pairs a value with its fixed choice id, so the id and element type cannot
     * disagree; no length check happens here, only later in encode.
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


    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int elementLength;

        // Marks the buffer so the tag and length can be read to choose an alternative and then
        // rewound, letting the chosen string type decode its own tag because it is called with
        // explicit set to true.
        buffer.mark(8);
        elementLength = buffer.decodeTagAndLength(tag);
        // Byte count taken after the tag and length header, used below as the starting point for
        // realLength.
        int startByteCount = buffer.getByteCount();

        // Class 0 and form 0 test for a universal primitive tag; number 12 is UTF8String, and 19,
        // 20, 28 and 30 below are PrintableString, TeletexString, UniversalString and BMPString.
        if (tag.equals((short)(0), (short)(0), 12)) {
            buffer.reset();
            Asn1UTF8String element = new Asn1UTF8String();
            try {
                element.decode(buffer, true, elementLength);
                // Size constraint: a decoded length of 0 or 129 throws Asn1ConsVioException, while
                // 1 and 128 pass; setElement runs only after the check, so a failing value leaves
                // the previously held element in place.
                if ((element.getLength() < 1) || (element.getLength() > 128))
                    throw new Asn1ConsVioException(elemNames[3], element.getLength());
                setElement(_UTF8STRING, element);
            }
            catch (Asn1Exception e) { throw e; }
        }
        else if (tag.equals((short)(0), (short)(0), 19)) {
            buffer.reset();
            Asn1PrintableString element = new Asn1PrintableString();
            try {
                element.decode(buffer, true, elementLength);
                if ((element.getLength() < 1) || (element.getLength() > 128))
                    throw new Asn1ConsVioException(elemNames[1], element.getLength());
                setElement(_PRINTABLESTRING, element);
            }
            catch (Asn1Exception e) { throw e; }
        }
        else if (tag.equals((short)(0), (short)(0), 20)) {
            buffer.reset();
            Asn1T61String element = new Asn1T61String();
            try {
                element.decode(buffer, true, elementLength);
                if ((element.getLength() < 1) || (element.getLength() > 128))
                    throw new Asn1ConsVioException(elemNames[4], element.getLength());
                setElement(_TELETEXSTRING, element);
            }
            catch (Asn1Exception e) { throw e; }
        }
        else if (tag.equals((short)(0), (short)(0), 28)) {
            buffer.reset();
            Asn1UniversalString element = new Asn1UniversalString();
            try {
                element.decode(buffer, true, elementLength);
                if ((element.getLength() < 1) || (element.getLength() > 128))
                    throw new Asn1ConsVioException(elemNames[0], element.getLength());
                setElement(_UNIVERSALSTRING, element);
            }
            catch (Asn1Exception e) { throw e; }
        }
        else if (tag.equals((short)(0), (short)(0), 30)) {
            buffer.reset();
            Asn1BMPString element = new Asn1BMPString();
            try {
                element.decode(buffer, true, elementLength);
                if ((element.getLength() < 1) || (element.getLength() > 128))
                    throw new Asn1ConsVioException(elemNames[2], element.getLength());
                setElement(_BMPSTRING, element);
            }
            catch (Asn1Exception e) { throw e; }
        }
        else
            throw new Asn1InvalidChoiceOptionException(buffer, tag);

        // Any tag that matched no alternative has already thrown Asn1InvalidChoiceOptionException,
        // so reaching here means exactly one alternative was set.
        int realLength = buffer.getByteCount() - startByteCount;

        // A definite header length that differs from the counted bytes raises
        // Asn1InvalidLengthException; for example, a header claiming 5 bytes with 7 counted fails,
        // while an indefinite length skips the comparison.
        try {
            // -9999 marks an indefinite length
            if ((elementLength != -9999) && (elementLength != realLength))
                throw new Asn1InvalidLengthException();
        }
        catch (Asn1Exception e) { throw e; }

        return;
    }


    /**
     * Writes the current alternative with its own tag and returns the byte count that
     * alternative's encode reports; an unset or unknown choiceID reaches the default branch and
     * throws Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int bytesEncoded = 0;

        switch (choiceID) {
            case _UTF8STRING:
                // The cast relies on choiceID matching the stored element's type, which the typed
                // setters and decode keep consistent.
                Asn1UTF8String _utf8String = (Asn1UTF8String) getElement();
                try {
                    // Same 1 to 128 bounds as decode, checked before anything is written, so an
                    // out-of-range value adds no bytes to the buffer.
                    if ((_utf8String.getLength() >= 1) && (_utf8String.getLength() <= 128))
                        bytesEncoded += _utf8String.encode(buffer, true);
                    else
                        throw new Asn1ConsVioException(elemNames[15], _utf8String.getLength());
                }
                catch (Asn1Exception e) { throw e; }
                break;
            case _PRINTABLESTRING:
                Asn1PrintableString _printableString = (Asn1PrintableString) getElement();
                try {
                    if ((_printableString.getLength() >= 1) && (_printableString.getLength() <= 128))
                        bytesEncoded += _printableString.encode(buffer, true);
                    else
                        throw new Asn1ConsVioException(elemNames[11], _printableString.getLength());
                }
                catch (Asn1Exception e) { throw e; }
                break;
            case _TELETEXSTRING:
                Asn1T61String _teletexString = (Asn1T61String) getElement();
                try {
                    if ((_teletexString.getLength() >= 1) && (_teletexString.getLength() <= 128))
                        bytesEncoded += _teletexString.encode(buffer, true);
                    else
                        throw new Asn1ConsVioException(elemNames[14], _teletexString.getLength());
                }
                catch (Asn1Exception e) { throw e; }
                break;
            case _UNIVERSALSTRING:
                Asn1UniversalString _universalString = (Asn1UniversalString) getElement();
                try {
                    if ((_universalString.getLength() >= 1) && (_universalString.getLength() <= 128))
                        bytesEncoded += _universalString.encode(buffer, true);
                    else
                        throw new Asn1ConsVioException(elemNames[12], _universalString.getLength());
                }
                catch (Asn1Exception e) { throw e; }
                break;
            case _BMPSTRING:
                Asn1BMPString _bmpString = (Asn1BMPString) getElement();
                try {
                    if ((_bmpString.getLength() >= 1) && (_bmpString.getLength() <= 128))
                        bytesEncoded += _bmpString.encode(buffer, true);
                    else
                        throw new Asn1ConsVioException(elemNames[13], _bmpString.getLength());
                }
                catch (Asn1Exception e) { throw e; }
                break;
            // Reached when no alternative has been chosen or choiceID holds a value other than 1
            // to 5.
            default:
                try {
                    throw new Asn1InvalidChoiceOptionException();
                }
                catch (Asn1Exception e) { throw e; }
        }

        return bytesEncoded;
    }


    @Override
    public void print(PrintStream out, String varName, int level) {
        try {
            indent(out, level);
            out.println(varName + elemNames[16]);
            if (element != null)
                element.print(out, getElemName(), level+1);
        }
        catch (Asn1ConsVioException e) { throw e; }
        // The blank line closes the block at the caller's indent level and is printed even when
        // element is null.
        indent(out, level); out.println("");
     }

}
