/*
 * Holds a sequence of GeneralName values in the public elements array and converts it to and from
 * BER, with a size rule of at least one element. Decoding reads the SEQUENCE header and decodes
 * GeneralName items until the content length is used up. It gathers them in a list and then copies
 * them into the array. Encoding walks the array back to front and adds the SEQUENCE header last.
 * The static QCStatement.abortLoops flag is read by decode, encode and print; when it is true,
 * each of them stops after the first element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * NameRegistrationAuthorities ::= SEQUENCE SIZE(1..MAX) OF GeneralName
 **/
public class NameRegistrationAuthorities extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor; getLength and encode dereference it, so it must be
     * assigned before either is called.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.GeneralName elements[];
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
                switch (i % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 84;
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

    public NameRegistrationAuthorities() {
        elements = null;
    }

    public NameRegistrationAuthorities(int pNumRecords) {
        // Creates an array of pNumRecords null slots; every slot must be filled before encode or
        // print, since both call methods on each element they reach.
        elements = new tr.gov.norverix.uekae.esya.asn.x509.GeneralName[pNumRecords];

    }

    public NameRegistrationAuthorities(GeneralName pElements[]) {
        elements = pElements;

    }

    public int getLength() {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer pBuffer, boolean pTagAndLenghtExist, int pLength) throws Asn1Exception, IOException {

        // Without a header, the caller-supplied pLength is the content length; with one, matchTag
        // replaces it with the length read from the SEQUENCE header.
        int l = pLength;
        boolean flag1 = QCStatement.abortLoops;
        try {
            if (pTagAndLenghtExist) {
                l = matchTag(pBuffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        java.util.LinkedList linkedlist = new LinkedList();
        // The context tracks how many of the l content bytes have been consumed, which ends the
        // loop once the last GeneralName has been read.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(pBuffer, l);
        int i = 0;
        do {
            if (context.expired())
                break;
            tr.gov.norverix.uekae.esya.asn.x509.GeneralName generalname = new tr.gov.norverix.uekae.esya.asn.x509.GeneralName();
            generalname.decode(pBuffer, true, i);
            linkedlist.add(generalname);
            if (flag1)
                break;
        } while (true);
        try {
            // The list is copied into a new array sized to its count; an empty SEQUENCE gives a
            // zero-length array and fails the SIZE(1..MAX) check with messages[0].
            elements = new tr.gov.norverix.uekae.esya.asn.x509.GeneralName[linkedlist.size()];
            linkedlist.toArray(elements);
            if (!(elements.length >= 1))
                throw new Asn1ConsVioException(messages[0], elements.length);
        } catch (Asn1Exception e) {
            throw e;
        }
    }    //  end of Decode method

    public int encode(Asn1BerEncodeBuffer pBuffer, boolean pTagAndLenghtExist) throws Asn1Exception {

        int encoded_byte_count = 0;
        boolean flag2 = QCStatement.abortLoops;
        try {
            // The size check happens before any bytes are written, so an empty array leaves the
            // buffer as it was.
            if (!(elements.length >= 1))
                throw new Asn1ConsVioException(messages[1], elements.length);

        } catch (Asn1Exception e) {
            throw e;
        }
        // Elements are written last to first, and the header after the contents, matching a buffer
        // filled from the end. With three elements, index 2 is written first, and the returned
        // count is the sum of all three encodings plus the header.
        for (int i = elements.length - 1; i >= 0; i--) {
            encoded_byte_count += elements[i].encode(pBuffer, true);
            if (flag2)
                break;
        }

        if (pTagAndLenghtExist)
            encoded_byte_count += pBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encoded_byte_count);
        return encoded_byte_count;
    }   // end of Encode method

    @Override
    public void print(PrintStream pOut, String pName, int pIndent) {
        int i = 0;
        boolean flag = QCStatement.abortLoops;
        if (elements != null)
            for (; i < elements.length;) {
                // Each element is labelled by appending its index to pName; for example,
                // "authority" with index 2 gives "authority2".
                String name = (new StringBuilder()).append(pName).append("").append(i).append("").toString();
                elements[i].print(pOut, name, pIndent);
                i++;
                if (flag)
                    return;
            }
    }
}
