/*
 * Holds one of two alternatives for a key's information: a non-negative INTEGER reference or a
 * paramsAndOps SEQUENCE. The decode method chooses between them by reading the next tag. The
 * encode and print methods dispatch on the stored choiceID, and setElement pairs that id with its
 * element. The choice has no tag of its own, so each alternative is written with its own universal
 * tag.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PublicDSAKeyAttributes_keyInfo extends Asn1Choice {
    private static final long serialVersionUID = 55;
    public final static byte _REFERENCE   = 1;
    public final static byte _PARAMSANDOPS  = 2;

    public PublicDSAKeyAttributes_keyInfo() {
    }

    public PublicDSAKeyAttributes_keyInfo(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * An unset or unknown choiceID falls through to the default name in strings[1].
     */
    public String getElemName() {
        switch (choiceID) {
            case _REFERENCE:
                return strings[2];
            case _PARAMSANDOPS:
                return strings[3];
        }
        return strings[1];
    }

    public void set_reference(Asn1Integer val) {
        setElement(_REFERENCE, val);
    }

    public void set_paramsAndOps(PublicDSAKeyAttributes_keyInfo_paramsAndOps val) {
        setElement(_PARAMSANDOPS, val);
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int len = implicitLen;
        Asn1Tag tag = new Asn1Tag();

        // The tag is read ahead only to pick the alternative. The reset then rewinds to the mark,
        // so the chosen decoder reads the same tag and length again itself.
        buf.mark(8);
        len = buf.decodeTagAndLength(tag);
        // This is the byte count just past the header. It is the base for the length check at the
        // end.
        int header_len =  buf.getByteCount();
        if (tag.equals((short)0, (short)0, 2)) {
            buf.reset();
            Asn1Integer val = new Asn1Integer();
            val.decode(buf, true, len);
            // A negative reference is rejected here, and again in encode, so neither direction
            // accepts a value below zero.
            if (val.value < 0)
                throw new Asn1ConsVioException(strings[4], val.value);
            setElement(_REFERENCE, val);
        }
        else if (tag.equals((short)0, (short)32, 16)) {
            buf.reset();
            PublicDSAKeyAttributes_keyInfo_paramsAndOps val = new PublicDSAKeyAttributes_keyInfo_paramsAndOps();
            val.decode(buf, true, len);
            setElement(_PARAMSANDOPS, val);
        }
        else {
            throw new Asn1InvalidChoiceOptionException(buf, tag);
        }
        // The bytes counted since the header are compared with the header's length. For example,
        // INTEGER 5 as 02 01 05 has a length of 1 and should count 1 content byte. With indefinite
        // length, shown as -9999, the check is skipped.
        int decoded_len =  buf.getByteCount() - header_len;
        if ((len != -9999) && (len != decoded_len)) {
            throw new Asn1InvalidLengthException();
        }
    }

    /**
     * The explicit flag is ignored, because the choice adds no wrapper. The chosen element always
     * writes its own tag.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {
        int length = 0;
        switch (choiceID) {
            case _REFERENCE:
                Asn1Integer tmp1 = (Asn1Integer)getElement();
                if (tmp1.value < 0)
                    throw new Asn1ConsVioException(strings[0], tmp1.value);
                length += tmp1.encode(buf, true);

                return length;
            case _PARAMSANDOPS:
                PublicDSAKeyAttributes_keyInfo_paramsAndOps tmp2 = (PublicDSAKeyAttributes_keyInfo_paramsAndOps)getElement();
                length += tmp2.encode(buf, true);

                return length;
        }
        // Reached when no alternative has been set, so an empty choice cannot be encoded.
        throw new Asn1InvalidChoiceOptionException();
    }

    /**
     * A missing element prints only the header and closing lines.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[5]);
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] strings;

    // XOR-decodes the string table
    static {
        // Fills slots 0 through 5 one per pass. The variable c tracks the slot just filled, and
        // the loop stops after slot 5.
        String[] decode = new String[6];
        StringBuilder s = new StringBuilder();
        int i = 0;
        int count = 0;
        int c = -1;

        decoding:
        while (true) {
            char []array = s.toString().toCharArray();
            count = array.length;
            for (i = 0; i < count; i++) {
                int k = 0;
                switch (i%5) {
                    case 0: k = 99; break;
                    case 1: k = 23; break;
                    case 2: k = 92; break;
                    case 3: k = 65; break;
                    default: k = 67;
                }
                array[i] = (char)(array[i] ^ k);
            }
            String result = new String(array).intern();
            switch (c) {
                case 0: decode[1] = result; s = new StringBuilder(); c = 1; break;
                case 1: decode[2] = result; s = new StringBuilder(); c = 2; break;
                case 2: decode[3] = result; s = new StringBuilder(); c = 3; break;
                case 3: decode[4] = result; s = new StringBuilder(); c = 4; break;
                case 4: decode[5] = result; break decoding;
                default: decode[0] = result; s = new StringBuilder(); c = 0; break;
            }
        }
        strings = decode;
        setKey(a.a);
    }
}
