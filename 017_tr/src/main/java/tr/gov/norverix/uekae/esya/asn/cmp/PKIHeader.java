/*
 * Holds one header SEQUENCE as public fields and converts it to and from BER. decode reads the
 * pvno INTEGER, then sender and recipient, each of which must start with one of nine context tags,
 * then up to nine optional context-tagged elements in a fixed order; it rejects a leftover known
 * tag as out of order. encode writes the same elements back to front and adds the SEQUENCE tag
 * only when explicit. decode, encode and print take their exception messages and field labels from
 * decodeString, which reads the static table filled by the static initializer and caches its
 * results.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Fields are public and may be assigned directly; encode reads whatever they hold at call time,
 * and only pvno, sender and recipient must be non-null.
 */
public class PKIHeader extends Asn1Type
{
	/**
	 * Required; carried under the universal primitive tag number 2 (class 0, form 0).
	 */
	public PKIHeader_pvno pvno; 
	public GeneralName sender; 
	public GeneralName recipient; 
	/**
	 * From here down every field is optional; messageTime through freeText sit under constructed
	 * context tags [0] to [7] in declaration order, and generalInfo under [8].
	 */
	public Asn1GeneralizedTime messageTime; 
	public AlgorithmIdentifier protectionAlg; 
	public Asn1OctetString senderKID; 
	public Asn1OctetString recipKID; 
	public Asn1OctetString transactionID; 
	public Asn1OctetString senderNonce; 
	public Asn1OctetString recipNonce; 
	public PKIFreeText freeText; 
	public PKIHeader_generalInfo generalInfo; 

	/**
	 * After init every field is null, so encode on a fresh instance throws at the recipient check,
	 * because encode tests recipient before sender and pvno.
	 */
	public PKIHeader () {
		init ();
	}

	/**
	 * Stores the given references as they are, so a null optional argument leaves that element out
	 * of encode.
	 */
	public PKIHeader (PKIHeader_pvno pvno_, GeneralName sender_, 
			GeneralName recipient_, Asn1GeneralizedTime messageTime_, 
			AlgorithmIdentifier protectionAlg_, Asn1OctetString senderKID_, 
			Asn1OctetString recipKID_, Asn1OctetString transactionID_, 
			Asn1OctetString senderNonce_, Asn1OctetString recipNonce_, 
			PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_)
	{
		pvno = pvno_; 
		sender = sender_; 
		recipient = recipient_; 
		messageTime = messageTime_; 
		protectionAlg = protectionAlg_; 
		senderKID = senderKID_; 
		recipKID = recipKID_; 
		transactionID = transactionID_; 
		senderNonce = senderNonce_; 
		recipNonce = recipNonce_; 
		freeText = freeText_; 
		generalInfo = generalInfo_; 
	}

	/**
	 * Fields not set here keep Java's default null, so encode writes only the three required
	 * elements.
	 */
	public PKIHeader (PKIHeader_pvno pvno_, GeneralName sender_, 
			GeneralName recipient_)
	{
		pvno = pvno_; 
		sender = sender_; 
		recipient = recipient_; 
	}

	/**
	 * Because messageTime and the five octet-string fields are each built with new, none of them
	 * is null afterwards, so encode writes all six elements; use another constructor to leave them
	 * out.
	 */
	public PKIHeader (long pvno_, GeneralName sender_, 
			GeneralName recipient_, String messageTime_, 
			AlgorithmIdentifier protectionAlg_, byte[] senderKID_, 
			byte[] recipKID_, byte[] transactionID_, byte[] senderNonce_, 
			byte[] recipNonce_, PKIFreeText freeText_, 
			PKIHeader_generalInfo generalInfo_)
	{
		pvno = new PKIHeader_pvno (pvno_); 
		sender = sender_; 
		recipient = recipient_; 
		messageTime = new Asn1GeneralizedTime (messageTime_); 
		protectionAlg = protectionAlg_; 
		senderKID = new Asn1OctetString (senderKID_); 
		recipKID = new Asn1OctetString (recipKID_); 
		transactionID = new Asn1OctetString (transactionID_); 
		senderNonce = new Asn1OctetString (senderNonce_); 
		recipNonce = new Asn1OctetString (recipNonce_); 
		freeText = freeText_; 
		generalInfo = generalInfo_; 
	}

