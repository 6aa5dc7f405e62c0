/*
 * Represents a CHOICE between an OCTET STRING alternative (sha1Hash) and an OtherHashAlgAndValue
 * SEQUENCE. The selected value is kept in the inherited element together with a numeric choice ID.
 * decode picks the alternative from the tag of the next element, rewinds, and lets that element
 * decode its own tag and content. encode dispatches on the choice ID to the stored element's
 * encoder. A CHOICE carries no tag of its own, so the explicit flag is ignored in both directions.
 * getElemName and print map the choice ID to a label.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * <p/>
 * This class corresponds to the ASN.1 type OtherHash<p>
 * The following ASN.1 type definition describes the structure of this class<pre>
 * OtherHash ::= CHOICE
 * {
 *     sha1Hash    OCTET STRING
 *     otherHash   OtherHashAlgAndValue
 * }
 * </pre>
 */
public class OtherHash extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * These choice IDs are stored by setElement, and encode and getElemName switch on exactly
     * these two values.
     */
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;

    public OtherHash() {
    }

    /**
     * The ID and element must agree in type, because encode casts the stored element to the class
     * that matches the ID.
     */
    public OtherHash(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    @Override
    public String getElemName() {
        try {
            // Any ID other than the two defined falls through to labels[2].
            switch (choiceID) {
            case _SHA1HASH:
                return labels[1];
            case _OTHERHASH:
                return labels[3];
            }
        }
        catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        return labels[2];
    }

    public void set_sha1Hash(Asn1OctetString element) {
        setElement(_SHA1HASH, element);
    }

    public void set_otherHash(OtherHashAlgAndValue element) {
        setElement(_OTHERHASH, element);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer dBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = implicitLength;
        int bytesDecoded = 0;
        Asn1Tag a1Tag = new Asn1Tag();

        int elmtLen1 = 0;
        // The mark lets reset() rewind to the start of the tag once the alternative is known, so
        // the chosen element can match its own tag.
        dBuf.mark(8);
        elmtLen1 = dBuf.decodeTagAndLength(a1Tag);
        length = elmtLen1;
        // This is the byte count just after the tag and length, kept to measure how much the
        // chosen element consumed.
        bytesDecoded = dBuf.getByteCount();

        // Universal primitive tag 4 is OCTET STRING, and universal constructed tag 16 below is
        // SEQUENCE. No other tag is a valid alternative.
        if (a1Tag.equals((short)0, (short)0, 4)) {
            dBuf.reset();
            Asn1OctetString v = new Asn1OctetString();
            v.decode(dBuf, true, length);
            setElement(_SHA1HASH, v);
        }
        else if (a1Tag.equals((short)0, (short)32, 16)) {
            dBuf.reset();
            OtherHashAlgAndValue v = new OtherHashAlgAndValue();
            v.decode(dBuf, true, length);
            setElement(_OTHERHASH, v);
        }
        else {
            throw new Asn1InvalidChoiceOptionException(dBuf, a1Tag);
        }

        int tagAndLenBytes = dBuf.getByteCount() - bytesDecoded;
        // -9999 marks an indefinite length, for which no length comparison is made.
        if (elmtLen1 != -9999 && elmtLen1 != tagAndLenBytes) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer eBuf, boolean explicit) throws Asn1Exception {
        int size = 0;
        // Each alternative writes its own tag. If neither choice ID is set, an invalid-choice
        // error is thrown instead of writing nothing.
        switch (choiceID) {
        case _SHA1HASH:
            size += ((Asn1OctetString)getElement()).encode(eBuf, true);
            return size;
        case _OTHERHASH:
            size += ((OtherHashAlgAndValue)getElement()).encode(eBuf, true);
            return size;
        }
        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        ps.println(varName + labels[0]);
        try {
            // With no element set, only the header line and the blank line are printed.
            if (element != null)
                element.print(ps, getElemName(), level + 1);
        }
        catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent(ps, level);
        ps.println("");
    }


/**
 * Names for the choice alternatives and print output, looked up by index.
 */
private static final String[] labels;

// Decodes the labels used in element names and print output
static {
        // Each char is XORed with one of five constants chosen by its position modulo 5, and the
        // result is interned. The constants differ from those used by the sibling types.
        String encodedStrings[] = {
                "", "", "", ""
        };
        char unicodeStrings[] = null;
        String decodedStrings[] = new String[encodedStrings.length];
        for (int i = 0; i < encodedStrings.length; i++) {
            char encodedChars[] = encodedStrings[i].toCharArray();
            for (int k = encodedChars.length - 1, j = 0; k >= 0; k--, j++) {
                switch (j % 5) {
                case 0:
                    encodedChars[j] ^= 0x3f;
                    break;
                case 1:
                    encodedChars[j] ^= 0x2f;
                    break;
                case 2:
                    encodedChars[j] ^= 0x67;
                    break;
                case 3:
                    encodedChars[j] ^= 0x60;
                    break;
                case 4:
                    encodedChars[j] ^= 0x7a;
                    break;			}
            }
            unicodeStrings = encodedChars;
            decodedStrings[i] = new String(unicodeStrings).intern();
        }
        labels = decodedStrings;
        setKey(KeyData.KEY);
}


}
