/*
 * Holds a personal name as an ASN.1 SET of up to four PrintableString components, each under its
 * own context-specific tag: surname [0], given_name [1], initials [2] and generation_qualifier
 * [3]. decode clears the fields and then reads tagged elements in whatever order they arrive until
 * the enclosing length is used up. It rejects repeated or unknown tags and checks each value's
 * length bounds. encode checks the same bounds and writes the components from [3] down to [0],
 * then the SET header, so each header is written after the content it counts. Diagnostic and label
 * texts come from lookupString, which rebuilds each one once from tables filled by the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Surname is the only required component; the other three may be null, which means they are absent
 * from the encoding.
 */
public class PersonalName extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Tag [0], required: decode fails if it never appears, and encode fails if it is null. Must
     * hold 1 to 40 characters.
     */
    public Asn1PrintableString surname;

    /**
     * Tag [1], optional; 1 to 16 characters when present.
     */
    public Asn1PrintableString given_name;

    /**
     * Tag [2], optional; 1 to 5 characters when present.
     */
    public Asn1PrintableString initials;

    /**
     * Tag [3], optional; 1 to 3 characters when present.
     */
    public Asn1PrintableString generation_qualifier;

    /**
     * Leaves every component absent, so the instance needs a surname before encode will accept it.
     */
    public  PersonalName()
    {
        init();
    }

    /**
     * Stores the given objects as they are, and any of them may be null for an absent component.
     * Length bounds are not checked here, so a too-long value is accepted now and only fails at
     * encode time.
     */
    public  PersonalName(final Asn1PrintableString surname_, final Asn1PrintableString given_name_, final Asn1PrintableString initials_, final Asn1PrintableString generation_qualifier_)
    {
        this.surname = surname_;
        this.given_name = given_name_;
        this.initials = initials_;
        this.generation_qualifier = generation_qualifier_;
    }

    /**
     * Sets only the required surname; the optional components stay null.
     */
    public  PersonalName(final Asn1PrintableString surname_)
    {
        this.surname = surname_;
    }

    /**
     * Wraps each string in a new Asn1PrintableString, so all four components are set. Lengths are
     * checked only when encoding.
     */
    public  PersonalName(final String surname_, final String given_name_, final String initials_, final String generation_qualifier_)
    {
        this.surname = new Asn1PrintableString(surname_);
        this.given_name = new Asn1PrintableString(given_name_);
        this.initials = new Asn1PrintableString(initials_);
        this.generation_qualifier = new Asn1PrintableString(generation_qualifier_);
    }

    /**
     * String form of the surname-only constructor.
     */
    public  PersonalName(final String surname_)
    {
        this.surname = new Asn1PrintableString(surname_);
    }

    /**
     * Clears all components. decode calls it before reading, so fields from an earlier decode of
     * the same object do not survive and the final surname check sees only the current input.
     */
    public void init()
    {
        this.surname = null;
        this.given_name = null;
        this.initials = null;
        this.generation_qualifier = null;
    }

    /**
     * Compares component by component. Two absent components match, while an absent one never
     * matches a present one, and each present value's own equals decides the rest.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof PersonalName)) return false;
        final PersonalName other = (PersonalName) obj;
        if (surname == null) {
            if (other.surname != null)
                return false;
        }
        else {
            if (!surname.equals(other.surname))
                return false;
        }
        if (given_name == null) {
            if (other.given_name != null)
                return false;
        }
        else {
            if (!given_name.equals(other.given_name))
                return false;
        }
        if (initials == null) {
            if (other.initials != null)
                return false;
        }
        else {
            if (!initials.equals(other.initials))
                return false;
        }
        if (generation_qualifier == null) {
            if (other.generation_qualifier != null)
                return false;
        }
        else {
            if (!generation_qualifier.equals(other.generation_qualifier))
                return false;
        }
        return true;
    }

    /**
     * Folds each present component into a 31-based running hash and skips absent ones, so an
     * instance with nothing set hashes to 1. Because skipped slots leave no trace, surname X alone
     * and given_name X alone hash alike; they are unequal, so this stays consistent with equals.
     */
    @Override
    public int hashCode()
    {
        int result = 1;
        if (surname != null) {
            result = result * 31 + surname.hashCode();
        }
        if (given_name != null) {
            result = result * 31 + given_name.hashCode();
        }
        if (initials != null) {
            result = result * 31 + initials.hashCode();
        }
        if (generation_qualifier != null) {
            result = result * 31 + generation_qualifier.hashCode();
        }
        return result;
    }

    /**
     * Reads a PersonalName from BER. With explicit true, the SET tag is matched here and its
     * length is used. Otherwise implLen must be the content length the caller already read.
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer binBuf, final boolean explicit, int implLen)
        throws Asn1Exception, java.io.IOException
    {
        int[] flags = AlgorithmIdentifier.getFlags();
        int decodedLength = implLen;
        if (explicit) {
            decodedLength = matchTag(binBuf, Asn1Tag.SET);
        }
        init();
        // The context tracks how much of decodedLength has been consumed and which tags were seen.
        // It drives both the loop exit and the duplicate checks.
        final Asn1BerDecodeContext pcx = new Asn1BerDecodeContext(binBuf, decodedLength);
        final Asn1Tag tag = new Asn1Tag();
        while (!pcx.expired()) {
            /* decode tag and length */

            binBuf.mark(8);
            // Each component carries only its context tag, and the returned length is the content
            // length of that element.
            final int elemLen = binBuf.decodeTagAndLength(/*out*/tag);
            // Tag [0] is the surname. Because the four tags are distinct, components may arrive in
            // any order, as a SET permits.
            if (tag.equals(Asn1Tag.CTXT, (short) 0, 0)) {
                // A second element with the same tag is rejected rather than overwriting the
                // first.
                if (pcx.hasDecoded(tag))
                    throw new Asn1SetDuplicateException(binBuf, tag);
                pcx.addTag(tag);
                surname = new Asn1PrintableString();
                // false because the context tag replaces the string's own tag, so the string reads
                // its content directly using elemLen.
                surname.decode(binBuf, false, elemLen);
                // Bounds are checked after decoding. For example, a 41-character surname is read
                // in full and then raises a constraint violation carrying 41.
                if (surname.getLength() < 1 || surname.getLength() > 40)
                    throw new Asn1ConsVioException(lookupString(-1311, -21069), surname.getLength());
            }
            else if (tag.equals(Asn1Tag.CTXT, (short) 0, 1)) {
                if (pcx.hasDecoded(tag))
                    throw new Asn1SetDuplicateException(binBuf, tag);
                pcx.addTag(tag);
                given_name = new Asn1PrintableString();
                given_name.decode(binBuf, false, elemLen);
                // Same rule as the surname, with a limit of 16 characters.
                if (given_name.getLength() < 1 || given_name.getLength() > 16)
                    throw new Asn1ConsVioException(lookupString(-1300, 17997), given_name.getLength());
            }
            else if (tag.equals(Asn1Tag.CTXT, (short) 0, 2)) {
                if (pcx.hasDecoded(tag))
                    throw new Asn1SetDuplicateException(binBuf, tag);
                pcx.addTag(tag);
                initials = new Asn1PrintableString();
                initials.decode(binBuf, false, elemLen);
                // Same rule with a limit of 5; for example, six initials raise a violation
                // carrying 6.
                if (initials.getLength() < 1 || initials.getLength() > 5)
                    throw new Asn1ConsVioException(lookupString(-1298, 2171), initials.getLength());
            }
            else if (tag.equals(Asn1Tag.CTXT, (short) 0, 3)) {
                if (pcx.hasDecoded(tag))
                    throw new Asn1SetDuplicateException(binBuf, tag);
                pcx.addTag(tag);
                generation_qualifier = new Asn1PrintableString();
                generation_qualifier.decode(binBuf, false, elemLen);
                // Same rule with a limit of 3 characters.
                if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
                    throw new Asn1ConsVioException(lookupString(-1308, -2340), generation_qualifier.getLength());
            }
            else {
                // Any tag other than [0] to [3] makes the whole value invalid.
                throw new Asn1NotInSetException(binBuf, tag);
            }
            if (flags == null) continue;
            break;
        }
        // Optional components may be missing, but a SET without [0] fails even if every element
        // that was present was valid.
        if (null == surname) {
            throw new Asn1MissingRequiredException(binBuf);
        }
    }

    /**
     * Returns the number of bytes written. Components go from tag [3] down to [0], each written as
     * content followed by its tag and length, so the header can use the content length just
     * produced.
     */
    @Override
    public int encode(final Asn1BerEncodeBuffer binBuf, final boolean explicit)
        throws Asn1Exception
    {
        int[] flags = AlgorithmIdentifier.getFlags();
        int bytesEncoded = 0;
        if (generation_qualifier != null) {
                    // Bounds are checked before this component is written. An out-of-range value
                    // therefore throws after the later-tagged components are already in the
                    // buffer.
                    if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
                        throw new Asn1ConsVioException(lookupString(-1301, -10478), generation_qualifier.getLength());
                    final int len = generation_qualifier.encode(binBuf, false);
                    bytesEncoded += len;
                    // Adds the header bytes too, so bytesEncoded counts content plus headers.
                    bytesEncoded += binBuf.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 3, len);
        }
        if (initials != null) {
                    // Same bounds rule with a limit of 5 characters.
                    if (initials.getLength() < 1 || initials.getLength() > 5)
                        throw new Asn1ConsVioException(lookupString(-1306, -10834), initials.getLength());
                    final int len = initials.encode(binBuf, false);
                    bytesEncoded += len;
                    bytesEncoded += binBuf.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 2, len);
        }
        if (given_name != null) {
                    // Same bounds rule with a limit of 16 characters.
                    if (given_name.getLength() < 1 || given_name.getLength() > 16)
                        throw new Asn1ConsVioException(lookupString(-1297, -8204), given_name.getLength());
                    final int len = given_name.encode(binBuf, false);
                    bytesEncoded += len;
                    bytesEncoded += binBuf.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 1, len);
        }
        if (surname != null) {
                    // Same bounds rule with a limit of 40 characters.
                    if (surname.getLength() < 1 || surname.getLength() > 40)
                        throw new Asn1ConsVioException(lookupString(-1310, -27580), surname.getLength());
                    final int len = surname.encode(binBuf, false);
                    bytesEncoded += len;
                    // For surname "Doe" alone, BER gives 3 content bytes plus a 2-byte [0] header,
                    // 5 in all. With explicit true, the SET header adds 2 more, for 7.
                    bytesEncoded += binBuf.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 0, len);
                    if (flags == null) {
                        if (explicit) {
                            // The SET length is the sum of every component and header written
                            // above.
                            bytesEncoded += binBuf.encodeTagAndLength(Asn1Tag.SET, bytesEncoded);
                        }
                        return bytesEncoded;
        }
        }
        // A null surname leads here, so a value without its required component is never returned
        // as encoded.
        throw new Asn1MissingRequiredException(lookupString(-1312, 28632));
    }

    /**
     * Writes the variable name with a label, then each present component one level deeper, then an
     * indented blank line that closes the block. Absent components print nothing.
     */
    @Override
    public void print(final PrintStream ps, final String varName, final int level)
    {
        indent(ps, level);
        ps.println(varName + lookupString(-1302, -4757));
        if (surname != null) {
            surname.print(ps, lookupString(-1299, -13830), level + 1);
        }
        if (given_name != null) {
            given_name.print(ps, lookupString(-1307, 5010), level + 1);
        }
        if (initials != null) {
            initials.print(ps, lookupString(-1309, 23371), level + 1);
        }
        if (generation_qualifier != null) {
            generation_qualifier.print(ps, lookupString(-1305, -25824), level + 1);
        }
        indent(ps, level);
        ps.println("");
    }

    /**
     * Packed texts, one per index, filled by the static initializer.
     */
    private static final String[] encodedStrings;
    /**
     * Decoded texts at the same indexes as encodedStrings. An entry stays null until it is first
     * requested.
     */
    private static final String[] decodedCache;

    // Decodes and caches one of the encoded strings, selected by the first argument and keyed by the second.
    private static String lookupString(int selector, int seed) {
        // XOR with -1306 maps the selectors used in this file to small indexes; for example, -1311
        // gives 7, -1312 gives 6 and -1306 gives 0. The mask keeps the index non-negative.
        int key = (selector ^ -1306) & 0xFFFF;
        // Decoding happens once per index, and later calls return the cached String.
        if (decodedCache[key] == null) {
            char[] buf = encodedStrings[key].toCharArray();
            int codeBase;
            // The low byte of the first character selects one of 256 base values; the default
            // branch covers 255.
            switch (buf[0] & 0xFF) {
                case 0: codeBase = 201; break;
                case 1: codeBase = 19; break;
                case 2: codeBase = 144; break;
                case 3: codeBase = 89; break;
                case 4: codeBase = 188; break;
                case 5: codeBase = 20; break;
                case 6: codeBase = 107; break;
                case 7: codeBase = 9; break;
                case 8: codeBase = 232; break;
                case 9: codeBase = 154; break;
                case 10: codeBase = 125; break;
                case 11: codeBase = 87; break;
                case 12: codeBase = 139; break;
                case 13: codeBase = 118; break;
                case 14: codeBase = 92; break;
                case 15: codeBase = 223; break;
                case 16: codeBase = 141; break;
                case 17: codeBase = 206; break;
                case 18: codeBase = 213; break;
                case 19: codeBase = 205; break;
                case 20: codeBase = 159; break;
                case 21: codeBase = 157; break;
                case 22: codeBase = 198; break;
                case 23: codeBase = 61; break;
                case 24: codeBase = 48; break;
                case 25: codeBase = 221; break;
                case 26: codeBase = 7; break;
                case 27: codeBase = 184; break;
                case 28: codeBase = 71; break;
                case 29: codeBase = 194; break;
                case 30: codeBase = 172; break;
                case 31: codeBase = 60; break;
                case 32: codeBase = 117; break;
                case 33: codeBase = 210; break;
                case 34: codeBase = 155; break;
                case 35: codeBase = 214; break;
                case 36: codeBase = 11; break;
                case 37: codeBase = 166; break;
                case 38: codeBase = 145; break;
                case 39: codeBase = 216; break;
                case 40: codeBase = 202; break;
                case 41: codeBase = 235; break;
                case 42: codeBase = 39; break;
                case 43: codeBase = 246; break;
                case 44: codeBase = 93; break;
                case 45: codeBase = 69; break;
                case 46: codeBase = 82; break;
                case 47: codeBase = 72; break;
                case 48: codeBase = 168; break;
                case 49: codeBase = 83; break;
                case 50: codeBase = 248; break;
                case 51: codeBase = 2; break;
                case 52: codeBase = 176; break;
                case 53: codeBase = 42; break;
                case 54: codeBase = 148; break;
                case 55: codeBase = 241; break;
                case 56: codeBase = 58; break;
                case 57: codeBase = 25; break;
                case 58: codeBase = 192; break;
                case 59: codeBase = 195; break;
                case 60: codeBase = 230; break;
                case 61: codeBase = 130; break;
                case 62: codeBase = 211; break;
                case 63: codeBase = 105; break;
                case 64: codeBase = 81; break;
                case 65: codeBase = 153; break;
                case 66: codeBase = 255; break;
                case 67: codeBase = 38; break;
                case 68: codeBase = 79; break;
                case 69: codeBase = 220; break;
                case 70: codeBase = 234; break;
                case 71: codeBase = 158; break;
                case 72: codeBase = 35; break;
                case 73: codeBase = 190; break;
                case 74: codeBase = 16; break;
                case 75: codeBase = 108; break;
                case 76: codeBase = 52; break;
                case 77: codeBase = 138; break;
                case 78: codeBase = 84; break;
                case 79: codeBase = 238; break;
                case 80: codeBase = 34; break;
                case 81: codeBase = 203; break;
                case 82: codeBase = 14; break;
                case 83: codeBase = 13; break;
                case 84: codeBase = 240; break;
                case 85: codeBase = 114; break;
                case 86: codeBase = 252; break;
                case 87: codeBase = 1; break;
                case 88: codeBase = 76; break;
                case 89: codeBase = 174; break;
                case 90: codeBase = 133; break;
                case 91: codeBase = 182; break;
                case 92: codeBase = 193; break;
                case 93: codeBase = 165; break;
                case 94: codeBase = 236; break;
                case 95: codeBase = 171; break;
                case 96: codeBase = 110; break;
                case 97: codeBase = 186; break;
                case 98: codeBase = 88; break;
                case 99: codeBase = 68; break;
                case 100: codeBase = 95; break;
                case 101: codeBase = 6; break;
                case 102: codeBase = 75; break;
                case 103: codeBase = 219; break;
                case 104: codeBase = 37; break;
                case 105: codeBase = 233; break;
                case 106: codeBase = 85; break;
                case 107: codeBase = 218; break;
                case 108: codeBase = 126; break;
                case 109: codeBase = 239; break;
                case 110: codeBase = 98; break;
                case 111: codeBase = 100; break;
                case 112: codeBase = 24; break;
                case 113: codeBase = 132; break;
                case 114: codeBase = 175; break;
                case 115: codeBase = 64; break;
                case 116: codeBase = 46; break;
                case 117: codeBase = 228; break;
                case 118: codeBase = 121; break;
                case 119: codeBase = 70; break;
                case 120: codeBase = 109; break;
                case 121: codeBase = 244; break;
                case 122: codeBase = 147; break;
                case 123: codeBase = 143; break;
                case 124: codeBase = 208; break;
                case 125: codeBase = 178; break;
                case 126: codeBase = 226; break;
                case 127: codeBase = 32; break;
                case 128: codeBase = 137; break;
                case 129: codeBase = 123; break;
                case 130: codeBase = 116; break;
                case 131: codeBase = 10; break;
                case 132: codeBase = 90; break;
                case 133: codeBase = 56; break;
                case 134: codeBase = 31; break;
                case 135: codeBase = 183; break;
                case 136: codeBase = 136; break;
                case 137: codeBase = 164; break;
                case 138: codeBase = 115; break;
                case 139: codeBase = 86; break;
                case 140: codeBase = 229; break;
                case 141: codeBase = 242; break;
                case 142: codeBase = 55; break;
                case 143: codeBase = 53; break;
                case 144: codeBase = 131; break;
                case 145: codeBase = 65; break;
                case 146: codeBase = 251; break;
                case 147: codeBase = 167; break;
                case 148: codeBase = 204; break;
                case 149: codeBase = 22; break;
                case 150: codeBase = 177; break;
                case 151: codeBase = 245; break;
                case 152: codeBase = 169; break;
                case 153: codeBase = 170; break;
                case 154: codeBase = 120; break;
                case 155: codeBase = 160; break;
                case 156: codeBase = 103; break;
                case 157: codeBase = 250; break;
                case 158: codeBase = 197; break;
                case 159: codeBase = 151; break;
                case 160: codeBase = 227; break;
                case 161: codeBase = 225; break;
                case 162: codeBase = 54; break;
                case 163: codeBase = 135; break;
                case 164: codeBase = 149; break;
                case 165: codeBase = 140; break;
                case 166: codeBase = 185; break;
                case 167: codeBase = 49; break;
                case 168: codeBase = 33; break;
                case 169: codeBase = 128; break;
                case 170: codeBase = 212; break;
                case 171: codeBase = 4; break;
                case 172: codeBase = 17; break;
                case 173: codeBase = 222; break;
                case 174: codeBase = 78; break;
                case 175: codeBase = 5; break;
                case 176: codeBase = 29; break;
                case 177: codeBase = 74; break;
                case 178: codeBase = 106; break;
                case 179: codeBase = 62; break;
                case 180: codeBase = 8; break;
                case 181: codeBase = 12; break;
                case 182: codeBase = 156; break;
                case 183: codeBase = 67; break;
                case 184: codeBase = 27; break;
                case 185: codeBase = 26; break;
                case 186: codeBase = 66; break;
                case 187: codeBase = 97; break;
                case 188: codeBase = 113; break;
                case 189: codeBase = 134; break;
                case 190: codeBase = 224; break;
                case 191: codeBase = 237; break;
                case 192: codeBase = 217; break;
                case 193: codeBase = 146; break;
                case 194: codeBase = 215; break;
                case 195: codeBase = 91; break;
                case 196: codeBase = 111; break;
                case 197: codeBase = 122; break;
                case 198: codeBase = 40; break;
                case 199: codeBase = 173; break;
                case 200: codeBase = 181; break;
                case 201: codeBase = 41; break;
                case 202: codeBase = 73; break;
                case 203: codeBase = 253; break;
                case 204: codeBase = 196; break;
                case 205: codeBase = 44; break;
                case 206: codeBase = 200; break;
                case 207: codeBase = 80; break;
                case 208: codeBase = 45; break;
                case 209: codeBase = 104; break;
                case 210: codeBase = 124; break;
                case 211: codeBase = 112; break;
                case 212: codeBase = 254; break;
                case 213: codeBase = 50; break;
                case 214: codeBase = 23; break;
                case 215: codeBase = 247; break;
                case 216: codeBase = 101; break;
                case 217: codeBase = 15; break;
                case 218: codeBase = 77; break;
                case 219: codeBase = 179; break;
                case 220: codeBase = 199; break;
                case 221: codeBase = 127; break;
                case 222: codeBase = 51; break;
                case 223: codeBase = 57; break;
                case 224: codeBase = 30; break;
                case 225: codeBase = 209; break;
                case 226: codeBase = 243; break;
                case 227: codeBase = 0; break;
                case 228: codeBase = 59; break;
                case 229: codeBase = 21; break;
                case 230: codeBase = 161; break;
                case 231: codeBase = 18; break;
                case 232: codeBase = 99; break;
                case 233: codeBase = 102; break;
                case 234: codeBase = 94; break;
                case 235: codeBase = 36; break;
                case 236: codeBase = 63; break;
                case 237: codeBase = 191; break;
                case 238: codeBase = 231; break;
                case 239: codeBase = 28; break;
                case 240: codeBase = 189; break;
                case 241: codeBase = 162; break;
                case 242: codeBase = 3; break;
                case 243: codeBase = 150; break;
                case 244: codeBase = 163; break;
                case 245: codeBase = 119; break;
                case 246: codeBase = 47; break;
                case 247: codeBase = 43; break;
                case 248: codeBase = 129; break;
                case 249: codeBase = 207; break;
                case 250: codeBase = 187; break;
                case 251: codeBase = 152; break;
                case 252: codeBase = 249; break;
                case 253: codeBase = 142; break;
                case 254: codeBase = 96; break;
                default: codeBase = 180; break;
            }
            // The seed's low byte minus the base, wrapped into 0 to 255. For example, low byte 10
            // with base 200 gives 10 - 200 + 256 = 66.
            int keyA = (seed & 0xFF) - codeBase;
            if (keyA < 0) keyA += 256;
            // keyB is the seed's second byte, reduced by the same base and wrapped the same way.
            int keyB = (seed & 0xFFFF) >>> 8;
            keyB -= codeBase;
            if (keyB < 0) keyB += 256;
            // Even positions use keyA and odd positions use keyB. After each character, its key
            // becomes the decoded character XOR the key rotated right by three bits within a byte,
            // so each character depends on every earlier one of the same parity. For key 1, the
            // rotation gives 32.
            for (int i = 0; i < buf.length; i++) {
                if (i % 2 == 0) {
                    buf[i] ^= keyA;
                    keyA = ((buf[i] ^ (keyA >>> 3 | keyA << 5)) & 0xFF);
                } else {
                    buf[i] ^= keyB;
                    keyB = ((buf[i] ^ (keyB >>> 3 | keyB << 5)) & 0xFF);
                }
            }
            // Interned, so repeated lookups return one shared String instance.
            decodedCache[key] = new String(buf).intern();
        }
        return decodedCache[key];
    }

    // Splits the packed data into length-prefixed segments and unmasks each one.
    static {
        // Holds up to 14 entries across both passes, because count carries on from the first pass
        // into the second.
        String[] strings = new String[14];
        int count = 0;
        String val = "";
        int valLength = val.length();
        // The first segment's length is fixed here. Each later length is read from the character
        // just after the previous segment.
        int segLength = 20;
        int pos = -1;
        int mask = 11;
        boolean secondPart = false;
        while (true) {
            // Advancing first skips the length character, or moves from -1 to 0 at the start of a
            // pass.
            pos++;
            char[] cb = val.substring(pos, pos + segLength).toCharArray();
            int i = 0;
            do {
                int k;
                // Each character is XORed with mask combined with a key that cycles through seven
                // values by its position within the segment.
                switch (i % 7) {
                    case 0: {
                        k = 68;
                        break;
                    }
                    case 1: {
                        k = 53;
                        break;
                    }
                    case 2: {
                        k = 39;
                        break;
                    }
                    case 3: {
                        k = 118;
                        break;
                    }
                    case 4: {
                        k = 12;
                        break;
                    }
                    case 5: {
                        k = 65;
                        break;
                    }
                    default: {
                        k = 96;
                        break;
                    }
                }
                cb[i] = (char) (cb[i] ^ (mask ^ k));
                i++;
            } while (i < cb.length);
            String entry = new String(cb).intern();
            strings[count++] = entry;
            // After this step pos points at the next length character, if one remains.
            pos += segLength;
            if (pos < valLength) {
                segLength = val.charAt(pos);
                continue;
            }
            // At the end of the second pass the tables are published and an empty cache of
            // matching size is created. Both exist before setKey runs.
            if (secondPart) {
                encodedStrings = strings;
                decodedCache = new String[14];
                setKey(TypeKeyHolder.ElementKeys);
                break;
            }
            // At the end of the first pass, restart on the second packed source with its own first
            // length and mask.
            val = "";
            valLength = val.length();
            segLength = 2;
            pos = -1;
            mask = 124;
            secondPart = true;
        }
    }

}
