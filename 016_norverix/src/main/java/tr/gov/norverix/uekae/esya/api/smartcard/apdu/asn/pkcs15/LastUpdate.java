/*
 * Models a BER-coded choice between a ReferencedValue, a GeneralizedTime and an open-type
 * extension, chosen by the tag at the front of the input. decode reads the tag and length,
 * rewinds, and lets the chosen alternative read the whole element, then stores it with setElement
 * under the matching choice id. encode switches on that id to write the stored element.
 * getElemName and print label the element from the strings table, which the static block fills
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class LastUpdate extends Asn1Choice {
    private static final long serialVersionUID = 55L;


    /**
     * Choice ids 1 to 3 are stored in choiceID. decode, encode and getElemName all switch on these
     * numbers, so they must stay in step with those switches.
     */
    public static final byte _REFERENCEDTIME = (byte) 1;


    public static final byte _GENERALIZEDTIME = (byte) 2;


    public static final byte _EXTELEM1 = (byte) 3;


    /**
     * Labels read only by getElemName and print. The static block fills them once and nothing
     * changes them afterwards.
     */
    private static final String[] strings;

    static {
        // the strings are stored XOR-encoded and decoded once on class load
        String[] encoded = new String[]{"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        strings = decoded;
        setKey(Asn1RuntimeKey.KEY);
    }

    /**
     * Each character is combined with one of five masks picked by its position modulo 5, so index
     * 7 takes the third mask (7 % 5 = 2). The result is interned, so equal labels share one
     * instance.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public LastUpdate() {
    }


    public LastUpdate(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }


    /**
     * Any choiceID outside 1 to 3, including that of an instance with no element set, falls
     * through to strings[0].
     */
    public String getElemName() {
        switch (choiceID) {


            case 1:
                return strings[2];


            case 2:
                return strings[3];


            case 3:
                return strings[1];
        }
        return strings[0];
    }


    public void set_referencedTime(ReferencedValue val) {
        setElement((byte) 1, val);
    }


    public void set_generalizedTime(Asn1GeneralizedTime val) {
        setElement((byte) 2, val);
    }


    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // While ReferencedValue.fallThrough is false, the first matching alternative ends the
        // labelled block; otherwise the later alternatives are tried as well.
        boolean fallThrough = ReferencedValue.fallThrough;
        int explicitLen = implicitLen;
        int encodingLen = 0;
        Asn1Tag tag = new Asn1Tag();
        int elemLen = 0;
        // The mark lets each alternative rewind to the start of the tag, because every branch
        // decodes with explicit set to true and reads the tag itself.
        decBuf.mark(8);
        elemLen = decBuf.decodeTagAndLength(tag);
        int start = decBuf.getByteCount();
        try {
            choice:
            {
                // A universal SEQUENCE (16), a universal PrintableString (19) or a
                // context-specific constructed [3] selects the referenced-time alternative.
                if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 19) || tag.equals((short) 128, (short) 32, 3)) {


                    decBuf.reset();
                    ReferencedValue new_referencedTime = new ReferencedValue();
                    new_referencedTime.decode(decBuf, true, elemLen);
                    setElement((byte) 1, new_referencedTime);
                    if (!fallThrough)
                        break choice;
                }
                // Universal tag 24 is the GeneralizedTime type.
                if (tag.equals((short) 0, (short) 0, 24)) {


                    Asn1GeneralizedTime new_generalizedTime;
                    decBuf.reset();
                    new_generalizedTime = new Asn1GeneralizedTime(false);
                    new_generalizedTime.decode(decBuf, true, elemLen);
                    setElement((byte) 2, new_generalizedTime);
                    if (!fallThrough)
                        break choice;
                }
                // Any other tag is kept as an open type under choice id 3, so an unrecognised
                // encoding is stored instead of rejected.
                Asn1OpenType elem_EXTELEM1;
                decBuf.reset();
                elem_EXTELEM1 = new Asn1OpenType();
                setElement((byte) 3, elem_EXTELEM1);
                elem_EXTELEM1.decode(decBuf, true, 0);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // The bytes read since the tag and length were parsed must equal the declared length,
        // unless that length is -9999, in which case no count is checked.
        encodingLen = decBuf.getByteCount() - start;
        try {
            if (elemLen != -9999 && elemLen != encodingLen)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }


    /**
     * Writes whichever element choiceID names, with that element's own tag. A choiceID outside 1
     * to 3 reaches the Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer reverseOS, boolean explicit) throws Asn1Exception {
        boolean fallThrough = ReferencedValue.fallThrough;
        int encodingLen = 0;
        switch (choiceID) {
            case 1:
                encodingLen += ((ReferencedValue) getElement()).encode(reverseOS, true);
                if (!fallThrough) return encodingLen;
            case 2:
                encodingLen += ((Asn1GeneralizedTime) getElement()).encode(reverseOS, true);
                if (!fallThrough) return encodingLen;
            case 3:
                encodingLen += ((Asn1OpenType) getElement()).encode(reverseOS, false);
                if (!fallThrough) return encodingLen;
        }
        try {
            throw new Asn1InvalidChoiceOptionException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String varName, int level) {
        indent(_out, level);
        // Prints a header line, then the element one level deeper under its getElemName label. An
        // unset element prints only the header and the closing line.
        _out.println(varName + strings[4]);
        if (element != null) element.print(_out, getElemName(), level + 1);
        indent(_out, level);
        _out.println("");
    }

}