	/**
	 * Same as the three-field constructor, but wraps the long in a PKIHeader_pvno.
	 */
	public PKIHeader (long pvno_, GeneralName sender_, 
			GeneralName recipient_)
	{
		pvno = new PKIHeader_pvno (pvno_); 
		sender = sender_; 
		recipient = recipient_; 
	}

	/**
	 * decode calls this before reading, so an element absent from the new input cannot keep a
	 * value from an earlier decode.
	 */
	public void init ()
	{
		pvno = null;
		sender = null;
		recipient = null;
		messageTime = null;
		protectionAlg = null;
		senderKID = null;
		recipKID = null;
		transactionID = null;
		senderNonce = null;
		recipNonce = null;
		freeText = null;
		generalInfo = null;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength)
	throws Asn1Exception, java.io.IOException
	{
		int explicitLength;

		// With explicit set, matchTag consumes the SEQUENCE tag and returns its content length;
		// otherwise the caller has already read the tag and supplies the length. Either way
		// implicitLength ends up as the content length that bounds the context below.
		try {
			explicitLength = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE)
					: implicitLength;
			implicitLength =  explicitLength;
		}
		catch (Asn1Exception e) {
			// propagate hands back the same exception, so this rethrows it unchanged.
			throw propagate (e);
		}

		init ();
		// The context counts down the bytes of this SEQUENCE; expired() turns true once they are
		// all consumed.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
		IntHolder lenHolder = new IntHolder();

		// pvno is required, so a missing INTEGER tag throws; the message uses the same
		// decodeString arguments as pvno's label in print.
		if (!context.matchElemTag ((short)0, (short)0, 2, lenHolder, false))
			throw new Asn1MissingRequiredException (
					buffer, decodeString(-19512, -18446));
		pvno = new PKIHeader_pvno ();
		pvno.decode (buffer, true, lenHolder.value);

		// Running out of content right after pvno means sender is absent.
		if (context.expired ())
			throw new Asn1MissingRequiredException (buffer, decodeString(-19511, 19023));

