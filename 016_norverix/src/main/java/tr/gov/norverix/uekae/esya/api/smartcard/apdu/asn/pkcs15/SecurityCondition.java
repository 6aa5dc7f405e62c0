/*
 * Models a recursive ASN.1 CHOICE for access conditions: an authId octet string of at most 255
 * bytes, a negated nested condition under context tag [0], and/or combinations held by
 * SecurityCondition_and and SecurityCondition_or under [1] and [2], and an open-type slot for any
 * other tag. decode reads the outer tag and length, selects the alternative by tag and stores it
 * through setElement; a [0] element recurses into a new SecurityCondition. encode checks the
 * authId size again before writing and emits each alternative with its tag. print labels the tree
 * from the names table built by the static block.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SecurityCondition extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice identifiers kept in choiceID by setElement; decode, encode and getElemName switch on
     * them, so each value must stay distinct.
     */
    public static final byte _AUTHID = 1;

    public static final byte _NOT = 2;

    public static final byte _AND = 3;

    public static final byte _OR = 4;

    public static final byte _EXTELEM1 = 5;

    // Tag classes
    private static final short cuniversal = (short) 0x0000;

    private static final short ccontextSpecific = (short) 0x0080;

    /**
     * Constructed bit of the identifier octet; with class 0x0080 it yields A0, A1 and A2 for tags
     * 0 to 2.
     */
    private static final short cconstructed = (short) 0x0020;

    /**
     * Holds the element labels for getElemName and print, plus the messages passed to
     * Asn1ConsVioException (slots 6 and 8).
     */
    private static final String[] names;
    static {
        // Element names and messages are kept XOR-encoded with a five-character key
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        char[] key = { 102, 106, 39, 102, 45 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] c = encoded[i].toCharArray();
            int m = 0;
            while (m < c.length) {
                // XOR with key[m % 5] cycles the five key characters across each string, so
                // positions 0 and 5 share key[0].
                c[m] = (char) (c[m] ^ key[m % 5]);
                m++;
            }
            decoded[i] = new String(c).intern();
        }
        names = decoded;
        setKey(a.a);
    }

    public SecurityCondition() {
    }

    /**
     * element_ must match the type for choiceID_, since encode casts getElement() according to
     * that identifier.
     */
    public SecurityCondition(byte choiceID_, Asn1Type element_) {
        setElement(choiceID_, element_);

    }

    /**
     * Slots do not follow identifiers: _NOT uses slot 5 and _EXTELEM1 slot 0, and an unset or
     * unknown identifier gets slot 4.
     */
    public String getElemName() {
        switch (choiceID) {
            case _AUTHID:
                return names[1];

            case _NOT:
                return names[5];

            case _AND:
                return names[2];

            case _OR:
                return names[3];

            case _EXTELEM1:
                return names[0];
            default:
                return names[4];

        }
    }

    public void set_authId(Asn1OctetString val) {
        setElement(_AUTHID, val);
    }

    /**
     * Nests a complete SecurityCondition, so conditions can be negated to any depth.
     */
    public void set_not(SecurityCondition val) {
        setElement(_NOT, val);
    }

    /**
     * The and/or wrappers carry their own [1] and [2] tags, which is why decode rewinds for them
     * and encode adds no header.
     */
    public void set_and(SecurityCondition_and val) {
        setElement(_AND, val);
    }

    public void set_or(SecurityCondition_or val) {
        setElement(_OR, val);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit_,
            int expTaglen_) throws Asn1Exception, IOException {
        // Each break that stops the do-while after a matched alternative is taken only while this
        // flag is false.
        boolean _b = ReferencedValue.b;
        Asn1Tag tag_ = new Asn1Tag();
        // The mark lets the authId, and, or and open-type branches rewind and read the outer
        // header again themselves.
        buffer.mark(8);
        // Replaced by the length in the outer header; -9999 is treated below as the indefinite
        // form.
        expTaglen_ = buffer.decodeTagAndLength(tag_);
        // Start of the content; the bytes consumed after this point are compared with expTaglen_
        // at the end.
        int per_child_val_ = buffer.getByteCount();
        do {
            // Universal primitive tag 4 (identifier 0x04) is an OCTET STRING, which after the
            // rewind decodes its own header.
            if (tag_.equals(cuniversal, (short) 0x0000, 0x0004)) {
                buffer.reset();
                // authId Asn1OctetString
                Asn1OctetString tmp_authId = new Asn1OctetString();
                try {
                    tmp_authId.decode(buffer, true, expTaglen_);
                    // authId must hold 0 to 255 bytes; a 256-byte value throws
                    // Asn1ConsVioException carrying names[6] and the length 256.
                    if (tmp_authId.getLength() < 0)
                        throw new Asn1ConsVioException(
                                SecurityCondition.names[6], tmp_authId
                                        .getLength());
                    if (tmp_authId.getLength() > 255)
                        throw new Asn1ConsVioException(
                                SecurityCondition.names[6], tmp_authId
                                        .getLength());
                    setElement(_AUTHID, tmp_authId);
                    if (!_b)
                        break;
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
            }

            // [0] holds a nested condition decoded implicitly into a fresh SecurityCondition, so
            // decoding recurses once per level of negation.
            if (tag_.equals(ccontextSpecific, cconstructed, 0)) {
                // not SecurityCondition
                SecurityCondition tmp_not = new SecurityCondition();
                try {
                    tmp_not.decode(buffer, false, expTaglen_);
                    setElement(_NOT, tmp_not);
                    // In indefinite form the nested content is closed by an end-of-contents
                    // marker, which must be consumed here.
                    if (expTaglen_ == -9999)
                        matchTag(buffer, Asn1Tag.EOC);
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
                if (!_b)
                    break;
            }

            // The rewind lets SecurityCondition_and decode explicitly, reading the A1 header
            // itself instead of receiving only the content.
            if (tag_.equals(ccontextSpecific, cconstructed, 1)) {
                buffer.reset();
                // and SecurityCondition_and
                SecurityCondition_and tmp_and = new SecurityCondition_and();
                try {
                    tmp_and.decode(buffer, true, expTaglen_);
                    setElement(_AND, tmp_and);
                    if (!_b)
                        break;
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
            }

            if (tag_.equals(ccontextSpecific, cconstructed, 2)) {
                buffer.reset();
                // or SecurityCondition_or
                SecurityCondition_or tmp_or = new SecurityCondition_or();
                try {
                    tmp_or.decode(buffer, true, expTaglen_);
                    setElement(_OR, tmp_or);
                    if (!_b)
                        break;
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
            }

            // Reached when no known tag matched or a branch did not break; the full element, tag
            // included, is kept as an Asn1OpenType.
            try {
                // Rewind to the tag
                buffer.reset();
                // Prepare open type
                setElement(_EXTELEM1, new Asn1OpenType());
                // Delegate decoding to the open type
                element.decode(buffer, true, 0);

            } catch (Asn1Exception teArg) {
                throw teArg;
            }
        } while (false);
        // Example: header A0 05 gives expTaglen_ 5. A nested condition of 5 bytes passes, while 4
        // bytes throws Asn1InvalidLengthException.
        int tot_len_ = buffer.getByteCount() - per_child_val_;
        try {
            if (expTaglen_ == -9999)
                ; // Undefined length/Indefinite form. Do nothing..
            else if (expTaglen_ != tot_len_) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception teArg) {
            throw teArg;
        }
        return;
    }

    /**
     * Returns the bytes written for the current alternative; a choiceID outside the five
     * identifiers reaches default and throws Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit_)
            throws Asn1Exception {
        boolean _b = ReferencedValue.b;
        int total_len_ = 0;
        do {
            try {
                switch (choiceID) {

                    case _AUTHID:

                        // The size rule from decode is checked again, with names[8] as the
                        // message, so an out-of-range value given to set_authId is rejected before
                        // any byte is written.
                        if (((Asn1OctetString) getElement()).getLength() < 0)
                            throw new Asn1ConsVioException(
                                    SecurityCondition.names[8], ((Asn1OctetString) getElement())
                                            .getLength());
                        if (((Asn1OctetString) getElement()).getLength() > 255)
                            throw new Asn1ConsVioException(
                                    SecurityCondition.names[8], ((Asn1OctetString) getElement())
                                            .getLength());
                        total_len_ += ((Asn1OctetString) getElement()).encode(
                                buffer, true);
                        if (!_b)
                            break;

                    case _NOT:

                        // Encode tag and anything inside
                        int per_child_len_ = 0;
                        // The nested condition's content is encoded first and then wrapped in an
                        // A0 header; 5 content bytes give A0 05 and a total of 7.
                        per_child_len_ = ((SecurityCondition) getElement())
                                .encode(buffer, false);
                        // Encode the tag
                        total_len_ += per_child_len_
                                + buffer.encodeTagAndLength(ccontextSpecific,
                                        cconstructed, 0, per_child_len_);
                        if (!_b)
                            break;

                    case _AND:

                        // The wrapper writes its own [1] header (explicit true), so only its
                        // returned length is added.
                        total_len_ += ((SecurityCondition_and) getElement())
                                .encode(buffer, true);
                        if (!_b)
                            break;

                    case _OR:

                        // As with _AND, the wrapper emits its own [2] header.
                        total_len_ += ((SecurityCondition_or) getElement())
                                .encode(buffer, true);
                        if (!_b)
                            break;

                    case _EXTELEM1:

                        // The captured element already includes its tag, so it is written
                        // unchanged.
                        total_len_ += ((Asn1OpenType) getElement()).encode(
                                buffer, false);
                        if (!_b)
                            break;
                    default:
                        throw new Asn1InvalidChoiceOptionException();
                }
            } catch (Asn1Exception teArg) {
                throw teArg;
            }
        } while (false);
        return total_len_;
    }

    /**
     * Prints the variable name with the suffix in names[7], then the chosen element one level
     * deeper under its label; nothing is printed for an unset element except the enclosing lines.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(names[7])
                .toString());
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("");
    }
}
