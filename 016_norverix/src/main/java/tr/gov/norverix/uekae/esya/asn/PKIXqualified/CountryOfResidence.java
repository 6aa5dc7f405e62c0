/*
 * Limits a PrintableString to exactly two characters in both directions. decode lets the parent
 * read the value and then rejects any other length, while encode rejects before delegating to the
 * parent. Both throw a constraint violation naming the actual length, with text from a two-entry
 * table filled once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CountryOfResidence extends Asn1PrintableString {

	private static final long serialVersionUID = 55L;

	public CountryOfResidence() {
	}

	public CountryOfResidence(String value_) {
		super(value_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		try {
			super.decode(buffer, explicit, implicitLength);
			// A one-character input such as "A" fails here with length 1, after the parent has
			// already stored it.
			if (getLength() != 2)
				throw new Asn1ConsVioException(lengthErrorMessages[1],
						getLength());
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		try {
			// Validation precedes super.encode, so the buffer stays untouched when the length is
			// wrong.
			if (getLength() != 2)
				throw new Asn1ConsVioException(lengthErrorMessages[0],
						getLength());
		} catch (Asn1Exception e) {
			throw e;
		}
		return super.encode(buffer, explicit);
	}

	/**
	 * Index 0 holds the encode message and index 1 the decode message.
	 */
	private static final String[] lengthErrorMessages;

	// Builds the message table by XOR-decoding each entry in turn.
	static {
		String[] strings = new String[2];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = -1;
		loop: for (;;) {
			// Two passes fill the table: step -1 writes index 0, and step 0 writes index 1 and
			// ends the loop.
			int current = step;
			char[] cs = encoded.toCharArray();
			int pos = 0;
			while (pos < cs.length) {
				int key;
				// Each character is combined with one of five key values, picked by its position
				// modulo 5.
				switch (pos % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 18;
					break;
				}
				cs[pos] = (char) (cs[pos] ^ key);
				pos++;
			}
			String decoded = new String(cs).intern();
			switch (current) {
			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				step = 0;
				break;
			case 0:
				target[index] = decoded;
				lengthErrorMessages = strings;
				setKey(SecurityKeys.key);
				break loop;
			}
		}
	}
}
