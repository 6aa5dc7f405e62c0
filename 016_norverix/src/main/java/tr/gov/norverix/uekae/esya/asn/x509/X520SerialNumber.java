/*
 * Limits a PrintableString used as an X.520 serial number to lengths 1 to 64. decode lets the base
 * type read the value and then checks its length, while encode checks the length first and only
 * then writes.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class X520SerialNumber extends Asn1PrintableString {

    private static final long serialVersionUID = 55L;

	/**
	 * Entry 0 is the decode constraint message and entry 1 the encode one; unmask builds both at
	 * class load.
	 */
	private final static String[] serialNumberMessages = {
		unmask(""),
		unmask("")
	};

	static {
		setKey(RuntimeKey.key);
	}

	// XORs each character with a five-value rotating key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Same rotating XOR as in X520Pseudonym but with keys 22, 122, 113, 33 and 57; index 6
			// gives 6 % 5 = 1, so key 122.
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 57;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public X520SerialNumber() {
	}

	/**
	 * Passes the value to the base type unchecked; the 1-to-64 limit is enforced only in encode
	 * and decode.
	 */
	public X520SerialNumber(String value_) {
		super(value_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		super.decode(decbuf, explicit, implicitLen);
		try {
			// The check runs after super.decode, so a length of 0 or 65 throws
			// Asn1ConsVioException with the value already read into this object.
			if (getLength() < 1 || getLength() > 64)
				throw new Asn1ConsVioException(serialNumberMessages[0],
						getLength());
		} catch (Asn1Exception aerror) {
			throw aerror;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit)
			throws Asn1Exception {
		try {
			// Validated before super.encode, so nothing is written to encbuf when the length is
			// out of range.
			if (getLength() < 1 || getLength() > 64)
				throw new Asn1ConsVioException(serialNumberMessages[1],
						getLength());
		} catch (Asn1Exception aerror) {
			throw aerror;
		}
		return super.encode(encbuf, explicit);
	}
}
