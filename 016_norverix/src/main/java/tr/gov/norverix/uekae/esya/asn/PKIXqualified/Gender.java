/*
 * Wraps a PrintableString and requires its length to be exactly one character in both directions.
 * Decode lets the base class read the value and then rejects any other length. Encode checks the
 * length before the base class writes anything, so an invalid value leaves the buffer untouched.
 * Error texts come from the messages table, which the static initializer builds once.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

/**
 * Gender ::= PrintableString of exactly one character.
 **/
public class Gender extends Asn1PrintableString {
    private static final long serialVersionUID = 55L;
    /**
     * Constraint-violation texts: decode uses index 0 and encode uses index 1.
     */
    private static final String[] messages;
    static {
        // encoded message strings, decoded below with a rolling XOR key
        String[] encoded_strings = new String[] {"", ""};
        String[] temp_string_array = new String[2];
        for (int s_index = 0; s_index < encoded_strings.length; s_index++) {
            char[] charArray = encoded_strings[s_index].toCharArray();
            int i = 0;
            while (i < charArray.length) {
                int key;
                // Each character is XORed with one of five keys, chosen by its position modulo 5,
                // so the keys repeat every five characters; position 7, for example, uses the key
                // for case 2.
                switch (i % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 22;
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

    public Gender() {
    }

    public Gender(String pValue) {
        super(pValue);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer pBuffer, boolean pTagAndLenghtExist, int pLength) throws Asn1Exception, IOException {

        try {
            super.decode(pBuffer, pTagAndLenghtExist, pLength);
            // The check runs after the value has been consumed from the buffer, so on failure the
            // read position is already past the string; a two-character value throws with length 2
            // attached.
            if (!(getLength() == 1))
                throw new Asn1ConsVioException(messages[0], getLength());

        } catch (Asn1Exception e) {
            throw e;
        }
    }    //  end of Decode method

    @Override
    public int encode(Asn1BerEncodeBuffer pBuffer, boolean pTagAndLenghtExist) throws Asn1Exception {

        try {
            // Because the check comes before super.encode, a rejected value adds no bytes to the
            // buffer.
            if (!(getLength() == 1))
                throw new Asn1ConsVioException(messages[1], getLength());

        } catch (Asn1Exception e) {
            throw e;
        }
        int encoded_byte_count = super.encode(pBuffer, pTagAndLenghtExist);
        return encoded_byte_count;
    }   // end of Encode method
}
