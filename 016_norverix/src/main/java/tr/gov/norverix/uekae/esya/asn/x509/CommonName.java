/*
 * Restricts a PrintableString to between 1 and 256 characters. The check runs after a full decode
 * and before any encode, so a value outside that range fails in either direction. The error texts
 * come from a two-entry table that the static initializer fills.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

/**
 * <pre>
 * CommonName ::= PrintableString (SIZE (1..256))
 * </pre>
 *
 */
public class CommonName extends Asn1PrintableString {

	public CommonName() {
	}

	public CommonName(String value_) {
		super(value_);
	}

	/**
	 * The parent decode consumes the bytes first, so on a size violation the buffer is already
	 * past the element. An empty string (length 0) fails the first check.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer asn1buf, boolean explicit,
			int len)
			throws Asn1Exception,
			IOException {

		super.decode(asn1buf, explicit, len);
		if (!(getLength() >= 1)) {
			throw new Asn1ConsVioException(commonNameStrings[0],
					getLength());
		}

		if (!(getLength() <= 256)) {
			throw new Asn1ConsVioException(commonNameStrings[0],
					getLength());
		}

	}

	/**
	 * The length checks come before super.encode, so a 257-character value throws before anything
	 * is written.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer asn1buf, boolean explicit)
			throws Asn1Exception {

		if (!(getLength() >= 1)) {
			throw new Asn1ConsVioException(commonNameStrings[1],
					getLength());
		}

		if (!(getLength() <= 256)) {
			throw new Asn1ConsVioException(commonNameStrings[1],
					getLength());
		}

		return super.encode(asn1buf, explicit);
	}

	private static final long serialVersionUID = 55;
	private static final String[] commonNameStrings;

	static {

		// Two entries: index 0 for decode errors and index 1 for encode errors. The default branch
		// stores index 0, then mode 0 stores index 1, publishes the table and leaves the loop.
		String[] strings = new String[2];
		String source = "";
		int index = 0;
		int mode = -1;
		// each entry is XOR-decoded with a five-value key, then stored in turn
		decoding: while (true) {
			char[] base = source.toCharArray();
			int baseCount = base.length;
			int pos = 0;
			while (pos < baseCount) {
				int delta = pos % 5;
				int mask;
				switch (delta) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 109;
					break;
				}

				base[pos] = (char) (mask ^ base[pos]);
				pos++;
			}
			String accelerator = new String(base).intern();
			switch (mode) {
			case 0:
				strings[index] = accelerator;
				commonNameStrings = strings;
				setKey(KeyHolder.KeyMaterial);
				break decoding;
			default:
				strings[index] = accelerator;
				index = 1;
				mode = 0;
				source = "";
			}
		}
	}
}
