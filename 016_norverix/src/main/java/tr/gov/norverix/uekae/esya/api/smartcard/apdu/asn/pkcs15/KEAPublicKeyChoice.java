/*
 * Represents a BER CHOICE between an INTEGER key (id 1), a SubjectPublicKeyInfo SEQUENCE (id 2),
 * and an open-type fallback (id 3) for any other tag. decode reads the outer tag and length,
 * rewinds, and lets the chosen alternative read the whole element itself, then checks the stated
 * length against the bytes consumed. encode dispatches on choiceID to the stored element's own
 * encoder. getElemName supplies the label that print uses for the selected alternative.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class KEAPublicKeyChoice extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * These ids are the choiceID values used by setElement, decode and encode; the setters and
     * decode pass the same numbers as literals.
     */
    public static final byte _RAW = 1;
    public static final byte _SPKI = 2;
    public static final byte _EXTELEM1 = 3;
    private static final String _Table[];

    static {
        String[] masked = {"", "", "", "", ""};
        String[] table = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            table[i] = unmask(masked[i]);
        }
        _Table = table;
        setKey(a.a);
    }

    /** Restores a string table entry by undoing its per-character XOR mask. */
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public KEAPublicKeyChoice()
    {
    }

    /**
     * The id and element are stored as given; encode casts by id, so the element must have the
     * type that matches the id.
     */
    public KEAPublicKeyChoice(byte byte0, Asn1Type asn1type)
    {
        setElement(byte0, asn1type);
    }

    public String getElemName()
    {
        // Ids 1 and 2 map to table entries 2 and 1, id 3 maps to entry 3, and any other id maps to
        // entry 4.
        switch(choiceID)
        {
        case 1: // '\001'
            return _Table[2];

        case 2: // '\002'
            return _Table[1];

        case 3: // '\003'
            return _Table[3];
        }
        return _Table[4];
    }

    public void set_raw(Asn1Integer asn1integer)
    {
        setElement(1, asn1integer);
    }

    public void set_spki(SubjectPublicKeyInfo subjectpublickeyinfo)
    {
        setElement(2, subjectpublickeyinfo);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag = new Asn1Tag();
        // The mark lets reset() rewind past the tag and length read here, so each alternative
        // decodes its own header.
        buffer.mark(8);
        int length = buffer.decodeTagAndLength(tag);
        int startCount = buffer.getByteCount();

        // Universal primitive tag 2 is INTEGER; universal constructed tag 16 (form bits 32) is
        // SEQUENCE, which selects the public key info alternative.
        if (tag.equals((short) 0, (short) 0, 2)) {
            buffer.reset();
            Asn1Integer raw = new Asn1Integer();
            raw.decode(buffer, true, length);
            setElement(1, raw);
        }
        else if (tag.equals((short) 0, (short) 32, 16)) {
            buffer.reset();
            SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo();
            spki.decode(buffer, true, length);
            setElement(2, spki);
        }
        else {
            // Unknown alternatives are kept as an open type extension
            buffer.reset();
            // The element is stored before it is decoded, so element already refers to the new
            // open type when its decode runs.
            setElement(3, new Asn1OpenType());
            element.decode(buffer, true, 0);
        }

        // Compares the header's length with the bytes counted since startCount; for example, a
        // header length of 10 with 10 bytes consumed passes, while 9 bytes consumed throws
        // Asn1InvalidLengthException.
        int decodedLength = buffer.getByteCount() - startCount;
        // -9999 marks an indefinite-length encoding
        if (length != -9999 && length != decodedLength) {
            throw new Asn1InvalidLengthException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int length = 0;
        switch (choiceID) {
            case 1:
                length += ((Asn1Integer) getElement()).encode(buffer, true);
                break;
            case 2:
                length += ((SubjectPublicKeyInfo) getElement()).encode(buffer, true);
                break;
            case 3:
                length += ((Asn1OpenType) getElement()).encode(buffer, false);
                break;
            default:
                // A choiceID outside 1 to 3 throws rather than producing an empty encoding.
                throw new Asn1InvalidChoiceOptionException();
        }
        return length;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        printstream.println(s + _Table[0]);
        // Only the selected alternative is printed, labelled by getElemName; when no element is
        // set, nothing appears under the heading.
        if(element != null)
            element.print(printstream, getElemName(), i + 1);
        indent(printstream, i);
        printstream.println("");
    }
}
