/*
 * Models a SEQUENCE of a required OBJECT IDENTIFIER followed by an optional element that is kept
 * as an undecoded open type. Decode clears both fields and requires the first element to carry the
 * universal OBJECT IDENTIFIER tag. It then takes whatever remains as statementInfo and rejects a
 * second identifier in that position. Encode writes statementInfo, then statementId, then the
 * SEQUENCE header. The public static abortLoops flag defined here is also read by
 * NameRegistrationAuthorities; when set, it makes decode and encode here throw a missing-required
 * exception right after handling statementId.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * QCStatement ::= SEQUENCE { statementId OBJECT IDENTIFIER, statementInfo open type OPTIONAL }
 **/
public class QCStatement extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Indices 0 and 4 are the missing-statementId messages for decode and encode; indices 1 to 3
     * are the print labels for the header, statementId and statementInfo.
     */
    private static final String[] messages;
    static {
        // encoded message strings, decoded below with a rolling XOR key
        String[] encoded_strings = new String[] {"", "", "", "", ""};
        String[] temp_string_array = new String[5];
        for (int s_index = 0; s_index < encoded_strings.length; s_index++) {
            char[] charArray = encoded_strings[s_index].toCharArray();
            int i = 0;
            while (i < charArray.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 32;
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

    /**
     * init leaves both fields null; the other constructors leave any field they do not set at its
     * default of null.
     */
    public QCStatement() {
        init();
    }

    public QCStatement(Asn1ObjectIdentifier statementId_, Asn1OpenType pStatementInfo) {
        statementId = statementId_;
        statementInfo = pStatementInfo;
    }

    public QCStatement(Asn1ObjectIdentifier statementId_) {
        statementId = statementId_;

    }

    public QCStatement(int pStatementid[], Asn1OpenType pStatementInfo) {
        statementId = new Asn1ObjectIdentifier(pStatementid);
        statementInfo = pStatementInfo;

    }

    public QCStatement(int pStatementid[]) {
        statementId = new Asn1ObjectIdentifier(pStatementid);
    }

    public void init() {
        statementId = null;
        statementInfo = null;
    }

    public void decode(Asn1BerDecodeBuffer pBuffer, boolean pTagAndLenghtExist, int pLength) throws Asn1Exception, IOException {

        int l = pLength;
        try {
            if (pTagAndLenghtExist) {
                l = matchTag(pBuffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // The reset happens before reading, so a reused instance cannot keep a statementInfo from
        // an earlier decode when the new input has none.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(pBuffer, l);
        IntHolder intholder = new IntHolder();
        try {
            // The arguments (0, 0, 6) select universal class, primitive form and tag number 6, the
            // OBJECT IDENTIFIER tag; a match stores the element's length in intholder for the
            // decode call below.
            if (context.matchElemTag((short) 0, (short) 0, 6, intholder, false)) {
                statementId = new Asn1ObjectIdentifier();
                statementId.decode(pBuffer, true, intholder.value);
                if (abortLoops)
                    throw new Asn1MissingRequiredException(pBuffer, messages[0]);
            } else {
                // Any other first element, or an empty sequence, fails here because statementId is
                // required.
                throw new Asn1MissingRequiredException(pBuffer, messages[0]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // Bytes left in the sequence after the identifier are taken as the optional
            // statementInfo, kept in raw form with its own tag and length.
            if (!context.expired()) {
                statementInfo = new Asn1OpenType();
                statementInfo.decode(pBuffer, true, 0);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // If bytes still remain and the next tag is another OBJECT IDENTIFIER, the elements are
        // out of order, so an Asn1SeqOrderException is thrown.
        if (!context.expired()) {
            Asn1Tag asn1tag = pBuffer.peekTag();
            try {
                if (asn1tag.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }    //  end of Decode method

    public int encode(Asn1BerEncodeBuffer pBuffer, boolean pTagAndLenghtExist) throws Asn1Exception {

        int encoded_byte_count = 0;
        // The optional element is written first because the buffer is filled from the end, so in
        // the output it lands after statementId.
        if (statementInfo != null) {
            encoded_byte_count += statementInfo.encode(pBuffer, true);
        }

        try {
            if (statementId != null) {
                encoded_byte_count += statementId.encode(pBuffer, true);
                if (abortLoops)
                    throw new Asn1MissingRequiredException(messages[4]);
            } else {
                // A null statementId throws after statementInfo has already been written, so the
                // buffer may hold partial output when this fails.
                throw new Asn1MissingRequiredException(messages[4]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // The header length is the sum of both element encodings, and the returned count includes
        // the header.
        if (pTagAndLenghtExist)
            encoded_byte_count += pBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encoded_byte_count);
        return encoded_byte_count;
    }   // end of Encode method

    @Override
    public void print(PrintStream pOut, String pName, int pIndent) {
        indent(pOut, pIndent);
        // Prints a header line, then each present field indented one level deeper, then a closing
        // line at the original indent.
        pOut.println((new StringBuilder()).append(pName).append(messages[1]).toString());
        if (statementId != null) {
            statementId.print(pOut, messages[2], pIndent + 1);
        }
        if (statementInfo != null) {
            statementInfo.print(pOut, messages[3], pIndent + 1);
        }
        indent(pOut, pIndent);
        pOut.println("");
    }

    public Asn1ObjectIdentifier statementId;
    public Asn1OpenType statementInfo;
    /**
     * Shared, mutable and false by default; changing it affects every instance here and in
     * NameRegistrationAuthorities at once.
     */
    public static boolean abortLoops = false;

}
