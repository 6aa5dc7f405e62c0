/*
 * Represents a locality name as a BER choice among five character-string types, with choiceID 1 to
 * 5 naming the alternative held. Decoding reads the leading tag to pick the alternative, has that
 * string type decode itself, and rejects lengths outside 1 to 128. Encoding checks the same bounds
 * on the held element before writing it. Element names and error messages come from STRINGS, which
 * the static initializer fills when the class loads. An alternative is chosen through a set_
 * method or the two-argument constructor, and encode and print then read it back through choiceID
 * and the element.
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
 * Subclass of the runtime's Asn1Choice, which supplies choiceID, the element and setElement used
 * throughout.
 */
public class X520LocalityName
    extends Asn1Choice
{
    private static final long serialVersionUID = 55L;
    /**
     * Choice identifiers passed to setElement and tested in getElemName, decode and encode; 1 to 5
     * map to tags 12, 19, 20, 28 and 30 in decode.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;
    /**
     * Holds the unmasked names and messages, read only by fixed index, so reordering the entries
     * changes which text each method reports.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is unmasked in place order, so index n of STRINGS matches index n of the
        // stored array.
        String[] strings = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            strings[index] = unmask(encoded[index]);
        STRINGS = strings;
        // Runs only after STRINGS is assigned.
        setKey(KeyHolder.key);
    }

    // Reverses the XOR masking of a stored string; the first character is
    // processed before the length is checked.
    private static String unmask(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int mask;
            // The mask repeats every five characters; for example, the character at index 7 uses 7
            // % 5 = 2 and is XORed with 65.
            switch(i % 5) {
            case 0:
                mask = 119;
                break;
            case 1:
                mask = 121;
                break;
            case 2:
                mask = 65;
                break;
            case 3:
                mask = 9;
                break;
            default:
                mask = 95;
                break;
            }
            // XOR with the same mask is its own inverse, so applying this step again would restore
            // the stored form.
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        } while(i < chars.length);
        // Interning gives every lookup of the same text one shared String instance.
        return new String(chars).intern();
    }

    /**
     * Leaves no alternative chosen, so encode reaches its default case and throws until a setter
     * is called.
     */
    public X520LocalityName()
    {
    }

    /**
     * Sets the choice identifier and element together, exactly as the matching set_ method would.
     */
    public X520LocalityName(byte byte0, Asn1Type asn1type)
    {
        setElement(byte0, asn1type);
    }

    /**
     * Maps the current choiceID to its element name, used by print as the label for the nested
     * element.
     */
    public String getElemName()
    {
        try {
            switch(choiceID) {
            case 1: // '\001'
                return STRINGS[6];

            case 2: // '\002'
                return STRINGS[7];

            case 3: // '\003'
                return STRINGS[9];

            case 4: // '\004'
                return STRINGS[8];

            case 5: // '\005'
                return STRINGS[10];
            }
        }
        catch(Asn1ConsVioException ex) {
            throw ex;
        }
        // Reached for any choiceID outside 1 to 5, including an unset choice.
        return STRINGS[5];
    }

    /**
     * Each setter fixes the choice identifier to match the string type it accepts, keeping
     * encode's cast on getElement valid.
     */
    public void set_utf8String(Asn1UTF8String stringutf8string)
    {
        setElement((byte)1, stringutf8string);
    }

    public void set_printableString(Asn1PrintableString stringprintablestring)
    {
        setElement((byte)2, stringprintablestring);
    }

    public void set_teletexString(Asn1T61String stringt61string)
    {
        setElement((byte)3, stringt61string);
    }

    public void set_universalString(Asn1UniversalString stringuniversalstring)
    {
        setElement((byte)4, stringuniversalstring);
    }

    public void set_bmpString(Asn1BMPString stringbmpstring)
    {
        setElement((byte)5, stringbmpstring);
    }

    /**
     * Selects the alternative from the universal tag and leaves this object holding the decoded
     * string.
     */
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        // Read once here; when it is zero, a matched alternative ends the tag search through the
        // labelled block.
        int guard = AlgorithmIdentifier.guard;
        Asn1Tag asn1tag = new Asn1Tag();
        // Marks the position before the tag so that the chosen string type can re-read its own tag
        // after reset.
        asn1berdecodebuffer.mark(8);
        // i now holds the content length read from the header, which is checked against the bytes
        // consumed at the end.
        i = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
        // Byte count right after the tag and length, the starting point for measuring the consumed
        // content.
        int j = asn1berdecodebuffer.getByteCount();
        try {
            try {
                decoded: {
                    // Universal tag 12 selects the UTF8String alternative (choice 1).
                    if(asn1tag.equals((short)0, (short)0, 12)) {
                        // Returns to the mark so the element's decode, called with its tag
                        // expected, sees the tag again.
                        asn1berdecodebuffer.reset();
                        Asn1UTF8String stringutf8string = new Asn1UTF8String();
                        try {
                            stringutf8string.decode(asn1berdecodebuffer, true, i);
                            // A decoded length of 0 or above 128 raises a constraint violation
                            // before the element is stored, so this object never keeps an
                            // out-of-range value.
                            if(stringutf8string.getLength() < 1 || stringutf8string.getLength() > 128)
                                throw new Asn1ConsVioException(STRINGS[14], stringutf8string.getLength());
                        }
                        catch(Asn1Exception asn1exception) {
                            throw asn1exception;
                        }
                        // Stored only after the length check passes.
                        setElement((byte)1, stringutf8string);
                        if(guard == 0)
                            break decoded;
                    }
                    // Tag 19 selects PrintableString (choice 2), using the same reset, decode and
                    // bound check as above.
                    if(asn1tag.equals((short)0, (short)0, 19)) {
                        asn1berdecodebuffer.reset();
                        Asn1PrintableString stringprintablestring = new Asn1PrintableString();
                        try {
                            stringprintablestring.decode(asn1berdecodebuffer, true, i);
                            if(stringprintablestring.getLength() < 1 || stringprintablestring.getLength() > 128)
                                throw new Asn1ConsVioException(STRINGS[13], stringprintablestring.getLength());
                        }
                        catch(Asn1Exception asn1exception1) {
                            throw asn1exception1;
                        }
                        setElement((byte)2, stringprintablestring);
                        if(guard == 0)
                            break decoded;
                    }
                    // Tag 20 selects TeletexString (choice 3).
                    if(asn1tag.equals((short)0, (short)0, 20)) {
                        asn1berdecodebuffer.reset();
                        Asn1T61String stringt61string = new Asn1T61String();
                        try {
                            stringt61string.decode(asn1berdecodebuffer, true, i);
                            if(stringt61string.getLength() < 1 || stringt61string.getLength() > 128)
                                throw new Asn1ConsVioException(STRINGS[15], stringt61string.getLength());
                        }
                        catch(Asn1Exception asn1exception2) {
                            throw asn1exception2;
                        }
                        setElement((byte)3, stringt61string);
                        if(guard == 0)
                            break decoded;
                    }
                    // Tag 28 selects UniversalString (choice 4).
                    if(asn1tag.equals((short)0, (short)0, 28)) {
                        asn1berdecodebuffer.reset();
                        Asn1UniversalString stringuniversalstring = new Asn1UniversalString();
                        try {
                            stringuniversalstring.decode(asn1berdecodebuffer, true, i);
                            if(stringuniversalstring.getLength() < 1 || stringuniversalstring.getLength() > 128)
                                throw new Asn1ConsVioException(STRINGS[12], stringuniversalstring.getLength());
                        }
                        catch(Asn1Exception asn1exception3) {
                            throw asn1exception3;
                        }
                        setElement((byte)4, stringuniversalstring);
                        if(guard == 0)
                            break decoded;
                    }
                    // Tag 30 selects BMPString (choice 5).
                    if(asn1tag.equals((short)0, (short)0, 30)) {
                        asn1berdecodebuffer.reset();
                        Asn1BMPString stringbmpstring = new Asn1BMPString();
                        try {
                            stringbmpstring.decode(asn1berdecodebuffer, true, i);
                            if(stringbmpstring.getLength() < 1 || stringbmpstring.getLength() > 128)
                                throw new Asn1ConsVioException(STRINGS[16], stringbmpstring.getLength());
                        }
                        catch(Asn1Exception asn1exception4) {
                            throw asn1exception4;
                        }
                        setElement((byte)5, stringbmpstring);
                        if(guard == 0)
                            break decoded;
                    }
                    // A tag matching none of the five alternatives ends here with an
                    // invalid-choice error carrying the tag.
                    throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
                }
            }
            catch(Asn1Exception asn1exception5) {
                throw asn1exception5;
            }
        }
        catch(Asn1Exception asn1exception6) {
            throw asn1exception6;
        }
        // Bytes read since the header; for example, a header declaring 5 content bytes requires k
        // to equal 5.
        int k = asn1berdecodebuffer.getByteCount() - j;
        try {
            // A header length of -9999 skips the comparison; any other mismatch is a length error.
            if(i != -9999 && i != k)
                throw new Asn1InvalidLengthException();
        }
        catch(Asn1Exception asn1exception7) {
            throw asn1exception7;
        }
    }

    /**
     * Writes the held alternative and returns the number of bytes written.
     */
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        int guard = AlgorithmIdentifier.guard;
        int i = 0;
        try {
            // Each case casts getElement to the type its setter stores, so choiceID and element
            // must agree.
            switch(choiceID) {
            case 1: // '\001'
                Asn1UTF8String stringutf8string = (Asn1UTF8String)getElement();
                try {
                    // Applies the same 1 to 128 bound as decode, so an out-of-range value is
                    // rejected before any bytes are written.
                    if(stringutf8string.getLength() < 1 || stringutf8string.getLength() > 128)
                        throw new Asn1ConsVioException(STRINGS[3], stringutf8string.getLength());
                }
                catch(Asn1Exception asn1exception) {
                    throw asn1exception;
                }
                // Encoded with its own universal tag, matching the tag decode expects for this
                // alternative.
                i += stringutf8string.encode(asn1berencodebuffer, true);
                if(guard == 0)
                    return i;
                // fall through
            case 2: // '\002'
                Asn1PrintableString stringprintablestring = (Asn1PrintableString)getElement();
                try {
                    if(stringprintablestring.getLength() < 1 || stringprintablestring.getLength() > 128)
                        throw new Asn1ConsVioException(STRINGS[4], stringprintablestring.getLength());
                }
                catch(Asn1Exception asn1exception1) {
                    throw asn1exception1;
                }
                i += stringprintablestring.encode(asn1berencodebuffer, true);
                if(guard == 0)
                    return i;
                // fall through
            case 3: // '\003'
                Asn1T61String stringt61string = (Asn1T61String)getElement();
                try {
                    if(stringt61string.getLength() < 1 || stringt61string.getLength() > 128)
                        throw new Asn1ConsVioException(STRINGS[1], stringt61string.getLength());
                }
                catch(Asn1Exception asn1exception2) {
                    throw asn1exception2;
                }
                i += stringt61string.encode(asn1berencodebuffer, true);
                if(guard == 0)
                    return i;
                // fall through
            case 4: // '\004'
                Asn1UniversalString stringuniversalstring = (Asn1UniversalString)getElement();
                try {
                    if(stringuniversalstring.getLength() < 1 || stringuniversalstring.getLength() > 128)
                        throw new Asn1ConsVioException(STRINGS[0], stringuniversalstring.getLength());
                }
                catch(Asn1Exception asn1exception3) {
                    throw asn1exception3;
                }
                i += stringuniversalstring.encode(asn1berencodebuffer, true);
                if(guard == 0)
                    return i;
                // fall through
            case 5: // '\005'
                Asn1BMPString stringbmpstring = (Asn1BMPString)getElement();
                try {
                    if(stringbmpstring.getLength() < 1 || stringbmpstring.getLength() > 128)
                        throw new Asn1ConsVioException(STRINGS[2], stringbmpstring.getLength());
                }
                catch(Asn1Exception asn1exception4) {
                    throw asn1exception4;
                }
                i += stringbmpstring.encode(asn1berencodebuffer, true);
                if(guard == 0)
                    return i;
                // fall through
            default:
                throw new Asn1InvalidChoiceOptionException();
            }
        }
        catch(Asn1ConsVioException ex) {
            throw ex;
        }
    }

    /**
     * Prints the label s with a fixed suffix at indent level i, then the held element one level
     * deeper under its element name.
     */
    public void print(PrintStream printstream, String s, int i)
    {
        try {
            indent(printstream, i);
            printstream.println(s + STRINGS[11]);
            // With no element set, only the label line and the closing line are printed.
            if(element != null)
                element.print(printstream, getElemName(), i + 1);
        }
        catch(Asn1ConsVioException ex) {
            throw ex;
        }
        // Closes the block at the same indent level as the opening label line.
        indent(printstream, i);
        printstream.println("");
    }

}
