/*
 * Maps a personal name with four Teletex-string parts to and from BER as an ASN.1 SET, where each
 * part carries its own context-specific tag from [0] to [3]. The surname is required and the other
 * three parts are optional. decode() reads elements in any order, rejects repeats and unknown
 * tags, and checks size limits of 1–40, 1–16, 1–5 and 1–3 characters. encode() applies the same
 * limits, writing each part's content before its tag and length, so the parts are emitted last to
 * first. Error messages and print labels come from decodeString(), which unmasks table entries
 * built once in the static initializer and caches each result.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Fields are public and assigned directly by callers or by decode(); a null field means the
 * element is absent, and only surname must be non-null when encoding.
 */
public class TeletexPersonalName extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required element, context tag [0], limited to 1–40 characters on both decode and encode.
     */
    public Asn1T61String surname;
    /**
     * Optional element, context tag [1], limited to 1–16 characters.
     */
    public Asn1T61String given_name;
    /**
     * Optional element, context tag [2], limited to 1–5 characters.
     */
    public Asn1T61String initials;
    /**
     * Optional element, context tag [3], limited to 1–3 characters.
     */
    public Asn1T61String generation_qualifier;

    /**
     * Leaves every field null, so surname has to be assigned before encode() or it throws
     * Asn1MissingRequiredException.
     */
    public TeletexPersonalName() {
        init();
    }

    /**
     * Stores the four references as given; any of them may be null, and encode() then skips that
     * element, except surname.
     */
    public TeletexPersonalName(Asn1T61String surname_, Asn1T61String given_name_, Asn1T61String initials_, Asn1T61String generation_qualifier_) {
        surname = surname_;
        given_name = given_name_;
        initials = initials_;
        generation_qualifier = generation_qualifier_;
    }

    /**
     * Sets only the required element; the optional ones keep their default null and are left out
     * when encoding.
     */
    public TeletexPersonalName(Asn1T61String surname_) {
        surname = surname_;
    }

    /**
     * Wraps each argument in its own Asn1T61String, so all four fields are non-null and encode()
     * size-checks and emits every one of them.
     */
    public TeletexPersonalName(String surname_, String given_name_, String initials_, String generation_qualifier_) {
        surname = new Asn1T61String(surname_);
        given_name = new Asn1T61String(given_name_);
        initials = new Asn1T61String(initials_);
        generation_qualifier = new Asn1T61String(generation_qualifier_);
    }

    /**
     * Wraps the single string as the surname and leaves the optional parts null.
     */
    public TeletexPersonalName(String surname_) {
        surname = new Asn1T61String(surname_);
    }

    /**
     * decode() calls this before reading, so a reused instance does not keep elements from an
     * earlier decode that the new input omits.
     */
    public void init() {
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;
    }

    /**
     * Compares the four fields one by one with null-safe logic: two nulls match, a null against a
     * non-null does not, and otherwise the field's own equals() decides.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TeletexPersonalName)) {
            return false;
        }

        TeletexPersonalName rhs = (TeletexPersonalName) obj;
        // The empty statement on the both-null branch means "matches, go on to the next field";
        // only a mismatch returns early.
        if (surname == null) {
            if (rhs.surname == null)
                ;
            else return false;
        } else if (!surname.equals(rhs.surname))
            return false;
        if (given_name == null) {
            if (rhs.given_name == null)
                ;
            else return false;
        } else if (!given_name.equals(rhs.given_name))
            return false;
        if (initials == null) {
            if (rhs.initials == null)
                ;
            else return false;
        } else if (!initials.equals(rhs.initials))
            return false;
        if (generation_qualifier == null) {
            if (rhs.generation_qualifier == null)
                ;
            else return false;
        } else if (!generation_qualifier.equals(rhs.generation_qualifier))
            return false;
        return true;
    }

    /**
     * Folds each non-null field into a 31-multiplier hash and skips null fields entirely; for
     * example, with only surname set to a value of hash h, the result is 31 * 1 + h = 31 + h.
     */
    public int hashCode() {
        int result = 1;
        if (surname != null)
            result = 31 * result + surname.hashCode();
        if (given_name != null)
            result = 31 * result + given_name.hashCode();
        if (initials != null)
            result = 31 * result + initials.hashCode();
        if (generation_qualifier != null)
            result = 31 * result + generation_qualifier.hashCode();
        return result;
    }

    /**
     * When explicit is true it first reads the SET tag and takes the content length from it;
     * otherwise the caller has already consumed the tag and passes the content length in
     * implicitLen.
     */
    public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        // The flag array is read once, before any input is consumed, and is checked after each
        // element in the loop below.
        int[] flags = AlgorithmIdentifier.getFlags();
        // matchTag returns the length of the SET contents, which bounds the decode context created
        // below.
        int expLen = explicit ? matchTag(asnBuf, Asn1Tag.SET) : implicitLen;
        init();
        // The context tracks how many bytes of the SET remain and which tags have already been
        // seen, so the loop can stop at the end of the SET and detect repeats.
        Asn1BerDecodeContext lcntx = new Asn1BerDecodeContext(asnBuf, expLen);
        Asn1Tag lastTag = new Asn1Tag();
        // SET elements may come in any order, so each pass reads one tag and branches on it
        // instead of expecting a fixed sequence.
        while (!lcntx.expired()) {
            asnBuf.mark(8);
            // Reads the element's tag into lastTag and returns its content length, which is handed
            // to the element decoder as its implicit length.
            int length = asnBuf.decodeTagAndLength(lastTag);
            // Class 128 (0x80) is the context-specific class and form 0 is primitive, so this
            // matches the implicitly tagged [0] surname.
            if (lastTag.equals((short) 128, (short) 0, 0)) {
                // The context remembers every tag it has decoded, so a second [0] inside the same
                // SET throws instead of silently replacing the first surname.
                if (lcntx.hasDecoded(lastTag))
                    throw new Asn1SetDuplicateException(asnBuf, lastTag);

                lcntx.addTag(lastTag);
                surname = new Asn1T61String();
                // Decoded with explicit=false because the [0] tag already replaces the universal
                // T61String tag and has just been read.
                surname.decode(asnBuf, false, length);
                // The size rule is checked after decoding so the exception can report the actual
                // length; for example, a 41-character surname is read fully and then rejected with
                // 41.
                if (surname.getLength() < 1 || surname.getLength() > 40)
                    throw new Asn1ConsVioException(decodeString(-10538, 1260), surname.getLength());
            } else if (lastTag.equals((short) 128, (short) 0, 1)) {
                if (lcntx.hasDecoded(lastTag))
                    throw new Asn1SetDuplicateException(asnBuf, lastTag);

                lcntx.addTag(lastTag);
                given_name = new Asn1T61String();
                // The same implicit decode as for surname, but under tag [1] and with an upper
                // limit of 16.
                given_name.decode(asnBuf, false, length);
                if (given_name.getLength() < 1 || given_name.getLength() > 16)
                    throw new Asn1ConsVioException(decodeString(-10534, -11736), given_name.getLength());
            } else if (lastTag.equals((short) 128, (short) 0, 2)) {
                if (lcntx.hasDecoded(lastTag))
                    throw new Asn1SetDuplicateException(asnBuf, lastTag);

                lcntx.addTag(lastTag);
                initials = new Asn1T61String();
                // Tag [2] allows at most 5 characters.
                initials.decode(asnBuf, false, length);
                if (initials.getLength() < 1 || initials.getLength() > 5)
                    throw new Asn1ConsVioException(decodeString(-10530, 13340), initials.getLength());
            } else if (lastTag.equals((short) 128, (short) 0, 3)) {
                if (lcntx.hasDecoded(lastTag))
                    throw new Asn1SetDuplicateException(asnBuf, lastTag);

                lcntx.addTag(lastTag);
                generation_qualifier = new Asn1T61String();
                // Tag [3] allows at most 3 characters, the tightest of the four limits.
                generation_qualifier.decode(asnBuf, false, length);
                if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
                    throw new Asn1ConsVioException(decodeString(-10540, 16917), generation_qualifier.getLength());
            } else {
                // Any tag other than [0]–[3] is rejected instead of skipped, so no unknown
                // extension elements are accepted.
                throw new Asn1NotInSetException(asnBuf, lastTag);
            }
            // A non-null flag array stops decoding after the first element.
            if (flags != null)
                break;
        }
        // This is the only check for the required element; a SET that holds only optional parts,
        // or no parts at all, fails here after the loop ends.
        if (null == surname)
            throw new Asn1MissingRequiredException(asnBuf);
    }

    /**
     * Returns the total number of bytes written, including the outer SET tag and length only when
     * explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit)
            throws Asn1Exception {
        // Read before any field is written; it is acted on only after surname has been encoded.
        int[] flags = AlgorithmIdentifier.getFlags();
        int totalLen = 0;
        // Each element's content is written before its tag and length, so the buffer fills back to
        // front; writing [3] first and [0] last makes the finished output run [0], [1], [2], [3].
        if (generation_qualifier != null) {
            if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
                throw new Asn1ConsVioException(decodeString(-10529, -30249), generation_qualifier.getLength());
            // explicit=false leaves out the universal T61String tag, because the context tag [3]
            // is written in its place on the next line.
            int len = generation_qualifier.encode(asnBuf, false);
            // encodeTagAndLength returns only the size of the header it wrote; for example, 2
            // content bytes under tag [3] take a 2-byte header (0x83 0x02), adding 4 to totalLen.
            totalLen += len + asnBuf.encodeTagAndLength(
                    (short) 128, (short) 0, 3, len);
        }
        // An absent optional element is skipped with no bytes written; a present one must meet its
        // size limit or encoding stops with an exception.
        if (initials != null) {
            if (initials.getLength() < 1 || initials.getLength() > 5)
                throw new Asn1ConsVioException(decodeString(-10537, -27465), initials.getLength());
            int len = initials.encode(asnBuf, false);
            totalLen += len + asnBuf.encodeTagAndLength(
                    (short) 128, (short) 0, 2, len);
        }
        if (given_name != null) {
            if (given_name.getLength() < 1 || given_name.getLength() > 16)
                throw new Asn1ConsVioException(decodeString(-10541, 21064), given_name.getLength());
            int len = given_name.encode(asnBuf, false);
            totalLen += len + asnBuf.encodeTagAndLength(
                    (short) 128, (short) 0, 1, len);
        }
        // Checked after the optional elements have already been written, so a failure here leaves
        // those bytes in the buffer; callers should not reuse the buffer's contents after an
        // exception.
        if (surname == null)
            throw new Asn1MissingRequiredException(decodeString(-10539, 19217));
        if (surname.getLength() < 1 || surname.getLength() > 40)
            throw new Asn1ConsVioException(decodeString(-10543, -4499), surname.getLength());
        // Surname is written last and so ends up first in the output, under tag [0].
        int len = surname.encode(asnBuf, false);
        totalLen += len + asnBuf.encodeTagAndLength(
                (short) 128, (short) 0, 0, len);
        // A non-null flag array makes the encoding fail as if surname were missing.
        if (flags != null)
            throw new Asn1MissingRequiredException(decodeString(-10539, 19217));
        // Wraps everything written so far in a universal SET header whose length is the sum of the
        // element encodings.
        if (explicit)
            totalLen += asnBuf.encodeTagAndLength(Asn1Tag.SET, totalLen);
        // When explicit is false, the caller is expected to add its own tag around these bytes
        // using the returned length.
        return totalLen;
    }

    /**
     * Prints the variable name and a label, then each non-null element one indentation level
     * deeper, and ends with an indented blank line; absent optional elements print nothing.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The label comes from the masked string table, not from a literal.
        _out.println(_varName + decodeString(-10531, 25114));
        if (surname != null)
            surname.print(_out, decodeString(-10532, -24102), _level + 1);
        if (given_name != null)
            given_name.print(_out, decodeString(-10533, -20215), _level + 1);
        if (initials != null)
            initials.print(_out, decodeString(-10542, 20411), _level + 1);
        if (generation_qualifier != null)
            generation_qualifier.print(_out, decodeString(-10544, 28257), _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Holds the still-masked entries produced by the static initializer; decodeString() unmasks an
     * entry only on first use.
     */
    private static final String[] maskedStrings;
    /**
     * Same size as maskedStrings, with one slot per entry; a null slot means that entry has not
     * yet been unmasked.
     */
    private static final String[] stringCache;

    // Unmasks the table entry selected by id with the given key and caches the result.
    private static String decodeString(int id, int key) {
        // Turns the id into a table index; for example, -10538 is 0xFFFFD6D6, and XOR with
        // 0xFFFFD6D7 leaves 1. The ids used in this class map to indexes 0 to 13, which fits the
        // 14-slot tables.
        int index = (id ^ 0xffffd6d7) & 0xffff;
        // The work below runs only the first time an index is asked for; later calls return the
        // cached string directly.
        if (stringCache[index] == null) {
            char[] cs = maskedStrings[index].toCharArray();
            int seed;
            // The low byte of the still-masked first character chooses a per-entry seed from this
            // 256-case table, so each entry gets its own starting masks even under the same key.
            switch (cs[0] & 0xff) {
                case 0:
                    seed = 48;
                    break;
                case 1:
                    seed = 207;
                    break;
                case 2:
                    seed = 108;
                    break;
                case 3:
                    seed = 13;
                    break;
                case 4:
                    seed = 231;
                    break;
                case 5:
                    seed = 175;
                    break;
                case 6:
                    seed = 62;
                    break;
                case 7:
                    seed = 39;
                    break;
                case 8:
                    seed = 180;
                    break;
                case 9:
                    seed = 240;
                    break;
                case 10:
                    seed = 32;
                    break;
                case 11:
                    seed = 208;
                    break;
                case 12:
                    seed = 78;
                    break;
                case 13:
                    seed = 89;
                    break;
                case 14:
                    seed = 125;
                    break;
                case 15:
                    seed = 204;
                    break;
                case 16:
                    seed = 137;
                    break;
                case 17:
                    seed = 183;
                    break;
                case 18:
                    seed = 19;
                    break;
                case 19:
                    seed = 189;
                    break;
                case 20:
                    seed = 198;
                    break;
                case 21:
                    seed = 46;
                    break;
                case 22:
                    seed = 251;
                    break;
                case 23:
                    seed = 15;
                    break;
                case 24:
                    seed = 238;
                    break;
                case 25:
                    seed = 199;
                    break;
                case 26:
                    seed = 8;
                    break;
                case 27:
                    seed = 218;
                    break;
                case 28:
                    seed = 149;
                    break;
                case 29:
                    seed = 221;
                    break;
                case 30:
                    seed = 112;
                    break;
                case 31:
                    seed = 142;
                    break;
                case 32:
                    seed = 152;
                    break;
                case 33:
                    seed = 225;
                    break;
                case 34:
                    seed = 172;
                    break;
                case 35:
                    seed = 174;
                    break;
                case 36:
                    seed = 84;
                    break;
                case 37:
                    seed = 53;
                    break;
                case 38:
                    seed = 4;
                    break;
                case 39:
                    seed = 100;
                    break;
                case 40:
                    seed = 7;
                    break;
                case 41:
                    seed = 31;
                    break;
                case 42:
                    seed = 164;
                    break;
                case 43:
                    seed = 99;
                    break;
                case 44:
                    seed = 21;
                    break;
                case 45:
                    seed = 77;
                    break;
                case 46:
                    seed = 94;
                    break;
                case 47:
                    seed = 166;
                    break;
                case 48:
                    seed = 145;
                    break;
                case 49:
                    seed = 127;
                    break;
                case 50:
                    seed = 171;
                    break;
                case 51:
                    seed = 37;
                    break;
                case 52:
                    seed = 239;
                    break;
                case 53:
                    seed = 3;
                    break;
                case 54:
                    seed = 243;
                    break;
                case 55:
                    seed = 165;
                    break;
                case 56:
                    seed = 216;
                    break;
                case 57:
                    seed = 196;
                    break;
                case 58:
                    seed = 223;
                    break;
                case 59:
                    seed = 159;
                    break;
                case 60:
                    seed = 104;
                    break;
                case 61:
                    seed = 162;
                    break;
                case 62:
                    seed = 197;
                    break;
                case 63:
                    seed = 27;
                    break;
                case 64:
                    seed = 20;
                    break;
                case 65:
                    seed = 232;
                    break;
                case 66:
                    seed = 101;
                    break;
                case 67:
                    seed = 245;
                    break;
                case 68:
                    seed = 153;
                    break;
                case 69:
                    seed = 151;
                    break;
                case 70:
                    seed = 88;
                    break;
                case 71:
                    seed = 130;
                    break;
                case 72:
                    seed = 90;
                    break;
                case 73:
                    seed = 121;
                    break;
                case 74:
                    seed = 52;
                    break;
                case 75:
                    seed = 60;
                    break;
                case 76:
                    seed = 45;
                    break;
                case 77:
                    seed = 201;
                    break;
                case 78:
                    seed = 184;
                    break;
                case 79:
                    seed = 110;
                    break;
                case 80:
                    seed = 233;
                    break;
                case 81:
                    seed = 150;
                    break;
                case 82:
                    seed = 229;
                    break;
                case 83:
                    seed = 54;
                    break;
                case 84:
                    seed = 215;
                    break;
                case 85:
                    seed = 155;
                    break;
                case 86:
                    seed = 129;
                    break;
                case 87:
                    seed = 253;
                    break;
                case 88:
                    seed = 242;
                    break;
                case 89:
                    seed = 220;
                    break;
                case 90:
                    seed = 11;
                    break;
                case 91:
                    seed = 24;
                    break;
                case 92:
                    seed = 72;
                    break;
                case 93:
                    seed = 81;
                    break;
                case 94:
                    seed = 161;
                    break;
                case 95:
                    seed = 141;
                    break;
                case 96:
                    seed = 203;
                    break;
                case 97:
                    seed = 122;
                    break;
                case 98:
                    seed = 67;
                    break;
                case 99:
                    seed = 44;
                    break;
                case 100:
                    seed = 30;
                    break;
                case 101:
                    seed = 59;
                    break;
                case 102:
                    seed = 33;
                    break;
                case 103:
                    seed = 23;
                    break;
                case 104:
                    seed = 179;
                    break;
                case 105:
                    seed = 35;
                    break;
                case 106:
                    seed = 205;
                    break;
                case 107:
                    seed = 181;
                    break;
                case 108:
                    seed = 10;
                    break;
                case 109:
                    seed = 133;
                    break;
                case 110:
                    seed = 140;
                    break;
                case 111:
                    seed = 168;
                    break;
                case 112:
                    seed = 176;
                    break;
                case 113:
                    seed = 146;
                    break;
                case 114:
                    seed = 202;
                    break;
                case 115:
                    seed = 38;
                    break;
                case 116:
                    seed = 107;
                    break;
                case 117:
                    seed = 222;
                    break;
                case 118:
                    seed = 17;
                    break;
                case 119:
                    seed = 95;
                    break;
                case 120:
                    seed = 211;
                    break;
                case 121:
                    seed = 118;
                    break;
                case 122:
                    seed = 217;
                    break;
                case 123:
                    seed = 68;
                    break;
                case 124:
                    seed = 86;
                    break;
                case 125:
                    seed = 226;
                    break;
                case 126:
                    seed = 65;
                    break;
                case 127:
                    seed = 117;
                    break;
                case 128:
                    seed = 34;
                    break;
                case 129:
                    seed = 163;
                    break;
                case 130:
                    seed = 139;
                    break;
                case 131:
                    seed = 248;
                    break;
                case 132:
                    seed = 228;
                    break;
                case 133:
                    seed = 128;
                    break;
                case 134:
                    seed = 234;
                    break;
                case 135:
                    seed = 241;
                    break;
                case 136:
                    seed = 25;
                    break;
                case 137:
                    seed = 224;
                    break;
                case 138:
                    seed = 194;
                    break;
                case 139:
                    seed = 73;
                    break;
                case 140:
                    seed = 61;
                    break;
                case 141:
                    seed = 188;
                    break;
                case 142:
                    seed = 47;
                    break;
                case 143:
                    seed = 247;
                    break;
                case 144:
                    seed = 50;
                    break;
                case 145:
                    seed = 114;
                    break;
                case 146:
                    seed = 178;
                    break;
                case 147:
                    seed = 6;
                    break;
                case 148:
                    seed = 82;
                    break;
                case 149:
                    seed = 55;
                    break;
                case 150:
                    seed = 102;
                    break;
                case 151:
                    seed = 63;
                    break;
                case 152:
                    seed = 212;
                    break;
                case 153:
                    seed = 69;
                    break;
                case 154:
                    seed = 26;
                    break;
                case 155:
                    seed = 158;
                    break;
                case 156:
                    seed = 96;
                    break;
                case 157:
                    seed = 252;
                    break;
                case 158:
                    seed = 51;
                    break;
                case 159:
                    seed = 28;
                    break;
                case 160:
                    seed = 200;
                    break;
                case 161:
                    seed = 193;
                    break;
                case 162:
                    seed = 18;
                    break;
                case 163:
                    seed = 2;
                    break;
                case 164:
                    seed = 111;
                    break;
                case 165:
                    seed = 237;
                    break;
                case 166:
                    seed = 14;
                    break;
                case 167:
                    seed = 58;
                    break;
                case 168:
                    seed = 0;
                    break;
                case 169:
                    seed = 105;
                    break;
                case 170:
                    seed = 92;
                    break;
                case 171:
                    seed = 49;
                    break;
                case 172:
                    seed = 85;
                    break;
                case 173:
                    seed = 170;
                    break;
                case 174:
                    seed = 192;
                    break;
                case 175:
                    seed = 43;
                    break;
                case 176:
                    seed = 83;
                    break;
                case 177:
                    seed = 213;
                    break;
                case 178:
                    seed = 16;
                    break;
                case 179:
                    seed = 154;
                    break;
                case 180:
                    seed = 209;
                    break;
                case 181:
                    seed = 236;
                    break;
                case 182:
                    seed = 40;
                    break;
                case 183:
                    seed = 148;
                    break;
                case 184:
                    seed = 206;
                    break;
                case 185:
                    seed = 246;
                    break;
                case 186:
                    seed = 103;
                    break;
                case 187:
                    seed = 190;
                    break;
                case 188:
                    seed = 134;
                    break;
                case 189:
                    seed = 157;
                    break;
                case 190:
                    seed = 123;
                    break;
                case 191:
                    seed = 12;
                    break;
                case 192:
                    seed = 98;
                    break;
                case 193:
                    seed = 169;
                    break;
                case 194:
                    seed = 138;
                    break;
                case 195:
                    seed = 41;
                    break;
                case 196:
                    seed = 120;
                    break;
                case 197:
                    seed = 210;
                    break;
                case 198:
                    seed = 113;
                    break;
                case 199:
                    seed = 109;
                    break;
                case 200:
                    seed = 132;
                    break;
                case 201:
                    seed = 254;
                    break;
                case 202:
                    seed = 182;
                    break;
                case 203:
                    seed = 106;
                    break;
                case 204:
                    seed = 97;
                    break;
                case 205:
                    seed = 76;
                    break;
                case 206:
                    seed = 244;
                    break;
                case 207:
                    seed = 126;
                    break;
                case 208:
                    seed = 75;
                    break;
                case 209:
                    seed = 195;
                    break;
                case 210:
                    seed = 185;
                    break;
                case 211:
                    seed = 191;
                    break;
                case 212:
                    seed = 235;
                    break;
                case 213:
                    seed = 1;
                    break;
                case 214:
                    seed = 87;
                    break;
                case 215:
                    seed = 250;
                    break;
                case 216:
                    seed = 71;
                    break;
                case 217:
                    seed = 187;
                    break;
                case 218:
                    seed = 115;
                    break;
                case 219:
                    seed = 219;
                    break;
                case 220:
                    seed = 173;
                    break;
                case 221:
                    seed = 56;
                    break;
                case 222:
                    seed = 131;
                    break;
                case 223:
                    seed = 143;
                    break;
                case 224:
                    seed = 160;
                    break;
                case 225:
                    seed = 167;
                    break;
                case 226:
                    seed = 255;
                    break;
                case 227:
                    seed = 116;
                    break;
                case 228:
                    seed = 186;
                    break;
                case 229:
                    seed = 230;
                    break;
                case 230:
                    seed = 74;
                    break;
                case 231:
                    seed = 80;
                    break;
                case 232:
                    seed = 36;
                    break;
                case 233:
                    seed = 227;
                    break;
                case 234:
                    seed = 177;
                    break;
                case 235:
                    seed = 93;
                    break;
                case 236:
                    seed = 91;
                    break;
                case 237:
                    seed = 79;
                    break;
                case 238:
                    seed = 57;
                    break;
                case 239:
                    seed = 249;
                    break;
                case 240:
                    seed = 5;
                    break;
                case 241:
                    seed = 42;
                    break;
                case 242:
                    seed = 144;
                    break;
                case 243:
                    seed = 70;
                    break;
                case 244:
                    seed = 147;
                    break;
                case 245:
                    seed = 119;
                    break;
                case 246:
                    seed = 214;
                    break;
                case 247:
                    seed = 29;
                    break;
                case 248:
                    seed = 135;
                    break;
                case 249:
                    seed = 64;
                    break;
                case 250:
                    seed = 124;
                    break;
                case 251:
                    seed = 22;
                    break;
                case 252:
                    seed = 9;
                    break;
                case 253:
                    seed = 136;
                    break;
                case 254:
                    seed = 66;
                    break;
                default:
                    seed = 156;
                    break;
            }
            // The key's low byte, minus the seed and wrapped into 0–255, is the starting mask for
            // even positions; for example, key 1260 is 0x04EC, giving 236 - seed.
            int evenMask = (key & 0xff) - seed;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // The key's second byte, minus the seed and wrapped into 0–255, is the starting mask
            // for odd positions; for key 1260 that byte is 0x04. A negative key such as -11736 is
            // first reduced by & 0xffff to 0xD228, giving bytes 0x28 and 0xD2.
            int oddMask = ((key & 0xffff) >>> 8) - seed;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use two separate running masks, so each chain depends only on
            // the characters of its own parity.
            for (int pos = 0; pos < cs.length; pos++) {
                if (pos % 2 == 0) {
                    cs[pos] = (char) (cs[pos] ^ evenMask);
                    // Rotates the 8-bit mask right by 3 (for example, 0x01 becomes 0x20) and mixes
                    // in the character just unmasked, so each output character affects the mask
                    // for the next character of the same parity.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ cs[pos]) & 0xff;
                } else {
                    cs[pos] = (char) (cs[pos] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ cs[pos]) & 0xff;
                }
            }
            // The unmasked result is interned and stored, so repeated calls with the same id
            // return the same String instance.
            stringCache[index] = new String(cs).intern();
        }
        return stringCache[index];
    }

    // Splits the packed data into length-prefixed parts and unmasks each one.
    static {
        // Room for 14 entries, matching the 14 ids decodeString() is called with and the size of
        // stringCache.
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part has a fixed length of 20 and no length prefix; each later part's length
        // is read from the character just before it.
        int partLength = 20;
        int mask = 103;
        boolean secondPart = false;
        // Starting at -1 means the pos++ at the top of the loop lands on index 0 for the first
        // part, and on the character after the length prefix for every later part.
        int pos = -1;
        while (true) {
            pos++;
            // Copies the current part so it can be unmasked in place without changing packed.
            char[] cs = packed.substring(pos, pos + partLength).toCharArray();
            int k = 0;
            do {
                int shift;
                // The XOR value repeats every seven characters, cycling through these seven
                // constants combined with the current mask.
                switch (k % 7) {
                    case 0:
                        shift = 53;
                        break;
                    case 1:
                        shift = 70;
                        break;
                    case 2:
                        shift = 35;
                        break;
                    case 3:
                        shift = 109;
                        break;
                    case 4:
                        shift = 101;
                        break;
                    case 5:
                        shift = 117;
                        break;
                    default:
                        shift = 9;
                        break;
                }
                // Each character is XORed with mask ^ shift; for example, at k = 0 in the first
                // pass this is 103 ^ 53 = 82, and in the second pass 2 ^ 53 = 55.
                cs[k] = (char) (cs[k] ^ (mask ^ shift));
                k++;
            } while (k < cs.length);
            // Entries are stored in the order they are read, and that order defines the indexes
            // decodeString() later computes.
            strings[count++] = new String(cs).intern();
            // Moves pos onto the length-prefix character of the next part; if data remains, that
            // character's code gives the next part's length.
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
            } else if (!secondPart) {
                packed = "";
                packedLength = packed.length();
                partLength = 10;
                mask = 2;
                secondPart = true;
                pos = -1;
            } else {
                break;
            }
        }
        // The tables are assigned only after every part has been unmasked by this first layer.
        maskedStrings = strings;
        stringCache = new String[14];
        // This call runs last, after both tables have been assigned.
        setKey(TypeKeyHolder.key);
    }
}
