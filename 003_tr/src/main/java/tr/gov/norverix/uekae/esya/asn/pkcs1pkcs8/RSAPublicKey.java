/*
 * Holds an RSA public key as a BER SEQUENCE of two INTEGERs, modulus then publicExponent, and
 * converts it to and from BER through the asn1j runtime. decode fills both fields from a buffer,
 * encode writes them back, and print writes them out indented. Error and print labels come from
 * decodedStrings, which the static initializer fills once when the class loads, so every method
 * relies on it having run.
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

@SuppressWarnings("unused")
public class RSAPublicKey extends Asn1Type {
	private static final long serialVersionUID = (long) 0x00000037;

	public Asn1BigInteger modulus;

	public Asn1BigInteger publicExponent;

	public RSAPublicKey() {
		init();
	}

	/**
	 * Stores the given objects as they are, without checks; a null left here makes encode throw.
	 */
	public RSAPublicKey(Asn1BigInteger modulus_, Asn1BigInteger publicExponent_) {

		this.modulus = modulus_;
		this.publicExponent = publicExponent_;
	}

	/**
	 * decode calls this first, so a failed decode leaves no values from an earlier one.
	 */
	public void init() {
		modulus = null;
		publicExponent = null;
	}

	public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicit, int explicitLen) throws Asn1Exception,
			java.io.IOException {

		int totalLenHolder = 0;

		// With explicit set, the SEQUENCE tag is read and its length is used; otherwise the caller
		// has already read an outer tag and passes in the content length.
		totalLenHolder = explicit ? matchTag(berDecBuf, Asn1Tag.SEQUENCE) : explicitLen;
		init();

		int lengthFound = totalLenHolder;
		Asn1BerDecodeContext berDecContext = new Asn1BerDecodeContext(berDecBuf, lengthFound);
		IntHolder lenHolder = new IntHolder();

		// Both INTEGERs (universal tag 2) are required and must come in this order; if one is
		// missing or mismatched, decoding throws before the next is tried.
		if (berDecContext.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			modulus = new Asn1BigInteger();
			modulus.decode(berDecBuf, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(berDecBuf, decodedStrings[3]);
		}

		if (berDecContext.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			publicExponent = new Asn1BigInteger();
			publicExponent.decode(berDecBuf, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(berDecBuf, decodedStrings[2]);
		}

		// If content is left over, a further INTEGER there is an extra or misplaced element and is
		// rejected; other trailing tags are not checked here.
		if (!berDecContext.expired()) {
			Asn1Tag tag = berDecBuf.peekTag();
			if (tag.equals((short) 0, (short) 0, 2))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * The encode buffer is filled back to front, so publicExponent is written before modulus,
	 * which puts modulus first in the output; the SEQUENCE header can only be added once the
	 * content length is known. Returns the total number of bytes written.
	 */
	public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicit) throws Asn1Exception {

		int dataLen = 0;

		if (publicExponent != null) {
			dataLen += publicExponent.encode(berEncBuf, true);
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[1]);
		}

		if (modulus != null) {
			dataLen += modulus.encode(berEncBuf, true);
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[0]);
		}

		if (explicit) {
			dataLen += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
		}

		return dataLen;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + decodedStrings[5]);

		if (modulus != null)
			modulus.print(_out, decodedStrings[4], _level + 1);

		if (publicExponent != null)
			publicExponent.print(_out, decodedStrings[6], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * The methods above index into this table, so each slot number must match its use there.
	 */
	private static final String decodedStrings[];
	// Decodes the XOR-masked string table, then registers the key.
	static {

		// rnd steps from -1 through 5, and each pass stores one string and picks the next slot, so
		// slots 0 to 6 are filled in order and case 5 ends the loop.
		String strings[] = new String[7], temp = "";
		int nextIndex = 0, rnd = -1;
		boolean go = true;
		for (; go;) {
			char[] chars = temp.toCharArray();
			int index = 0, len = chars.length;
			do {
				char mod = chars[index];
				switch (index % 5) {
				case 0:
					mod ^= 54;
					break;
				case 1:
					mod ^= 62;
					break;
				case 2:
					mod ^= 18;
					break;
				case 3:
					mod ^= 13;
					break;
				default:
					mod ^= 104;
					break;
				}
				chars[index] = mod;
				index++;
			} while (index < len);
			String intern = new String(chars).intern();
			switch (rnd) {
			case 0:
				strings[nextIndex] = intern;
				temp = "";
				rnd = 1;
				nextIndex = 2;
				continue;

			case 1:
				strings[nextIndex] = intern;
				rnd = 2;
				temp = "";
				nextIndex = 3;
				continue;

			case 2:
				strings[nextIndex] = intern;
				temp = "";
				rnd = 3;
				nextIndex = 4;
				continue;

			case 3:
				strings[nextIndex] = intern;
				nextIndex = 5;
				rnd = 4;
				temp = "";
				continue;

			case 4:
				strings[nextIndex] = intern;
				rnd = 5;
				nextIndex = 6;
				temp = "";
				continue;

			case 5:
				strings[nextIndex] = intern;
				go = false;
				break;

			default:
				strings[nextIndex] = intern;
				rnd = 0;
				temp = "";
				nextIndex = 1;
				continue;
			}
			break;
		}
		decodedStrings = strings;
		setKey(KeyConstants.KeyHolder);
	}

}
