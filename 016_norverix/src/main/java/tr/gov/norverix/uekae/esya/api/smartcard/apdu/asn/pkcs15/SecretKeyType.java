/*
 * Models a CHOICE of secret-key alternatives, each held as one element object tagged with a byte
 * id. decode reads the leading tag and length to pick an alternative, decodes the data into that
 * alternative's own type, stores it with setElement, and then checks the bytes consumed against
 * the declared length. Any tag it does not recognise is kept as an open-type extension. encode
 * sends the stored element back out according to choiceID, and print writes a heading line
 * followed by the element under its display name. That name comes from a string table built once
 * when the class is loaded.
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

/**
 * choiceID and element are shared state: each setter, decode and the two-argument constructor
 * replace both, and encode, getElemName and print read them.
 */
public class SecretKeyType extends Asn1Choice {
    /**
     * static member variables
     */
    private static final long serialVersionUID = 55L;
    /**
     * Ids 2 to 15 line up with context tags [0] to [13], so the tag number is the id minus 2 (for
     * example _DESKEY 4 is decoded from [2]); id 1 uses the universal SEQUENCE tag instead.
     */
    public static final byte _GENERICSECRETKEY = 1;
    public static final byte _RC2KEY = 2;
    public static final byte _RC4KEY = 3;
    public static final byte _DESKEY = 4;
    public static final byte _DES2KEY = 5;
    public static final byte _DES3KEY = 6;
    public static final byte _CASTKEY = 7;
    public static final byte _CAST3KEY = 8;
    public static final byte _CAST128KEY = 9;
    public static final byte _RC5KEY = 10;
    public static final byte _IDEAKEY = 11;
    public static final byte _SKIPJACKKEY = 12;
    public static final byte _BATONKEY = 13;
    public static final byte _JUNIPERKEY = 14;
    public static final byte _RC6KEY = 15;
    /**
     * _OTHERKEY breaks the pattern of its neighbours: it is tag [14], and its content is decoded
     * and encoded implicitly under that tag.
     */
    public static final byte _OTHERKEY = 16;
    /**
     * Holds any element whose tag matches none of the listed alternatives, so the choice is
     * decoded as raw open-type data instead of failing.
     */
    public static final byte _EXTELEM1 = 17;
    /**
     * Table size: 17 alternative names plus one fallback and one print heading, giving 19 entries,
     * each read from exactly one place.
     */
    private static final int GROUPCOUNT = 19;
    /**
     * Filled only by the static initializer; getElemName and print index into it directly.
     */
    private static final String[] names;

    static {
        // Element names are kept XOR-encoded and decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Entries are decoded in array order, so names[i] is always the decoded form of
        // encoded[i].
        String[] decoded = new String[GROUPCOUNT];
        for (int ordinal = 0; ordinal < GROUPCOUNT; ordinal++) {
            char[] chars = encoded[ordinal].toCharArray();
            for (int counter = 0; counter < chars.length; counter++) {
                // Each character is XORed with one of five fixed values chosen by its position
                // modulo 5; for example, the character at position 7 has 7 % 5 = 2 and so is XORed
                // with 79.
                switch (counter % 5) {
                    case 0:
                        chars[counter] = (char) (chars[counter] ^ 103);
                        continue;
                    case 1:
                        chars[counter] = (char) (chars[counter] ^ 44);
                        continue;
                    case 2:
                        chars[counter] = (char) (chars[counter] ^ 79);
                        continue;
                    case 3:
                        chars[counter] = (char) (chars[counter] ^ 48);
                        continue;
                    default:
                        chars[counter] = (char) (chars[counter] ^ 99);
                }
            }
            // intern() makes equal decoded names share one String instance.
            decoded[ordinal] = new String(chars).intern();
        }
        names = decoded;
        setKey(a.a);
    }

    /**
     * constructors
     */
    public SecretKeyType() {}