		// sender is an untagged GeneralName choice
		Asn1Tag tag = buffer.peekTag ();
		// Only peeks, so GeneralName.decode still reads the tag itself; [0], [3], [4] and [5] are
		// accepted in constructed form (32), the other five in primitive form (0).
		if (tag.equals ((short)128, (short)32, 0) ||
				tag.equals ((short)128, (short)0, 1) ||
				tag.equals ((short)128, (short)0, 2) ||
				tag.equals ((short)128, (short)32, 3) ||
				tag.equals ((short)128, (short)32, 4) ||
				tag.equals ((short)128, (short)32, 5) ||
				tag.equals ((short)128, (short)0, 6) ||
				tag.equals ((short)128, (short)0, 7) ||
				tag.equals ((short)128, (short)0, 8)) {
			sender = new GeneralName ();
			sender.decode (buffer, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException (buffer, decodeString(-19511, 19023));

		// Running out of content after sender means recipient is absent; the message shares its
		// arguments with recipient's print label.
		if (context.expired ())
			throw new Asn1MissingRequiredException (buffer, decodeString(-19514, -9649));

		// recipient is an untagged GeneralName choice
		tag = buffer.peekTag ();
		if (tag.equals ((short)128, (short)32, 0) ||
				tag.equals ((short)128, (short)0, 1) ||
				tag.equals ((short)128, (short)0, 2) ||
				tag.equals ((short)128, (short)32, 3) ||
				tag.equals ((short)128, (short)32, 4) ||
				tag.equals ((short)128, (short)32, 5) ||
				tag.equals ((short)128, (short)0, 6) ||
				tag.equals ((short)128, (short)0, 7) ||
				tag.equals ((short)128, (short)0, 8)) {
			recipient = new GeneralName ();
			recipient.decode (buffer, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException (buffer, decodeString(-19514, -9649));

		// matchElemTag consumes a tag only when it equals the one asked for, and the optional tags
		// are tried once each in ascending order [0] to [8]; an element that comes too late is
		// skipped here and caught by the order check at the end.
		if (context.matchElemTag ((short)128, (short)32, 0, lenHolder, true)) {
			// Counts the bytes the inner decode consumes and compares them with the length from
			// the context tag; for example a [0] length of 17 with only 15 bytes consumed throws.
			// The comparison is skipped when the length is -9999.
			int lenVal = buffer.getByteCount ();
			messageTime = new Asn1GeneralizedTime (true);
			messageTime.decode (buffer, true, lenHolder.value);
			int encodedLen = buffer.getByteCount () - lenVal;
			if (encodedLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}

		if (context.matchElemTag ((short)128, (short)32, 1, lenHolder, true)) {
			int lenVal = buffer.getByteCount ();
			protectionAlg = new AlgorithmIdentifier ();
			protectionAlg.decode (buffer, true, lenHolder.value);
			int encodedLen = buffer.getByteCount () - lenVal;
			if (encodedLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}

		// Unlike its neighbours, no consumed-length comparison follows the decode of senderKID or
		// recipKID.
		if (context.matchElemTag ((short)128, (short)32, 2, lenHolder, true)) {
			senderKID = new Asn1OctetString ();
			senderKID.decode (buffer, true, lenHolder.value);
		}

		if (context.matchElemTag ((short)128, (short)32, 3, lenHolder, true)) {
			recipKID = new Asn1OctetString ();
			recipKID.decode (buffer, true, lenHolder.value);
		}

		if (context.matchElemTag ((short)128, (short)32, 4, lenHolder, true)) {
			int lenVal = buffer.getByteCount ();
			transactionID = new Asn1OctetString ();
			transactionID.decode (buffer, true, lenHolder.value);
			int encodedLen = buffer.getByteCount () - lenVal;
			if (encodedLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}

		if (context.matchElemTag ((short)128, (short)32, 5, lenHolder, true)) {
			int lenVal = buffer.getByteCount ();
			senderNonce = new Asn1OctetString ();
			senderNonce.decode (buffer, true, lenHolder.value);
			int encodedLen = buffer.getByteCount () - lenVal;
			if (encodedLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}

		if (context.matchElemTag ((short)128, (short)32, 6, lenHolder, true)) {
			int lenVal = buffer.getByteCount ();
			recipNonce = new Asn1OctetString ();
			recipNonce.decode (buffer, true, lenHolder.value);
			int encodedLen = buffer.getByteCount () - lenVal;
			if (encodedLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}

		if (context.matchElemTag ((short)128, (short)32, 7, lenHolder, true)) {
			int lenVal = buffer.getByteCount ();
			freeText = new PKIFreeText ();
			freeText.decode (buffer, true, lenHolder.value);
			int encodedLen = buffer.getByteCount () - lenVal;
			if (encodedLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}

		// This match passes false as its last argument, where the optional matches before it pass
		// true.
		if (context.matchElemTag ((short)128, (short)32, 8, lenHolder, false)) {
			generalInfo = new PKIHeader_generalInfo ();
			generalInfo.decode (buffer, true, lenHolder.value);
		}

		// Content fully consumed is the normal end; if bytes remain and the next tag is none of
		// the known ones, decode also returns without error and leaves them unread.
		if (context.expired ())
			return;

		// a known element tag left over means the elements were out of order
		tag = buffer.peekTag ();
		// Example: with [5] then [3] in the input, [5] is taken, [6] to [8] do not match, and [3]
		// is left as the next tag, so this throws.
		if (tag.equals ((short)0, (short)0, 2) ||
				tag.equals ((short)128, (short)32, 0) ||
				tag.equals ((short)128, (short)32, 1) ||
				tag.equals ((short)128, (short)32, 2) ||
				tag.equals ((short)128, (short)32, 3) ||
				tag.equals ((short)128, (short)32, 4) ||
				tag.equals ((short)128, (short)32, 5) ||
				tag.equals ((short)128, (short)32, 6) ||
				tag.equals ((short)128, (short)32, 7) ||
				tag.equals ((short)128, (short)32, 8))
			throw new Asn1SeqOrderException ();
	}

	/**
	 * Returns the number of bytes written. Elements go in last to first, and each element's
	 * content is written before its own tag and length, so every length is already known when its
	 * header is added.
	 */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		int totalLen = 0;

		int dataLen;

		// generalInfo is written with its own explicit encoding and gets no extra [8] wrapper at
		// this point, unlike the elements below.
		if (generalInfo != null)
			totalLen += generalInfo.encode (buffer, true);

		if (freeText != null) {
			// Example: if the inner encode writes 10 bytes, a one-byte [7] tag and a one-byte
			// length add 2, so totalLen grows by 12.
			dataLen = freeText.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 7,
					dataLen);
			totalLen += dataLen;
		}

		if (recipNonce != null) {
			dataLen = recipNonce.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 6,
					dataLen);
			totalLen += dataLen;
		}

		if (senderNonce != null) {
			dataLen = senderNonce.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 5,
					dataLen);
			totalLen += dataLen;
		}

		if (transactionID != null) {
			dataLen = transactionID.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 4,
					dataLen);
			totalLen += dataLen;
		}

		if (recipKID != null) {
			dataLen = recipKID.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 3,
					dataLen);
			totalLen += dataLen;
		}

		if (senderKID != null) {
			dataLen = senderKID.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 2,
					dataLen);
			totalLen += dataLen;
		}

		if (protectionAlg != null) {
			dataLen = protectionAlg.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 1,
					dataLen);
			totalLen += dataLen;
		}

		if (messageTime != null) {
			dataLen = messageTime.encode (buffer, true);
			dataLen += buffer.encodeTagAndLength ((short)128, (short)32, 0,
					dataLen);
			totalLen += dataLen;
		}

		// The required checks run in reverse field order, so an instance missing all three reports
		// recipient.
		if (recipient == null)
			throw new Asn1MissingRequiredException (decodeString(-19507, 27858));
		totalLen += recipient.encode (buffer, true);

		if (sender == null)
			throw new Asn1MissingRequiredException (decodeString(-19506, 31652));
		totalLen += sender.encode (buffer, true);

		if (pvno == null)
			throw new Asn1MissingRequiredException (decodeString(-19520, -2843));
		// pvno is written last, so it comes first in the output, as decode expects.
		totalLen += pvno.encode (buffer, true);

		// The SEQUENCE header covers totalLen content bytes; with explicit false the caller writes
		// its own tag and length around this content.
		if (explicit)
			totalLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);

		return totalLen;
	}

