/*
 * Wraps an ASN.1 INTEGER holding a master list version, adding a constant for version 1 and a
 * print that shows name, label and value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * Master List Version object.
 */
public class CscaMasterListVersion extends Asn1Integer {

	private static final long serialVersionUID = 55;
	public static final int v1 = 1;

	public CscaMasterListVersion() {
	}

	public CscaMasterListVersion(long value_) {
		super(value_);
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + versionLabel + this.toString());
	}

	/**
	 * Removes the XOR mask from an encoded label.
	 */
	private static String unmask(String masked) {
		// Each char is XORed with LABEL_MASK[i % 5], wrapping to index 0 at position 5.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ LABEL_MASK[i % LABEL_MASK.length]);
		}
		return new String(chars).intern();
	}

	private static final int[] LABEL_MASK = {55, 70, 43, 49, 107};

	private static final String versionLabel = unmask("");
	static {
		setKey(KeyConstants.KeyHolder);
	}
}