    /**
     * Builds an already-populated choice: choiceId_ should be one of the byte constants above, and
     * element_ must have the matching type, or encode's cast will fail later.
     */
    public SecretKeyType(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Maps the current choiceID to its display name through a fixed, non-sequential set of table
     * indices; print uses the result as the label for the nested element.
     */
    public String getElemName() {
        try {
            switch(choiceID) {
                case _GENERICSECRETKEY:
                    return names[16];
                case _RC2KEY:
                    return names[6];
                case _RC4KEY:
                    return names[17];
                case _DESKEY:
                    return names[12];
                case _DES2KEY:
                    return names[3];
                case _DES3KEY:
                    return names[0];
                case _CASTKEY:
                    return names[11];
                case _CAST3KEY:
                    return names[15];
                case _CAST128KEY:
                    return names[4];
                case _RC5KEY:
                    return names[9];
                case _IDEAKEY:
                    return names[1];
                case _SKIPJACKKEY:
                    return names[10];
                case _BATONKEY:
                    return names[14];
                case _JUNIPERKEY:
                    return names[8];
                case _RC6KEY:
                    return names[5];
                case _OTHERKEY:
                    return names[7];
                case _EXTELEM1:
                    return names[2];
            }
        } catch(Asn1InvalidLengthException error) {
            throw error;
        }
        // Reached when choiceID matches no case, for example before any element has been set;
        // index 13 is the one slot left over by the alternatives.
        return names[13];
    }

    /**
     * setters
     */
    public void set_genericSecretKey(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_genericSecretKey value) {
        // Each setter stores the value under a fixed id, replacing whatever alternative was held
        // before.
        setElement(_GENERICSECRETKEY, value);
    }

    public void set_rc2key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_rc2key value) {
        setElement(_RC2KEY, value);
    }

