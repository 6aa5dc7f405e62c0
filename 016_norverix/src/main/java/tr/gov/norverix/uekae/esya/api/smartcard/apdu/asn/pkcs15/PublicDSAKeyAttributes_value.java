/*
 * Holds one of four alternatives of a BER CHOICE and reads, writes and prints whichever is set.
 * choiceID 1 is a ReferencedValue in its own encoding, 2 a DSAPublicKeyChoice wrapped in explicit
 * context tag [0], 3 a ReferencedValue implicitly tagged [1], and 4 EnvelopedData implicitly
 * tagged [2]. decode chooses the alternative from the first tag it reads, while encode and
 * getElemName choose by choiceID. The set* methods and decode store the value through setElement.
 * Print labels and names come from a strings table that the static block unmasks at class load.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PublicDSAKeyAttributes_value extends Asn1Choice
{
    private static final long serialVersionUID = 0x37L;

    /**
     * These constants are the choiceID values that the setters, decode and getElemName use.
     */
    public static final byte _INDIRECT = 1;

    public static final byte _DIRECT = 2;

    public static final byte _INDIRECT_PROTECTED = 3;

    public static final byte _DIRECT_PROTECTED = 4;

    /**
     * Slot 0 is the print header suffix, slots 1 to 4 are the alternative names, and slot 5 is the
     * name for an unset or unknown choiceID.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table used for element names and messages.
    static {
        String[] local = new String[0x6];
        String[] local2 = local;
        // This uses the same slot-and-state scheme as the sibling class, but with six passes that
        // fill slots 0 to 5 and a different five-key cycle.
        int n = 0x0;
        String tmp = "";
        int n2 = -0x1;
    done:
        while (true) {
            int n3 = n2;
            char[] array = tmp.toCharArray();
            int length = array.length;
            int i = 0x0;
            int n4 = length;
            char[] array2 = array;
            int n5;
            if (length == 0x1) {
                n5 = 0x0;
            }
            else {
                n5 = 0x1;
            }
            while (true) {
                if (n5 == 0) {
                    char[] array3 = array2;
                    int n6 = i;
                    while (true) {
                        int key;
                        switch (i % 0x5) {
                        case 0x0:
                            key = 0x39;
                            break;
                        case 0x1:
                            key = 0x2d;
                            break;
                        case 0x2:
                            key = 0x2a;
                            break;
                        case 0x3:
                            key = 0x7c;
                            break;
                        default:
                            key = 0x16;
                            break;
                        }
                        array3[n6] ^= key;
                        i++;
                        if (n4 != 0) {
                            break;
                        }
                        array3 = array2;
                        n6 = n4;
                    }
                    n5 = 0x1;
                }
                else {
                    if (n4 <= i) {
                        break;
                    }
                    n5 = 0x0;
                }
            }
            tmp = new String(array2).intern();
            switch(n3) {
            case 0x0: 
                local2[n] = tmp;
                local2 = local;
                n = 0x2;
                tmp = "";
                n2 = 0x1;
                break;
            default: 
                local2[n] = tmp;
                local2 = local;
                n = 0x1;
                tmp = "";
                n2 = 0x0;
                break;
            case 0x1: 
                local2[n] = tmp;
                local2 = local;
                n = 0x3;
                tmp = "";
                n2 = 0x2;
                break;
            case 0x2: 
                local2[n] = tmp;
                local2 = local;
                n = 0x4;
                tmp = "";
                n2 = 0x3;
                break;
            case 0x3: 
                local2[n] = tmp;
                local2 = local;
                n = 0x5;
                tmp = "";
                n2 = 0x4;
                break;
            case 0x4: 
                local2[n] = tmp;
                strings = local;
                setKey(RuntimeKey.VALUE);
                break done;
            }
        }
    }

    /**
     * No alternative is selected until a setter or decode runs, so getElemName falls to its
     * default.
     */
    public PublicDSAKeyAttributes_value()
    {
    }

    public PublicDSAKeyAttributes_value(byte choiceID, Asn1Type element)
    {
        setElement(choiceID, element);
    }

    /**
     * Maps choiceID to a name, for example 3 gives strings[1].
     */
    public String getElemName()
    {
        switch (choiceID) {
        case 0x1: 
            return strings[0x3];
        case 0x2: 
            return strings[0x4];
        case 0x3: 
            return strings[0x1];
        case 0x4: 
            return strings[0x2];
        // Covers choiceID 0, the value before anything is set, and any value outside 1 to 4.
        default: 
            return strings[0x5];
        }
    }

    public void set_indirect(ReferencedValue value)
    {
        setElement(0x1, value);
    }

    public void set_direct(DSAPublicKeyChoice value)
    {
        setElement(0x2, value);
    }

    public void set_indirect_protected(ReferencedValue value)
    {
        setElement(0x3, value);
    }

    public void set_direct_protected(EnvelopedData value)
    {
        setElement(0x4, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean flag, int len)
        throws Asn1Exception, IOException
    {
        // While the shared control flag is set, a decoded option falls through to the next checks.
        boolean flag2 = ReferencedValue.controlFlag;
        Asn1Tag asn1Tag = new Asn1Tag();
        // The mark lets the first alternative rewind, so ReferencedValue can read its own tag
        // again.
        buffer.mark(0x8);
        int n = buffer.decodeTagAndLength(asn1Tag);
        // This records the byte count after the header, so that only the content is measured
        // against n afterwards.
        int n2 = buffer.getByteCount();
        decoded: {
            // These three tags are the forms ReferencedValue decodes itself, so they select
            // alternative 1.
            if (asn1Tag.equals((short) 0, (short) 0x20, 16)
                || asn1Tag.equals((short) 0, (short) 0, 19)
                || asn1Tag.equals((short) 0x80, (short) 0x20, 3)) {
                buffer.reset();
                ReferencedValue referencedValue = new ReferencedValue();
                referencedValue.decode(buffer, true, n);
                setElement(0x1, referencedValue);
                if (!flag2) {
                    break decoded;
                }
            }
            // [0] is explicit: its header is already consumed, and the inner choice reads its own
            // tag.
            if (asn1Tag.equals((short) 0x80, (short) 0x20, 0)) {
                DSAPublicKeyChoice dSAPublicKeyChoice = new DSAPublicKeyChoice();
                dSAPublicKeyChoice.decode(buffer, true, n);
                setElement(0x2, dSAPublicKeyChoice);
                // Under indefinite length the [0] wrapper ends with end-of-contents octets that
                // must be read.
                if (n == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
                if (!flag2) {
                    break decoded;
                }
            }
            if (asn1Tag.equals((short) 0x80, (short) 0x20, 1)) {
                ReferencedValue referencedValue = new ReferencedValue();
                // [1] replaces the ReferencedValue tag, so decoding starts from the content with
                // flag false.
                referencedValue.decode(buffer, false, n);
                setElement(0x3, referencedValue);
                if (n == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
                if (!flag2) {
                    break decoded;
                }
            }
            if (asn1Tag.equals((short) 0x80, (short) 0x20, 2)) {
                EnvelopedData envelopedData = new EnvelopedData();
                envelopedData.decode(buffer, false, n);
                setElement(0x4, envelopedData);
                if (n == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
                if (!flag2) {
                    break decoded;
                }
            }
            // Any other tag matches no alternative.
            throw new Asn1InvalidChoiceOptionException(buffer, asn1Tag);
        }
        // The content consumed must equal the declared length unless it is indefinite; for example
        // a header declaring 12 followed by 10 decoded bytes fails.
        int i = buffer.getByteCount() - n2;
        if ((n == -9999) || (n == i)) {
            return;
        }
        throw new Asn1InvalidLengthException();
    }

    /**
     * Returns the bytes written; the alternative's content is written before its wrapping tag and
     * length.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean flag)
        throws Asn1Exception
    {
        // While the shared control flag is set, each option falls through to the next one.
        boolean flag2 = ReferencedValue.controlFlag;
        int n = 0;
        int len;
        switch (choiceID) {
        case 0x1: 
            n += ((ReferencedValue)getElement()).encode(buffer, true);
            if (!flag2) {
                return n;
            }
        case 0x2: 
            len = ((DSAPublicKeyChoice)getElement()).encode(buffer, true);
            // Example: 30 inner bytes plus a 2-byte [0] header give 32.
            n += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
            if (!flag2) {
                return n;
            }
        case 0x3: 
            // flag false leaves out ReferencedValue's own tag, so [1] stands in its place.
            len = ((ReferencedValue)getElement()).encode(buffer, false);
            n += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
            if (!flag2) {
                return n;
            }
        case 0x4: 
            len = ((EnvelopedData)getElement()).encode(buffer, false);
            n += len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, len);
            if (!flag2) {
                return n;
            }
        default: 
            // A choiceID outside 1 to 4, including an unset choice, cannot be encoded.
            throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream out, String name, int n)
    {
        // The header uses the caller's name, and the element is printed one level deeper under its
        // alternative name.
        indent(out, n);
        out.println(name + strings[0]);
        if (element != null) element.print(out, getElemName(), n + 1);
        indent(out, n);
        out.println("");
    }
}
