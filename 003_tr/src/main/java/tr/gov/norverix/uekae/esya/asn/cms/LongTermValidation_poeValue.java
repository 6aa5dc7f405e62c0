/*
 * Holds a two-option ASN.1 CHOICE, either a timestamp carried as a ContentInfo or an
 * EvidenceRecord, and converts it to and from BER. The setters or the two-argument constructor
 * store an alternative under its choice id. encode switches on that id, writes the alternative and
 * wraps it in context tag [0] or [1]. decode reads the outer tag, picks the alternative from it
 * and checks the bytes consumed. print and getElemName take their labels from a string table built
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class LongTermValidation_poeValue extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    public LongTermValidation_poeValue() {
    }

    /**
     * The id must match the element type (1 with ContentInfo, 2 with EvidenceRecord), because
     * encode casts the stored element according to the id.
     */
    public LongTermValidation_poeValue(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    public void set_timeStamp(ContentInfo value) {
        this.setElement((byte)1, value);
    }

    public void set_evidenceRecord(EvidenceRecord value) {
        this.setElement((byte)2, value);
    }

    /**
     * Returns the bytes written, header included: a 30-byte ContentInfo gets a two-byte tag and
     * short-form length, giving 32. The explicit argument is not read, and any id other than 1 or
     * 2 throws Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean flag = CMSVersion.flag;
        int totalLength = 0;

        try {
            int elementLength;
            switch(this.choiceID) {
                case 1:
                    elementLength = ((ContentInfo)this.getElement()).encode(buffer, true);
                    totalLength += elementLength;
                    // 128 and 32 are the BER context-specific class and constructed form, so this
                    // writes tag [0] around the element, using its length already encoded.
                    totalLength += buffer.encodeTagAndLength((short)128, (short)32, 0, elementLength);
                    if (!flag) {
                        break;
                    }
                case 2:
                    elementLength = ((EvidenceRecord)this.getElement()).encode(buffer, true);
                    totalLength += elementLength;
                    totalLength += buffer.encodeTagAndLength((short)128, (short)32, 1, elementLength);
                    if (!flag) {
                        break;
                    }
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }

            return totalLength;
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Passes the outer length on to the chosen alternative. Any tag other than constructed context
     * [0] or [1] throws Asn1InvalidChoiceOptionException.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean flag = CMSVersion.flag;
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int elementLength = buffer.decodeTagAndLength(tag);

        try {
            // Counted after the outer header, so the difference below is the content the
            // alternative consumed: an outer length of 20 with 18 bytes read throws
            // Asn1InvalidLengthException.
            int startCount = buffer.getByteCount();
            ContentInfo timeStamp;
            EvidenceRecord evidenceRecord;
            decoded: {
                if (tag.equals((short)128, (short)32, 0)) {
                    timeStamp = new ContentInfo();
                    timeStamp.decode(buffer, true, elementLength);
                    this.setElement((byte)1, timeStamp);
                    if (!flag) {
                        break decoded;
                    }
                }

                if (tag.equals((short)128, (short)32, 1)) {
                    evidenceRecord = new EvidenceRecord();
                    evidenceRecord.decode(buffer, true, elementLength);
                    this.setElement((byte)2, evidenceRecord);
                    if (!flag) {
                        break decoded;
                    }
                }

                throw new Asn1InvalidChoiceOptionException(buffer, tag);
            }

            // -9999 marks an indefinite length, which is not checked
            int consumed = buffer.getByteCount() - startCount;
            if (elementLength != -9999 && elementLength != consumed) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Prints the name with the first table entry, then the element one level deeper when set, then
     * an indented empty line.
     */
    public void print(PrintStream out, String varName, int level) {
        try {
            indent(out, level);
            out.println(varName + stringTable[0]);
            if (this.element != null) {
                this.element.print(out, this.getElemName(), level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        indent(out, level);
        out.println("");
    }

    /**
     * Ids 1 and 2 map to table entries 1 and 2, and any other id gets entry 3.
     */
    public String getElemName() {
        String name;
        try {
            switch(this.choiceID) {
                case 1:
                    name = stringTable[1];
                    break;
                case 2:
                    name = stringTable[2];
                    break;
                default:
                    name = stringTable[3];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        return name;
    }

    private static final String[] stringTable;

    // Decodes the obfuscated string table, one string after another
    static {
        String[] encoded = new String[] {"", "", "", ""};
        String[] table = new String[4];

        // Each character is XORed with a mask chosen by its position modulo 5, so position 7 uses
        // mask 58.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                char current = chars[position];
                int mask;
                switch(position % 5) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    default:
                        mask = 1;
                }

                chars[position] = (char)(current ^ mask);
                ++position;
            }

            table[index] = (new String(chars)).intern();
        }

        stringTable = table;
        setKey(KeyConstants.key);
    }

    /**
     * The setters, encode, decode and getElemName use these ids for the two alternatives.
     */
    public static final byte _TIMESTAMP = 1;
    public static final byte _EVIDENCERECORD = 2;

}
