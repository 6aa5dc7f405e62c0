/*
 * Represents a two-way CHOICE that identifies a recipient either by an IssuerAndSerialNumber
 * SEQUENCE (choice 1) or by a subject key identifier, carried as an OCTET STRING under a
 * context-specific [0] tag (choice 2). decode reads the leading tag to pick the alternative,
 * stores the chosen element and checks the bytes consumed against the declared length. encode
 * switches on choiceID to write the matching form. print and getElemName take their labels from
 * decodedStrings, which the static initializer fills at class load.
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

public class RecipientIdentifier extends Asn1Choice {

    private static final long serialVersionUID = 55L;
    /**
     * These choiceID values are shared by the setters, getElemName, encode and decode.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;
    private static final String[] decodedStrings;

    public RecipientIdentifier() {
    }

    public RecipientIdentifier(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Maps choiceID 1 and 2 to their labels; any other value falls through to entry 0.
        try {
            switch (this.choiceID) {
                case 1:
                    return decodedStrings[1];
                case 2:
                    return decodedStrings[2];
            }
        } catch (Asn1InvalidChoiceOptionException x) {
            throw x;
        }

        return decodedStrings[0];
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        this.setElement((byte) 1, value);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString value) {
        this.setElement((byte) 2, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1Tag t1 = new Asn1Tag();
        // Marks the position before the header so that the SEQUENCE branch can rewind to it after
        // the tag is inspected.
        buffer.mark(8);
        int lenVal = buffer.decodeTagAndLength(t1);
        int _beginLength = buffer.getByteCount();
        // A universal constructed SEQUENCE means choice 1; the buffer is rewound so that
        // IssuerAndSerialNumber, decoded with explicit true, reads its own tag and length again.
        if (t1.equals((short) 0, (short) 32, (short) 16)) {
            buffer.reset();
            IssuerAndSerialNumber x = new IssuerAndSerialNumber();
            x.decode(buffer, true, lenVal);
            this.setElement((byte) 1, x);
        } else {
            // The only other accepted tag is context-specific primitive [0]. Its header is already
            // consumed, so the octet string is decoded implicitly with lenVal as its content
            // length; any other tag throws.
            if (!t1.equals((short) 128, (short) 0, (short) 0)) {
                throw new Asn1InvalidChoiceOptionException(buffer, t1);
            }

            Asn1OctetString x = new Asn1OctetString();
            x.decode(buffer, false, lenVal);
            this.setElement((byte) 2, x);
        }

        // Bytes consumed since _beginLength must equal the declared length, unless lenVal is -9999
        // and there is no fixed length to compare.
        int _realLength = buffer.getByteCount() - _beginLength;
        if (lenVal != -9999 && lenVal != _realLength) {
            throw new Asn1InvalidLengthException();
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Choice 1 writes its own SEQUENCE header. Choice 2 writes only the octets and then
        // prefixes a context-specific primitive [0] header of length x; for a 20-byte key
        // identifier x is 20, the header adds 2, and 22 is returned. Any other choiceID throws.
        switch (this.choiceID) {
            case 1:
                len = len + ((IssuerAndSerialNumber) this.getElement()).encode(buffer, true);
                break;
            case 2:
                int x = ((Asn1OctetString) this.getElement()).encode(buffer, false);
                len += x + buffer.encodeTagAndLength((short) 128, (short) 0, (short) 0, x);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name and label, then the chosen element one level deeper under the name from
        // getElemName; with no element set, only that line and a trailing blank line appear.
        try {
            this.indent(_out, _level);
            _out.println(_varName + decodedStrings[3]);
            if (this.element != null) {
                this.element.print(_out, this.getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException x) {
            throw x;
        }

        this.indent(_out, _level);
        _out.println("");
    }

    // each string is XOR-masked with a five-byte key, cycling per character
    static {
        // Fills four entries with the same per-character XOR scheme as RecipientEncryptedKey, but
        // with this class's own five keys; position 6 gives 6 % 5 = 1 and key 90.
        String[] temp = new String[4];

        char[] tempC = "".toCharArray();
        int _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 105;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[0] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 105;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[1] = (new String(tempC)).intern();
        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 105;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[2] = (new String(tempC)).intern();

        tempC = "".toCharArray();
        _tmp = tempC.length;

        for (int pos = 0; pos < _tmp; ++pos) {
            int _tmp2 = pos % 5;
            byte key;
            switch (_tmp2) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 105;
            }

            tempC[pos] = (char) (tempC[pos] ^ key);
        }

        temp[3] = (new String(tempC)).intern();
        decodedStrings = temp;
        setKey(KeyHolder.key);
    }
}
