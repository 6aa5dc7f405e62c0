/*
 * Models the nine-component RSA private key SEQUENCE (version, modulus, public and private
 * exponents, two primes, two exponents, coefficient) and converts it to and from BER with the
 * asn1j runtime. decode reads the INTEGER elements in that order from a bounded context. encode
 * writes them last to first and then adds the SEQUENCE header, so the buffer ends up in the order
 * decode expects. print dumps the components as an indented tree. Field labels used in errors and
 * printing come from lookupString, which decodes entries of a static table on first use and caches
 * them.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * ASN.1 SEQUENCE of a version and eight INTEGER components; decode and encode both require every
 * field, and a null field means the value has not been set yet.
 */
public class RSAPrivateKey extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * Version element; the long constructor builds it with new Version(long).
	 */
	public Version version;
	/**
	 * Each Asn1BigInteger field holds one key component; decode replaces it with a fresh object,
	 * while the constructors store whatever reference the caller passes.
	 */
	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;
	public Asn1BigInteger privateExponent;
	public Asn1BigInteger prime1;
	public Asn1BigInteger prime2;
	public Asn1BigInteger exponent1;
	public Asn1BigInteger exponent2;
	public Asn1BigInteger coefficient;


	/**
	 * Leaves every field null, so the object must be filled by decode or by direct assignment
	 * before encode, which rejects null fields.
	 */
	public RSAPrivateKey()
	{
		init();
	}

	/**
	 * Stores the arguments as given; null arguments are accepted here and only fail later, when
	 * encode reaches that field.
	 */
	public RSAPrivateKey(Version version_, Asn1BigInteger modulus_, Asn1BigInteger publicExponent_, Asn1BigInteger privateExponent_, Asn1BigInteger prime1_, Asn1BigInteger prime2_, Asn1BigInteger exponent1_, Asn1BigInteger exponent2_, Asn1BigInteger coefficient_)
	{
		version = version_;
		modulus = modulus_;
		publicExponent = publicExponent_;
		privateExponent = privateExponent_;
		prime1 = prime1_;
		prime2 = prime2_;
		exponent1 = exponent1_;
		exponent2 = exponent2_;
		coefficient = coefficient_;
	}

	/**
	 * Same as the previous constructor, except the version is given as a number and wrapped in a
	 * new Version.
	 */
	public RSAPrivateKey(long version_, Asn1BigInteger modulus_, Asn1BigInteger publicExponent_, Asn1BigInteger privateExponent_, Asn1BigInteger prime1_, Asn1BigInteger prime2_, Asn1BigInteger exponent1_, Asn1BigInteger exponent2_, Asn1BigInteger coefficient_)
	{
		version = new Version(version_);
		modulus = modulus_;
		publicExponent = publicExponent_;
		privateExponent = privateExponent_;
		prime1 = prime1_;
		prime2 = prime2_;
		exponent1 = exponent1_;
		exponent2 = exponent2_;
		coefficient = coefficient_;
	}

	/**
	 * Clears all nine fields; decode calls this first, so a decode that fails partway leaves only
	 * the components read before the failure.
	 */
	public void init()
	{
		version = null;
		modulus = null;
		publicExponent = null;
		privateExponent = null;
		prime1 = null;
		prime2 = null;
		exponent1 = null;
		exponent2 = null;
		coefficient = null;
	}

	/**
	 * Reads the SEQUENCE contents in fixed field order. With explicit true it first consumes the
	 * SEQUENCE tag and takes the content length from it; otherwise the caller passes that length
	 * in implTag. Each element must carry the universal INTEGER tag, and an absent or differently
	 * tagged element raises Asn1MissingRequiredException naming the field.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag) throws Asn1Exception, IOException
	{
		String[] flags = PrivateKeyInfo.getFlags();
		// matchTag yields the content length after the SEQUENCE header, the same quantity an
		// implicit caller supplies in implTag.
		int len = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implTag;
		init();
		// The context limits element matching to len bytes, so matchElemTag stops at the end of
		// this SEQUENCE instead of reading into data that follows it.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, len);
		IntHolder lenHolder = new IntHolder();

		// Tag class 0, form 0, number 2 is universal primitive INTEGER; on a match the element's
		// content length is left in lenHolder for the decode call.
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			version = new Version();
			version.decode(buf, true, lenHolder.value);
			if(flags != null)
			{
				BaseASNWrapper.setFlags(new int[1]);
				throw new Asn1MissingRequiredException(buf, lookupString(11728, -8762));
			}
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11728, -8762));
		// The same match-then-decode pattern repeats for each later component, so a SEQUENCE that
		// lacks any of them fails at the first one missing.
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			modulus = new Asn1BigInteger();
			modulus.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11725, -3693));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11725, -3693));
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			publicExponent = new Asn1BigInteger();
			publicExponent.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11720, 26837));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11720, 26837));
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			privateExponent = new Asn1BigInteger();
			privateExponent.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11722, 14278));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11722, 14278));
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			prime1 = new Asn1BigInteger();
			prime1.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11731, 31713));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11731, 31713));
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			prime2 = new Asn1BigInteger();
			prime2.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11713, 14634));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11713, 14634));
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			exponent1 = new Asn1BigInteger();
			exponent1.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11726, 185));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11726, 185));
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			exponent2 = new Asn1BigInteger();
			exponent2.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11727, -23497));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11727, -23497));
		if(ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			coefficient = new Asn1BigInteger();
			coefficient.decode(buf, true, lenHolder.value);
			if(flags != null)
				throw new Asn1MissingRequiredException(buf, lookupString(11717, 28159));
		}
		else
			throw new Asn1MissingRequiredException(buf, lookupString(11717, 28159));
		// Content left after the ninth element is checked only for one case: another INTEGER means
		// the SEQUENCE has more components than this type defines and raises
		// Asn1SeqOrderException, while other trailing elements are left unread.
		if(!ctxt.expired())
		{
			Asn1Tag tag = buf.peekTag();
			if(tag.equals((short)0, (short)0, 2))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Writes the SEQUENCE and returns the number of bytes added. Components go in from coefficient
	 * back to version, and the header is written after them because it needs their summed length,
	 * so the buffer holds them in the order decode reads. A null component aborts with
	 * Asn1MissingRequiredException before any header is written.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception
	{
		String[] flags = PrivateKeyInfo.getFlags();
		// len sums each element's full size, tag and length included, since every field is encoded
		// with explicit true. Example: components totalling 600 bytes give len 600, and the header
		// 30 82 02 58 then adds 4 for a result of 604.
		int len = 0;
		if(coefficient != null)
			len += coefficient.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11724, 17252));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11724, 17252));
		if(exponent2 != null)
			len += exponent2.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11721, -4141));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11721, -4141));
		if(exponent1 != null)
			len += exponent1.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11715, 23692));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11715, 23692));
		if(prime2 != null)
			len += prime2.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11718, -8261));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11718, -8261));
		if(prime1 != null)
			len += prime1.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11716, -1258));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11716, -1258));
		if(privateExponent != null)
			len += privateExponent.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11719, -12277));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11719, -12277));
		if(publicExponent != null)
			len += publicExponent.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11712, -23328));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11712, -23328));
		if(modulus != null)
			len += modulus.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11723, 3218));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11723, 3218));
		if(version != null)
			len += version.encode(buf, true);
		else
			throw new Asn1MissingRequiredException(lookupString(11729, -3514));
		if(flags != null)
			throw new Asn1MissingRequiredException(lookupString(11729, -3514));
		// Without explicit only the content bytes are written, and the caller supplies its own
		// tag, matching the implTag path in decode.
		if(explicit)
			len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		if(BaseASNWrapper.getFlags() != null)
			PrivateKeyInfo.setFlags(new String[3]);
		return len;
	}

	/**
	 * Prints the variable name and a label, then each non-null component one level deeper in
	 * SEQUENCE order, and ends with an indented blank line. Null fields are skipped, so a partly
	 * built or partly decoded object still prints. Labels use the same index and key pairs as
	 * encode, so a field is named the same way in both.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + lookupString(11714, 16423));
		if(version != null)
			version.print(_out, lookupString(11729, -3514), _level + 1);
		if(modulus != null)
			modulus.print(_out, lookupString(11723, 3218), _level + 1);
		if(publicExponent != null)
			publicExponent.print(_out, lookupString(11712, -23328), _level + 1);
		if(privateExponent != null)
			privateExponent.print(_out, lookupString(11719, -12277), _level + 1);
		if(prime1 != null)
			prime1.print(_out, lookupString(11716, -1258), _level + 1);
		if(prime2 != null)
			prime2.print(_out, lookupString(11718, -8261), _level + 1);
		if(exponent1 != null)
			exponent1.print(_out, lookupString(11715, 23692), _level + 1);
		if(exponent2 != null)
			exponent2.print(_out, lookupString(11721, -4141), _level + 1);
		if(coefficient != null)
			coefficient.print(_out, lookupString(11724, 17252), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

    private static Asn1Exception passException(Asn1Exception e) {
                    return e;
    }

	/**
	 * Table filled once by the static block; lookupString decodes its entries on demand.
	 */
	private static final String[] encodedStrings;
	/**
	 * Cache parallel to encodedStrings, also 19 slots; a null slot means that entry has not been
	 * decoded yet.
	 */
	private static final String[] decodedStrings;
	/**
	 * Splits packed data into parts. Each part after the first is preceded by one character that
	 * gives its length. Every character of a part is XORed with the key combined with a mask
	 * chosen by its position modulo 7. The first block uses key 113 and the second block key 13.
	 * Once the second block is used up, the collected parts become encodedStrings.
	 */
	static 
	{
		String[] parts = new String[19];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\006';
		int pos = -1;
		outer:
		while(true)
		{
			// Reset on each outer pass, which only parts of the first block take; the inner loop
			// switches to 13 for the second block.
			int key = 113;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int mode = -1;
			while(true)
			{
				char[] chars = part.toCharArray();
				int n = 0;
				do
				{
					int mask;
					// The mask cycles every seven characters; with key 113, position 1 uses 113 ^
					// 75 = 58, and position 8 uses that mask again.
					switch(n % 7)
					{
					case 0:
						mask = 8;
						break;

					case 1:
						mask = 75;
						break;

					case 2:
						mask = 4;
						break;

					case 3:
						mask = 12;
						break;

					case 4:
						mask = 22;
						break;

					case 5:
						mask = 114;
						break;

					default:
						mask = 127;
						break;
					}
					chars[n] = (char)(chars[n] ^ (key ^ mask));
					n++;
				} while(n < chars.length);

				// intern() makes equal decoded parts share one String instance.
				String value = new String(chars).intern();
				// mode -1 marks the first block and 0 the second; only the end of the second block
				// assigns the tables and leaves the outer loop.
				switch(mode)
				{
				case 0:
					parts[count++] = value;
					// pos moves past the part just read; if data remains, the character there
					// gives the next part's length, and the pos++ at the top of the next pass
					// steps over it.
					if((pos += partLength) < dataLength)
					{
						partLength = data.charAt(pos);
						break;
					}
					encodedStrings = parts;
					decodedStrings = new String[19];
					setKey(ElementKeys.key);
					break outer;

				default:
					parts[count++] = value;
					if((pos += partLength) < dataLength)
					{
						partLength = data.charAt(pos);
						continue outer;
					}
					// First block exhausted: switch to the second block with pos back at -1, so
					// the following pos++ lands on 0, and take 7 as its first part length.
					data = "";
					dataLength = "".length();
					partLength = '\007';
					pos = -1;
					break;
				}
				// strings after the first block use a fixed key
				key = 13;
				pos++;
				part = data.substring(pos, pos + partLength);
				mode = 0;
			}
		}
	}

	/**
	 * Returns the label for an index, decoding it on first use and then serving it from
	 * decodedStrings. The slot is the index XOR 0x2dc1 in 16 bits; e.g. 11712 (0x2DC0) gives slot
	 * 1 and 11731 (0x2DD3) gives slot 18. The 19 indexes used in this class map one to one onto
	 * slots 0 to 18. The key argument seeds the decoding, so each call site passes the key that
	 * belongs with its index.
	 */
	private static String lookupString(int index, int key)
	{
		int slot = (index ^ 0x2dc1) & 0xffff;
		if(decodedStrings[slot] == null)
		{
			char[] chars = encodedStrings[slot].toCharArray();
			int seed;
			// The low byte of the stored first character selects a seed from this fixed 256-entry
			// table; that character is itself decoded in the loop below.
			switch(chars[0] & 0xff)
			{
			case 0: seed = 215; break;
			case 1: seed = 151; break;
			case 2: seed = 189; break;
			case 3: seed = 251; break;
			case 4: seed = 42; break;
			case 5: seed = 46; break;
			case 6: seed = 210; break;
			case 7: seed = 117; break;
			case 8: seed = 161; break;
			case 9: seed = 196; break;
			case 10: seed = 250; break;
			case 11: seed = 61; break;
			case 12: seed = 106; break;
			case 13: seed = 92; break;
			case 14: seed = 121; break;
			case 15: seed = 247; break;
			case 16: seed = 24; break;
			case 17: seed = 99; break;
			case 18: seed = 30; break;
			case 19: seed = 65; break;
			case 20: seed = 108; break;
			case 21: seed = 238; break;
			case 22: seed = 197; break;
			case 23: seed = 29; break;
			case 24: seed = 120; break;
			case 25: seed = 178; break;
			case 26: seed = 107; break;
			case 27: seed = 77; break;
			case 28: seed = 64; break;
			case 29: seed = 191; break;
			case 30: seed = 56; break;
			case 31: seed = 193; break;
			case 32: seed = 207; break;
			case 33: seed = 198; break;
			case 34: seed = 100; break;
			case 35: seed = 224; break;
			case 36: seed = 248; break;
			case 37: seed = 138; break;
			case 38: seed = 0; break;
			case 39: seed = 115; break;
			case 40: seed = 41; break;
			case 41: seed = 113; break;
			case 42: seed = 66; break;
			case 43: seed = 26; break;
			case 44: seed = 13; break;
			case 45: seed = 203; break;
			case 46: seed = 111; break;
			case 47: seed = 240; break;
			case 48: seed = 27; break;
			case 49: seed = 47; break;
			case 50: seed = 12; break;
			case 51: seed = 231; break;
			case 52: seed = 218; break;
			case 53: seed = 137; break;
			case 54: seed = 10; break;
			case 55: seed = 205; break;
			case 56: seed = 152; break;
			case 57: seed = 163; break;
			case 58: seed = 15; break;
			case 59: seed = 102; break;
			case 60: seed = 165; break;
			case 61: seed = 209; break;
			case 62: seed = 135; break;
			case 63: seed = 132; break;
			case 64: seed = 129; break;
			case 65: seed = 54; break;
			case 66: seed = 36; break;
			case 67: seed = 237; break;
			case 68: seed = 241; break;
			case 69: seed = 88; break;
			case 70: seed = 20; break;
			case 71: seed = 23; break;
			case 72: seed = 145; break;
			case 73: seed = 254; break;
			case 74: seed = 33; break;
			case 75: seed = 177; break;
			case 76: seed = 9; break;
			case 77: seed = 167; break;
			case 78: seed = 104; break;
			case 79: seed = 239; break;
			case 80: seed = 206; break;
			case 81: seed = 97; break;
			case 82: seed = 34; break;
			case 83: seed = 6; break;
			case 84: seed = 109; break;
			case 85: seed = 184; break;
			case 86: seed = 166; break;
			case 87: seed = 14; break;
			case 88: seed = 202; break;
			case 89: seed = 153; break;
			case 90: seed = 62; break;
			case 91: seed = 204; break;
			case 92: seed = 223; break;
			case 93: seed = 32; break;
			case 94: seed = 94; break;
			case 95: seed = 21; break;
			case 96: seed = 232; break;
			case 97: seed = 211; break;
			case 98: seed = 246; break;
			case 99: seed = 4; break;
			case 100: seed = 126; break;
			case 101: seed = 226; break;
			case 102: seed = 155; break;
			case 103: seed = 243; break;
			case 104: seed = 131; break;
			case 105: seed = 180; break;
			case 106: seed = 91; break;
			case 107: seed = 95; break;
			case 108: seed = 154; break;
			case 109: seed = 83; break;
			case 110: seed = 249; break;
			case 111: seed = 217; break;
			case 112: seed = 35; break;
			case 113: seed = 225; break;
			case 114: seed = 142; break;
			case 115: seed = 124; break;
			case 116: seed = 143; break;
			case 117: seed = 67; break;
			case 118: seed = 84; break;
			case 119: seed = 69; break;
			case 120: seed = 76; break;
			case 121: seed = 49; break;
			case 122: seed = 175; break;
			case 123: seed = 110; break;
			case 124: seed = 31; break;
			case 125: seed = 79; break;
			case 126: seed = 187; break;
			case 127: seed = 169; break;
			case 128: seed = 25; break;
			case 129: seed = 112; break;
			case 130: seed = 116; break;
			case 131: seed = 55; break;
			case 132: seed = 38; break;
			case 133: seed = 18; break;
			case 134: seed = 229; break;
			case 135: seed = 72; break;
			case 136: seed = 195; break;
			case 137: seed = 208; break;
			case 138: seed = 52; break;
			case 139: seed = 16; break;
			case 140: seed = 44; break;
			case 141: seed = 11; break;
			case 142: seed = 164; break;
			case 143: seed = 233; break;
			case 144: seed = 150; break;
			case 145: seed = 148; break;
			case 146: seed = 118; break;
			case 147: seed = 53; break;
			case 148: seed = 48; break;
			case 149: seed = 140; break;
			case 150: seed = 214; break;
			case 151: seed = 139; break;
			case 152: seed = 183; break;
			case 153: seed = 133; break;
			case 154: seed = 80; break;
			case 155: seed = 149; break;
			case 156: seed = 192; break;
			case 157: seed = 37; break;
			case 158: seed = 201; break;
			case 159: seed = 98; break;
			case 160: seed = 173; break;
			case 161: seed = 181; break;
			case 162: seed = 242; break;
			case 163: seed = 136; break;
			case 164: seed = 63; break;
			case 165: seed = 199; break;
			case 166: seed = 87; break;
			case 167: seed = 144; break;
			case 168: seed = 17; break;
			case 169: seed = 194; break;
			case 170: seed = 244; break;
			case 171: seed = 156; break;
			case 172: seed = 105; break;
			case 173: seed = 81; break;
			case 174: seed = 221; break;
			case 175: seed = 212; break;
			case 176: seed = 28; break;
			case 177: seed = 253; break;
			case 178: seed = 68; break;
			case 179: seed = 123; break;
			case 180: seed = 170; break;
			case 181: seed = 134; break;
			case 182: seed = 146; break;
			case 183: seed = 96; break;
			case 184: seed = 159; break;
			case 185: seed = 235; break;
			case 186: seed = 1; break;
			case 187: seed = 147; break;
			case 188: seed = 58; break;
			case 189: seed = 130; break;
			case 190: seed = 122; break;
			case 191: seed = 19; break;
			case 192: seed = 190; break;
			case 193: seed = 82; break;
			case 194: seed = 252; break;
			case 195: seed = 228; break;
			case 196: seed = 74; break;
			case 197: seed = 182; break;
			case 198: seed = 171; break;
			case 199: seed = 70; break;
			case 200: seed = 40; break;
			case 201: seed = 219; break;
			case 202: seed = 86; break;
			case 203: seed = 222; break;
			case 204: seed = 43; break;
			case 205: seed = 186; break;
			case 206: seed = 51; break;
			case 207: seed = 7; break;
			case 208: seed = 234; break;
			case 209: seed = 157; break;
			case 210: seed = 125; break;
			case 211: seed = 141; break;
			case 212: seed = 60; break;
			case 213: seed = 2; break;
			case 214: seed = 57; break;
			case 215: seed = 114; break;
			case 216: seed = 22; break;
			case 217: seed = 93; break;
			case 218: seed = 90; break;
			case 219: seed = 200; break;
			case 220: seed = 127; break;
			case 221: seed = 160; break;
			case 222: seed = 39; break;
			case 223: seed = 103; break;
			case 224: seed = 220; break;
			case 225: seed = 45; break;
			case 226: seed = 172; break;
			case 227: seed = 78; break;
			case 228: seed = 188; break;
			case 229: seed = 236; break;
			case 230: seed = 8; break;
			case 231: seed = 230; break;
			case 232: seed = 216; break;
			case 233: seed = 3; break;
			case 234: seed = 5; break;
			case 235: seed = 213; break;
			case 236: seed = 162; break;
			case 237: seed = 227; break;
			case 238: seed = 245; break;
			case 239: seed = 119; break;
			case 240: seed = 75; break;
			case 241: seed = 85; break;
			case 242: seed = 158; break;
			case 243: seed = 185; break;
			case 244: seed = 73; break;
			case 245: seed = 176; break;
			case 246: seed = 168; break;
			case 247: seed = 101; break;
			case 248: seed = 50; break;
			case 249: seed = 174; break;
			case 250: seed = 71; break;
			case 251: seed = 128; break;
			case 252: seed = 59; break;
			case 253: seed = 255; break;
			case 254: seed = 179; break;
			default: seed = 89; break;
			}
			// Each key byte minus the seed, wrapped into 0 to 255. Example: key -8762 is 0xDDC6 in
			// 16 bits; with a seed of 215, low = 198 - 215 + 256 = 239 and high = 221 - 215 = 6.
			int low = (key & 0xff) - seed;
			if(low < 0)
				low += 256;
			int high = ((key & 0xffff) >>> 8) - seed;
			if(high < 0)
				high += 256;
			// Even positions use low and odd positions use high. After each character, that byte
			// is rotated right by 3 within 8 bits and mixed with the decoded character, so each
			// output depends on every earlier character of the same parity.
			for(int n = 0; n < chars.length; n++)
			{
				if(n % 2 == 0)
				{
					chars[n] = (char)(chars[n] ^ low);
					low = ((low >>> 3 | low << 5) ^ chars[n]) & 0xff;
				}
				else
				{
					chars[n] = (char)(chars[n] ^ high);
					high = ((high >>> 3 | high << 5) ^ chars[n]) & 0xff;
				}
			}

			// Interned and cached, so later lookups for this slot return the same instance without
			// decoding again.
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}
}
