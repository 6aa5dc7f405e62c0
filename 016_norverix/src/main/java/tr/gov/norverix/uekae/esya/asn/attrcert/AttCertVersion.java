/*
 * An ASN.1 INTEGER that carries an attribute certificate version, with v2 as the named value 1;
 * beyond the inherited integer handling it adds only a one-line print format and a label built
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersion extends Asn1Integer {
	public AttCertVersion() {
	}

	public AttCertVersion(long value_) {
		super(value_);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Writes the name, the label and the integer's string form on a single line at the given
		// indent.
		_out.println(_varName + _label + toString());
	}

	public static final int v2 = 1;
	private static final String _label;

	private static final long serialVersionUID = 55L;

	// Decodes the label
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 102;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		}
		_label = new String(chars).intern();
		setKey(KeyConstants.KeyMaterial);
	}
}
