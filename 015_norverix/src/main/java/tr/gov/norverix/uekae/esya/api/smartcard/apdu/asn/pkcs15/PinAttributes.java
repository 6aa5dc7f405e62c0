/*
 * Maps a PIN-attributes record to and from BER. decode reads a SEQUENCE holding BIT STRING flags,
 * an ENUMERATED type, and INTEGER minimum and stored lengths. These are followed by an optional
 * maximum length, a [0] reference, a one-octet pad char, a GeneralizedTime and a nested Path, and
 * any further unknown elements are kept as an extension. encode writes the same public fields in
 * reverse order with the same range checks, and print dumps the non-null ones as an indented tree.
 * Message and label text comes from decrypt, which decodes and caches entries of a table built by
 * the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PinAttributes extends Asn1Type {
	
	/**
	 * The four fields pinFlags, pinType, minLength and storedLength are required: decode throws
	 * Asn1MissingRequiredException when one is absent from the input, and encode throws it when
	 * one is null.
	 */
	public PinFlags pinFlags;
	public PinType pinType;
	/**
	 * minLength must lie in 4..8 and storedLength in 0..64; decode and encode both enforce these
	 * ranges, throwing Asn1ConsVioException carrying the offending value.
	 */
	public Asn1Integer minLength;
	public Asn1Integer storedLength;
	/* optional */
	public Asn1Integer maxLength;
	/* optional */
	public Asn1Integer pinReference;
	/* optional */
	public Asn1OctetString padChar;
	/* optional */
	public Asn1GeneralizedTime lastPinChange;
	/* optional */
	public Path path;
	/* optional */
	public Asn1OpenExt extElem1;
	
	/**
	 * Leaves every field null except pinReference, which init sets to 0, so encode fails on such
	 * an object until the four required fields are assigned.
	 */
	public PinAttributes () {
		pinType = null;
		init();
	}
	
	/**
	 * Stores the given objects as they are. A null optional argument leaves that element out of
	 * encode; unlike the other constructors, a null pinReference_ also omits the [0] element.
	 * extElem1 stays null.
	 */
	public PinAttributes(PinFlags pinFlags_,
						 PinType pinType_,
						 Asn1Integer minLength_,
						 Asn1Integer storedLength_,
						 Asn1Integer maxLength_,
						 Asn1Integer pinReference_,
						 Asn1OctetString padChar_,
						 Asn1GeneralizedTime lastPinChange_,
						 Path path_) {
		pinFlags = pinFlags_;
		pinType = pinType_;
		minLength = minLength_;
		storedLength = storedLength_;
		maxLength = maxLength_;
		pinReference = pinReference_;
		padChar = padChar_;
		lastPinChange = lastPinChange_;
		path = path_;
	}
	
	/**
	 * Sets pinReference to 0, so encode emits a [0] element. maxLength, padChar, lastPinChange,
	 * path and extElem1 stay null and are omitted.
	 */
	public PinAttributes(PinFlags pinFlags_,
						 PinType pinType_,
						 Asn1Integer minLength_,
						 Asn1Integer storedLength_) {
		pinFlags = pinFlags_;
		pinType = pinType_;
		minLength = minLength_;
		storedLength = storedLength_;
		pinReference = new Asn1Integer(0);
	}

	/**
	 * Wraps each primitive in a new ASN.1 object, so every optional element except extElem1 is
	 * present on encode. padChar_ must hold exactly one byte or encode throws, and no range is
	 * checked until encode runs.
	 */
	public PinAttributes(PinFlags pinFlags_,
						 PinType pinType_,
						 long minLength_,
						 long storedLength_,
						 long maxLength_,
						 long pinReference_,
						 byte[] padChar_,
						 String lastPinChange_,
						 Path path_) {
		pinFlags = pinFlags_;
		pinType = pinType_;
		minLength = new Asn1Integer(minLength_);
		storedLength = new Asn1Integer(storedLength_);
		maxLength = new Asn1Integer(maxLength_);
		pinReference = new Asn1Integer(pinReference_);
		padChar = new Asn1OctetString(padChar_);
		lastPinChange = new Asn1GeneralizedTime(lastPinChange_);
		path = path_;
	}
	
	/**
	 * Same as the four-argument object constructor but wraps the two lengths; out-of-range lengths
	 * are accepted here and only rejected by encode.
	 */
	public PinAttributes(PinFlags pinFlags_,
			 PinType pinType_,
			 long minLength_,
			 long storedLength_) {
		pinFlags = pinFlags_;
		pinType = pinType_;
		minLength = new Asn1Integer(minLength_);
		storedLength = new Asn1Integer(storedLength_);
		pinReference = new Asn1Integer(0);
	}
	
	/**
	 * decode calls this first so that fields absent from the input cannot keep values from an
	 * earlier decode. Because pinReference defaults to 0 rather than null, a record decoded
	 * without a [0] element re-encodes with one whose value is 0.
	 */
	public void init() {
		pinFlags = null;
		pinType = null;
		minLength = null;
		storedLength = null;
		maxLength = null;
		pinReference = new Asn1Integer(0);
		padChar = null;
		lastPinChange = null;
		path = null;
		extElem1 = null;
	}
	
	/**
	 * Reads the components strictly in schema order inside one decode context bounded by len; each
	 * optional element is tried in turn and left unset when its tag does not match.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int len)
			throws Asn1Exception, IOException {
		Asn1BerDecodeContext decodeContext;
		IntHolder lenHolder = new IntHolder();
		boolean setHolder;
		// When explicit, the outer SEQUENCE tag is matched here and the length it carries replaces
		// len; otherwise the caller has already consumed the tag and passes the content length.
		if (explicit)
			len = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);

		init();
		decodeContext = new Asn1BerDecodeContext(decodeBuffer, len);

		// Class 0, form 0, id 3 is the universal BIT STRING tag; the flags must be the first
		// element.
		setHolder = decodeContext.matchElemTag((short)0, (short)0, (short)3,
											   lenHolder, false);
		if (setHolder == false) {
			throw new Asn1MissingRequiredException(
				decodeBuffer, decrypt(22173, -16214));
		}
		pinFlags = new PinFlags();
		pinFlags.decode(decodeBuffer, true, lenHolder.value);

		// Universal ENUMERATED tag; the decoded number is mapped to a constant through
		// PinType.valueOf.
		setHolder = decodeContext.matchElemTag((short)0, (short)0, (short)10,
											   lenHolder, false);
		if (setHolder == false) {
			throw new Asn1MissingRequiredException(
				decodeBuffer, decrypt(22174, -23971));
		}
		pinType =  PinType.valueOf(decodeBuffer.decodeEnumValue(PinType.TAG, true, lenHolder.value));

		// minLength, storedLength and maxLength all carry the universal INTEGER tag, so only
		// position tells them apart: the first INTEGER is minLength, the second storedLength, and
		// a third, if present, maxLength.
		setHolder = decodeContext.matchElemTag((short)0, (short)0,
											   (short)2,
											   lenHolder, false);
		if(setHolder) {
			minLength = new Asn1Integer();
			minLength.decode(decodeBuffer, true, lenHolder.value);
			// Example: a minLength of 3 or 9 throws, while any value from 4 through 8 passes.
			if ((minLength.value < 4) || (minLength.value > 8)) {
				throw new Asn1ConsVioException(
						decrypt(22149, -4034), minLength.value);
			}
		} else {
			throw new Asn1MissingRequiredException(
				decodeBuffer, decrypt(22146, -4593));
		}

		setHolder = decodeContext.matchElemTag((short)0, (short)0,
											   (short)2,
											   lenHolder, false);
		if(setHolder) {
			storedLength = new Asn1Integer();
			storedLength.decode(decodeBuffer, true, lenHolder.value);
			if ((storedLength.value < 0) || (storedLength.value > 64)) {
					throw new Asn1ConsVioException(
							decrypt(22147, -4115), storedLength.value);
			}
		} else {
			throw new Asn1MissingRequiredException(
				decodeBuffer, decrypt(22157, 10773));
		}

		// maxLength has no range check, unlike the two lengths before it.
		setHolder = decodeContext.matchElemTag((short)0, (short)0,
											   (short)2,
											   lenHolder, false);
		if(setHolder) {
			maxLength = new Asn1Integer();
			maxLength.decode(decodeBuffer, true, lenHolder.value);
		}

		// Context-specific [0] primitive tag. The INTEGER inside is implicitly tagged, so it is
		// decoded with explicit false and lenHolder giving its content length.
		setHolder = decodeContext.matchElemTag((short)0x80, (short)0,
											   (short)0,
											   lenHolder, true);
		if(setHolder) {
			pinReference = new Asn1Integer();
			pinReference.decode(decodeBuffer, false, lenHolder.value);
			// Negative references are rejected; zero is allowed.
			if (pinReference.value < 0) {
				throw new Asn1ConsVioException(
						decrypt(22172, 10484), pinReference.value);
			}
		}

		setHolder = decodeContext.matchElemTag((short)0, (short)0,
											   (short)4, 
											   lenHolder, false);
		if(setHolder) {
			padChar = new Asn1OctetString();
			padChar.decode(decodeBuffer, true, lenHolder.value);
			// padChar must be exactly one octet; an empty or two-byte OCTET STRING throws with its
			// actual length.
			if (padChar.getLength() != 1) {
				throw new Asn1ConsVioException(
						decrypt(22175, 31944), padChar.getLength());
			}
		}

		// Universal GeneralizedTime tag, id 24.
		setHolder = decodeContext.matchElemTag((short)0, (short)0,
											   (short)24,
											   lenHolder, false);
		if(setHolder) {
			lastPinChange = new Asn1GeneralizedTime(false);
			lastPinChange.decode(decodeBuffer, true, lenHolder.value);
		}

		// Constructed (form 32) universal SEQUENCE (id 16), holding the nested Path.
		setHolder = decodeContext.matchElemTag((short)0, (short)32, 
											   (short)16,
											   lenHolder, false);
		if(setHolder) {
			path = new Path();
			path.decode(decodeBuffer, true, lenHolder.value);
		}

		// Content left after path: if its tag is one of the known components, that element is out
		// of order or repeated and Asn1SeqOrderException is thrown. For example, an INTEGER after
		// the GeneralizedTime throws. Any other tag starts the extension.
		if (decodeContext.expired() == false) {
			Asn1Tag tag = decodeBuffer.peekTag();
			if (tag.equals((short)0, (short)0, (short)3)) {
				throw new Asn1SeqOrderException();
			}
			if (tag.equals((short)0, (short)0, (short)10)) {
				throw new Asn1SeqOrderException();
			}
			if (tag.equals((short)0, (short)0, (short)2)) {
				throw new Asn1SeqOrderException();
			}
			if (tag.equals((short)0x80, (short)0, (short)0)) {
				throw new Asn1SeqOrderException();
			}
			if (tag.equals((short)0, (short)0, (short)4)) {
				throw new Asn1SeqOrderException();
			}
			if (tag.equals((short)0, (short)0, (short)24)) {
				throw new Asn1SeqOrderException();
			}
			if (tag.equals(
					(short)0, (short)32, 
					(short)16)) {
				throw new Asn1SeqOrderException();
			}
			// Every remaining element up to the end of the context is gathered into extElem1
			// without interpretation, and encode writes it back unchanged.
			extElem1 = new Asn1OpenExt();
			for (;;) {
				if (decodeContext.expired())
					break;
				extElem1.decodeComponent(decodeBuffer);
			}
		} else {
			extElem1 = null;
		}
		// indefinite length form: consume the end-of-contents marker
		if (explicit)
			if (len == -9999) 
				matchTag(decodeBuffer, Asn1Tag.EOC);
	}

	/**
	 * Writes components in the reverse of decode order, extension first and pinFlags last, then
	 * the SEQUENCE header when explicit; the buffer builds its output from the end, so this order
	 * yields the schema order. Returns the total bytes written, header included. Checks are
	 * interleaved with writing, so when one throws, the components already written stay in the
	 * buffer.
	 */
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
			throws Asn1Exception {
		int bytePos;
		int totLen = 0;

		if (extElem1 != null) {
			// Extension content is written with explicit false, as the raw components with no tag
			// of its own.
			bytePos = extElem1.encode(encodeBuffer,false);
			totLen += bytePos;
		}

		if (path != null) {
			bytePos = path.encode(encodeBuffer, true);
			totLen += bytePos;
		}

		if (lastPinChange != null) {
			bytePos = lastPinChange.encode(encodeBuffer, true);
			totLen += bytePos;
		}

		if (padChar != null) {
			if (padChar.getLength() != 1) {
				throw new Asn1ConsVioException(
						decrypt(22152, 30807),
						padChar.getLength());
			}
			bytePos = padChar.encode(encodeBuffer, true);
			totLen += bytePos;
		}

		// Always taken for objects built by init or by the short constructors, since they set
		// pinReference to 0.
		if (pinReference != null){
			if (pinReference.value < 0) {
				throw new Asn1ConsVioException(
						decrypt(22170, -9230),
						pinReference.value);
			}
			// The integer is written without its own tag and then prefixed by the [0] tag with its
			// content length. Example: value 0 gives one content byte plus a two-byte header,
			// adding 3 to totLen.
			bytePos = pinReference.encode(encodeBuffer, false);
			totLen += bytePos
				+ encodeBuffer.encodeTagAndLength(
					(short)0x80, (short)0, (short)0, bytePos);
		}

		if (maxLength != null) {
			bytePos = maxLength.encode(encodeBuffer, true);
			totLen += bytePos;
		}

		// storedLength is checked before minLength, so when both are missing the storedLength
		// message is the one raised.
		if (storedLength != null) {
			if ((storedLength.value < 0) || (storedLength.value > 64)) {
					throw new Asn1ConsVioException(
							decrypt(22144, -12196), 
							storedLength.value);
			}
			bytePos = storedLength.encode(encodeBuffer, true);
			totLen += bytePos;
		} else {
			throw new Asn1MissingRequiredException(
					decrypt(22145, -30787));
		}

		if (minLength != null) 	{
			if ((minLength.value < 4) || (minLength.value > 8)) {
					throw new Asn1ConsVioException(
							decrypt(22171, 4493), minLength.value);
			}
			bytePos = minLength.encode(encodeBuffer, true);
			totLen += bytePos;
		} else {
			throw new Asn1MissingRequiredException(
					decrypt(22158, -9280));
		}

		if (pinType != null) {
			bytePos = pinType.encode(encodeBuffer, true);
			totLen += bytePos;
		} else {
			throw new Asn1MissingRequiredException(
					decrypt(22168, 16283));
		}

		if (pinFlags != null) {
			bytePos = pinFlags.encode(encodeBuffer, true);
			totLen += bytePos;
		} else {
			throw new Asn1MissingRequiredException(
					decrypt(22159, -26548));
		}

		// The header length covers everything written above, so the header must be added after all
		// components.
		if (explicit) 
			totLen += encodeBuffer.encodeTagAndLength(
				Asn1Tag.SEQUENCE, totLen);

		return totLen;
	}

	/**
	 * Prints the name line, then each present component one level deeper under its label, then a
	 * blank line at the outer level; absent optional fields are skipped without output.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + decrypt(22154, 17062));

		if (pinFlags != null) {
			// Labels reuse the decrypt arguments of encode's missing-required messages, here 22159
			// and -26548, so both calls read the same cached table entry.
			pinFlags.print(out, decrypt(22159, -26548), level + 1);
		}
		if (pinType != null) {
			pinType.print(out, decrypt(22168, 16283), level + 1);
		}
		if (minLength != null) {
			minLength.print(out, decrypt(22158, -9280), level + 1);
		}
		if (storedLength != null) {
			storedLength.print(out, decrypt(22145, -30787), level + 1);
		}
		if (maxLength != null) 	{
			maxLength.print(out, decrypt(22153, 19929), level + 1);
		}
		if (pinReference != null) {
			pinReference.print(out,decrypt(22150, 31699), level + 1);
		}
		if (padChar != null) {
			padChar.print(out,decrypt(22151, 18422), level + 1);
		}
		if (lastPinChange != null) {
			lastPinChange.print(out,decrypt(22155, -27627), level + 1);
		}
		if (path != null) {
			path.print(out,decrypt(22148, -304), level + 1);
		}
		if (extElem1 != null) 
			extElem1.print(out,decrypt(22156, 27068), level + 1);
		indent(out, level);
		out.println("");
	}

	private static final long serialVersionUID = 0x37L;
	/**
	 * The 23 table entries built by the static initializer; decrypt reads one entry per index.
	 */
	private static final String [] encodedStrings;
	/**
	 * Lazily filled cache parallel to encodedStrings; a non-null slot is returned by decrypt
	 * without recomputing it.
	 */
	private static final String [] decodedStrings;
	
	// Two encoded strings, each split into chunks; every chunk is XOR-ed with a
	// 7-byte key and followed by a char holding the length of the next chunk.
	static {
		// index counts entries across both strings and ends up filling the 23 slots in order.
		String s[] = new String[23];
		int index = 0;
		String encodedString = "";
		int encodedStringLength_ = encodedString.length();
		// The first chunk is 9 chars long for the first string and 15 for the second. off starts
		// at -1 because each pass begins by stepping past a length char.
		int len_ = 9;
		int off = -1;
		boolean secondString = false;
		for (;;) {
			off++;
			char[] charArray_ = encodedString.substring(off, off + len_).
						 toCharArray();
			int i = 0;
			do {
				int key;
				// i restarts at 0 for every chunk, so the seven-value key always starts afresh at
				// a chunk's first char.
				switch (i % 7) {
					case 0: key = 120; break;
					case 1: key = 96; break;
					case 2: key = 97; break;
					case 3: key = 92; break;
					case 4: key = 60; break;
					case 5: key = 81; break;
					default: key = 33; break;
				}
				charArray_[i] ^= key;
				i++;
			} while (i < charArray_.length);
			// Interned so that equal entries share one String instance.
			s[index++] = (new String(charArray_)).intern();
			off += len_;
			// off now points at the length char after the chunk. Reaching the end ends the first
			// string's pass, or on the second string ends the whole loop.
			if (off < encodedStringLength_) {
				len_ = encodedString.charAt(off);
				continue;
			}
			if (secondString)
				break;
			encodedString = "";
			encodedStringLength_ = encodedString.length();
			len_ = 15;
			off = -1;
			secondString = true;
		}
		encodedStrings = s;
		decodedStrings = new String[23];
		setKey(a.a);
	}
	
	// Decodes (and caches) the string at table index k ^ 0x568e using key j.
	private static String decrypt(int k, int j) {
		// Example: k = 22173 gives 22173 ^ 0x568e = 19, the entry behind decode's pinFlags
		// message; every k passed in this class maps into 0..22.
		int index = (k ^ 0x568e)&0xFFFF;
		if (decodedStrings[index] != null)
			return decodedStrings[index];
		final char[] array = encodedStrings[index].toCharArray();
		int seed = 0;
		// The low byte of the entry's first char picks a seed from a 256-case table; after the
		// mask only 255 reaches the default branch.
		switch (array[0]&0xff) {
		case 0: seed = 0x47; break;
		case 1: seed = 0xed; break;
		case 2: seed = 0x69; break;
		case 3: seed = 0x76; break;
		case 4: seed = 0xda; break;
		case 5: seed = 0xfe; break;
		case 6: seed = 0xd4; break;
		case 7: seed = 0x12; break;
		case 8: seed = 0x7a; break;
		case 9: seed = 0x79; break;
		case 10: seed = 0x9d; break;
		case 11: seed = 0xee; break;
		case 12: seed = 0x2b; break;
		case 13: seed = 0x2d; break;
		case 14: seed = 0x90; break;
		case 15: seed = 0x27; break;
		case 16: seed = 0xf5; break;
		case 17: seed = 0x41; break;
		case 18: seed = 0x62; break;
		case 19: seed = 0xe7; break;
		case 20: seed = 0xaf; break;
		case 21: seed = 0xb8; break;
		case 22: seed = 0x89; break;
		case 23: seed = 0xe0; break;
		case 24: seed = 0xe; break;
		case 25: seed = 0xba; break;
		case 26: seed = 0x3c; break;
		case 27: seed = 0x5; break;
		case 28: seed = 0x3; break;
		case 29: seed = 0xce; break;
		case 30: seed = 0x94; break;
		case 31: seed = 0x6; break;
		case 32: seed = 0x80; break;
		case 33: seed = 0xa5; break;
		case 34: seed = 0x6e; break;
		case 35: seed = 0xc8; break;
		case 36: seed = 0xb4; break;
		case 37: seed = 0x8c; break;
		case 38: seed = 0xf2; break;
		case 39: seed = 0x28; break;
		case 40: seed = 0xf7; break;
		case 41: seed = 0x72; break;
		case 42: seed = 0x75; break;
		case 43: seed = 0xa3; break;
		case 44: seed = 0x88; break;
		case 45: seed = 0x36; break;
		case 46: seed = 0x4a; break;
		case 47: seed = 0x8; break;
		case 48: seed = 0x60; break;
		case 49: seed = 0x1e; break;
		case 50: seed = 0xb9; break;
		case 51: seed = 0x35; break;
		case 52: seed = 0x9a; break;
		case 53: seed = 0x81; break;
		case 54: seed = 0x58; break;
		case 55: seed = 0x3b; break;
		case 56: seed = 0x9f; break;
		case 57: seed = 0xd7; break;
		case 58: seed = 0x21; break;
		case 59: seed = 0xcc; break;
		case 60: seed = 0xc1; break;
		case 61: seed = 0xdb; break;
		case 62: seed = 0x7c; break;
		case 63: seed = 0x61; break;
		case 64: seed = 0xc4; break;
		case 65: seed = 0xde; break;
		case 66: seed = 0x44; break;
		case 67: seed = 0x6f; break;
		case 68: seed = 0xf1; break;
		case 69: seed = 0xab; break;
		case 70: seed = 0xb7; break;
		case 71: seed = 0x5b; break;
		case 72: seed = 0x38; break;
		case 73: seed = 0xbf; break;
		case 74: seed = 0x29; break;
		case 75: seed = 0x68; break;
		case 76: seed = 0x1b; break;
		case 77: seed = 0x66; break;
		case 78: seed = 0x78; break;
		case 79: seed = 0x98; break;
		case 80: seed = 0x15; break;
		case 81: seed = 0x4e; break;
		case 82: seed = 0x54; break;
		case 83: seed = 0x8b; break;
		case 84: seed = 0x5e; break;
		case 85: seed = 0xa0; break;
		case 86: seed = 0x22; break;
		case 87: seed = 0x31; break;
		case 88: seed = 0x51; break;
		case 89: seed = 0xd3; break;
		case 90: seed = 0x8a; break;
		case 91: seed = 0xf8; break;
		case 92: seed = 0x33; break;
		case 93: seed = 0x9b; break;
		case 94: seed = 0xc9; break;
		case 95: seed = 0x8d; break;
		case 96: seed = 0xd; break;
		case 97: seed = 0x48; break;
		case 98: seed = 0x6d; break;
		case 99: seed = 0x23; break;
		case 100: seed = 0xaa; break;
		case 101: seed = 0xc; break;
		case 102: seed = 0x1f; break;
		case 103: seed = 0x74; break;
		case 104: seed = 0xa2; break;
		case 105: seed = 0xbc; break;
		case 106: seed = 0x7d; break;
		case 107: seed = 0xcb; break;
		case 108: seed = 0xa7; break;
		case 109: seed = 0x2f; break;
		case 110: seed = 0x67; break;
		case 111: seed = 0x5f; break;
		case 112: seed = 0x8e; break;
		case 113: seed = 0x37; break;
		case 114: seed = 0xdc; break;
		case 115: seed = 0xbb; break;
		case 116: seed = 0x24; break;
		case 117: seed = 0x1a; break;
		case 118: seed = 0x97; break;
		case 119: seed = 0xb; break;
		case 120: seed = 0x95; break;
		case 121: seed = 0xc5; break;
		case 122: seed = 0x83; break;
		case 123: seed = 0xc7; break;
		case 124: seed = 0x14; break;
		case 125: seed = 0x3f; break;
		case 126: seed = 0xf4; break;
		case 127: seed = 0xe6; break;
		case 128: seed = 0x73; break;
		case 129: seed = 0xf9; break;
		case 130: seed = 0xad; break;
		case 131: seed = 0xf; break;
		case 132: seed = 0xd6; break;
		case 133: seed = 0xca; break;
		case 134: seed = 0x59; break;
		case 135: seed = 0x5c; break;
		case 136: seed = 0xf6; break;
		case 137: seed = 0x4; break;
		case 138: seed = 0x82; break;
		case 139: seed = 0x86; break;
		case 140: seed = 0xb1; break;
		case 141: seed = 0x2; break;
		case 142: seed = 0x5a; break;
		case 143: seed = 0xd2; break;
		case 144: seed = 0x7f; break;
		case 145: seed = 0x99; break;
		case 146: seed = 0x6c; break;
		case 147: seed = 0xf0; break;
		case 148: seed = 0xf3; break;
		case 149: seed = 0xc0; break;
		case 150: seed = 0xb5; break;
		case 151: seed = 0xb0; break;
		case 152: seed = 0xa1; break;
		case 153: seed = 0xfa; break;
		case 154: seed = 0xfd; break;
		case 155: seed = 0x3d; break;
		case 156: seed = 0xbd; break;
		case 157: seed = 0xdd; break;
		case 158: seed = 0x4b; break;
		case 159: seed = 0xac; break;
		case 160: seed = 0x6b; break;
		case 161: seed = 0x2e; break;
		case 162: seed = 0x13; break;
		case 163: seed = 0xcf; break;
		case 164: seed = 0x56; break;
		case 165: seed = 0x65; break;
		case 166: seed = 0x87; break;
		case 167: seed = 0xec; break;
		case 168: seed = 0x11; break;
		case 169: seed = 0x39; break;
		case 170: seed = 0xe5; break;
		case 171: seed = 0x17; break;
		case 172: seed = 0xe2; break;
		case 173: seed = 0x4c; break;
		case 174: seed = 0x3e; break;
		case 175: seed = 0x57; break;
		case 176: seed = 0x1c; break;
		case 177: seed = 0x77; break;
		case 178: seed = 0x0; break;
		case 179: seed = 0x9c; break;
		case 180: seed = 0x26; break;
		case 181: seed = 0x40; break;
		case 182: seed = 0x70; break;
		case 183: seed = 0xbe; break;
		case 184: seed = 0xd0; break;
		case 185: seed = 0xdf; break;
		case 186: seed = 0x20; break;
		case 187: seed = 0x92; break;
		case 188: seed = 0xd8; break;
		case 189: seed = 0xff; break;
		case 190: seed = 0x7b; break;
		case 191: seed = 0xa; break;
		case 192: seed = 0xc3; break;
		case 193: seed = 0x63; break;
		case 194: seed = 0x7; break;
		case 195: seed = 0xb6; break;
		case 196: seed = 0x71; break;
		case 197: seed = 0x52; break;
		case 198: seed = 0xef; break;
		case 199: seed = 0xe3; break;
		case 200: seed = 0xeb; break;
		case 201: seed = 0xae; break;
		case 202: seed = 0x16; break;
		case 203: seed = 0xc6; break;
		case 204: seed = 0x42; break;
		case 205: seed = 0x2c; break;
		case 206: seed = 0x1d; break;
		case 207: seed = 0x6a; break;
		case 208: seed = 0x9e; break;
		case 209: seed = 0xe9; break;
		case 210: seed = 0xd9; break;
		case 211: seed = 0x9; break;
		case 212: seed = 0x49; break;
		case 213: seed = 0xc2; break;
		case 214: seed = 0xcd; break;
		case 215: seed = 0x10; break;
		case 216: seed = 0x45; break;
		case 217: seed = 0xa8; break;
		case 218: seed = 0xe8; break;
		case 219: seed = 0x1; break;
		case 220: seed = 0x19; break;
		case 221: seed = 0x53; break;
		case 222: seed = 0x34; break;
		case 223: seed = 0x32; break;
		case 224: seed = 0x84; break;
		case 225: seed = 0x4d; break;
		case 226: seed = 0x18; break;
		case 227: seed = 0xe4; break;
		case 228: seed = 0xd5; break;
		case 229: seed = 0x8f; break;
		case 230: seed = 0x91; break;
		case 231: seed = 0x85; break;
		case 232: seed = 0xa4; break;
		case 233: seed = 0xfc; break;
		case 234: seed = 0xe1; break;
		case 235: seed = 0xfb; break;
		case 236: seed = 0x55; break;
		case 237: seed = 0x43; break;
		case 238: seed = 0x96; break;
		case 239: seed = 0x30; break;
		case 240: seed = 0x7e; break;
		case 241: seed = 0xa9; break;
		case 242: seed = 0x64; break;
		case 243: seed = 0x3a; break;
		case 244: seed = 0x50; break;
		case 245: seed = 0x25; break;
		case 246: seed = 0xd1; break;
		case 247: seed = 0x93; break;
		case 248: seed = 0x5d; break;
		case 249: seed = 0xea; break;
		case 250: seed = 0x2a; break;
		case 251: seed = 0xb3; break;
		case 252: seed = 0xb2; break;
		case 253: seed = 0x46; break;
		case 254: seed = 0xa6; break;
		default: seed = 0x4f; break;
		}
		// The low and high bytes of j, each minus the seed modulo 256, start two running keys.
		// Example: j = -16214 is 0xC0AA in 16 bits, giving a low byte of 0xAA and a high byte of
		// 0xC0.
		int f = (j & 0xff) - seed;
		if (f < 0) f += 256;
		int g = ((j & 0xffff) >>> 8) - seed;
		if (g < 0) g += 256;
		// Even positions use f and odd positions use g. After each char, its key is rotated left
		// by 5 within 8 bits and XOR-ed with the decoded char, so each output depends on earlier
		// chars of the same parity. Example: a key of 0x96 rotates to 0xD2 before that XOR.
		for (int i=0; i < array.length; i++)
			if ((i) % 2 == 0) {
				array[i] = (char)(array[i] ^ f);
				f = ((f << 5 | f >>> 3) ^ array[i]) & 0xff;
			} else {
				array[i] = (char)(array[i] ^ g);
				g = ((g << 5 | g >>> 3) ^ array[i]) & 0xff;
			}
		// Storing into the cache before returning lets later calls with the same index skip the
		// work.
		return decodedStrings[index] = (new String (array).intern());
	}
}
