/*
 * Restricts an ASN.1 INTEGER to the two values given by the constants picture (0) and
 * handwritten_signature (1). Decode lets the base class read the integer and then rejects any
 * other value. Encode performs the same check before writing anything. Print emits a single
 * indented line made of the name, a separator text and the value.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PredefinedBiometricType ::= INTEGER, restricted to picture (0) or handwritten signature (1).
 **/
public class PredefinedBiometricType extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    /**
     * messages[0] is the encode error, messages[1] the print separator, and messages[2] the decode
     * error.
     */
    private static final String[] messages;
    static {
        // encoded message strings, decoded below with a rolling XOR key
        String[] encoded_strings = new String[] {"", "", ""};
        String[] temp_string_array = new String[3];
        for (int s_index = 0; s_index < encoded_strings.length; s_index++) {
            char[] charArray = encoded_strings[s_index].toCharArray();
            int i = 0;
            while (i < charArray.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 85;
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ key);
                i++;
            }
            temp_string_array[s_index] = (new String(charArray)).intern();
        }
        messages = temp_string_array;
        setKey(SecurityKeys.KeyMaterial);
    }

    public PredefinedBiometricType() {
    }

    public PredefinedBiometricType(long pValue) {
        super(pValue);

    }

    @Override
    public void decode(Asn1BerDecodeBuffer pBuffer, boolean pTagAndLenghtExist, int pLength) throws Asn1Exception, IOException {

        try {
            super.decode(pBuffer, pTagAndLenghtExist, pLength);
            // The value is checked after it has been read, so a decoded 2 consumes its bytes and
            // then throws with 2 attached.
            if (!(value == picture || value == handwritten_signature))
                throw new Asn1ConsVioException(messages[2], value);

        } catch (Asn1Exception e) {
            throw e;
        }
    }    //  end of Decode method

    @Override
    public int encode(Asn1BerEncodeBuffer pBuffer, boolean pTagAndLenghtExist) throws Asn1Exception {

        try {
            // A value such as -1 or 5 fails here, before super.encode, so nothing is written to
            // the buffer.
            if (!(value == picture || value == handwritten_signature))
                throw new Asn1ConsVioException(messages[0], value);

        } catch (Asn1Exception e) {
            throw e;
        }
        int encoded_byte_count = super.encode(pBuffer, pTagAndLenghtExist);
        return encoded_byte_count;
    }   // end of Encode method

    @Override
    public void print(PrintStream pOut, String pName, int pIndent) {
        indent(pOut, pIndent);
        // The output is pName, then messages[1], then the base class text of the value, all on one
        // line after the indent.
        pOut.println((new StringBuilder()).append(pName).append(messages[1]).append(toString()).toString());
    }

    public static final int picture = 0;
    public static final int handwritten_signature = 1;
}