	/**
	 * Prints a header line, then each non-null field one level deeper in declaration order, then a
	 * blank line at the starting indent.
	 */
	public void print (java.io.PrintStream out, String varName, int level)
	{
		indent (out, level);
		// The label after varName comes from decodeString, like every field label below.
		out.println (varName + decodeString(-19516, -17400));

		if (pvno != null)
			pvno.print (out, decodeString(-19512, -18446), level+1);

		if (sender != null)
			sender.print (out, decodeString(-19511, 19023), level+1);

		if (recipient != null)
			recipient.print (out, decodeString(-19514, -9649), level+1);

		if (messageTime != null)
			messageTime.print (out, decodeString(-19510, 10398), level+1);

		if (protectionAlg != null)
			protectionAlg.print (out, decodeString(-19519, 20952), level+1);

		if (senderKID != null)
			senderKID.print (out, decodeString(-19517, 5162), level+1);

		if (recipKID != null)
			recipKID.print (out, decodeString(-19508, 19025), level+1);

		if (transactionID != null)
			transactionID.print (out, decodeString(-19513, -3583), level+1);

		if (senderNonce != null)
			senderNonce.print (out, decodeString(-19505, 24073), level+1);

		if (recipNonce != null)
			recipNonce.print (out, decodeString(-19518, -32598), level+1);

		if (freeText != null)
			freeText.print (out, decodeString(-19509, -17960), level+1);

		if (generalInfo != null)
			generalInfo.print (out, decodeString(-19515, -24500), level+1);

		indent (out, level);
		out.println ("");
	}


