/*
 * Holds the PKIMessage SEQUENCE described in the class comment and converts it to and from BER.
 * decode reads the fields in order with a decode context: a required header SEQUENCE, then a
 * required body whose tag must be one of context tags [0] to [27], then the optional [0]
 * protection and [1] extraCerts. It then rejects any field tag that appears again out of order.
 * encode writes the same fields into the encode buffer in reverse order, header last, and then
 * puts the SEQUENCE tag in front when explicit is true. Exception messages and print labels come
 * from decryptString, which decodes on demand the strings the static initializer loads into a
 * seven-entry table and caches the results.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 *
 * PKIMessage ::= SEQUENCE {
 * header           PKIHeader,
 * body             PKIBody,
 * protection   [0] BIT STRING OPTIONAL,
 * extraCerts   [1] PKIMessage_extraCerts OPTIONAL}
 * 
 */
public class PKIMessage extends Asn1Type {
    private static final long serialVersionUID = (long) 55L;

    /** Field header */
    public PKIHeader header;

    /** Field body */
    public PKIBody body;

    /** Field protection */
    public Asn1BitString protection;

    /** Field extraCerts */
    public PKIMessage_extraCerts extraCerts;

    /** Constructor */
    public PKIMessage() {
        // Leaves all four fields null, which is the same state decode starts from, so header and
        // body must be assigned before encode or it throws a missing-required exception.
        init();
    }

    /** Constructor for all values */
    public PKIMessage(PKIHeader header, PKIBody body,
            Asn1BitString protection, PKIMessage_extraCerts extraCerts) {

        // Stores the given references as they are, with no checks. Null header or body is accepted
        // here but fails later in encode, while null protection or extraCerts just leaves that
        // element out of the encoding.
        this.header = header;
        this.body = body;
        this.protection = protection;
        this.extraCerts = extraCerts;
    }

    /** Constructor for values without optional */
    public PKIMessage(PKIHeader header, PKIBody body) {

        // protection and extraCerts stay null by Java field defaults, so encode skips them and the
        // message carries only the two required elements.
        this.header = header;
        this.body = body;
    }

    /** Initialize all fields to null */
    public void init() {

        // decode calls this before reading, so an object reused for a second decode does not keep
        // a protection or extraCerts value from earlier input that lacks those elements.
        header = null;
        body = null;
        protection = null;
        extraCerts = null;
    }

    /**
     * Decodes a member from an ASN.1 BER encoding.
     * 
     * @param buffer
     *            Buffer containing BER encoding.
     * @param explicit
     *            True if the SEQUENCE tag and length are present in the
     *            buffer
     * @param implicitLength
     *            If explicit is false, then implicitLength must hold the
     *            length of the ASN type; otherwise implicitLength is not used
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
            int implicitLength) throws Asn1Exception, java.io.IOException {
        int[] bi = PKIStatusInfo.b();
        // Holds the extent of the SEQUENCE contents that the decode context below uses to tell
        // when every element has been read.
        int bytesDecoded = 0;

        // With explicit set, the SEQUENCE tag and length are read from the buffer here, and the
        // value matchTag returns becomes the extent. Otherwise the caller has already consumed the
        // tag and supplies the length as implicitLength.
        if (explicit) {
            bytesDecoded += matchTag(buffer, Asn1Tag.SEQUENCE);
        } else
            bytesDecoded = implicitLength;

        // Reset has to come after the outer tag is matched and before any field is read, so each
        // field reflects only the current input.
        init();

        // The context is bound to the buffer and the content extent, and its expired() tells
        // whether elements are left inside this SEQUENCE.
        Asn1BerDecodeContext lcontext = new Asn1BerDecodeContext(buffer,
                bytesDecoded);
        Asn1Tag ltag;
        // Set by each successful matchElemTag to the length of the matched element, then passed to
        // that field's decode.
        IntHolder llen = new IntHolder();

        /*
         * header: PKIHeader (SEQUENCE)
         */
        if (lcontext.matchElemTag((short) 0, (short) 32, 16, llen, false)) {
            // The first element must carry universal class (0), constructed form (32), tag number
            // 16, which is the SEQUENCE tag. Any other first element raises a missing-required
            // exception for the header instead of trying later fields.
            header = new PKIHeader();
            header.decode(buffer, true, llen.value);
        } else
            throw new Asn1MissingRequiredException(buffer,
                    decryptString(18865, -18664));

