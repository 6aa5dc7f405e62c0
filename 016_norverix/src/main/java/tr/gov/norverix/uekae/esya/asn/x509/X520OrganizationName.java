/*
 * Models an ASN.1 CHOICE of five string types for an organization name and converts it to and from
 * BER. decode peeks at the tag, picks the string class matching its universal tag number, lets
 * that class read the whole element, and stores it under choice ids 1 to 5. encode casts the
 * stored element back by the same id and writes it. Both directions enforce a length from 1 to 256
 * as reported by getLength. print and getElemName take their labels from elementNames, which the
 * static initializer fills at class load, before any instance exists.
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

public class X520OrganizationName extends Asn1Choice {

    private final static long serialVersionUID = 55L;
    /**
     * Choice ids given to setElement; the setters, decode, encode and getElemName all rely on
     * these same numbers, so a change to one must be made in all of them.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;
    /**
     * Label table read at fixed positions by getElemName, the exception messages and print; the
     * static block sizes it to 17, so every index used must stay below 17.
     */
    private static final String elementNames[];

    public X520OrganizationName() {
    }

    /**
     * element_ must be the string class that choiceId_ names, because encode casts the stored
     * element by its id.
     */
    public X520OrganizationName(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    public String getElemName() {
        // An unset or unknown choice id falls to the default label instead of throwing.
        switch (this.choiceID) {
            case 1:
                return elementNames[11];
            case 2:
                return elementNames[10];
            case 3:
                return elementNames[8];
            case 4:
                return elementNames[9];
            case 5:
                return elementNames[6];
            default:
                return elementNames[7];
        }
    }

    public void set_utf8String(Asn1UTF8String value) {
        this.setElement(1, value);
    }

    public void set_printableString(Asn1PrintableString value) {
        this.setElement(2, value);
    }

    public void set_teletexString(Asn1T61String value) {
        this.setElement(3, value);
    }

    public void set_universalString(Asn1UniversalString value) {
        this.setElement(4, value);
    }

    public void set_bmpString(Asn1BMPString value) {
        this.setElement(5, value);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // Marks the position so the tag and length can be peeked and then rewound; each branch
        // calls reset so the chosen string type reads its own tag with explicit tagging, with
        // width passed as the length.
        buffer.mark(8);
        int width = buffer.decodeTagAndLength(tag);
        int startPos = buffer.getByteCount();
        // Universal primitive tag 12 is UTF8String; the later branches test 19 for
        // PrintableString, 20 for TeletexString, 28 for UniversalString and 30 for BMPString.
        if (tag.equals((short) 0, (short) 0, 12)) {
            buffer.reset();
            Asn1UTF8String temp = new Asn1UTF8String();
            temp.decode(buffer, true, width);
            // The bound is checked after decoding: a length of 0 or 300 throws
            // Asn1ConsVioException, and setElement is never reached, so the previous choice is
            // kept.
            if (temp.getLength() < 1 || temp.getLength() > 256) {
                throw new Asn1ConsVioException(elementNames[16], temp.getLength());
            } else {
                this.setElement(1, temp);
            }
        } else if (tag.equals((short) 0, (short) 0, 19)) {
            buffer.reset();
            Asn1PrintableString temp = new Asn1PrintableString();
            temp.decode(buffer, true, width);
            if (temp.getLength() < 1 || temp.getLength() > 256) {
                throw new Asn1ConsVioException(elementNames[13], temp.getLength());
            } else {
                this.setElement(2, temp);
            }
        } else if (tag.equals((short) 0, (short) 0, 20)) {
            buffer.reset();
            Asn1T61String temp = new Asn1T61String();
            temp.decode(buffer, true, width);
            if (temp.getLength() < 1 || temp.getLength() > 256) {
                throw new Asn1ConsVioException(elementNames[14], temp.getLength());
            } else {
                this.setElement(3, temp);
            }
        } else if (tag.equals((short) 0, (short) 0, 28)) {
            buffer.reset();
            Asn1UniversalString temp = new Asn1UniversalString();
            temp.decode(buffer, true, width);
            if (temp.getLength() < 1 || temp.getLength() > 256) {
                throw new Asn1ConsVioException(elementNames[12], temp.getLength());
            } else {
                this.setElement(4, temp);
            }
        } else if (tag.equals((short) 0, (short) 0, 30)) {
            buffer.reset();
            Asn1BMPString temp = new Asn1BMPString();
            temp.decode(buffer, true, width);
            if (temp.getLength() < 1 || temp.getLength() > 256) {
                throw new Asn1ConsVioException(elementNames[15], temp.getLength());
            } else {
                this.setElement(5, temp);
            }
        } else {
            // Any other tag is not an alternative of this CHOICE, so nothing is stored.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        // Unless width is the special value -9999, the bytes consumed since the header must equal
        // the decoded length, which catches content that ran short or long.
        int totalLength = buffer.getByteCount() - startPos;
        if (width != -9999 && width != totalLength) {
            throw new Asn1InvalidLengthException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) throws Asn1Exception {
        int totalLength = 0;
        // explicitTagging is not consulted: each alternative is always written with its own
        // universal tag, since this CHOICE adds no tag of its own.
        switch (this.choiceID) {
            case 1:
                Asn1UTF8String temp1 = (Asn1UTF8String) this.getElement();
                // Applies the same 1 to 256 bound as decode before anything is written, so an
                // out-of-range value never reaches the buffer.
                if (temp1.getLength() < 1 || temp1.getLength() > 256) {
                    throw new Asn1ConsVioException(elementNames[2], temp1.getLength());
                }

                totalLength += temp1.encode(buffer, true);
                break;
            case 2:
                Asn1PrintableString temp21 = (Asn1PrintableString) this.getElement();
                if (temp21.getLength() < 1 || temp21.getLength() > 256) {
                    throw new Asn1ConsVioException(elementNames[5], temp21.getLength());
                }

                totalLength += temp21.encode(buffer, true);
                break;
            case 3:
                Asn1T61String temp31 = (Asn1T61String) this.getElement();
                if (temp31.getLength() < 1 || temp31.getLength() > 256) {
                    throw new Asn1ConsVioException(elementNames[3], temp31.getLength());
                }

                totalLength += temp31.encode(buffer, true);
                break;
            case 4:
                Asn1UniversalString temp41 = (Asn1UniversalString) this.getElement();
                if (temp41.getLength() < 1 || temp41.getLength() > 256) {
                    throw new Asn1ConsVioException(elementNames[1], temp41.getLength());
                }

                totalLength += temp41.encode(buffer, true);
                break;
            case 5:
                Asn1BMPString temp51 = (Asn1BMPString) this.getElement();
                if (temp51.getLength() < 1 || temp51.getLength() > 256) {
                    throw new Asn1ConsVioException(elementNames[4], temp51.getLength());
                }

                totalLength += temp51.encode(buffer, true);
                break;
            default:
                // Reached when no alternative has been set, that is, when choiceID is outside 1 to
                // 5.
                throw new Asn1InvalidChoiceOptionException();
        }

        // Holds the bytes written by the single chosen alternative, including its tag and length.
        return totalLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        this.indent(_out, _level);
        // Prints the variable name with a suffix from the table, then the chosen element one level
        // deeper under its alternative label, then a closing line at the original indent.
        _out.println(_varName + elementNames[0]);
        // Skipped when nothing is set, so printing an empty choice still works.
        if (this.element != null) {
            this.element.print(_out, this.getElemName(), _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }

    static {
        String temp[] = new String[17];
        String encoded[] = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };

        // each stored string is XOR-masked with a repeating five-value pattern
        for (int ci = 0; ci < temp.length; ci++) {
            char str[] = encoded[ci].toCharArray();
            for (int count = 0; count < str.length; count++) {
                int mask;
                switch (count % 5) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                str[count] = (char) (str[count] ^ mask);
            }
            // Interning lets each label share storage with equal strings elsewhere in the program.
            temp[ci] = (new String(str)).intern();
        }
        elementNames = temp;
        setKey(RuntimeKey.KEY);
    }
}
