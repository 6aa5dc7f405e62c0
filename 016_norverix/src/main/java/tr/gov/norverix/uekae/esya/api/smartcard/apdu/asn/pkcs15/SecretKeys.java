/*
 * Represents an ASN.1 CHOICE with four known alternatives (a Path, a sequence of secret key
 * objects under context tag [0], a ReferencedValue under [1] and EnvelopedData under [2]) plus an
 * extension slot that keeps any other element as an open type. decode reads the outer tag and
 * length once, picks the alternative from that tag and stores the decoded value through
 * setElement, which sets the choiceID that encode and getElemName later switch on. encode writes
 * the stored element back with the matching tag. print writes a labelled tree using the names
 * table filled in the static block.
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

public class SecretKeys extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice identifiers stored as choiceID by setElement; decode, encode and getElemName all
     * switch on these values, so each must stay distinct.
     */
    public static final byte _PATH = 1;

    public static final byte _OBJECTS = 2;

    public static final byte _INDIRECT_PROTECTED = 3;

    public static final byte _DIRECT_PROTECTED = 4;

    /**
     * Marks an element whose tag matched none of the known alternatives and that was kept whole as
     * an open type.
     */
    public static final byte _EXTELEM1 = 5;

    // Tag classes
    private static final short ccontextSpecific = (short) 0x0080;

    /**
     * 0x0020 is the constructed bit of a BER identifier octet; with the context-specific class
     * 0x0080 and tag numbers 0, 1 and 2 it gives the identifiers A0, A1 and A2.
     */
    private static final short cconstructed = (short) 0x0020;

    /**
     * Labels used by getElemName and print, filled once in the static block; their order does not
     * follow the choice identifiers.
     */
    private static final String[] names;
    static {
        // Element names are kept XOR-encoded with a five-character key
        String[] encoded = { "", "", "", "", "", "", "" };
        char[] key = { 81, 52, 62, 86, 82 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] c = encoded[i].toCharArray();
            int m = 0;
            while (m < c.length) {
                // Each character is XORed with key[m % 5], so the key repeats every five
                // characters: index 0 and index 5 both use key[0].
                c[m] = (char) (c[m] ^ key[m % 5]);
                m++;
            }
            // Interning makes equal labels share one String instance.
            decoded[i] = new String(c).intern();
        }
        names = decoded;
        setKey(a.a);
    }

    public SecretKeys() {
    }

    /**
     * The caller must pass an element whose type matches choiceID_, because encode casts
     * getElement() according to that identifier.
     */
    public SecretKeys(byte choiceID_, Asn1Type element_) {
        setElement(choiceID_, element_);
    }

    /**
     * The table index is not the identifier: _DIRECT_PROTECTED uses slot 0 and _EXTELEM1 slot 5,
     * and an unset or unknown identifier falls to slot 4.
     */
    public String getElemName() {
        switch (choiceID) {
            case _PATH:
                return names[1];

            case _OBJECTS:
                return names[2];

            case _INDIRECT_PROTECTED:
                return names[3];

            case _DIRECT_PROTECTED:
                return names[0];

            case _EXTELEM1:
                return names[5];
            default:
                return names[4];
        }
    }

    /**
     * Each typed setter records the value together with its identifier, so a later encode takes
     * the matching branch.
     */
    public void set_path(Path val) {
        setElement(_PATH, val);
    }

    public void set_objects(_SeqOfSecretKeyType val) {
        setElement(_OBJECTS, val);
    }

    public void set_indirect_protected(ReferencedValue val) {
        setElement(_INDIRECT_PROTECTED, val);
    }

    public void set_direct_protected(EnvelopedData val) {
        setElement(_DIRECT_PROTECTED, val);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit_,
            int expTaglen_) throws Asn1Exception, IOException {
        // The flag is read once from ReferencedValue; each break that ends the do-while after a
        // matched alternative is taken only while it is false.
        boolean _b = ReferencedValue.b;
        Asn1Tag tag_ = new Asn1Tag();
        // Marking before the header is read lets the branches whose decoder expects the full tag
        // (Path and the open type) rewind with reset and read it again.
        buffer.mark(8);
        // The parameter is overwritten with the length from the outer header; -9999 is the value
        // this code treats as the indefinite form.
        expTaglen_ = buffer.decodeTagAndLength(tag_);
        // Byte count just after the header; the content span measured from here is checked against
        // expTaglen_ at the end.
        int per_child_val_ = buffer.getByteCount();
        do {
            // Universal constructed tag 16 (identifier 0x30, a SEQUENCE) selects Path, which after
            // the rewind decodes its own tag.
            if (tag_.equals((short) 0, (short) 0x0020, 0x0010)) {
                buffer.reset();
                // path Path
                Path tmp_path = new Path();
                try {
                    tmp_path.decode(buffer, true, expTaglen_);
                    setElement(_PATH, tmp_path);
                    if (!_b)
                        break;
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
            }

            // The [0] header is already consumed, so the content is decoded implicitly (false)
            // with the length just read.
            if (tag_.equals(ccontextSpecific, cconstructed, 0)) {
                // objects _SeqOfSecretKeyType
                _SeqOfSecretKeyType tmp_objects = new _SeqOfSecretKeyType();
                try {
                    tmp_objects.decode(buffer, false, expTaglen_);
                    setElement(_OBJECTS, tmp_objects);
                    // In the indefinite form the content ends with an end-of-contents marker,
                    // which must be consumed here.
                    if (expTaglen_ == -9999)
                        matchTag(buffer, Asn1Tag.EOC);
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
                if (!_b)
                    break;
            }

            if (tag_.equals(ccontextSpecific, cconstructed, 1)) {
                // indirect_protected ReferencedValue
                ReferencedValue tmp_indirect_protected = new ReferencedValue();
                try {
                    tmp_indirect_protected.decode(buffer, false, expTaglen_);
                    setElement(_INDIRECT_PROTECTED, tmp_indirect_protected);
                    if (expTaglen_ == -9999)
                        matchTag(buffer, Asn1Tag.EOC);
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
                if (!_b)
                    break;
            }

            if (tag_.equals(ccontextSpecific, cconstructed, 2)) {
                // direct_protected EnvelopedData
                EnvelopedData tmp_direct_protected = new EnvelopedData();
                try {
                    tmp_direct_protected.decode(buffer, false, expTaglen_);
                    setElement(_DIRECT_PROTECTED, tmp_direct_protected);
                    if (expTaglen_ == -9999)
                        matchTag(buffer, Asn1Tag.EOC);
                } catch (Asn1Exception teArg) {
                    throw teArg;
                }
                if (!_b)
                    break;
            }

            // Reached when no known tag matched or a branch did not break; the whole element, tag
            // included, is captured as an Asn1OpenType.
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
        // Example: header A1 0C gives expTaglen_ 12. If the ReferencedValue consumes 12 bytes,
        // tot_len_ is 12 and decoding succeeds; 10 bytes would throw Asn1InvalidLengthException.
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
     * Returns the number of bytes written for the current alternative; a choiceID outside the five
     * identifiers reaches default and throws Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit_)
            throws Asn1Exception {
        boolean _b = ReferencedValue.b;
        int total_len_ = 0;
        do {
            try {
                switch (choiceID) {

                    case _PATH:

                        // Path writes its own SEQUENCE tag (explicit true), so no outer tag is
                        // added here.
                        total_len_ += ((Path) getElement()).encode(buffer, true);
                        if (!_b)
                            break;

                    case _OBJECTS:

                        // Encode tag and anything inside
                        int per_child_len_ = 0;
                        // The content is encoded first so its length is known when
                        // encodeTagAndLength writes the [0] header; 12 content bytes plus the
                        // header A0 0C give 14.
                        per_child_len_ = ((_SeqOfSecretKeyType) getElement())
                                .encode(buffer, false);
                        // Encode the tag
                        total_len_ += per_child_len_
                                + buffer.encodeTagAndLength(ccontextSpecific,
                                        cconstructed, 0, per_child_len_);
                        if (!_b)
                            break;

                    case _INDIRECT_PROTECTED:

                        // Encode tag and anything inside
                        per_child_len_ = 0;
                        per_child_len_ = ((ReferencedValue) getElement())
                                .encode(buffer, false);
                        // Encode the tag
                        total_len_ += per_child_len_
                                + buffer.encodeTagAndLength(ccontextSpecific,
                                        cconstructed, 1, per_child_len_);
                        if (!_b)
                            break;

                    case _DIRECT_PROTECTED:

                        // Encode tag and anything inside
                        per_child_len_ = 0;
                        per_child_len_ = ((EnvelopedData) getElement()).encode(
                                buffer, false);
                        // Encode the tag
                        total_len_ += per_child_len_
                                + buffer.encodeTagAndLength(ccontextSpecific,
                                        cconstructed, 2, per_child_len_);
                        if (!_b)
                            break;

                    case _EXTELEM1:

                        // The open type already holds the complete captured element, tag included,
                        // so it is written as is without a new tag.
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
     * Prints the variable name followed by the label in names[6], then the chosen element one
     * level deeper under its getElemName label; an unset element prints only the surrounding
     * lines.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(names[6])
                .toString());
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("");
    }
}
