/*
 * DisplayText models an ASN.1 CHOICE among UTF8String, VisibleString and BMPString, where each
 * option must hold 1 to 200 characters. decode reads the tag and length, rewinds, and lets the
 * matching string type decode itself. encode dispatches on choiceID and checks the same size
 * bounds before writing. Element names and error messages come from textTable, which the static
 * initializer fills once, and that initializer also calls setKey before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Option identifiers are stored as choiceID through setElement; getElemName, encode and print
     * all switch on these three values.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _VISIBLESTRING = 2;
    public static final byte _BMPSTRING = 3;

    /**
     * Indices 0 to 2 hold encode error messages, 3 the print header suffix, 4 to 6 decode error
     * messages, and 7 to 10 the element names.
     */
    private static final String[] textTable;

    public DisplayText() {
    }

    /**
     * element_ must be of the type that matches choiceId_, because encode casts getElement() to
     * that type and a mismatch fails there with ClassCastException.
     */
    public DisplayText(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * The table order differs from the option order: UTF8String maps to entry 8, VisibleString to
     * 9, BMPString to 7, and any other choiceID to 10.
     */
    public String getElemName() {
        try {
            switch (choiceID) {
                case _UTF8STRING:
                    return textTable[8];
                case _VISIBLESTRING:
                    return textTable[9];
                case _BMPSTRING:
                    return textTable[7];
                default:
                    return textTable[10];
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
    }

    public void set_utf8String(Asn1UTF8String value_) {
        setElement(_UTF8STRING, value_);
    }

    public void set_visibleString(Asn1VisibleString value_) {
        setElement(_VISIBLESTRING, value_);
    }

    public void set_bmpString(Asn1BMPString value_) {
        setElement(_BMPSTRING, value_);
    }


    public void decode(Asn1BerDecodeBuffer buffer_, boolean explicit, int implicitLen_)
            throws Asn1Exception, IOException {
        int explicitStartIndex_ = 0;
        Asn1Tag tag_ = new Asn1Tag();

        // mark lets reset return to the tag start, because each option is decoded with explicit
        // true and must read its own tag and length again.
        buffer_.mark(8);
        int len_ = buffer_.decodeTagAndLength(tag_);
        // Taken after the tag and length, so the later difference counts only the bytes that
        // follow the header.
        explicitStartIndex_ = buffer_.getByteCount();

        /* Decode as UTF8String */
        if (tag_.equals((short) 0, (short) 0, 12)) {
            buffer_.reset();
            Asn1UTF8String uTF8String_ = new Asn1UTF8String();
            try {
                uTF8String_.decode(buffer_, true, len_);
                // The bound counts characters through getLength, not bytes. A 201-character value
                // throws with textTable[5] and 201, and an empty value throws as well.
                if (uTF8String_.getLength() < 1
                        || uTF8String_.getLength() > 200)
                    throw new Asn1ConsVioException(textTable[5], uTF8String_.getLength());
                setElement(_UTF8STRING, uTF8String_);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else
            /* Decode as VisibleString */
            if (tag_.equals((short) 0, (short) 0, 26)) {
                buffer_.reset();
                Asn1VisibleString visibleString_ = new Asn1VisibleString();
                try {
                    visibleString_.decode(buffer_, true, len_);
                    if (visibleString_.getLength() < 1
                            || visibleString_.getLength() > 200)
                        throw new Asn1ConsVioException(textTable[4], visibleString_.getLength());
                    setElement(_VISIBLESTRING, visibleString_);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else
                /* Decode as BMPString */
                if (tag_.equals((short) 0, (short) 0, 30)) {
                    buffer_.reset();
                    Asn1BMPString bMPString_ = new Asn1BMPString();
                    try {
                        bMPString_.decode(buffer_, true, len_);
                        if (bMPString_.getLength() < 1
                                || bMPString_.getLength() > 200)
                            throw new Asn1ConsVioException(textTable[6], bMPString_.getLength());
                        setElement(_BMPSTRING, bMPString_);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                } else
                    throw new Asn1InvalidChoiceOptionException(buffer_, tag_);

        // The consumed byte count must match the decoded length unless it is indefinite (-9999)
        int decodedLen_ = buffer_.getByteCount() - explicitStartIndex_;
        try {
            if (len_ != -9999 && decodedLen_ != len_)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Each option encodes with its own universal tag (true), so the choice adds no tag of its own,
     * and len_ is the byte count the option's encode reports.
     */
    public int encode(Asn1BerEncodeBuffer buffer_, boolean explicit) throws Asn1Exception {
        int len_ = 0;

        switch (choiceID) {
            case _UTF8STRING:
                Asn1UTF8String uTF8String_ = (Asn1UTF8String) getElement();
                try {
                    // The size check runs before encode is called, so a value outside 1 to 200
                    // raises the exception before anything is written for it.
                    if (uTF8String_.getLength() < 1
                            || uTF8String_.getLength() > 200)
                        throw new Asn1ConsVioException(textTable[1], uTF8String_.getLength());
                    len_ += uTF8String_.encode(buffer_, true);
                } catch (Asn1Exception e) {
                    throw e;
                }
                break;

            case _VISIBLESTRING:
                Asn1VisibleString visibleString_ = (Asn1VisibleString) getElement();
                try {
                    if (visibleString_.getLength() < 1
                            || visibleString_.getLength() > 200)
                        throw new Asn1ConsVioException(textTable[0], visibleString_.getLength());
                    len_ += visibleString_.encode(buffer_, true);
                } catch (Asn1Exception e) {
                    throw e;
                }
                break;

            case _BMPSTRING:
                Asn1BMPString bMPString_ = (Asn1BMPString) getElement();
                try {
                    if (bMPString_.getLength() < 1
                            || bMPString_.getLength() > 200)
                        throw new Asn1ConsVioException(textTable[2], bMPString_.getLength());
                    len_ += bMPString_.encode(buffer_, true);
                } catch (Asn1Exception e) {
                    throw e;
                }
                break;

            default:
                // Reached when choiceID is none of the three options, for example when no setter
                // or two-argument constructor has selected one.
                throw new Asn1InvalidChoiceOptionException();
        }

        return len_;
    }

    /**
     * Prints varName plus the header suffix, then the chosen element one level deeper under its
     * getElemName label, then a blank line at the original indent.
     */
    @Override
    public void print(PrintStream ps, String varName, int indentLevel) {
        try {
            indent(ps, indentLevel);
            ps.println(varName + textTable[3]);

            // If no element is set, only the header line and the trailing blank line are printed.
            if (element != null) {
                element.print(ps, getElemName(), indentLevel + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        indent(ps, indentLevel);
        ps.println("");
    }

    static {
        // Each entry is decoded by XOR-ing its characters with a repeating five-value key
        final String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "", "" };
        // Sized to match the 11 entries of encodedStrings, and each entry keeps its position in
        // textTable.
        final String[] lStrings = new String[11];
        for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
            char[] ac = encodedStrings[stringIndex].toCharArray();
            for (int i = 0; i < ac.length; i++) {
                int k;
                // The key value depends on the character's position modulo 5. For example,
                // position 7 gives 7 % 5 = 2 and so k = 51, and position 5 wraps back to 63.
                switch (i % 5) {
                    case 0:
                        k = 63;
                        break;

                    case 1:
                        k = 75;
                        break;

                    case 2:
                        k = 51;
                        break;

                    case 3:
                        k = 40;
                        break;

                    default:
                        k = 52;
                        break;
                }
                ac[i] = (char) (ac[i] ^ k);
            }
            // intern makes equal table strings share one instance.
            lStrings[stringIndex] = new String(ac).intern();
        }
        textTable = lStrings;
        setKey(CipherKeyStore.KEY);
    }
}
