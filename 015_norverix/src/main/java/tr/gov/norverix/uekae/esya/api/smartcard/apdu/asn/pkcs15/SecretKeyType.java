/*
 * Holds one secret key alternative of a BER-encoded CHOICE, built on Asn1Choice. The stored choice
 * id selects which element class decode builds, which class encode casts to, and which label
 * getElemName reports. decode reads one tag and length, picks the alternative from the tag, lets
 * that alternative decode itself, and then checks the consumed byte count against the declared
 * length. Tags that match no listed alternative are kept as an Asn1OpenType under id 17. Element
 * names and the print label come from a 19-entry string table that the static initializer builds
 * once and decryptString decodes on first use.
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
 * Holds one alternative at a time in the inherited choiceID and element fields, which every method
 * below reads or sets.
 */
public class SecretKeyType extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids 1 to 16 follow the order in which decode tests tags: id 1 matches the universal
	 * SEQUENCE tag, and each id n from 2 to 16 matches the context tag [n-2].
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
	public static final byte _OTHERKEY = 16;
	/**
	 * Id for any tag that no listed alternative claims; the whole encoding is then held as an
	 * Asn1OpenType so encode can write it back.
	 */
	public static final byte _EXTELEM1 = 17;

	/**
	 * Creates an empty choice, to be filled by decode or by one of the setters.
	 */
	public SecretKeyType() {
	}

	/**
	 * element_ must be of the class that encode casts to for choiceId_, or encode fails with a
	 * ClassCastException when it reaches that case.
	 */
	public SecretKeyType(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}


	/**
	 * Maps the current choiceID to a label from the string table, since each case passes a fixed
	 * id and key pair to decryptString; any id outside 1 to 17 falls through to the entry after
	 * the switch.
	 */
	public String getElemName() {
		switch (choiceID) {
			case _GENERICSECRETKEY:
				// As an int, -22268 is 0xFFFFA904; XOR with 0xFFFFA906 gives 2, so this label is
				// table entry 2.
				return decryptString(-22268, -31991);
			case _RC2KEY:
				return decryptString(-22272, -19582);
			case _RC4KEY:
				return decryptString(-22250, -26555);
			case _DESKEY:
				return decryptString(-22257, -18240);
			case _DES2KEY:
				return decryptString(-22249, 1135);
			case _DES3KEY:
				return decryptString(-22270, 27826);
			case _CASTKEY:
				return decryptString(-22269, -23427);
			case _CAST3KEY:
				return decryptString(-22252, -16117);
			case _CAST128KEY:
				return decryptString(-22262, -23619);
			case _RC5KEY:
				return decryptString(-22258, -6935);
			case _IDEAKEY:
				return decryptString(-22261, -20580);
			case _SKIPJACKKEY:
				return decryptString(-22265, -20184);
			case _BATONKEY:
				return decryptString(-22267, -4877);
			case _JUNIPERKEY:
				return decryptString(-22259, 30064);
			case _RC6KEY:
				return decryptString(-22266, -20887);
			case _OTHERKEY:
				return decryptString(-22271, 16413);
			case _EXTELEM1:
				return decryptString(-22264, 22843);
		}

		return decryptString(-22263, 28403);
	}

	/**
	 * Each setter stores its value under a fixed choice id, so encode, print and getElemName then
	 * follow that alternative.
	 */
	public void set_genericSecretKey(SecretKeyType_genericSecretKey val) {
		setElement(_GENERICSECRETKEY, val);
	}

	public void set_rc2key(SecretKeyType_rc2key val) {
		setElement(_RC2KEY, val);
	}

	public void set_rc4key(SecretKeyType_rc4key val) {
		setElement(_RC4KEY, val);
	}

	public void set_desKey(SecretKeyType_desKey val) {
		setElement(_DESKEY, val);
	}

	public void set_des2Key(SecretKeyType_des2Key val) {
		setElement(_DES2KEY, val);
	}

	public void set_des3Key(SecretKeyType_des3Key val) {
		setElement(_DES3KEY, val);
	}

	public void set_castKey(SecretKeyType_castKey val) {
		setElement(_CASTKEY, val);
	}

	public void set_cast3Key(SecretKeyType_cast3Key val) {
		setElement(_CAST3KEY, val);
	}

	public void set_cast128Key(SecretKeyType_cast128Key val) {
		setElement(_CAST128KEY, val);
	}

	public void set_rc5Key(SecretKeyType_rc5Key val) {
		setElement(_RC5KEY, val);
	}

	public void set_ideaKey(SecretKeyType_ideaKey val) {
		setElement(_IDEAKEY, val);
	}

	public void set_skipjackKey(SecretKeyType_skipjackKey val) {
		setElement(_SKIPJACKKEY, val);
	}

	public void set_batonKey(SecretKeyType_batonKey val) {
		setElement(_BATONKEY, val);
	}

	public void set_juniperKey(SecretKeyType_juniperKey val) {
		setElement(_JUNIPERKEY, val);
	}

	public void set_rc6Key(SecretKeyType_rc6Key val) {
		setElement(_RC6KEY, val);
	}

	/**
	 * OtherKey is the one alternative that encode wraps in a [14] header written by this class
	 * itself.
	 */
	public void set_otherKey(OtherKey val) {
		setElement(_OTHERKEY, val);
	}


	public void decode(Asn1BerDecodeBuffer decodeBuffer,
					   boolean berDecodeLength, int nTagLen__)
			throws Asn1Exception, IOException {
		int nRemainSave__;
		Asn1Tag tag_ = new Asn1Tag();
		int startCount;
		// Marks the position before the header so that each branch calling reset can let the
		// alternative read that same tag and length again.
		decodeBuffer.mark(8);
		int nLenFirstItem__;

		// Fills tag_ and returns the content length the header declares, leaving the buffer just
		// after the header.
		nLenFirstItem__ = decodeBuffer.decodeTagAndLength(tag_);

		// Byte count just after the header; the length check at the end measures from this point.
		startCount = decodeBuffer.getByteCount();
		try {
			// Universal class (0), constructed form (32), number 16 is the SEQUENCE tag, which
			// selects the generic secret key alternative.
			if (tag_.equals((short) 0, (short) 32, 16)) {
				// Rewinds to the mark so the alternative's decode, called with explicit true,
				// consumes the header itself and checks its own tag.
				decodeBuffer.reset();
				SecretKeyType_genericSecretKey value = new SecretKeyType_genericSecretKey();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_GENERICSECRETKEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 0)) {
				decodeBuffer.reset();
				SecretKeyType_rc2key value = new SecretKeyType_rc2key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_RC2KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 1)) {
				decodeBuffer.reset();
				SecretKeyType_rc4key value = new SecretKeyType_rc4key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_RC4KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 2)) {
				decodeBuffer.reset();
				SecretKeyType_desKey value = new SecretKeyType_desKey();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_DESKEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 3)) {
				decodeBuffer.reset();
				SecretKeyType_des2Key value = new SecretKeyType_des2Key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_DES2KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 4)) {
				decodeBuffer.reset();
				SecretKeyType_des3Key value = new SecretKeyType_des3Key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_DES3KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 5)) {
				decodeBuffer.reset();
				SecretKeyType_castKey value = new SecretKeyType_castKey();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_CASTKEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 6)) {
				decodeBuffer.reset();
				SecretKeyType_cast3Key value = new SecretKeyType_cast3Key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_CAST3KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 7)) {
				decodeBuffer.reset();
				SecretKeyType_cast128Key value = new SecretKeyType_cast128Key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_CAST128KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 8)) {
				decodeBuffer.reset();
				SecretKeyType_rc5Key value = new SecretKeyType_rc5Key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_RC5KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 9)) {
				decodeBuffer.reset();
				SecretKeyType_ideaKey value = new SecretKeyType_ideaKey();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_IDEAKEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 10)) {
				decodeBuffer.reset();
				SecretKeyType_skipjackKey value = new SecretKeyType_skipjackKey();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_SKIPJACKKEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 11)) {
				decodeBuffer.reset();
				SecretKeyType_batonKey value = new SecretKeyType_batonKey();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_BATONKEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 12)) {
				decodeBuffer.reset();
				SecretKeyType_juniperKey value = new SecretKeyType_juniperKey();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_JUNIPERKEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 13)) {
				decodeBuffer.reset();
				SecretKeyType_rc6Key value = new SecretKeyType_rc6Key();
				value.decode(decodeBuffer, true, nLenFirstItem__);
				setElement(_RC6KEY, value);
			} else if (tag_.equals((short) 128, (short) 32, 14)) {
				// No reset here: the [14] header has already been read, so OtherKey decodes only
				// the content, with explicit false, as an implicitly tagged value.
				OtherKey value = new OtherKey();
				value.decode(decodeBuffer, false, nLenFirstItem__);
				setElement(_OTHERKEY, value);
				// -9999 marks an indefinite length
				if (nLenFirstItem__ == -9999) {
					// With no length to bound the content, the end-of-contents marker that closes
					// it must be consumed here so the buffer ends up past this choice.
					matchTag(decodeBuffer, Asn1Tag.EOC);
				}
			} else {
				// Any other tag is rewound and captured whole, header included; element here is
				// the open type that setElement just stored.
				decodeBuffer.reset();
				setElement(_EXTELEM1, new Asn1OpenType());

				element.decode(decodeBuffer, true, 0);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Bytes consumed since startCount, taken after the chosen alternative has finished.
		nRemainSave__ = decodeBuffer.getByteCount();
		nRemainSave__ -= startCount;

		try {
			// For a definite length the consumed count must equal the declared one, or
			// Asn1InvalidLengthException is thrown; an indefinite length skips the check. A header
			// declaring 10 content bytes passes only if 10 bytes were counted since startCount.
			if ((nLenFirstItem__ != -9999 && nLenFirstItem__ != nRemainSave__)) {
				throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Dispatches on choiceID, lets the chosen alternative write itself, and returns the number of
	 * bytes added to encodeBuffer.
	 */
	public int encode(Asn1BerEncodeBuffer encodeBuffer,
					  boolean berEncodeLength) throws Asn1Exception {
		int nLenTmp__ = 0;

		try {
			switch (choiceID) {
				// Ids 1 to 15 encode with explicit true, so each alternative writes its own tag
				// and length, which matches how decode reads them after reset.
				case _GENERICSECRETKEY:
					nLenTmp__ += (((SecretKeyType_genericSecretKey) getElement()).encode(encodeBuffer,
							true));
					break;
				case _RC2KEY:
					nLenTmp__ += (((SecretKeyType_rc2key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _RC4KEY:
					nLenTmp__ += (((SecretKeyType_rc4key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _DESKEY:
					nLenTmp__ += (((SecretKeyType_desKey) getElement()).encode(encodeBuffer,
							true));
					break;
				case _DES2KEY:
					nLenTmp__ += (((SecretKeyType_des2Key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _DES3KEY:
					nLenTmp__ += (((SecretKeyType_des3Key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _CASTKEY:
					nLenTmp__ += (((SecretKeyType_castKey) getElement()).encode(encodeBuffer,
							true));
					break;
				case _CAST3KEY:
					nLenTmp__ += (((SecretKeyType_cast3Key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _CAST128KEY:
					nLenTmp__ += (((SecretKeyType_cast128Key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _RC5KEY:
					nLenTmp__ += (((SecretKeyType_rc5Key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _IDEAKEY:
					nLenTmp__ += (((SecretKeyType_ideaKey) getElement()).encode(encodeBuffer,
							true));
					break;
				case _SKIPJACKKEY:
					nLenTmp__ += (((SecretKeyType_skipjackKey) getElement()).encode(encodeBuffer,
							true));
					break;
				case _BATONKEY:
					nLenTmp__ += (((SecretKeyType_batonKey) getElement()).encode(encodeBuffer,
							true));
					break;
				case _JUNIPERKEY:
					nLenTmp__ += (((SecretKeyType_juniperKey) getElement()).encode(encodeBuffer,
							true));
					break;
				case _RC6KEY:
					nLenTmp__ += (((SecretKeyType_rc6Key) getElement()).encode(encodeBuffer,
							true));
					break;
				case _OTHERKEY: {
					// OtherKey writes only its content; the [14] constructed header is then added
					// from that content length, and both sizes go into the total. The header comes
					// after the content in the code because its length field needs the content
					// size, so 20 content bytes and a 2-byte header add 22.
					int otherKeyLen = ((OtherKey) getElement()).encode(encodeBuffer,
							false);
					nLenTmp__ += (otherKeyLen + encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 14,
							otherKeyLen));
					break;
				}
				case _EXTELEM1:
					// The open type already holds a complete encoding with its header, so it is
					// written with explicit false to avoid adding a second header.
					nLenTmp__ += (((Asn1OpenType) getElement()).encode(encodeBuffer,
							false));
					break;
				default:
					// A choiceID other than 1 to 17 has no encoding and is rejected.
					throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}


		return nLenTmp__;
	}

	/**
	 * Prints the variable name and a table label at _level, then the element one level deeper
	 * under its name from getElemName, then an indented empty line; for a null element only the
	 * name line and the closing line are printed.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + decryptString(-22260, -22954));
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}


	/**
	 * Masked table entries, one for each index 0 to 18, filled by the static initializer.
	 */
	private static final String[] encrypted;
	/**
	 * Decoded strings kept by the same index; a null slot means that entry has not been decoded
	 * yet.
	 */
	private static final String[] cache;

	// Unmasks the string table: two blobs of length-prefixed chunks, each XOR-ed with a 7-byte key
	static {
		// 19 slots, one for each index that decryptString can compute from the ids used in this
		// class.
		String[] items = new String[19];
		int counter = 0;
		String blob = "";
		int end = "".length();
		// Only the first chunk length is set here; each later length is read from the char right
		// after the previous chunk.
		int chunkLength = 6;
		int pos = -1;
		boolean lastBlob = false;

		while (true) {
			// pos points at a length char, or at -1 before the first chunk, so stepping one past
			// it lands on the chunk start.
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				// The mask position n starts at 0 for each chunk, so the repeating pattern
				// restarts at every chunk rather than running across the blob.
				switch (n % 7) {
					case 0:
						mask = 84;
						break;
					case 1:
						mask = 76;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 9;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 58;
						break;
					default:
						mask = 44;
						break;
				}
				chars[n] ^= mask;
				n++;
			} while (n < chars.length);
			// Entries are interned and stored in reading order, so counter always equals the
			// number of chunks read so far.
			items[counter++] = new String(chars).intern();

			pos += chunkLength;
			// While text remains, the char at pos gives the next chunk length and the loop goes
			// on.
			if (pos < end) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			// Reaching the end of the second blob stops the loop; the end of the first switches to
			// the second with a starting length of 7.
			if (lastBlob) {
				break;
			}
			blob = "";
			end = "".length();
			chunkLength = 7;
			pos = -1;
			lastBlob = true;
		}
		encrypted = items;
		// The cache has the same 19 slots, all null until decryptString fills them.
		cache = new String[19];
		setKey(a.a);
	}

	// Decodes a table entry once and caches it
	private static String decryptString(int id, int arg) {
		// Recovers the table index from id: XOR with 0xFFFFA906, then keep the low 16 bits. The 19
		// ids used in this class give the indices 0 to 18, each once; for example -22266 is
		// 0xFFFFA906 and yields 0.
		final int i = (id ^ 0xffffa906) & 0xffff;

		if (cache[i] == null) {
			char[] chars = encrypted[i].toCharArray();
			int code;

			// The low byte of the first masked char selects code from a 256-entry table; it is
			// read before any char in the array is changed.
			switch (chars[0] & 0xff) {
				case 0:
					code = 72;
					break;
				case 1:
					code = 52;
					break;
				case 2:
					code = 86;
					break;
				case 3:
					code = 171;
					break;
				case 4:
					code = 146;
					break;
				case 5:
					code = 230;
					break;
				case 6:
					code = 227;
					break;
				case 7:
					code = 196;
					break;
				case 8:
					code = 158;
					break;
				case 9:
					code = 255;
					break;
				case 10:
					code = 116;
					break;
				case 11:
					code = 30;
					break;
				case 12:
					code = 249;
					break;
				case 13:
					code = 233;
					break;
				case 14:
					code = 46;
					break;
				case 15:
					code = 108;
					break;
				case 16:
					code = 27;
					break;
				case 17:
					code = 75;
					break;
				case 18:
					code = 41;
					break;
				case 19:
					code = 174;
					break;
				case 20:
					code = 177;
					break;
				case 21:
					code = 194;
					break;
				case 22:
					code = 210;
					break;
				case 23:
					code = 119;
					break;
				case 24:
					code = 206;
					break;
				case 25:
					code = 14;
					break;
				case 26:
					code = 183;
					break;
				case 27:
					code = 117;
					break;
				case 28:
					code = 58;
					break;
				case 29:
					code = 65;
					break;
				case 30:
					code = 49;
					break;
				case 31:
					code = 244;
					break;
				case 32:
					code = 45;
					break;
				case 33:
					code = 83;
					break;
				case 34:
					code = 78;
					break;
				case 35:
					code = 126;
					break;
				case 36:
					code = 133;
					break;
				case 37:
					code = 21;
					break;
				case 38:
					code = 42;
					break;
				case 39:
					code = 224;
					break;
				case 40:
					code = 113;
					break;
				case 41:
					code = 201;
					break;
				case 42:
					code = 141;
					break;
				case 43:
					code = 160;
					break;
				case 44:
					code = 105;
					break;
				case 45:
					code = 197;
					break;
				case 46:
					code = 136;
					break;
				case 47:
					code = 50;
					break;
				case 48:
					code = 74;
					break;
				case 49:
					code = 3;
					break;
				case 50:
					code = 222;
					break;
				case 51:
					code = 23;
					break;
				case 52:
					code = 236;
					break;
				case 53:
					code = 132;
					break;
				case 54:
					code = 122;
					break;
				case 55:
					code = 207;
					break;
				case 56:
					code = 7;
					break;
				case 57:
					code = 112;
					break;
				case 58:
					code = 60;
					break;
				case 59:
					code = 37;
					break;
				case 60:
					code = 151;
					break;
				case 61:
					code = 81;
					break;
				case 62:
					code = 24;
					break;
				case 63:
					code = 29;
					break;
				case 64:
					code = 97;
					break;
				case 65:
					code = 35;
					break;
				case 66:
					code = 130;
					break;
				case 67:
					code = 225;
					break;
				case 68:
					code = 123;
					break;
				case 69:
					code = 111;
					break;
				case 70:
					code = 18;
					break;
				case 71:
					code = 51;
					break;
				case 72:
					code = 147;
					break;
				case 73:
					code = 211;
					break;
				case 74:
					code = 178;
					break;
				case 75:
					code = 168;
					break;
				case 76:
					code = 138;
					break;
				case 77:
					code = 208;
					break;
				case 78:
					code = 15;
					break;
				case 79:
					code = 180;
					break;
				case 80:
					code = 241;
					break;
				case 81:
					code = 216;
					break;
				case 82:
					code = 85;
					break;
				case 83:
					code = 47;
					break;
				case 84:
					code = 31;
					break;
				case 85:
					code = 94;
					break;
				case 86:
					code = 16;
					break;
				case 87:
					code = 13;
					break;
				case 88:
					code = 87;
					break;
				case 89:
					code = 252;
					break;
				case 90:
					code = 243;
					break;
				case 91:
					code = 69;
					break;
				case 92:
					code = 152;
					break;
				case 93:
					code = 162;
					break;
				case 94:
					code = 66;
					break;
				case 95:
					code = 175;
					break;
				case 96:
					code = 38;
					break;
				case 97:
					code = 145;
					break;
				case 98:
					code = 120;
					break;
				case 99:
					code = 204;
					break;
				case 100:
					code = 76;
					break;
				case 101:
					code = 96;
					break;
				case 102:
					code = 80;
					break;
				case 103:
					code = 205;
					break;
				case 104:
					code = 195;
					break;
				case 105:
					code = 235;
					break;
				case 106:
					code = 33;
					break;
				case 107:
					code = 237;
					break;
				case 108:
					code = 101;
					break;
				case 109:
					code = 99;
					break;
				case 110:
					code = 102;
					break;
				case 111:
					code = 167;
					break;
				case 112:
					code = 34;
					break;
				case 113:
					code = 107;
					break;
				case 114:
					code = 32;
					break;
				case 115:
					code = 166;
					break;
				case 116:
					code = 57;
					break;
				case 117:
					code = 213;
					break;
				case 118:
					code = 234;
					break;
				case 119:
					code = 61;
					break;
				case 120:
					code = 71;
					break;
				case 121:
					code = 8;
					break;
				case 122:
					code = 161;
					break;
				case 123:
					code = 70;
					break;
				case 124:
					code = 232;
					break;
				case 125:
					code = 44;
					break;
				case 126:
					code = 63;
					break;
				case 127:
					code = 253;
					break;
				case 128:
					code = 219;
					break;
				case 129:
					code = 251;
					break;
				case 130:
					code = 192;
					break;
				case 131:
					code = 179;
					break;
				case 132:
					code = 165;
					break;
				case 133:
					code = 199;
					break;
				case 134:
					code = 88;
					break;
				case 135:
					code = 220;
					break;
				case 136:
					code = 22;
					break;
				case 137:
					code = 100;
					break;
				case 138:
					code = 135;
					break;
				case 139:
					code = 247;
					break;
				case 140:
					code = 98;
					break;
				case 141:
					code = 5;
					break;
				case 142:
					code = 121;
					break;
				case 143:
					code = 127;
					break;
				case 144:
					code = 254;
					break;
				case 145:
					code = 185;
					break;
				case 146:
					code = 4;
					break;
				case 147:
					code = 125;
					break;
				case 148:
					code = 181;
					break;
				case 149:
					code = 190;
					break;
				case 150:
					code = 2;
					break;
				case 151:
					code = 48;
					break;
				case 152:
					code = 250;
					break;
				case 153:
					code = 142;
					break;
				case 154:
					code = 140;
					break;
				case 155:
					code = 1;
					break;
				case 156:
					code = 11;
					break;
				case 157:
					code = 248;
					break;
				case 158:
					code = 10;
					break;
				case 159:
					code = 182;
					break;
				case 160:
					code = 115;
					break;
				case 161:
					code = 19;
					break;
				case 162:
					code = 173;
					break;
				case 163:
					code = 155;
					break;
				case 164:
					code = 39;
					break;
				case 165:
					code = 114;
					break;
				case 166:
					code = 245;
					break;
				case 167:
					code = 170;
					break;
				case 168:
					code = 92;
					break;
				case 169:
					code = 91;
					break;
				case 170:
					code = 77;
					break;
				case 171:
					code = 53;
					break;
				case 172:
					code = 172;
					break;
				case 173:
					code = 221;
					break;
				case 174:
					code = 176;
					break;
				case 175:
					code = 187;
					break;
				case 176:
					code = 154;
					break;
				case 177:
					code = 0;
					break;
				case 178:
					code = 12;
					break;
				case 179:
					code = 143;
					break;
				case 180:
					code = 84;
					break;
				case 181:
					code = 239;
					break;
				case 182:
					code = 184;
					break;
				case 183:
					code = 229;
					break;
				case 184:
					code = 217;
					break;
				case 185:
					code = 148;
					break;
				case 186:
					code = 238;
					break;
				case 187:
					code = 134;
					break;
				case 188:
					code = 214;
					break;
				case 189:
					code = 188;
					break;
				case 190:
					code = 153;
					break;
				case 191:
					code = 200;
					break;
				case 192:
					code = 110;
					break;
				case 193:
					code = 149;
					break;
				case 194:
					code = 55;
					break;
				case 195:
					code = 28;
					break;
				case 196:
					code = 89;
					break;
				case 197:
					code = 169;
					break;
				case 198:
					code = 128;
					break;
				case 199:
					code = 109;
					break;
				case 200:
					code = 73;
					break;
				case 201:
					code = 186;
					break;
				case 202:
					code = 93;
					break;
				case 203:
					code = 6;
					break;
				case 204:
					code = 131;
					break;
				case 205:
					code = 26;
					break;
				case 206:
					code = 215;
					break;
				case 207:
					code = 17;
					break;
				case 208:
					code = 64;
					break;
				case 209:
					code = 203;
					break;
				case 210:
					code = 150;
					break;
				case 211:
					code = 163;
					break;
				case 212:
					code = 144;
					break;
				case 213:
					code = 59;
					break;
				case 214:
					code = 193;
					break;
				case 215:
					code = 223;
					break;
				case 216:
					code = 191;
					break;
				case 217:
					code = 242;
					break;
				case 218:
					code = 9;
					break;
				case 219:
					code = 240;
					break;
				case 220:
					code = 209;
					break;
				case 221:
					code = 189;
					break;
				case 222:
					code = 40;
					break;
				case 223:
					code = 129;
					break;
				case 224:
					code = 156;
					break;
				case 225:
					code = 137;
					break;
				case 226:
					code = 67;
					break;
				case 227:
					code = 159;
					break;
				case 228:
					code = 106;
					break;
				case 229:
					code = 43;
					break;
				case 230:
					code = 164;
					break;
				case 231:
					code = 25;
					break;
				case 232:
					code = 228;
					break;
				case 233:
					code = 54;
					break;
				case 234:
					code = 124;
					break;
				case 235:
					code = 139;
					break;
				case 236:
					code = 202;
					break;
				case 237:
					code = 198;
					break;
				case 238:
					code = 103;
					break;
				case 239:
					code = 79;
					break;
				case 240:
					code = 212;
					break;
				case 241:
					code = 95;
					break;
				case 242:
					code = 62;
					break;
				case 243:
					code = 246;
					break;
				case 244:
					code = 157;
					break;
				case 245:
					code = 56;
					break;
				case 246:
					code = 104;
					break;
				case 247:
					code = 36;
					break;
				case 248:
					code = 82;
					break;
				case 249:
					code = 68;
					break;
				case 250:
					code = 118;
					break;
				case 251:
					code = 226;
					break;
				case 252:
					code = 90;
					break;
				case 253:
					code = 218;
					break;
				case 254:
					code = 231;
					break;
				default:
					code = 20;
					break;
			}

			// The two key bytes are the low and high bytes of arg's low 16 bits, each minus code
			// and wrapped into 0 to 255. For arg -31991, arg & 0xffff is 0x8309, so the bytes are
			// 9 and 131; with code 20, the value chosen when the first byte is 255, fkey is 9 - 20
			// + 256 = 245 and skey is 131 - 20 = 111.
			int fkey = (arg & 0xff) - code;
			if (fkey < 0) {
				fkey += 256;
			}
			int skey = ((arg & 0xffff) >>> 8) - code;
			if (skey < 0) {
				skey += 256;
			}

			// Even positions use fkey and odd positions use skey. After each char, its key is
			// rotated right by 3 within 8 bits and XORed with the char just produced. Every later
			// key therefore depends on earlier output of the same parity, and the chars must be
			// processed in order.
			for (int n = 0; n < chars.length; n++) {
				if (n % 2 == 0) {
					chars[n] ^= fkey;
					fkey = ((fkey >>> 3 | fkey << 5) ^ chars[n]) & 0xff;
				} else {
					chars[n] ^= skey;
					skey = ((skey >>> 3 | skey << 5) ^ chars[n]) & 0xff;
				}
			}
			// Interned and cached, so later calls for the same index return the stored string
			// without decoding it again.
			cache[i] = new String(chars).intern();
		}

		return cache[i];
	}
}