        if (bi == null)
            throw new Asn1MissingRequiredException(buffer,
                    decryptString(18865, -18664));

        /*
         * body: PKIBody, a CHOICE of context-specific tags [0]..[27]
         */
        if (!lcontext.expired()) {
            // peekTag looks at the next tag without consuming it, so the CHOICE decoder in PKIBody
            // can read the tag itself and choose its alternative.
            ltag = buffer.peekTag();

            // Only context-specific class (128), constructed form (32) tags numbered 0 to 27 are
            // taken as a body. For example, a tag of [5] passes and is handed to PKIBody, while
            // [28] or a universal tag falls to the missing-required branch. An exhausted context,
            // meaning the SEQUENCE ended right after the header, gives the same exception.
            if ((ltag.equals((short) 128, (short) 32, 0))
                    || (ltag.equals((short) 128, (short) 32, 1))
                    || (ltag.equals((short) 128, (short) 32, 2))
                    || (ltag.equals((short) 128, (short) 32, 3))
                    || (ltag.equals((short) 128, (short) 32, 4))
                    || (ltag.equals((short) 128, (short) 32, 5))
                    || (ltag.equals((short) 128, (short) 32, 6))
                    || (ltag.equals((short) 128, (short) 32, 7))
                    || (ltag.equals((short) 128, (short) 32, 8))
                    || (ltag.equals((short) 128, (short) 32, 9))
                    || (ltag.equals((short) 128, (short) 32, 10))
                    || (ltag.equals((short) 128, (short) 32, 11))
                    || (ltag.equals((short) 128, (short) 32, 12))
                    || (ltag.equals((short) 128, (short) 32, 13))
                    || (ltag.equals((short) 128, (short) 32, 14))
                    || (ltag.equals((short) 128, (short) 32, 15))
                    || (ltag.equals((short) 128, (short) 32, 16))
                    || (ltag.equals((short) 128, (short) 32, 17))
                    || (ltag.equals((short) 128, (short) 32, 18))
                    || (ltag.equals((short) 128, (short) 32, 19))
                    || (ltag.equals((short) 128, (short) 32, 20))
                    || (ltag.equals((short) 128, (short) 32, 21))
                    || (ltag.equals((short) 128, (short) 32, 22))
                    || (ltag.equals((short) 128, (short) 32, 23))
                    || (ltag.equals((short) 128, (short) 32, 24))
                    || (ltag.equals((short) 128, (short) 32, 25))
                    || (ltag.equals((short) 128, (short) 32, 26))
                    || (ltag.equals((short) 128, (short) 32, 27))) {
                // A fresh PKIBody is built on every decode, so the instance from any earlier
                // decode is dropped.
                body = new PKIBody();
                body.decode(buffer, true, llen.value);
            } else
                throw new Asn1MissingRequiredException(buffer,
                        decryptString(18867, 16845));
        } else
            throw new Asn1MissingRequiredException(buffer,
                    decryptString(18867, 16845));

        if (bi == null)
            throw new Asn1MissingRequiredException(buffer,
                    decryptString(18867, 16845));

        /*
         * protection: [0] BIT STRING, optional
         */
        if (lcontext.matchElemTag((short) 128, (short) 32, 0, llen, true)) {
            // Matches a constructed context tag [0], the mirror of encode, which wraps the
            // complete BIT STRING encoding in an outer [0] tag. The inner BIT STRING is then
            // decoded with its own tag, which is why explicit is true. When the tag is absent,
            // protection stays null from init.
            protection = new Asn1BitString();
            protection.decode(buffer, true, llen.value);
        }

