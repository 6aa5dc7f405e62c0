/*
 * Maps the CMP PKIMessage SEQUENCE onto four public fields and converts it to and from BER. decode
 * reads the fields in schema order: the header, which must carry the universal SEQUENCE tag, then
 * a body whose tag must be one of the context tags [0] to [27], then the optional [0] protection
 * and [1] extraCerts. encode writes the same fields in reverse order into an encode buffer and
 * adds the outer SEQUENCE tag last. print dumps whichever fields are set, indented one level below
 * the message. Every error message and print label comes from decryptString, which turns entries
 * of a seven-slot table built in the static initializer into strings and caches them.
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
 *  The PKIMessage consists of a PKIHeader, a PKIBody, and, optionally, some
 *  additional PKI protection information.
 *
 *	<pre>
 *
 *  PKI message structure:
 *
 *     PKIMessage := SEQUENCE {
 *        header           PKIHeader,
 *        body             PKIBody,
 *        protection   [0] PKIProtection OPTIONAL,
 *        extraCerts   [1] SEQUENCE SIZE (1..MAX) OF Certificate OPTIONAL
 *     }
 *
 *  </pre>
 */
public class PKIMessage extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Raw table filled by the static initializer; decryptString reads slot n of it only the first
     * time slot n is requested.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, with the same seven slots; a null entry means that slot
     * has not been converted yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table in two parts, each with its own mask.
    static {
        String[] strings = new String[7];
        int stringIndex = 0;
        String string = "";
        int length = "".length();
        // Length of the next token to cut; after each token the character that follows it gives
        // the next token's length.
        char delimiter = 6;
        int index = -1;
        // Mixed into every character of the first part; the second part resets it.
        int mask = 70;
        boolean secondPart = false;
        while (true) {
            index++;
            // Each token is one table entry, so the token boundaries decide how many entries
            // strings receives.
            String token = string.substring(index, index + delimiter);
            char[] chars = token.toCharArray();
            int i = 0;
            // the first character is always decoded, even for an empty token
            do {
                int ch;
                // The value XORed in depends only on the position modulo 7, so the pattern repeats
                // every seven characters; positions 0 and 7 use the same value.
                switch (i % 7) {
                    case 0:
                        ch = 100;
                        break;
                    case 1:
                        ch = 114;
                        break;
                    case 2:
                        ch = 87;
                        break;
                    case 3:
                        ch = 91;
                        break;
                    case 4:
                        ch = 72;
                        break;
                    case 5:
                        ch = 7;
                        break;
                    default:
                        ch = 97;
                        break;
                }
                // Combining mask with the per-position value gives each of the two parts its own
                // sequence of XOR values.
                chars[i] = (char) (chars[i] ^ (mask ^ ch));
                i++;
            } while (i < chars.length);
            // Interning means equal entries share one String instance.
            strings[stringIndex++] = new String(chars).intern();
            index += delimiter;
            // More characters left in the current part means another token follows; its length is
            // the character at the new index.
            if (index < length) {
                delimiter = string.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            // The first part is used up, so the loop restarts on the second part with a fresh
            // index, token length and mask, and stops once that part is also used up.
            string = "";
            length = "".length();
            delimiter = 10;
            index = -1;
            mask = 93;
            secondPart = true;
        }
        // Both arrays have seven slots, which matches the seven offsets decryptString can produce.
        encodedStrings = strings;
        decodedStrings = new String[7];
        // Runs only after both tables are assigned, so nothing it triggers sees a null table.
        setKey(ElementKeys.key);
    }



	/**
	 * Leaves all four fields null, the same state decode starts from.
	 */
	public PKIMessage()
	{
		init();
	}
	
	/**
	 * Stores the references as passed, without copying or checking; a null protection or
	 * extraCerts leaves that optional element out of encode.
	 */
	public PKIMessage
		(PKIHeader header_,
		PKIBody body_,
		Asn1BitString protection_,
		PKIMessage_extraCerts extraCerts_)
	{
		header = header_;
		body = body_;
		protection = protection_;
		extraCerts = extraCerts_;
	}
	
	/**
	 * Sets only the two required elements; protection and extraCerts keep Java's default of null
	 * and are not encoded.
	 */
	public PKIMessage
		(PKIHeader header_, 
		PKIBody body_)
	{
		header = header_;
		body = body_;
	}

	/**
	 * Required: encode throws if it is null, and decode always sets it or throws.
	 */
	public PKIHeader header;
	public PKIBody body;
	/**
	 * Optional [0] element; encode wraps it in a constructed context tag 0 and takes its length
	 * from the bit string's own encoding.
	 */
	public Asn1BitString protection;
	/**
	 * Optional [1] element; any non-null value is encoded by its own encode with explicit tagging.
	 */
	public PKIMessage_extraCerts extraCerts;

	/**
	 * Clears every field so a reused instance cannot keep optional elements from an earlier
	 * decode.
	 */
	public void init()
	{
		header = null;
		body = null;
		protection = null;
		extraCerts = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
		int implicitLen) throws Asn1Exception, IOException
	{
		int elemLen;
		// The value is only tested against null. Any non-null result makes decode throw right
		// after the header or body is read, with the same message as for that missing element.
		String[] controlFlags = PKIStatusInfo.controlFlags();

		// With explicit tagging the outer SEQUENCE tag is read here and its length bounds the
		// context; otherwise the caller has already read the tag and supplies the length.
		if (explicit) {
			elemLen = matchTag(buf, Asn1Tag.SEQUENCE);
		}
		else elemLen = implicitLen;

		// Reset before any element is read, so fields from an earlier call cannot survive a
		// partial decode.
		init();
		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(buf, elemLen);
		IntHolder implicitLenHolder = new IntHolder();

		// The header must come first and carry tag class 0, constructed form (32), number 16, the
		// universal SEQUENCE; any other first element fails with the header's missing-element
		// message.
		if (!context.matchElemTag
				((short) 0, (short) 32, 16,
					implicitLenHolder, false)
			)
		{
			throw new Asn1MissingRequiredException
				(buf, decryptString(-20381, -3118));
		}
		header = new PKIHeader();
		// The length that matchElemTag stored in the holder is passed on so the header decodes
		// exactly its own contents.
		header.decode(buf, true, implicitLenHolder.value);
		if (controlFlags != null) {
			throw new Asn1MissingRequiredException
				(buf, decryptString(-20381, -3118));
		}

		// A message that ends right after the header has no body, so decode fails with the body's
		// message instead of reading past the sequence.
		if (context.expired()) {
			throw new Asn1MissingRequiredException
				(buf, decryptString(-20382, 5252));
		}

		// the body is a choice over the context tags [0] to [27]
		Asn1Tag lastTag = buf.peekTag();
		// The tag is only peeked, not consumed, because PKIBody.decode reads it again to choose
		// its alternative. For example a constructed context tag [3] passes this test, but a
		// universal SEQUENCE tag does not.
		if (lastTag.equals((short) 128, (short) 32, 0) ||
				lastTag.equals((short) 128, (short) 32, 1) ||
				lastTag.equals((short) 128, (short) 32, 2) ||
				lastTag.equals((short) 128, (short) 32, 3) ||
				lastTag.equals((short) 128, (short) 32, 4) ||
				lastTag.equals((short) 128, (short) 32, 5) ||
				lastTag.equals((short) 128, (short) 32, 6) ||
				lastTag.equals((short) 128, (short) 32, 7) ||
				lastTag.equals((short) 128, (short) 32, 8) ||
				lastTag.equals((short) 128, (short) 32, 9) ||
				lastTag.equals((short) 128, (short) 32, 10) ||
				lastTag.equals((short) 128, (short) 32, 11) ||
				lastTag.equals((short) 128, (short) 32, 12) ||
				lastTag.equals((short) 128, (short) 32, 13) ||
				lastTag.equals((short) 128, (short) 32, 14) ||
				lastTag.equals((short) 128, (short) 32, 15) ||
				lastTag.equals((short) 128, (short) 32, 16) ||
				lastTag.equals((short) 128, (short) 32, 17) ||
				lastTag.equals((short) 128, (short) 32, 18) ||
				lastTag.equals((short) 128, (short) 32, 19) ||
				lastTag.equals((short) 128, (short) 32, 20) ||
				lastTag.equals((short) 128, (short) 32, 21) ||
				lastTag.equals((short) 128, (short) 32, 22) ||
				lastTag.equals((short) 128, (short) 32, 23) ||
				lastTag.equals((short) 128, (short) 32, 24) ||
				lastTag.equals((short) 128, (short) 32, 25) ||
				lastTag.equals((short) 128, (short) 32, 26) ||
				lastTag.equals((short) 128, (short) 32, 27))
		{
			// PKIBody decodes its own tag here; implicitLenHolder.value is whatever the header
			// match left in it.
			body = new PKIBody();
			body.decode(buf, true, implicitLenHolder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException
				(buf, decryptString(-20382, 5252));
		}
		// Same null test as after the header, here reporting the body's message.
		if (controlFlags != null) {
			throw new Asn1MissingRequiredException
				(buf, decryptString(-20382, 5252));
		}

		// An absent [0] tag leaves protection null, and decoding moves on to the [1] check.
		if (context.matchElemTag
				((short) 128, (short) 32, 0, implicitLenHolder, true))
		{
			protection = new Asn1BitString();
			protection.decode(buf, true, implicitLenHolder.value);
		}
		// Checked after [0] so the two optional elements are accepted only in schema order.
		if (context.matchElemTag
				((short) 128, (short) 32, 1, implicitLenHolder, false))
		{
			extraCerts = new PKIMessage_extraCerts();
			extraCerts.decode(buf, true, implicitLenHolder.value);
		}
		// Something is left in the sequence after the last known element. If it carries one of
		// this sequence's own tags (SEQUENCE, [0] or [1]), an element is repeated or out of order
		// and decode throws. Any other trailing tag is left unread without an error.
		if (!context.expired()) {
			Asn1Tag nextTag = buf.peekTag();
			if (nextTag.equals((short) 0, (short) 32, 16)
					|| nextTag.equals((short) 128, (short) 32, 0)
					|| nextTag.equals((short) 128, (short) 32, 1))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		// Running total of bytes written, including tags added here, and the method's return
		// value.
		int seqLen = 0;
		String[] controlFlags = PKIStatusInfo.controlFlags();

		// Elements are written last to first and the SEQUENCE tag after them, so the buffer grows
		// from the end toward the front; extraCerts therefore goes in first.
		if (extraCerts != null) {
			seqLen += extraCerts.encode(buf, true);
		}

		if (protection != null) {
			int protLen;

			// The bit string is written first so its length is known. The constructed [0] tag and
			// length written next then land in front of it.
			protLen = protection.encode(buf, true);
			seqLen += protLen;
			// seqLen counts both the inner encoding and the bytes of this wrapper.
			seqLen += buf.encodeTagAndLength
				((short) 128, (short) 32, 0, protLen);
		}

		// The body check comes after the optional elements are already in the buffer, so a missing
		// body throws with those bytes written.
		if (body == null) {
			throw new Asn1MissingRequiredException
				(decryptString(-20382, 5252));
		}
		seqLen += body.encode(buf, true);
		if (controlFlags != null) {
			throw new Asn1MissingRequiredException
				(decryptString(-20382, 5252));
		}

		// The header is written last among the fields because it comes first in the encoded
		// sequence.
		if (header == null) {
			throw new Asn1MissingRequiredException
					(decryptString(-20381, -3118));
		}
		seqLen += header.encode(buf, true);
		if (controlFlags != null) {
			throw new Asn1MissingRequiredException
					(decryptString(-20381, -3118));
		}

		// Example: a 20-byte header and a 30-byte body with no optional elements give seqLen 50; a
		// 50-byte length fits BER's one-byte short form, so the SEQUENCE tag and length add 2
		// bytes and the method returns 52.
		if (explicit) {
			seqLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLen);
		}

		// When explicit is false the caller must write the enclosing tag, and this total covers
		// only the contents.
		return seqLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{

		// The variable name and a fixed label start the block at the caller's level, and each
		// present field follows one level deeper.
		indent(_out, _level);
		_out.println(_varName + decryptString(-20383, 12388));

		// Null fields are skipped, so a partly filled message prints only what it holds.
		if (header != null) {
			header.print(_out, decryptString(-20379, 18231), _level + 1);
		}
		if (body != null) {
			body.print(_out, decryptString(-20377, -27635), _level + 1);
		}
		if (protection != null) {
			protection.print
					(_out, decryptString(-20384, 23950), _level + 1);
		}
		if (extraCerts != null) {
			extraCerts.print
					(_out, decryptString(-20378, 28426), _level + 1);
		}
		// Ends the block with an empty line at the opening indent.
		indent(_out, _level);
		_out.println("");
	}

    /**
     * Returns the string for table slot index after the first call for that slot. Later calls
     * return the cached entry, so key only matters the first time a slot is requested.
     */
    private static String decryptString(int index, int key) {
        // The XOR strips the shared high bits and the mask keeps 16 bits. For example -20381 is
        // 0xFFFFB063, giving slot 0; -20382 gives slot 1 and -20377 gives slot 4.
        int offset = (index ^ 0xffffb063) & 0xffff;
        if (decodedStrings[offset] == null) {
            char[] chars = encodedStrings[offset].toCharArray();
            // Only the low eight bits of the first character pick the seed, so any value from 0 to
            // 255 chooses a row of the switch below.
            int byte1 = chars[0] & 0xff;
            int seed;
            switch (byte1) {
                case 0: seed = 215; break;
                case 1: seed = 111; break;
                case 2: seed = 199; break;
                case 3: seed = 91; break;
                case 4: seed = 193; break;
                case 5: seed = 48; break;
                case 6: seed = 232; break;
                case 7: seed = 164; break;
                case 8: seed = 254; break;
                case 9: seed = 74; break;
                case 10: seed = 94; break;
                case 11: seed = 187; break;
                case 12: seed = 4; break;
                case 13: seed = 40; break;
                case 14: seed = 188; break;
                case 15: seed = 242; break;
                case 16: seed = 131; break;
                case 17: seed = 143; break;
                case 18: seed = 173; break;
                case 19: seed = 252; break;
                case 20: seed = 51; break;
                case 21: seed = 112; break;
                case 22: seed = 108; break;
                case 23: seed = 103; break;
                case 24: seed = 28; break;
                case 25: seed = 11; break;
                case 26: seed = 182; break;
                case 27: seed = 138; break;
                case 28: seed = 106; break;
                case 29: seed = 210; break;
                case 30: seed = 57; break;
                case 31: seed = 55; break;
                case 32: seed = 148; break;
                case 33: seed = 129; break;
                case 34: seed = 63; break;
                case 35: seed = 133; break;
                case 36: seed = 146; break;
                case 37: seed = 227; break;
                case 38: seed = 244; break;
                case 39: seed = 206; break;
                case 40: seed = 183; break;
                case 41: seed = 83; break;
                case 42: seed = 195; break;
                case 43: seed = 95; break;
                case 44: seed = 35; break;
                case 45: seed = 218; break;
                case 46: seed = 125; break;
                case 47: seed = 118; break;
                case 48: seed = 176; break;
                case 49: seed = 202; break;
                case 50: seed = 87; break;
                case 51: seed = 239; break;
                case 52: seed = 107; break;
                case 53: seed = 162; break;
                case 54: seed = 141; break;
                case 55: seed = 243; break;
                case 56: seed = 56; break;
                case 57: seed = 24; break;
                case 58: seed = 180; break;
                case 59: seed = 253; break;
                case 60: seed = 145; break;
                case 61: seed = 198; break;
                case 62: seed = 99; break;
                case 63: seed = 224; break;
                case 64: seed = 13; break;
                case 65: seed = 200; break;
                case 66: seed = 231; break;
                case 67: seed = 170; break;
                case 68: seed = 54; break;
                case 69: seed = 17; break;
                case 70: seed = 241; break;
                case 71: seed = 109; break;
                case 72: seed = 31; break;
                case 73: seed = 77; break;
                case 74: seed = 240; break;
                case 75: seed = 161; break;
                case 76: seed = 234; break;
                case 77: seed = 110; break;
                case 78: seed = 88; break;
                case 79: seed = 126; break;
                case 80: seed = 142; break;
                case 81: seed = 72; break;
                case 82: seed = 23; break;
                case 83: seed = 85; break;
                case 84: seed = 49; break;
                case 85: seed = 41; break;
                case 86: seed = 38; break;
                case 87: seed = 213; break;
                case 88: seed = 102; break;
                case 89: seed = 59; break;
                case 90: seed = 172; break;
                case 91: seed = 120; break;
                case 92: seed = 249; break;
                case 93: seed = 228; break;
                case 94: seed = 223; break;
                case 95: seed = 3; break;
                case 96: seed = 204; break;
                case 97: seed = 171; break;
                case 98: seed = 121; break;
                case 99: seed = 10; break;
                case 100: seed = 122; break;
                case 101: seed = 216; break;
                case 102: seed = 175; break;
                case 103: seed = 78; break;
                case 104: seed = 64; break;
                case 105: seed = 251; break;
                case 106: seed = 27; break;
                case 107: seed = 217; break;
                case 108: seed = 115; break;
                case 109: seed = 222; break;
                case 110: seed = 184; break;
                case 111: seed = 61; break;
                case 112: seed = 19; break;
                case 113: seed = 135; break;
                case 114: seed = 36; break;
                case 115: seed = 194; break;
                case 116: seed = 250; break;
                case 117: seed = 181; break;
                case 118: seed = 16; break;
                case 119: seed = 114; break;
                case 120: seed = 92; break;
                case 121: seed = 8; break;
                case 122: seed = 230; break;
                case 123: seed = 32; break;
                case 124: seed = 12; break;
                case 125: seed = 201; break;
                case 126: seed = 47; break;
                case 127: seed = 137; break;
                case 128: seed = 237; break;
                case 129: seed = 140; break;
                case 130: seed = 139; break;
                case 131: seed = 42; break;
                case 132: seed = 25; break;
                case 133: seed = 105; break;
                case 134: seed = 255; break;
                case 135: seed = 15; break;
                case 136: seed = 50; break;
                case 137: seed = 21; break;
                case 138: seed = 151; break;
                case 139: seed = 53; break;
                case 140: seed = 220; break;
                case 141: seed = 14; break;
                case 142: seed = 6; break;
                case 143: seed = 60; break;
                case 144: seed = 0; break;
                case 145: seed = 128; break;
                case 146: seed = 156; break;
                case 147: seed = 167; break;
                case 148: seed = 178; break;
                case 149: seed = 157; break;
                case 150: seed = 144; break;
                case 151: seed = 75; break;
                case 152: seed = 221; break;
                case 153: seed = 233; break;
                case 154: seed = 1; break;
                case 155: seed = 229; break;
                case 156: seed = 71; break;
                case 157: seed = 177; break;
                case 158: seed = 196; break;
                case 159: seed = 190; break;
                case 160: seed = 149; break;
                case 161: seed = 159; break;
                case 162: seed = 246; break;
                case 163: seed = 20; break;
                case 164: seed = 166; break;
                case 165: seed = 189; break;
                case 166: seed = 158; break;
                case 167: seed = 130; break;
                case 168: seed = 37; break;
                case 169: seed = 113; break;
                case 170: seed = 33; break;
                case 171: seed = 7; break;
                case 172: seed = 219; break;
                case 173: seed = 26; break;
                case 174: seed = 155; break;
                case 175: seed = 46; break;
                case 176: seed = 79; break;
                case 177: seed = 192; break;
                case 178: seed = 18; break;
                case 179: seed = 69; break;
                case 180: seed = 68; break;
                case 181: seed = 203; break;
                case 182: seed = 45; break;
                case 183: seed = 30; break;
                case 184: seed = 154; break;
                case 185: seed = 132; break;
                case 186: seed = 80; break;
                case 187: seed = 62; break;
                case 188: seed = 235; break;
                case 189: seed = 98; break;
                case 190: seed = 66; break;
                case 191: seed = 52; break;
                case 192: seed = 29; break;
                case 193: seed = 81; break;
                case 194: seed = 22; break;
                case 195: seed = 191; break;
                case 196: seed = 247; break;
                case 197: seed = 93; break;
                case 198: seed = 124; break;
                case 199: seed = 226; break;
                case 200: seed = 160; break;
                case 201: seed = 100; break;
                case 202: seed = 44; break;
                case 203: seed = 150; break;
                case 204: seed = 147; break;
                case 205: seed = 89; break;
                case 206: seed = 136; break;
                case 207: seed = 96; break;
                case 208: seed = 67; break;
                case 209: seed = 5; break;
                case 210: seed = 90; break;
                case 211: seed = 174; break;
                case 212: seed = 97; break;
                case 213: seed = 169; break;
                case 214: seed = 211; break;
                case 215: seed = 117; break;
                case 216: seed = 168; break;
                case 217: seed = 76; break;
                case 218: seed = 212; break;
                case 219: seed = 127; break;
                case 220: seed = 238; break;
                case 221: seed = 197; break;
                case 222: seed = 165; break;
                case 223: seed = 82; break;
                case 224: seed = 123; break;
                case 225: seed = 104; break;
                case 226: seed = 58; break;
                case 227: seed = 34; break;
                case 228: seed = 209; break;
                case 229: seed = 186; break;
                case 230: seed = 101; break;
                case 231: seed = 205; break;
                case 232: seed = 9; break;
                case 233: seed = 73; break;
                case 234: seed = 163; break;
                case 235: seed = 153; break;
                case 236: seed = 179; break;
                case 237: seed = 245; break;
                case 238: seed = 248; break;
                case 239: seed = 43; break;
                case 240: seed = 208; break;
                case 241: seed = 207; break;
                case 242: seed = 70; break;
                case 243: seed = 134; break;
                case 244: seed = 39; break;
                case 245: seed = 86; break;
                case 246: seed = 116; break;
                case 247: seed = 2; break;
                case 248: seed = 84; break;
                case 249: seed = 65; break;
                case 250: seed = 152; break;
                case 251: seed = 236; break;
                case 252: seed = 225; break;
                case 253: seed = 214; break;
                case 254: seed = 119; break;
                default: seed = 185; break;
            }
            // The seed is taken off the low byte of key, and a negative result wraps into 0..255.
            // For example a low byte of 210 with seed 215 gives -5, which becomes 251.
            int keyByte1 = (key & 0xff) - seed;
            if (keyByte1 < 0)
                keyByte1 += 256;
            // The second key byte comes from bits 8 to 15 of key and goes through the same
            // subtract-and-wrap step.
            int keyByte2 = ((key & 0xffff) >>> 8) - seed;
            if (keyByte2 < 0)
                keyByte2 += 256;
            // Even positions use the first key byte and odd positions the second, so the two bytes
            // evolve separately.
            for (int _idx = 0; _idx < chars.length; ++_idx) {
                if (_idx % 2 == 0) {
                    chars[_idx] = (char)(chars[_idx] ^ keyByte1);
                    // The key byte is rotated right by 3 within eight bits, so 0x01 becomes 0x20.
                    // It is then XORed with the character just produced, which makes each output
                    // depend on every earlier character at the same parity.
                    keyByte1 = ((keyByte1 >>> 3) | (keyByte1 << 5)) ^ chars[_idx];
                    keyByte1 &= 0xff;
                } else {
                    chars[_idx] = (char)(chars[_idx] ^ keyByte2);
                    keyByte2 = ((keyByte2 >>> 3) | (keyByte2 << 5)) ^ chars[_idx];
                    keyByte2 &= 0xff;
                }
            }
            // The result is stored in the cache and interned, so repeated calls return the same
            // instance.
            decodedStrings[offset] = (new String(chars).intern());
        }
        return decodedStrings[offset];
    }
}