    public void set_rc4key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_rc4key value) {
        setElement(_RC4KEY, value);
    }

    public void set_desKey(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_desKey value) {
        setElement(_DESKEY, value);
    }

    public void set_des2Key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_des2Key value) {
        setElement(_DES2KEY, value);
    }

    public void set_des3Key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_des3Key value) {
        setElement(_DES3KEY, value);
    }

    public void set_castKey(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_castKey value) {
        setElement(_CASTKEY, value);
    }

    public void set_cast3Key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_cast3Key value) {
        setElement(_CAST3KEY, value);
    }

    public void set_cast128Key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_cast128Key value) {
        setElement(_CAST128KEY, value);
    }

    public void set_rc5Key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_rc5Key value) {
        setElement(_RC5KEY, value);
    }

    public void set_ideaKey(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_ideaKey value) {
        setElement(_IDEAKEY, value);
    }

    public void set_skipjackKey(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_skipjackKey value) {
        setElement(_SKIPJACKKEY, value);
    }

    public void set_batonKey(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_batonKey value) {
        setElement(_BATONKEY, value);
    }

    public void set_juniperKey(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_juniperKey value) {
        setElement(_JUNIPERKEY, value);
    }

    public void set_rc6Key(
            tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.SecretKeyType_rc6Key value) {
        setElement(_RC6KEY, value);
    }

    /**
     * The value is held under _OTHERKEY; encode writes it implicitly and then wraps it in tag
     * [14].
     */
    public void set_otherKey(tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.OtherKey value) {
        setElement(_OTHERKEY, value);
    }

    /**
     * Tries the alternatives one at a time by tag and stops at the first match with break
     * decodeChoice; the length check after the labelled block runs on every path.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        Asn1Tag _tag = new Asn1Tag();

        try {
            // Marks the position so that reset can return to the tag after it and its length have
            // been read ahead to choose the alternative.
            _b.mark(8);
            int len = _b.decodeTagAndLength(_tag);
            // The byte count after the tag and length is the baseline for measuring how much of
            // the content the chosen alternative consumes.
            int startLength = _b.getByteCount();
            decodeChoice: {
                // Class 0 with the constructed bit (32) and number 16 is a universal constructed
                // SEQUENCE.
                if (true & _tag.equals((short)0, (short)32, 16)) {
                    // Rewinding lets the alternative re-read its own tag and length, which is why
                    // it is decoded with explicit set to true.
                    _b.reset();
                    SecretKeyType_genericSecretKey value = new SecretKeyType_genericSecretKey();

                    try {
                        value.decode(_b, true, len);
                        setElement(_GENERICSECRETKEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                // Class 128 is context-specific; together with the constructed bit and numbers 0
                // to 13 these tags select the alternatives that follow.
                if (true & _tag.equals((short)128, (short)32, 0)) {
                    _b.reset();
                    SecretKeyType_rc2key value = new SecretKeyType_rc2key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_RC2KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 1)) {
                    _b.reset();
                    SecretKeyType_rc4key value = new SecretKeyType_rc4key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_RC4KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 2)) {
                    _b.reset();
                    SecretKeyType_desKey value = new SecretKeyType_desKey();

                    try {
                        value.decode(_b, true, len);
                        setElement(_DESKEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 3)) {
                    _b.reset();
                    SecretKeyType_des2Key value = new SecretKeyType_des2Key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_DES2KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 4)) {
                    _b.reset();
                    SecretKeyType_des3Key value = new SecretKeyType_des3Key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_DES3KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 5)) {
                    _b.reset();
                    SecretKeyType_castKey value = new SecretKeyType_castKey();

                    try {
                        value.decode(_b, true, len);
                        setElement(_CASTKEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 6)) {
                    _b.reset();
                    SecretKeyType_cast3Key value = new SecretKeyType_cast3Key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_CAST3KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 7)) {
                    _b.reset();
                    SecretKeyType_cast128Key value = new SecretKeyType_cast128Key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_CAST128KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 8)) {
                    _b.reset();
                    SecretKeyType_rc5Key value = new SecretKeyType_rc5Key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_RC5KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 9)) {
                    _b.reset();
                    SecretKeyType_ideaKey value = new SecretKeyType_ideaKey();

                    try {
                        value.decode(_b, true, len);
                        setElement(_IDEAKEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 10)) {
                    _b.reset();
                    SecretKeyType_skipjackKey value = new SecretKeyType_skipjackKey();

                    try {
                        value.decode(_b, true, len);
                        setElement(_SKIPJACKKEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 11)) {
                    _b.reset();
                    SecretKeyType_batonKey value = new SecretKeyType_batonKey();

                    try {
                        value.decode(_b, true, len);
                        setElement(_BATONKEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 12)) {
                    _b.reset();
                    SecretKeyType_juniperKey value = new SecretKeyType_juniperKey();

                    try {
                        value.decode(_b, true, len);
                        setElement(_JUNIPERKEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 13)) {
                    _b.reset();
                    SecretKeyType_rc6Key value = new SecretKeyType_rc6Key();

                    try {
                        value.decode(_b, true, len);
                        setElement(_RC6KEY, value);
                        break decodeChoice;
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                }
                if (true & _tag.equals((short)128, (short)32, 14)) {
                    // Unlike the earlier branches this one does not rewind: the outer [14] tag and
                    // its length are already consumed, so OtherKey decodes only its content, with
                    // explicit false and the outer len.
                    OtherKey value = new OtherKey();

                    try {
                        value.decode(_b, false, len);
                        setElement(_OTHERKEY, value);
                        // -9999 marks an indefinite length
                        if (len == -9999) {
                            matchTag(_b, Asn1Tag.EOC);
                        }
                    } catch(Asn1Exception error) {
                        throw error;
                    }
                    break decodeChoice;
                }
                // No known tag matched: the buffer is rewound so the open type captures the whole
                // tag-length-value unit, tag included.
                _b.reset();
                setElement(_EXTELEM1, new Asn1OpenType());
                // element is the open type just set, so decoding goes through the base-class field
                // rather than a local variable.
                element.decode(_b, true, 0);
            }
            // Bytes consumed since the baseline; for example, an OtherKey with definite length 10
            // whose content decoding moves the count from 2 to 12 gives 10 and passes the check
            // below.
            int decodedBytes = _b.getByteCount() - startLength;

            try {
                // A definite length has to match the consumed byte count exactly; indefinite
                // lengths are exempt, because their end was found through the end-of-contents
                // marker instead.
                if ((len != -9999) && (len != decodedBytes)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch(Asn1Exception error) {
                throw error;
            }
        } catch(Asn1Exception error) {
            throw error;
        }
    }

    /**
     * Returns the total number of bytes written for the chosen alternative; the explicit parameter
     * is not consulted, since each case decides its own tagging.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _encLen = 0;

        try {
            // The cast in each case relies on element having the type that belongs to choiceID, as
            // the setters and decode ensure.
            switch(choiceID) {
                case _GENERICSECRETKEY:
                    // explicit true makes each of these alternatives write its own tag, mirroring
                    // decode's rewind-and-reparse.
                    _encLen += ((SecretKeyType_genericSecretKey)getElement()).encode(_b, true);
                    break;
                case _RC2KEY:
                    _encLen += ((SecretKeyType_rc2key)getElement()).encode(_b, true);
                    break;
                case _RC4KEY:
                    _encLen += ((SecretKeyType_rc4key)getElement()).encode(_b, true);
                    break;
                case _DESKEY:
                    _encLen += ((SecretKeyType_desKey)getElement()).encode(_b, true);
                    break;
                case _DES2KEY:
                    _encLen += ((SecretKeyType_des2Key)getElement()).encode(_b, true);
                    break;
                case _DES3KEY:
                    _encLen += ((SecretKeyType_des3Key)getElement()).encode(_b, true);
                    break;
                case _CASTKEY:
                    _encLen += ((SecretKeyType_castKey)getElement()).encode(_b, true);
                    break;
                case _CAST3KEY:
                    _encLen += ((SecretKeyType_cast3Key)getElement()).encode(_b, true);
                    break;
                case _CAST128KEY:
                    _encLen += ((SecretKeyType_cast128Key)getElement()).encode(_b, true);
                    break;
                case _RC5KEY:
                    _encLen += ((SecretKeyType_rc5Key)getElement()).encode(_b, true);
                    break;
                case _IDEAKEY:
                    _encLen += ((SecretKeyType_ideaKey)getElement()).encode(_b, true);
                    break;
                case _SKIPJACKKEY:
                    _encLen += ((SecretKeyType_skipjackKey)getElement()).encode(_b, true);
                    break;
                case _BATONKEY:
                    _encLen += ((SecretKeyType_batonKey)getElement()).encode(_b, true);
                    break;
                case _JUNIPERKEY:
                    _encLen += ((SecretKeyType_juniperKey)getElement()).encode(_b, true);
                    break;
                case _RC6KEY:
                    _encLen += ((SecretKeyType_rc6Key)getElement()).encode(_b, true);
                    break;
                case _OTHERKEY:
                    // OtherKey writes only its content here, and the returned size becomes the
                    // length of the [14] tag added next.
                    _encLen += ((OtherKey)getElement()).encode(_b, false);
                    // The tag length is the content size alone, and the tag's own bytes are added
                    // to _encLen so the caller receives the full size.
                    _encLen += _b.encodeTagAndLength((short)128, (short)32, (int)14, _encLen);
                    break;
                case _EXTELEM1:
                    // The open type holds the complete tag-length-value captured by decode, so it
                    // is written as-is with no extra tag.
                    _encLen += ((Asn1OpenType)getElement()).encode(_b, false);
                    break;
                // Any choiceID outside 1 to 17 has no encoding and is reported as an invalid
                // choice.
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch(Asn1Exception error) {
            throw error;
        }

        return _encLen;
    }

    /**
     * Output is a heading line at the given indent, then the element one level deeper under its
     * alternative name, then an empty line back at the original indent.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // The last table entry serves as the heading text, appended to the caller's variable
            // name.
            _out.println(_varName + names[GROUPCOUNT - 1]);
            // With no element set, only the heading and the closing empty line are printed.
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch(Asn1InvalidLengthException error) {
            throw error;
        }
        // Printed even when no element is present, so every call ends with the same closing line.
        indent(_out, _level);
        _out.println("");
    }
}