        /*
         * extraCerts: [1] PKIMessage_extraCerts, optional
         */
        if (lcontext.matchElemTag((short) 128, (short) 32, 1, llen, false)) {
            // Matches a constructed context tag [1]. If it is absent, extraCerts stays null, and
            // decoding goes on to the ordering check with no error.
            extraCerts = new PKIMessage_extraCerts();
            extraCerts.decode(buffer, true, llen.value);
        }

        /*
         * Any remaining element with a known field tag is out of order
         */
        if (!lcontext.expired()) {
            // Anything still in the context after extraCerts is checked by tag. A SEQUENCE, [0] or
            // [1] tag here means a field turned up again or out of order, so Asn1SeqOrderException
            // is thrown. Leftover elements with other tags are not rejected by this method.
            ltag = buffer.peekTag();

            if ((ltag.equals((short) 0, (short) 32, 16))
                    || (ltag.equals((short) 128, (short) 32, 0))
                    || (ltag.equals((short) 128, (short) 32, 1)))
                throw new Asn1SeqOrderException();
        }
    }

    /** Encodes this object to a buffer */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception {
        int[] bi = PKIStatusInfo.b();
        // bytesEncoded sums the encoded sizes of the fields, and totalBytes adds the outer tag and
        // length when explicit is true.
        int bytesEncoded = 0;
        int totalBytes = 0;

        // Fields are encoded from last to first and the SEQUENCE tag is added after them. Because
        // a tag has to come before its contents on the wire, this order means the buffer is filled
        // from the back, so the header ends up first in the output. Reordering these steps would
        // reorder the elements in the encoding.
        if (extraCerts != null)
            bytesEncoded += extraCerts.encode(_buf, true);

        if (protection != null) {
            // The BIT STRING is first encoded with its own tag and length. Then a constructed [0]
            // tag with that length is added in front of it. For example, a BIT STRING whose full
            // encoding is 5 bytes gives len_ 5, and the 2-byte [0] header (one tag byte, one
            // short-form length byte) raises it to 7.
            int len_ = protection.encode(_buf, true);
            len_ += _buf.encodeTagAndLength((short) 128, (short) 32, 0, len_);
            bytesEncoded += len_;
        }

        // body is required. A null body stops encoding with a missing-required exception after the
        // optional fields have already been written to the buffer.
        if (body != null)
            bytesEncoded += body.encode(_buf, true);
        else
            throw new Asn1MissingRequiredException(
                    decryptString(18867, 16845));

        if (bi == null)
            throw new Asn1MissingRequiredException(
                    decryptString(18867, 16845));

        // header is encoded last so that it comes first in the output. A null header throws just
        // like a null body.
        if (header != null)
            bytesEncoded += header.encode(_buf, true);
        else
            throw new Asn1MissingRequiredException(
                    decryptString(18865, -18664));

        if (bi == null)
            throw new Asn1MissingRequiredException(
                    decryptString(18865, -18664));

        // Adds the universal SEQUENCE tag and the content length. For example, a 20-byte header
        // plus a 10-byte body with no optional fields gives bytesEncoded 30, and the 1-byte tag
        // plus 1-byte short-form length make totalBytes 32. With explicit false, only the 30
        // content bytes are counted.
        if (explicit) {
            totalBytes = bytesEncoded
                    + _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        } else
            totalBytes = bytesEncoded;

        // The returned count is what a caller adds into its own bytesEncoded when this message is
        // nested inside another encoding.
        return totalBytes;
    }

    /**
     * Display PKIMessage in named, indented fields.
     * 
     * @param _out
     *            PrintStream to send output to.
     * @param _varName_
     *            name of the instance to print.
     * @param _level
     *            Indentation level.
     */
    @Override
    public void print(java.io.PrintStream _out, String _varName_, int _level) {
        try {
            // Prints the variable name followed by a decoded label at the current indentation.
            // Each field that is present is then printed one level deeper, in the same order as
            // the ASN.1 definition.
            indent(_out, _level);
            _out.println(_varName_ + decryptString(18870, 19849));

            // A null field is skipped silently rather than reported, so print works on partly
            // filled objects, unlike encode.
            if (header != null)
                header.print(_out, decryptString(18869, 16392), _level + 1);
        } catch (Asn1MissingRequiredException e) {
            // Each field prints inside its own try block. A missing-required exception raised
            // while printing a nested value is passed back through exceptionOf and thrown
            // unchanged, which ends printing at that field.
            throw exceptionOf(e);
        }

        try {
            if (body != null)
                body.print(_out, decryptString(18868, -8147), _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw exceptionOf(e);
        }

        try {
            if (protection != null)
                protection.print(_out, decryptString(18871, 7568), _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw exceptionOf(e);
        }

        try {
            if (extraCerts != null)
                extraCerts.print(_out, decryptString(18864, -22210), _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw exceptionOf(e);
        }

        // Closes the block with an indented empty line at the caller's level.
        indent(_out, _level);
        _out.println("");
    }

    /** Returns the given exception unchanged. */
    private static Asn1Exception exceptionOf(Asn1Exception e) {
        // Returns its argument itself, so the caller throws the exact exception object it caught,
        // with its original stack trace.
        return e;
    }

    /**
     * Filled once by the static initializer with seven entries, indexes 0 to 6. decryptString
     * reads them but never changes them.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded text, one slot per encodedStrings entry. A slot stays null until
     * decryptString is first called for that index.
     */
    private static final String[] decodedStrings;

    // Unpacks the two groups of length-prefixed encoded strings.
    static {
        // The two groups together fill these seven slots. index keeps counting across both groups,
        // so the first group's strings come before the second group's.
        String[] strings = new String[7];
        int index = 0;
        String s = "";
        int length = s.length();
        // step is the length of the first segment in the current group. Each later segment length
        // is read from the character that follows the previous segment.
        int step = 6;
        int fromIndex = -1;
        // param is combined with the position mask to form each character's XOR value. The second
        // group uses a different param, so the same characters decode differently in each group.
        int param = 52;
        boolean secondGroup = false;
        while (true) {
            // fromIndex starts at -1 and, on later passes, points at the length character.
            // Incrementing it here moves to the first character of the next segment.
            fromIndex++;
            char[] buffer = s.substring(fromIndex, fromIndex + step).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every 7 positions within a segment, and each character is XORed
                // with param ^ mask. For example, position 0 of a first-group segment uses 52 ^ 16
                // = 36, and position 0 in the second group uses 117 ^ 16 = 101.
                switch (i % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 2;
                    break;
                }
                buffer[i] = (char) (buffer[i] ^ (param ^ mask));
                i++;
            } while (i < buffer.length);
            // Each unpacked segment becomes one interned table entry, in the order the segments
            // appear.
            strings[index++] = new String(buffer).intern();
            // If characters remain after the segment, the next one gives the following segment's
            // length, and the loop continues in the same group.
            if ((fromIndex += step) < length) {
                step = s.charAt(fromIndex);
                continue;
            }
            // Once the second group has run out, the loop ends. The first group running out only
            // switches to the second group.
            if (secondGroup)
                break;
            // Resets the source, the first segment length, the start position and param for the
            // second group, and marks it so the next time the data runs out the loop stops.
            s = "";
            length = s.length();
            step = 10;
            fromIndex = -1;
            param = 117;
            secondGroup = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[7];
        setKey(a.a);
    }

    private static String decryptString(int charNo, int salt) {
        // The first argument is turned into a table index by XOR with 18869, keeping 16 bits. For
        // example, 18865 gives 4, 18867 gives 6, 18870 gives 3, 18868 gives 1, 18871 gives 2,
        // 18864 gives 5, and 18869 gives 0. That covers all seven slots.
        charNo = (charNo ^ 18869) & 0xFFFF;
        String s = null;
        // Each index is decoded only once. Later calls return the cached interned string, so the
        // salt passed on later calls has no effect on the result.
        if (decodedStrings[charNo] == null) {
            char[] buffer = encodedStrings[charNo].toCharArray();
            int keyTmp;
            // The low byte of the entry's first character selects a value from this 256-case
            // table, and the salt is then combined with that value. The first character is also
            // decoded in the loop below, so it is part of the result.
            switch (buffer[0] & 0xFF) {
            case 0:
                keyTmp = 195;
                break;
            case 1:
                keyTmp = 155;
                break;
            case 2:
                keyTmp = 22;
                break;
            case 3:
                keyTmp = 158;
                break;
            case 4:
                keyTmp = 196;
                break;
            case 5:
                keyTmp = 9;
                break;
            case 6:
                keyTmp = 111;
                break;
            case 7:
                keyTmp = 209;
                break;
            case 8:
                keyTmp = 122;
                break;
            case 9:
                keyTmp = 78;
                break;
            case 10:
                keyTmp = 26;
                break;
            case 11:
                keyTmp = 203;
                break;
            case 12:
                keyTmp = 164;
                break;
            case 13:
                keyTmp = 35;
                break;
            case 14:
                keyTmp = 88;
                break;
            case 15:
                keyTmp = 136;
                break;
            case 16:
                keyTmp = 32;
                break;
            case 17:
                keyTmp = 38;
                break;
            case 18:
                keyTmp = 123;
                break;
            case 19:
                keyTmp = 170;
                break;
            case 20:
                keyTmp = 33;
                break;
            case 21:
                keyTmp = 51;
                break;
            case 22:
                keyTmp = 2;
                break;
            case 23:
                keyTmp = 146;
                break;
            case 24:
                keyTmp = 50;
                break;
            case 25:
                keyTmp = 27;
                break;
            case 26:
                keyTmp = 220;
                break;
            case 27:
                keyTmp = 219;
                break;
            case 28:
                keyTmp = 159;
                break;
            case 29:
                keyTmp = 114;
                break;
            case 30:
                keyTmp = 151;
                break;
            case 31:
                keyTmp = 255;
                break;
            case 32:
                keyTmp = 105;
                break;
            case 33:
                keyTmp = 127;
                break;
            case 34:
                keyTmp = 191;
                break;
            case 35:
                keyTmp = 211;
                break;
            case 36:
                keyTmp = 204;
                break;
            case 37:
                keyTmp = 55;
                break;
            case 38:
                keyTmp = 166;
                break;
            case 39:
                keyTmp = 31;
                break;
            case 40:
                keyTmp = 73;
                break;
            case 41:
                keyTmp = 40;
                break;
            case 42:
                keyTmp = 96;
                break;
            case 43:
                keyTmp = 198;
                break;
            case 44:
                keyTmp = 36;
                break;
            case 45:
                keyTmp = 120;
                break;
            case 46:
                keyTmp = 217;
                break;
            case 47:
                keyTmp = 47;
                break;
            case 48:
                keyTmp = 118;
                break;
            case 49:
                keyTmp = 226;
                break;
            case 50:
                keyTmp = 192;
                break;
            case 51:
                keyTmp = 119;
                break;
            case 52:
                keyTmp = 248;
                break;
            case 53:
                keyTmp = 173;
                break;
            case 54:
                keyTmp = 44;
                break;
            case 55:
                keyTmp = 76;
                break;
            case 56:
                keyTmp = 251;
                break;
            case 57:
                keyTmp = 1;
                break;
            case 58:
                keyTmp = 53;
                break;
            case 59:
                keyTmp = 188;
                break;
            case 60:
                keyTmp = 83;
                break;
            case 61:
                keyTmp = 5;
                break;
            case 62:
                keyTmp = 139;
                break;
            case 63:
                keyTmp = 52;
                break;
            case 64:
                keyTmp = 210;
                break;
            case 65:
                keyTmp = 6;
                break;
            case 66:
                keyTmp = 3;
                break;
            case 67:
                keyTmp = 45;
                break;
            case 68:
                keyTmp = 150;
                break;
            case 69:
                keyTmp = 141;
                break;
            case 70:
                keyTmp = 84;
                break;
            case 71:
                keyTmp = 242;
                break;
            case 72:
                keyTmp = 157;
                break;
            case 73:
                keyTmp = 54;
                break;
            case 74:
                keyTmp = 134;
                break;
            case 75:
                keyTmp = 175;
                break;
            case 76:
                keyTmp = 193;
                break;
            case 77:
                keyTmp = 207;
                break;
            case 78:
                keyTmp = 62;
                break;
            case 79:
                keyTmp = 117;
                break;
            case 80:
                keyTmp = 212;
                break;
            case 81:
                keyTmp = 10;
                break;
            case 82:
                keyTmp = 156;
                break;
            case 83:
                keyTmp = 104;
                break;
            case 84:
                keyTmp = 100;
                break;
            case 85:
                keyTmp = 240;
                break;
            case 86:
                keyTmp = 129;
                break;
            case 87:
                keyTmp = 131;
                break;
            case 88:
                keyTmp = 14;
                break;
            case 89:
                keyTmp = 115;
                break;
            case 90:
                keyTmp = 98;
                break;
            case 91:
                keyTmp = 90;
                break;
            case 92:
                keyTmp = 186;
                break;
            case 93:
                keyTmp = 21;
                break;
            case 94:
                keyTmp = 172;
                break;
            case 95:
                keyTmp = 24;
                break;
            case 96:
                keyTmp = 63;
                break;
            case 97:
                keyTmp = 247;
                break;
            case 98:
                keyTmp = 30;
                break;
            case 99:
                keyTmp = 34;
                break;
            case 100:
                keyTmp = 148;
                break;
            case 101:
                keyTmp = 58;
                break;
            case 102:
                keyTmp = 241;
                break;
            case 103:
                keyTmp = 95;
                break;
            case 104:
                keyTmp = 149;
                break;
            case 105:
                keyTmp = 130;
                break;
            case 106:
                keyTmp = 133;
                break;
            case 107:
                keyTmp = 92;
                break;
            case 108:
                keyTmp = 11;
                break;
            case 109:
                keyTmp = 108;
                break;
            case 110:
                keyTmp = 135;
                break;
            case 111:
                keyTmp = 197;
                break;
            case 112:
                keyTmp = 97;
                break;
            case 113:
                keyTmp = 142;
                break;
            case 114:
                keyTmp = 42;
                break;
            case 115:
                keyTmp = 124;
                break;
            case 116:
                keyTmp = 91;
                break;
            case 117:
                keyTmp = 231;
                break;
            case 118:
                keyTmp = 28;
                break;
            case 119:
                keyTmp = 160;
                break;
            case 120:
                keyTmp = 184;
                break;
            case 121:
                keyTmp = 107;
                break;
            case 122:
                keyTmp = 201;
                break;
            case 123:
                keyTmp = 57;
                break;
            case 124:
                keyTmp = 68;
                break;
            case 125:
                keyTmp = 93;
                break;
            case 126:
                keyTmp = 99;
                break;
            case 127:
                keyTmp = 202;
                break;
            case 128:
                keyTmp = 225;
                break;
            case 129:
                keyTmp = 18;
                break;
            case 130:
                keyTmp = 132;
                break;
            case 131:
                keyTmp = 161;
                break;
            case 132:
                keyTmp = 17;
                break;
            case 133:
                keyTmp = 213;
                break;
            case 134:
                keyTmp = 171;
                break;
            case 135:
                keyTmp = 80;
                break;
            case 136:
                keyTmp = 48;
                break;
            case 137:
                keyTmp = 243;
                break;
            case 138:
                keyTmp = 137;
                break;
            case 139:
                keyTmp = 234;
                break;
            case 140:
                keyTmp = 222;
                break;
            case 141:
                keyTmp = 238;
                break;
            case 142:
                keyTmp = 208;
                break;
            case 143:
                keyTmp = 177;
                break;
            case 144:
                keyTmp = 126;
                break;
            case 145:
                keyTmp = 244;
                break;
            case 146:
                keyTmp = 72;
                break;
            case 147:
                keyTmp = 82;
                break;
            case 148:
                keyTmp = 77;
                break;
            case 149:
                keyTmp = 153;
                break;
            case 150:
                keyTmp = 67;
                break;
            case 151:
                keyTmp = 0;
                break;
            case 152:
                keyTmp = 79;
                break;
            case 153:
                keyTmp = 182;
                break;
            case 154:
                keyTmp = 29;
                break;
            case 155:
                keyTmp = 16;
                break;
            case 156:
                keyTmp = 56;
                break;
            case 157:
                keyTmp = 89;
                break;
            case 158:
                keyTmp = 194;
                break;
            case 159:
                keyTmp = 250;
                break;
            case 160:
                keyTmp = 190;
                break;
            case 161:
                keyTmp = 8;
                break;
            case 162:
                keyTmp = 189;
                break;
            case 163:
                keyTmp = 254;
                break;
            case 164:
                keyTmp = 13;
                break;
            case 165:
                keyTmp = 109;
                break;
            case 166:
                keyTmp = 112;
                break;
            case 167:
                keyTmp = 128;
                break;
            case 168:
                keyTmp = 101;
                break;
            case 169:
                keyTmp = 223;
                break;
            case 170:
                keyTmp = 43;
                break;
            case 171:
                keyTmp = 181;
                break;
            case 172:
                keyTmp = 165;
                break;
            case 173:
                keyTmp = 180;
                break;
            case 174:
                keyTmp = 174;
                break;
            case 175:
                keyTmp = 152;
                break;
            case 176:
                keyTmp = 85;
                break;
            case 177:
                keyTmp = 121;
                break;
            case 178:
                keyTmp = 143;
                break;
            case 179:
                keyTmp = 232;
                break;
            case 180:
                keyTmp = 81;
                break;
            case 181:
                keyTmp = 106;
                break;
            case 182:
                keyTmp = 37;
                break;
            case 183:
                keyTmp = 23;
                break;
            case 184:
                keyTmp = 75;
                break;
            case 185:
                keyTmp = 239;
                break;
            case 186:
                keyTmp = 70;
                break;
            case 187:
                keyTmp = 214;
                break;
            case 188:
                keyTmp = 125;
                break;
            case 189:
                keyTmp = 46;
                break;
            case 190:
                keyTmp = 12;
                break;
            case 191:
                keyTmp = 102;
                break;
            case 192:
                keyTmp = 19;
                break;
            case 193:
                keyTmp = 235;
                break;
            case 194:
                keyTmp = 138;
                break;
            case 195:
                keyTmp = 86;
                break;
            case 196:
                keyTmp = 59;
                break;
            case 197:
                keyTmp = 110;
                break;
            case 198:
                keyTmp = 39;
                break;
            case 199:
                keyTmp = 236;
                break;
            case 200:
                keyTmp = 154;
                break;
            case 201:
                keyTmp = 60;
                break;
            case 202:
                keyTmp = 147;
                break;
            case 203:
                keyTmp = 216;
                break;
            case 204:
                keyTmp = 69;
                break;
            case 205:
                keyTmp = 245;
                break;
            case 206:
                keyTmp = 41;
                break;
            case 207:
                keyTmp = 227;
                break;
            case 208:
                keyTmp = 218;
                break;
            case 209:
                keyTmp = 237;
                break;
            case 210:
                keyTmp = 87;
                break;
            case 211:
                keyTmp = 49;
                break;
            case 212:
                keyTmp = 74;
                break;
            case 213:
                keyTmp = 65;
                break;
            case 214:
                keyTmp = 187;
                break;
            case 215:
                keyTmp = 94;
                break;
            case 216:
                keyTmp = 162;
                break;
            case 217:
                keyTmp = 205;
                break;
            case 218:
                keyTmp = 246;
                break;
            case 219:
                keyTmp = 185;
                break;
            case 220:
                keyTmp = 233;
                break;
            case 221:
                keyTmp = 25;
                break;
            case 222:
                keyTmp = 252;
                break;
            case 223:
                keyTmp = 7;
                break;
            case 224:
                keyTmp = 229;
                break;
            case 225:
                keyTmp = 113;
                break;
            case 226:
                keyTmp = 221;
                break;
            case 227:
                keyTmp = 66;
                break;
            case 228:
                keyTmp = 71;
                break;
            case 229:
                keyTmp = 145;
                break;
            case 230:
                keyTmp = 168;
                break;
            case 231:
                keyTmp = 224;
                break;
            case 232:
                keyTmp = 178;
                break;
            case 233:
                keyTmp = 103;
                break;
            case 234:
                keyTmp = 230;
                break;
            case 235:
                keyTmp = 15;
                break;
            case 236:
                keyTmp = 176;
                break;
            case 237:
                keyTmp = 206;
                break;
            case 238:
                keyTmp = 179;
                break;
            case 239:
                keyTmp = 163;
                break;
            case 240:
                keyTmp = 215;
                break;
            case 241:
                keyTmp = 169;
                break;
            case 242:
                keyTmp = 116;
                break;
            case 243:
                keyTmp = 253;
                break;
            case 244:
                keyTmp = 20;
                break;
            case 245:
                keyTmp = 199;
                break;
            case 246:
                keyTmp = 228;
                break;
            case 247:
                keyTmp = 249;
                break;
            case 248:
                keyTmp = 167;
                break;
            case 249:
                keyTmp = 140;
                break;
            case 250:
                keyTmp = 4;
                break;
            case 251:
                keyTmp = 64;
                break;
            case 252:
                keyTmp = 200;
                break;
            case 253:
                keyTmp = 61;
                break;
            case 254:
                keyTmp = 183;
                break;
            default:
                keyTmp = 144;
                break;
            }
            int tmp = keyTmp;
            // Two starting key bytes come from the low and high bytes of the 16-bit salt, each
            // reduced by the table value and wrapped into 0 to 255. For example, salt -18664 masks
            // to 46872, whose low byte is 24 and high byte is 183. With a table value of 30, that
            // gives 250 and 153.
            int keyByte0 = (salt & 0xFF) - tmp;
            if (keyByte0 < 0)
                keyByte0 += 256;
            int keyByte1 = ((salt & 0xFFFF) >>> 8) - tmp;
            if (keyByte1 < 0)
                keyByte1 += 256;
            // Even positions use the first key byte and odd positions use the second, so the
            // string is decoded as two interleaved chains.
            for (int i = 0; i < buffer.length; i++) {
                switch (i % 2) {
                case 0:
                    buffer[i] = (char) (buffer[i] ^ keyByte0);
                    // After each character, that chain's key becomes the decoded character XORed
                    // with the old key rotated right by 3 bits within 8 bits. For example, 250
                    // (11111010) rotates to 95 (01011111). Each output character therefore depends
                    // on every earlier decoded character in the same chain.
                    keyByte0 = (buffer[i] ^ (keyByte0 >>> 3 | keyByte0 << 5)) & 255;
                    break;
                case 1:
                    buffer[i] = (char) (buffer[i] ^ keyByte1);
                    keyByte1 = (buffer[i] ^ (keyByte1 >>> 3 | keyByte1 << 5)) & 255;
                    break;
                }
            }
            // The interned result is stored so that later calls for the same index return the same
            // String instance.
            decodedStrings[charNo] = new String(buffer).intern();
        }
        s = decodedStrings[charNo];
        return s;
    }
}
