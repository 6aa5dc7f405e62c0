/*
 * Holds a PrintableString that must be exactly one character long. decode checks the length after
 * the base class has read the value, and encode checks it before any bytes are written. Either way
 * a wrong length raises Asn1ConsVioException carrying the measured length.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class Gender extends Asn1PrintableString {

	private static final long serialVersionUID = 55L;

	public Gender() {
	}

	public Gender(String value) {
		super(value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		try {
			super.decode(buffer, explicit, implicitLength);
			// The check follows super.decode, so the element is already consumed when a
			// two-character value fails with length 2.
			if (getLength() != 1) {
				throw new Asn1ConsVioException(constraintMessages[0], getLength());
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		try {
			// Checking before super.encode means nothing reaches the buffer for a wrong-length
			// value; a two-character value fails with length 2.
			if (getLength() != 1) {
				throw new Asn1ConsVioException(constraintMessages[1], getLength());
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		return super.encode(buffer, explicit);
	}

	private static final String[] constraintMessages = {
			reveal(""), reveal("")
	};
	static {
		setKey(KeyConstants.KeyHolder);
	}

	// XOR-decodes an obfuscated literal with this class's five-value rolling key
	private static String reveal(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Keys cycle by index modulo 5, so index 7 reuses the key of index 2.
			switch (i % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