	private static final long serialVersionUID = 55L;



	
	/**
	 * Sixteen entries filled once by the static initializer and read by decodeString at the slot
	 * derived from its index argument.
	 */
	private static final String[] encryptedStrings;
	/**
	 * Same size as encryptedStrings; a slot stays null until decodeString first computes it.
	 */
	private static final String[] decodedStringCache;
	
	
	// Decrypts an entry of encryptedStrings once and caches the result.
	private static String decodeString(int index, int seed) {
		char[] decBuf;
		int keyIdx;
		int byte1Key;
		int byte2Key;
		int i;
		
		// Example: -19512 is 0xB3C8 in 16 bits, and XOR with 0xB3CF gives slot 7; the calls in
		// this class land in slots 0 (-19505) through 15 (-19520).
		keyIdx = (index ^ 0x0000b3cf) & 0xffff;
		
		// Only the first request for a slot does the work below; later calls return the cached
		// string.
		if (decodedStringCache[keyIdx] == null) {
			decBuf = encryptedStrings[keyIdx].toCharArray();
    		
			// The low byte of the first stored character selects a key from this table; values 0
			// to 254 are listed, and any other value takes the default.
			int charVal = decBuf[0] & 0xff;
			int key = 0;
			switch (charVal)
			{
				case 0 : key = 114; break;
				case 1 : key = 35; break;
				case 2 : key = 158; break;
				case 3 : key = 97; break;
				case 4 : key = 126; break;
				case 5 : key = 238; break;
				case 6 : key = 81; break;
				case 7 : key = 224; break;
				case 8 : key = 153; break;
				case 9 : key = 7; break;
				case 10 : key = 215; break;
				case 11 : key = 177; break;
				case 12 : key = 61; break;
				case 13 : key = 70; break;
				case 14 : key = 119; break;
				case 15 : key = 39; break;
				case 16 : key = 23; break;
				case 17 : key = 64; break;
				case 18 : key = 171; break;
				case 19 : key = 139; break;
				case 20 : key = 185; break;
				case 21 : key = 234; break;
				case 22 : key = 116; break;
				case 23 : key = 164; break;
				case 24 : key = 165; break;
				case 25 : key = 9; break;
				case 26 : key = 237; break;
				case 27 : key = 175; break;
				case 28 : key = 160; break;
				case 29 : key = 172; break;
				case 30 : key = 199; break;
				case 31 : key = 111; break;
				case 32 : key = 98; break;
				case 33 : key = 110; break;
				case 34 : key = 120; break;
				case 35 : key = 83; break;
				case 36 : key = 112; break;
				case 37 : key = 180; break;
				case 38 : key = 196; break;
				case 39 : key = 2; break;
				case 40 : key = 68; break;
				case 41 : key = 142; break;
				case 42 : key = 53; break;
				case 43 : key = 157; break;
				case 44 : key = 78; break;
				case 45 : key = 21; break;
				case 46 : key = 62; break;
				case 47 : key = 32; break;
				case 48 : key = 248; break;
				case 49 : key = 93; break;
				case 50 : key = 131; break;
				case 51 : key = 80; break;
				case 52 : key = 200; break;
				case 53 : key = 214; break;
				case 54 : key = 42; break;
				case 55 : key = 235; break;
				case 56 : key = 56; break;
				case 57 : key = 145; break;
				case 58 : key = 135; break;
				case 59 : key = 244; break;
				case 60 : key = 94; break;
				case 61 : key = 243; break;
				case 62 : key = 255; break;
				case 63 : key = 88; break;
				case 64 : key = 105; break;
				case 65 : key = 188; break;
				case 66 : key = 251; break;
				case 67 : key = 4; break;
				case 68 : key = 3; break;
				case 69 : key = 130; break;
				case 70 : key = 222; break;
				case 71 : key = 182; break;
				case 72 : key = 168; break;
				case 73 : key = 140; break;
				case 74 : key = 29; break;
				case 75 : key = 50; break;
				case 76 : key = 55; break;
				case 77 : key = 25; break;
				case 78 : key = 174; break;
				case 79 : key = 173; break;
				case 80 : key = 73; break;
				case 81 : key = 77; break;
				case 82 : key = 150; break;
				case 83 : key = 79; break;
				case 84 : key = 132; break;
				case 85 : key = 223; break;
				case 86 : key = 218; break;
				case 87 : key = 106; break;
				case 88 : key = 178; break;
				case 89 : key = 189; break;
				case 90 : key = 162; break;
				case 91 : key = 122; break;
				case 92 : key = 101; break;
				case 93 : key = 192; break;
				case 94 : key = 149; break;
				case 95 : key = 181; break;
				case 96 : key = 163; break;
				case 97 : key = 26; break;
				case 98 : key = 217; break;
				case 99 : key = 166; break;
				case 100 : key = 103; break;
				case 101 : key = 24; break;
				case 102 : key = 0; break;
				case 103 : key = 1; break;
				case 104 : key = 52; break;
				case 105 : key = 133; break;
				case 106 : key = 117; break;
				case 107 : key = 48; break;
				case 108 : key = 216; break;
				case 109 : key = 152; break;
				case 110 : key = 242; break;
				case 111 : key = 57; break;
				case 112 : key = 125; break;
				case 113 : key = 252; break;
				case 114 : key = 190; break;
				case 115 : key = 44; break;
				case 116 : key = 82; break;
				case 117 : key = 170; break;
				case 118 : key = 66; break;
				case 119 : key = 247; break;
				case 120 : key = 183; break;
				case 121 : key = 36; break;
				case 122 : key = 128; break;
				case 123 : key = 60; break;
				case 124 : key = 107; break;
				case 125 : key = 30; break;
				case 126 : key = 239; break;
				case 127 : key = 207; break;
				case 128 : key = 213; break;
				case 129 : key = 49; break;
				case 130 : key = 195; break;
				case 131 : key = 69; break;
				case 132 : key = 206; break;
				case 133 : key = 86; break;
				case 134 : key = 71; break;
				case 135 : key = 85; break;
				case 136 : key = 229; break;
				case 137 : key = 136; break;
				case 138 : key = 20; break;
				case 139 : key = 144; break;
				case 140 : key = 67; break;
				case 141 : key = 99; break;
				case 142 : key = 91; break;
				case 143 : key = 47; break;
				case 144 : key = 156; break;
				case 145 : key = 210; break;
				case 146 : key = 201; break;
				case 147 : key = 245; break;
				case 148 : key = 63; break;
				case 149 : key = 13; break;
				case 150 : key = 194; break;
				case 151 : key = 37; break;
				case 152 : key = 232; break;
				case 153 : key = 184; break;
				case 154 : key = 220; break;
				case 155 : key = 151; break;
				case 156 : key = 75; break;
				case 157 : key = 193; break;
				case 158 : key = 11; break;
				case 159 : key = 186; break;
				case 160 : key = 159; break;
				case 161 : key = 124; break;
				case 162 : key = 155; break;
				case 163 : key = 221; break;
				case 164 : key = 87; break;
				case 165 : key = 227; break;
				case 166 : key = 146; break;
				case 167 : key = 115; break;
				case 168 : key = 92; break;
				case 169 : key = 231; break;
				case 170 : key = 212; break;
				case 171 : key = 10; break;
				case 172 : key = 246; break;
				case 173 : key = 241; break;
				case 174 : key = 58; break;
				case 175 : key = 102; break;
				case 176 : key = 161; break;
				case 177 : key = 129; break;
				case 178 : key = 198; break;
				case 179 : key = 100; break;
				case 180 : key = 54; break;
				case 181 : key = 141; break;
				case 182 : key = 211; break;
				case 183 : key = 254; break;
				case 184 : key = 17; break;
				case 185 : key = 123; break;
				case 186 : key = 84; break;
				case 187 : key = 5; break;
				case 188 : key = 34; break;
				case 189 : key = 46; break;
				case 190 : key = 109; break;
				case 191 : key = 233; break;
				case 192 : key = 31; break;
				case 193 : key = 14; break;
				case 194 : key = 51; break;
				case 195 : key = 187; break;
				case 196 : key = 228; break;
				case 197 : key = 148; break;
				case 198 : key = 134; break;
				case 199 : key = 226; break;
				case 200 : key = 204; break;
				case 201 : key = 121; break;
				case 202 : key = 137; break;
				case 203 : key = 28; break;
				case 204 : key = 22; break;
				case 205 : key = 12; break;
				case 206 : key = 33; break;
				case 207 : key = 118; break;
				case 208 : key = 208; break;
				case 209 : key = 225; break;
				case 210 : key = 8; break;
				case 211 : key = 104; break;
				case 212 : key = 76; break;
				case 213 : key = 89; break;
				case 214 : key = 45; break;
				case 215 : key = 96; break;
				case 216 : key = 38; break;
				case 217 : key = 253; break;
				case 218 : key = 127; break;
				case 219 : key = 147; break;
				case 220 : key = 40; break;
				case 221 : key = 90; break;
				case 222 : key = 230; break;
				case 223 : key = 16; break;
				case 224 : key = 209; break;
				case 225 : key = 179; break;
				case 226 : key = 113; break;
				case 227 : key = 95; break;
				case 228 : key = 15; break;
				case 229 : key = 249; break;
				case 230 : key = 169; break;
				case 231 : key = 6; break;
				case 232 : key = 143; break;
				case 233 : key = 240; break;
				case 234 : key = 191; break;
				case 235 : key = 19; break;
				case 236 : key = 18; break;
				case 237 : key = 65; break;
				case 238 : key = 203; break;
				case 239 : key = 197; break;
				case 240 : key = 74; break;
				case 241 : key = 43; break;
				case 242 : key = 154; break;
				case 243 : key = 108; break;
				case 244 : key = 167; break;
				case 245 : key = 27; break;
				case 246 : key = 41; break;
				case 247 : key = 236; break;
				case 248 : key = 202; break;
				case 249 : key = 59; break;
				case 250 : key = 219; break;
				case 251 : key = 176; break;
				case 252 : key = 250; break;
				case 253 : key = 72; break;
				case 254 : key = 205; break;
				default: key = 138;
			}
			
			
			// Two running keys start from the seed's low and second bytes minus the table key,
			// wrapped into 0 to 255. Example: seed 19023 is 0x4A4F, giving 79 and 74; with a table
			// key of 100 the first becomes 79 - 100 + 256 = 235.
			byte1Key = ((seed & 0xff) - key);
			if (byte1Key < 0) byte1Key += 256;
			byte2Key = (((seed & 0xffff) >>> 8) - key);
			if (byte2Key < 0) byte2Key += 256;
			// Even positions use byte1Key and odd positions byte2Key, so the two lanes run
			// independently.
			for (i = 0; i < decBuf.length; i++){
				if (i%2 == 0)
				{
					decBuf[i] = (char)(decBuf[i] ^ byte1Key);
					// The key becomes its 8-bit right rotation by 3 XOR the character just
					// produced, so each output depends on every earlier character in its lane; for
					// example 0x01 rotates to 0x20.
					byte1Key = (((byte1Key >>> 3) | (byte1Key << 5)) ^ decBuf[i]) & 0xff; 
				}
				else
				{
					decBuf[i] = (char)(decBuf[i] ^ byte2Key);
					byte2Key = (((byte2Key >>> 3) | (byte2Key << 5)) ^ decBuf[i]) & 0xff; 
				}
			}
			
			// Interning lets every call site that asks for the same slot share one String
			// instance.
			decodedStringCache[keyIdx] = new String(decBuf).intern();
		}
		
		return decodedStringCache[keyIdx];
	}
	
