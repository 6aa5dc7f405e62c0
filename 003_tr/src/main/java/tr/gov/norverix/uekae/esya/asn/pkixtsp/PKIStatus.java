/*
 * Wraps an ASN.1 INTEGER that holds a status code and names six code values as constants. It
 * prints itself as one indented line made of the variable name, a separator and the integer's
 * text, while encoding and decoding come from the Asn1Integer base.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

public class PKIStatus extends com.solnero.asn1j.runtime.Asn1Integer {

	private static final long serialVersionUID = 55L;

	/**
	 * These are named codes only; the constructors accept any long, so a decoded value outside 0
	 * to 5 is kept as is.
	 */
	public static final int granted = 0;
	public static final int grantedWithMods = 1;
	public static final int rejection = 2;
	public static final int waiting = 3;
	public static final int revocationWarning = 4;
	public static final int revocationNotification = 5;

	public PKIStatus() {
		super();
	}

	public PKIStatus(long value_) {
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
					key = 'F';
					break;
				case 1:
					key = 'C';
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = '\5';
					break;
				default:
					key = 'X';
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
