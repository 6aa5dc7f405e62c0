/*
 * Encodes and decodes, in BER, a SEQUENCE holding one required ENUMERATED field, `durum`, and
 * prints it as indented text. `decode` matches the optional outer SEQUENCE header and then reads
 * the enumerated element. `ESYAYeniSertifikaDurumu_durum.valueOf` turns that element into one of
 * its two shared instances. `encode` writes the field and then, if asked, the SEQUENCE header
 * around it. Both methods read the static `ESYAYeniSertifikaDurumu_durum.skipChecks` flag.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu extends Asn1Type {

	private static final long serialVersionUID = 55L;


	public ESYAYeniSertifikaDurumu_durum durum;

	public ESYAYeniSertifikaDurumu() {
		super();
		init();
	}

	public ESYAYeniSertifikaDurumu(final ESYAYeniSertifikaDurumu_durum durum) {
		this.durum = durum;
	}

	public void init() {
		durum = null;
	}

	@Override
	public void decode(final Asn1BerDecodeBuffer aBuffer,
			final boolean explicit, final int implicitLength)
			throws Asn1Exception, IOException {
		/*
		 * If explicit tagging, parse the header now and take the length
		 * from it.
		 */
		final int len = explicit ? matchTag(aBuffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clearing `durum` first means a decode that throws leaves the field null rather than
		// holding an earlier value.
		init();
		final Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, len);
		final IntHolder elemLen = new IntHolder();
		// Universal class (0), primitive form (0), tag 10 is ENUMERATED; `elemLen` receives the
		// content length of the element.
		if (context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
			// `valueOf` maps 0 to `askida()` and 1 to `gecerli()`; any other content value, for
			// example 2, throws `Asn1InvalidEnumException`.
			durum = ESYAYeniSertifikaDurumu_durum.valueOf(aBuffer.decodeEnumValue(
					ESYAYeniSertifikaDurumu_durum.TAG, true, elemLen.value));
			if (!ESYAYeniSertifikaDurumu_durum.skipChecks) {
				if (!context.expired()) {
					/* too many fields / known field out of order */
					final Asn1Tag tag = aBuffer.peekTag();
					// A second ENUMERATED left inside the sequence is reported as an ordering
					// error; any other trailing tag passes without error.
					if (tag.equals((short) 0, (short) 0, 10)) {
						throw new Asn1SeqOrderException();
					}
				}
				return;
			}
		}
		// Reached when the first element is not ENUMERATED, or when `skipChecks` is true even
		// after a match.
		throw new Asn1MissingRequiredException(aBuffer, strings[0]);
	}

	@Override
	public int encode(final Asn1BerEncodeBuffer aBuffer,
			final boolean explicit) throws Asn1Exception {
		int totalLen = 0;
		final Asn1BerEncodeBuffer aBuf = aBuffer;

		if (durum != null) {
			totalLen += durum.encode(aBuf, true);
		} else {
			throw new Asn1MissingRequiredException(strings[1]);
		}
		if (ESYAYeniSertifikaDurumu_durum.skipChecks) {
			throw new Asn1MissingRequiredException(strings[1]);
		}

		// The header is written after the content, with the content length so far: tag 0x0A,
		// length 1 and value 0 give 3 bytes, and 0x30 0x03 adds 2, so 5 is returned.
		if (explicit) {
			totalLen += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
	}

	@Override
	public void print(final java.io.PrintStream _out, final String _varName,
			final int _level) {
		String id;

		indent(_out, _level);
		_out.println(_varName + strings[2]);
		if (durum != null) {
			id = strings[3];
			durum.print(_out, id, _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Indexes 0 and 1 name the field in the missing-field errors of decode and encode, index 2
	 * follows the variable name in `print`, and index 3 labels the nested field.
	 */
	private static final String[] strings;
	static {
		String[] temp = new String[4];
		temp[0] = decrypt("");
		temp[1] = decrypt("");
		temp[2] = decrypt("");
		temp[3] = decrypt("");
		strings = temp;
		setKey(RuntimeKey.VALUE);
	}

	// Restores an obfuscated string with a rolling five-value XOR key.
	private static String decrypt(final String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