	/**
	 * Returns its argument unchanged; it exists only so the catch block can write throw
	 * propagate(e).
	 */
	private static Asn1Exception propagate (Asn1Exception e) {
		return e;
	}

	
	// Splits the two packed blobs into length-prefixed chunks and unmasks each
	// chunk into the encryptedStrings table.
	static {
		// Fills sixteen slots in chunk order, count advancing once per chunk.
		String[] encStrings = new String[16];
		int count = 0;
		String encoded = "";
		int end = encoded.length();
		// The first input starts with chunk length 11 and phase key 113; pos starts at -1 so the
		// increment at the top of the loop lands on 0.
		int chunkLen = 11;
		int pos = -1;
		int phaseKey = 113;
		boolean secondPart = false;
		
		while (true) {
			pos++;
			// After the first chunk, pos has just stepped past a length character, so the chunk is
			// read from the position after it.
			char[] ts = encoded.substring(pos, pos + chunkLen).toCharArray();
			int x = 0;
			do {
				int mask;
				// Each character is XORed with the phase key XOR a mask that cycles through seven
				// values by position; in the first input, positions 2, 9, 16 and so on have mask
				// 113, which cancels phase key 113 and leaves them unchanged.
				switch (x % 7) {
					case 0: mask = 4; break;
					case 1: mask = 56; break;
					case 2: mask = 113; break;
					case 3: mask = 28; break;
					case 4: mask = 55; break;
					case 5: mask = 44; break;
					default: mask = 109; break;
				}
				ts[x] = (char)(ts[x] ^ (phaseKey ^ mask));
				x++;
			} while (x < ts.length);
			
			encStrings[count++] = new String(ts).intern();
			
			// Moves to the character after the chunk; if the input has not ended, that character
			// gives the next chunk's length, and the pos++ at the top skips past it.
			pos += chunkLen;
			if (pos < end) {
				chunkLen = encoded.charAt(pos);
				continue;
			}
			// When the first input ends, the loop starts over on the second with chunk length 13
			// and phase key 64 (each character XORed with 64 ^ mask, e.g. 49 where the mask is
			// 113); the end of the second input stops it.
			if (secondPart)
				break;
			encoded = "";
			end = encoded.length();
			chunkLen = 13;
			pos = -1;
			phaseKey = 64;
			secondPart = true;
		}
		
		// Assigned only once both inputs have been read, so decodeString sees the complete table.
		encryptedStrings = encStrings;
		decodedStringCache = new String[16];
	}
}
