/*
 * Wraps an ASN.1 INTEGER for a version number, with v1 as its one named value. It prints itself as
 * a single indented line made of the variable name, a separator and the integer's text.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

public class TSTInfo_version extends com.solnero.asn1j.runtime.Asn1Integer {

	private static final long serialVersionUID = 55L;

	/**
	 * The constructors accept any long, so a value other than v1 is stored without complaint.
	 */
	public static final int v1 = 1;

	public TSTInfo_version() {
		super();
	}

	public TSTInfo_version(long value_) {
		super(value_);
	}

	static private final String printSeparator;

	// Unmasks the separator string with a repeating 5-byte XOR key
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			char key;
			switch (index % 5) {
				case 0:
					key = 'A';
					break;
				case 1:
					key = '|';
					break;
				case 2:
					key = 'V';
					break;
				case 3:
					key = '\4';
					break;
				default:
					key = '\2';
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		printSeparator = new String(chars).intern();
		setKey(tr.gov.norverix.uekae.esya.asn.pkixtsp.KeyConstants.KeyHolder);
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + printSeparator + toString());
	}
}
