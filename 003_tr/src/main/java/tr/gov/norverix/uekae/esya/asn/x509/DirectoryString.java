/*
 * Models an X.509 DirectoryString, an ASN.1 CHOICE holding one of five string kinds, each picked
 * by a one-byte choice id from 1 to 5. The setters and the two-argument constructor store an
 * alternative through setElement. decode picks the alternative from the universal tag it reads
 * ahead in a BER buffer, and encode writes whichever alternative choiceID names. Both reject empty
 * strings with a constraint-violation exception. A flag shared through AlgorithmIdentifier is read
 * once per call and changes how decode and encode leave their branches, and the static initializer
 * fills the message table and calls setKey during class initialization.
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

public class DirectoryString extends Asn1Choice {
    private static final long serialVersionUID = 55;
    /**
     * Choice ids used by getElemName, the setters and encode; encode accepts no id outside 1 to 5.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;
    /**
     * Message table filled once in the static block, indexed by fixed positions: 0 to 5 for
     * element names, 6 to 10 for decode errors, 11 for the print header and 12 to 16 for encode
     * errors.
     */
    private static final String[] texts;

    public DirectoryString() {
    }

    /**
     * The id must match the type passed, because encode casts getElement() to the class tied to
     * choiceID, so a mismatch fails there with a ClassCastException.
     */
    public DirectoryString(byte choiceId, Asn1Type asn1Type) {
        setElement(choiceId, asn1Type);
    }

    @Override
    public String getElemName() {
        // Names come from texts at positions that do not follow id order; for example id 5 reads
        // texts[0], and any other id, including an unset choice, reads texts[1].
        switch (this.choiceID) {
            case _UTF8STRING /*1*/:
                return texts[2];
            case _PRINTABLESTRING /*2*/:
                return texts[4];
            case _TELETEXSTRING /*3*/:
                return texts[5];
            case _UNIVERSALSTRING /*4*/:
                return texts[3];
            case _BMPSTRING /*5*/:
                return texts[0];
            default:
                return texts[1];
        }
    }

    /**
     * Each setter passes its own id, so getElemName and encode later agree with the stored type.
     */
    public void set_utf8String(Asn1UTF8String asn1UTF8String) {
        setElement((byte) _UTF8STRING, asn1UTF8String);
    }

    public void set_printableString(Asn1PrintableString asn1PrintableString) {
        setElement((byte) _PRINTABLESTRING, asn1PrintableString);
    }

    public void set_teletexString(Asn1T61String asn1T61String) {
        setElement((byte) _TELETEXSTRING, asn1T61String);
    }

    public void set_universalString(Asn1UniversalString asn1UniversalString) {
        setElement((byte) _UNIVERSALSTRING, asn1UniversalString);
    }

    public void set_bmpString(Asn1BMPString asn1BMPString) {
        setElement((byte) _BMPSTRING, asn1BMPString);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Read once at entry so the whole decode follows one path even if the shared flag changes
        // meanwhile.
        boolean flowFlag = AlgorithmIdentifier.flowFlag;
        int length = implicitLength;
        Asn1Tag asn1Tag = new Asn1Tag();
        // The mark lets each branch rewind with reset, so the chosen string type decodes the tag
        // and length itself with explicit set to true.
        asn1BerDecodeBuffer.mark(8);
        // Peeks the tag to choose an alternative; the returned length is later compared with the
        // bytes consumed, and a result of -9999 skips that comparison.
        int decodeTagAndLength = asn1BerDecodeBuffer.decodeTagAndLength(asn1Tag);
        // Baseline for measuring how far the chosen alternative advances the buffer.
        int byteCount = asn1BerDecodeBuffer.getByteCount();
        // while the shared flag is set, a matched alternative falls through to the later tag checks
        decodeChoice:
        {
            // Universal class, primitive form, tag number 12, which X.680 assigns to UTF8String;
            // the later checks use 19, 20, 28 and 30 for PrintableString, TeletexString,
            // UniversalString and BMPString.
            if (asn1Tag.equals((short) 0, (short) 0, 12)) {
                asn1BerDecodeBuffer.reset();
                Asn1UTF8String asn1UTF8String = new Asn1UTF8String();
                asn1UTF8String.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                // A zero-length string throws before setElement, so a decoded UTF8String of length
                // 0 never becomes the chosen element.
                if (asn1UTF8String.getLength() < 1) {
                    throw new Asn1ConsVioException(texts[6], asn1UTF8String.getLength());
                }
                setElement((byte) _UTF8STRING, asn1UTF8String);
                // With the flag clear, the break skips the remaining tag checks and the final
                // throw, and goes straight to the length check.
                if (!flowFlag) {
                    break decodeChoice;
                }
            }
            if (asn1Tag.equals((short) 0, (short) 0, 19)) {
                asn1BerDecodeBuffer.reset();
                Asn1PrintableString asn1PrintableString = new Asn1PrintableString();
                asn1PrintableString.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                if (asn1PrintableString.getLength() < 1) {
                    throw new Asn1ConsVioException(texts[10], asn1PrintableString.getLength());
                }
                setElement((byte) _PRINTABLESTRING, asn1PrintableString);
                if (!flowFlag) {
                    break decodeChoice;
                }
            }
            if (asn1Tag.equals((short) 0, (short) 0, 20)) {
                asn1BerDecodeBuffer.reset();
                Asn1T61String asn1T61String = new Asn1T61String();
                asn1T61String.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                if (asn1T61String.getLength() < 1) {
                    throw new Asn1ConsVioException(texts[9], asn1T61String.getLength());
                }
                setElement((byte) _TELETEXSTRING, asn1T61String);
                if (!flowFlag) {
                    break decodeChoice;
                }
            }
            if (asn1Tag.equals((short) 0, (short) 0, 28)) {
                asn1BerDecodeBuffer.reset();
                Asn1UniversalString asn1UniversalString = new Asn1UniversalString();
                asn1UniversalString.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                if (asn1UniversalString.getLength() < 1) {
                    throw new Asn1ConsVioException(texts[7], asn1UniversalString.getLength());
                }
                setElement((byte) _UNIVERSALSTRING, asn1UniversalString);
                if (!flowFlag) {
                    break decodeChoice;
                }
            }
            if (asn1Tag.equals((short) 0, (short) 0, 30)) {
                asn1BerDecodeBuffer.reset();
                Asn1BMPString asn1BMPString = new Asn1BMPString();
                asn1BMPString.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                if (asn1BMPString.getLength() < 1) {
                    throw new Asn1ConsVioException(texts[8], asn1BMPString.getLength());
                }
                setElement((byte) _BMPSTRING, asn1BMPString);
                if (!flowFlag) {
                    break decodeChoice;
                }
            }
            // Reached when the peeked tag is none of the five string tags.
            throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, asn1Tag);
        }
        // Bytes consumed by the alternative since the baseline.
        int byteCount2 = asn1BerDecodeBuffer.getByteCount() - byteCount;
        if (decodeTagAndLength == -9999) {
            return;
        }
        // For example, a declared length of 5 with 5 bytes consumed returns normally, while any
        // other count throws.
        if (decodeTagAndLength == byteCount2) {
            return;
        }
        throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        // Read once so the whole call follows one path.
        boolean flowFlag = AlgorithmIdentifier.flowFlag;
        int len = 0;
        Asn1UTF8String asn1UTF8String;
        Asn1T61String asn1T61String;
        Asn1BMPString asn1BMPString;
        Asn1PrintableString asn1PrintableString;
        Asn1UniversalString asn1UniversalString;
        // while the shared flag is set, each alternative falls through to the next one
        switch (this.choiceID) {
            // Each case casts the element to the type for its id, rejects length 0, writes it with
            // its own universal tag and returns the bytes written.
            case _UTF8STRING /*1*/:
                asn1UTF8String = (Asn1UTF8String) getElement();
                try {
                    if (asn1UTF8String.getLength() < 1) {
                        throw new Asn1ConsVioException(texts[13], asn1UTF8String.getLength());
                    }
                    // Explicit true writes the tag and length, which decode needs to recognize the
                    // alternative.
                    len += asn1UTF8String.encode(asn1BerEncodeBuffer, true);
                    if (!flowFlag) {
                        return len;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _PRINTABLESTRING /*2*/:
                asn1PrintableString = (Asn1PrintableString) getElement();
                try {
                    if (asn1PrintableString.getLength() < 1) {
                        throw new Asn1ConsVioException(texts[15], asn1PrintableString.getLength());
                    }
                    len += asn1PrintableString.encode(asn1BerEncodeBuffer, true);
                    if (!flowFlag) {
                        return len;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _TELETEXSTRING /*3*/:
                asn1T61String = (Asn1T61String) getElement();
                try {
                    if (asn1T61String.getLength() < 1) {
                        throw new Asn1ConsVioException(texts[12], asn1T61String.getLength());
                    }
                    len += asn1T61String.encode(asn1BerEncodeBuffer, true);
                    if (!flowFlag) {
                        return len;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _UNIVERSALSTRING /*4*/:
                asn1UniversalString = (Asn1UniversalString) getElement();
                try {
                    if (asn1UniversalString.getLength() < 1) {
                        throw new Asn1ConsVioException(texts[16], asn1UniversalString.getLength());
                    }
                    len += asn1UniversalString.encode(asn1BerEncodeBuffer, true);
                    if (!flowFlag) {
                        return len;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _BMPSTRING /*5*/:
                asn1BMPString = (Asn1BMPString) getElement();
                try {
                    if (asn1BMPString.getLength() < 1) {
                        throw new Asn1ConsVioException(texts[14], asn1BMPString.getLength());
                    }
                    len += asn1BMPString.encode(asn1BerEncodeBuffer, true);
                    if (!flowFlag) {
                        return len;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            default:
                // Any id other than 1 to 5 ends here, so encode cannot succeed before an
                // alternative is set.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        // Prints the variable name with a fixed suffix, then the element one level deeper under
        // its alternative name, then an empty line at the original indent.
        indent(printStream, level);
        printStream.println(varName + texts[11]);
        // With no element set, only the header and the closing line are printed.
        if (this.element != null) {
            this.element.print(printStream, getElemName(), level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }

    static {
        // each entry is decoded by XOR with a repeating five-value key
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // One slot per encoded entry; the index order fixes the meanings used by getElemName,
        // decode, encode and print.
        String[] obj = new String[17];
        for (int index = 0; index < obj.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                // The key value is chosen by pos % 5, so it repeats every five characters and
                // characters 0 and 5 use the same value.
                chars[pos] = (char) (chars[pos] ^ (pos % 5 != 0 ? pos % 5 != 1 ? pos % 5 != 2 ? pos % 5 != 3 ? 36 : 99 : 105 : 48 : 106));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal decoded strings share one instance.
            obj[index] = new String(chars).intern();
        }
        // Published only after every entry is built, so no method sees a partly filled table.
        texts = obj;
        // Runs last in class initialization, after texts is assigned.
        setKey(RuntimeKey.KEY);
    }
}
