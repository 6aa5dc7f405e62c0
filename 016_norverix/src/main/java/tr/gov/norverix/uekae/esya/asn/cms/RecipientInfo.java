/*
 * Holds one CMS recipient-information alternative as an ASN.1 CHOICE and converts it to and from
 * BER. decode reads one tag and length, picks the alternative whose tag matches, and lets that
 * type decode its body. It stores the result with setElement under an id from 1 to 5. encode casts
 * the stored element back by choiceID and writes it, adding a context tag for ids 2 to 5.
 * getElemName and print use the static labels table for readable dumps. The chosen id and element
 * are the only state, set by the two-argument constructor, a set_ method or decode.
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

public class RecipientInfo extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Choice ids stored in choiceID; decode, encode and getElemName all switch on these same
     * values 1 to 5, and each set_ method passes the matching literal.
     */
    public static final byte _KTRI = 1;
    public static final byte _KARI = 2;
    public static final byte _KEKRI = 3;
    public static final byte _PWRI = 4;
    public static final byte _ORI = 5;

    public RecipientInfo() {
    }

    /**
     * Stores element under choiceId_ without checking that its type fits the id; encode later
     * casts by id, so a mismatched pair fails there with a ClassCastException.
     */
    public RecipientInfo(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    /**
     * Maps the choice id to a label index in a fixed, non-sequential order: 1 to 4, 2 to 5, 3 to
     * 0, 4 to 3, 5 to 2, and any other id to 1.
     */
    public String getElemName() {
        switch (this.choiceID) {
            case 1:
                return this.labels[4];
            case 2:
                return this.labels[5];
            case 3:
                return this.labels[0];
            case 4:
                return this.labels[3];
            case 5:
                return this.labels[2];
            default:
                return this.labels[1];
        }
    }

    public void set_ktri(KeyTransRecipientInfo element) {
        this.setElement((byte) 1, element);
    }

    public void set_kari(KeyAgreeRecipientInfo element) {
        this.setElement((byte) 2, element);
    }

    public void set_kekri(KEKRecipientInfo element) {
        this.setElement((byte) 3, element);
    }

    public void set_pwri(PasswordRecipientInfo element) {
        this.setElement((byte) 4, element);
    }

    public void set_ori(OtherRecipientInfo element) {
        this.setElement((byte) 5, element);
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implLen) throws Asn1Exception, IOException {
        boolean flowFlag = CMSVersion.flowFlag;
        Asn1Tag tag = new Asn1Tag();
        // Marks the position before the tag, with a read limit of 8, so the untagged alternative
        // can rewind and read the tag itself.
        _buf.mark(8);
        int elemLen = _buf.decodeTagAndLength(tag);
        // Byte count just after the header, compared with the count at the end to check that the
        // body used exactly elemLen bytes.
        int startLen = _buf.getByteCount();

        decoded:
        try {
            try {
                // Universal class, constructed, number 16 is a SEQUENCE; the key-transport
                // alternative is untagged, so the buffer is rewound and the element decodes its
                // own SEQUENCE header with explicit true.
                if (tag.equals((short) 0, (short) 32, 16)) {
                    _buf.reset();
                    KeyTransRecipientInfo element = new KeyTransRecipientInfo();
                    element.decode(_buf, true, elemLen);
                    this.setElement((byte) 1, element);
                    if (!flowFlag) break decoded;
                }

                // Context-specific (128), constructed (32) tag [1] marks key agreement; the tag is
                // implicit, so the body is decoded with explicit false and the length already
                // read. An elemLen of -9999 denotes indefinite length, whose end-of-contents
                // marker is consumed here.
                if (tag.equals((short) 128, (short) 32, 1)) {
                    KeyAgreeRecipientInfo element = new KeyAgreeRecipientInfo();
                    element.decode(_buf, false, elemLen);
                    this.setElement((byte) 2, element);
                    if (elemLen == -9999) {
                        this.matchTag(_buf, Asn1Tag.EOC);
                    }

                    if (!flowFlag) break decoded;
                }

                // Tags [2], [3] and [4] follow the same implicit pattern for the KEK, password and
                // other recipient alternatives.
                if (tag.equals((short) 128, (short) 32, 2)) {
                    KEKRecipientInfo element = new KEKRecipientInfo();
                    element.decode(_buf, false, elemLen);
                    this.setElement((byte) 3, element);
                    if (elemLen == -9999) {
                        this.matchTag(_buf, Asn1Tag.EOC);
                    }

                    if (!flowFlag) break decoded;
                }

                if (tag.equals((short) 128, (short) 32, 3)) {
                    PasswordRecipientInfo element = new PasswordRecipientInfo();
                    element.decode(_buf, false, elemLen);
                    this.setElement((byte) 4, element);
                    if (elemLen == -9999) {
                        this.matchTag(_buf, Asn1Tag.EOC);
                    }

                    if (!flowFlag) break decoded;
                }

                if (tag.equals((short) 128, (short) 32, 4)) {
                    OtherRecipientInfo element = new OtherRecipientInfo();
                    element.decode(_buf, false, elemLen);
                    this.setElement((byte) 5, element);
                    if (elemLen == -9999) {
                        this.matchTag(_buf, Asn1Tag.EOC);
                    }

                    if (!flowFlag) break decoded;
                }

                // Reached when no tag matched, for example a context tag [5] or a universal SET.
                throw new Asn1InvalidChoiceOptionException(_buf, tag);
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // For a definite length, for example elemLen 40, the body must have consumed exactly 40
        // bytes after the header or Asn1InvalidLengthException is thrown; an indefinite length
        // skips this check.
        int readLen = _buf.getByteCount() - startLen;
        if (elemLen != -9999 && elemLen != readLen) {
            throw new Asn1InvalidLengthException();
        }
    }

    /**
     * Writes the stored element by choiceID and returns the total bytes written; explicit is not
     * used, since a CHOICE has no tag of its own.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
        boolean flowFlag = CMSVersion.flowFlag;
        int size = 0;

        try {
            int popLen;
            int length;
            try {
                switch (this.choiceID) {
                    case 1:
                        // The key-transport element writes its own SEQUENCE tag, so no outer tag
                        // is added.
                        size += ((KeyTransRecipientInfo) (this.getElement())).encode(_buf, true);
                        if (!flowFlag) {
                            return size;
                        }
                    case 2:
                        // The body is encoded first so its length is known for the [1] header; for
                        // example, a 20-byte body gets a one-byte tag and a one-byte length,
                        // giving size 22.
                        length = ((KeyAgreeRecipientInfo) (this.getElement())).encode(_buf, false);
                        popLen = _buf.encodeTagAndLength((short) 128, (short) 32, 1, length);
                        size += popLen + length;
                        if (!flowFlag) {
                            return size;
                        }
                    case 3:
                        length = ((KEKRecipientInfo) (this.getElement())).encode(_buf, false);
                        popLen = _buf.encodeTagAndLength((short) 128, (short) 32, 2, length);
                        size += popLen + length;
                        if (!flowFlag) {
                            return size;
                        }
                    case 4:
                        length = ((PasswordRecipientInfo) (this.getElement())).encode(_buf, false);
                        popLen = _buf.encodeTagAndLength((short) 128, (short) 32, 3, length);
                        size += popLen + length;
                        if (!flowFlag) {
                            return size;
                        }
                    case 5:
                        length = ((OtherRecipientInfo) (this.getElement())).encode(_buf, false);
                        popLen = _buf.encodeTagAndLength((short) 128, (short) 32, 4, length);
                        size += popLen + length;
                        if (!flowFlag) {
                            return size;
                        }
                    // An id outside 1 to 5, such as on an instance whose element was never set, is
                    // rejected.
                    default:
                        throw new Asn1InvalidChoiceOptionException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            this.indent(_out, _level);
            _out.println(_varName + this.labels[6]);
            if (this.element != null) {
                this.element.print(_out, this.getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        this.indent(_out, _level);
        _out.println("");
    }

    /**
     * Read by index in getElemName and print, up to index 6, so it must hold seven entries.
     */
    private static final String[] labels;

    // Unmasks the label strings with a repeating five-value XOR key
    static {
        String[] table = new String[7];
        String[] encoded = {"", "", "", "", "", "", ""};

        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            for (int pos = 0; pos < data.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 21;
                        break;
                }
                data[pos] = (char) (data[pos] ^ key);
            }
            // Each unmasked entry is interned so that equal labels share one String instance.
            table[idx] = new String(data).intern();
        }

        labels = table;
        RecipientInfo.setKey(KeyConstants.KeyMaterial);
    }
}
