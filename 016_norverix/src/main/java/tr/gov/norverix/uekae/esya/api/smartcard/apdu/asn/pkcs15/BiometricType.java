/*
 * Represents an ASN.1 CHOICE among a fingerprint, an iris scan and any other element kept as an
 * open type, with choiceID values 1, 2 and 3. decode reads the first tag to pick the alternative,
 * stores it through setElement and checks the length. encode dispatches on choiceID and writes the
 * matching BER form. getElemName and print read names from the table d, which the static
 * initialiser fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class BiometricType extends Asn1Choice {

    private static final long serialVersionUID = 0x37L;
    /**
     * These are the choiceID numbers that the setters and decode pass to setElement and that
     * getElemName and encode switch on, so changing one breaks that mapping.
     */
    public static final byte _FINGERPRINT = 1;
    public static final byte _IRISSCAN = 2;
    public static final byte _EXTELEM1 = 3;
    private static final String d[];
    // Decodes the XOR-masked string table.
    static {
        {
            // Each pass unmasks one entry with a key that cycles through five values by character
            // position. The byte state then moves through -1, 0, 1, 2 and 3 to fill slots 0 to 4
            // in order, and the final state publishes the array to d and exits the loop.
            String strings[] = new String[5];
            int index = 0;
            String encoded = "";
            decode:
            for(byte state = -1; ; )
            {
                char chars[] = encoded.toCharArray();
                int length = chars.length;
                for(int pos = 0; length > pos; pos++)
                {
                    char ch = chars[pos];
                    byte key;
                    switch(pos % 5)
                    {
                    case 0: // '\0'
                        key = 98;
                        break;

                    case 1: // '\001'
                        key = 124;
                        break;

                    case 2: // '\002'
                        key = 30;
                        break;

                    case 3: // '\003'
                        key = 66;
                        break;

                    default:
                        key = 114;
                        break;
                    }
                    chars[pos] = (char)(ch ^ key);
                }

                String decoded = (new String(chars)).intern();
                switch(state)
                {
                default:
                    strings[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;

                case 0: // '\0'
                    strings[index] = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;

                case 1: // '\001'
                    strings[index] = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;

                case 2: // '\002'
                    strings[index] = decoded;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;

                case 3: // '\003'
                    strings[index] = decoded;
                    d = strings;
                    setKey(a.a);
                    break decode;
                }
            }

        }
    }

    public BiometricType(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Any choiceID other than 1, 2 or 3, including an unset choice, falls through to d[1].
     */
    public String getElemName() {
        switch(choiceID) {
        case 1: // '\001'
            return d[2];

        case 2: // '\002'
            return d[0];

        case 3: // '\003'
            return d[3];
        }
        return d[1];
    }

    public BiometricType() {
    }

    public void set_fingerPrint(FingerPrint value) {
        setElement((byte)1, value);
    }

    public void set_irisScan(IrisScan value) {
        setElement((byte)2, value);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The mark lets the fingerprint and open-type branches rewind, because they decode their
        // own tag (explicit true), while the iris scan reuses the header just read.
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int startCount = buffer.getByteCount();
        if(tag.equals((short)0, (short)32, 16))
        {
            buffer.reset();
            FingerPrint fingerPrint = new FingerPrint();
            fingerPrint.decode(buffer, true, len);
            setElement((byte)1, fingerPrint);
        } else
        if(tag.equals((short)128, (short)32, 0))
        {
            IrisScan irisScan = new IrisScan();
            irisScan.decode(buffer, false, len);
            setElement((byte)2, irisScan);
            if(len == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        } else
        {
            // Any other tag is kept as an unparsed open type under choiceID 3 rather than
            // rejected.
            buffer.reset();
            setElement((byte)3, new Asn1OpenType());
            element.decode(buffer, true, 0);
        }
        // For a definite length, the bytes read after the first header must equal len; for
        // example, header length 10 with 12 bytes read throws. The check is skipped for indefinite
        // length.
        int consumed = buffer.getByteCount() - startCount;
        if(len != -9999 && len != consumed)
            throw new Asn1InvalidLengthException();
        else
            return;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        switch(choiceID) {
        case 1: // '\001'
            len += ((FingerPrint)getElement()).encode(buffer, true);
            break;

        case 2: // '\002'
            // The contents are written first, and their length then sizes the [0] header placed in
            // front of them; for example, 10 content bytes plus header A0 0A returns 12.
            int irisLen = ((IrisScan)getElement()).encode(buffer, false);
            len += irisLen + buffer.encodeTagAndLength((short)128, (short)32, 0, irisLen);
            break;

        case 3: // '\003'
            len += ((Asn1OpenType)getElement()).encode(buffer, false);
            break;

        default:
            // An unset or unknown choice cannot be encoded.
            throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }

    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + d[4]);
        if(element != null)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("");
    }

}
