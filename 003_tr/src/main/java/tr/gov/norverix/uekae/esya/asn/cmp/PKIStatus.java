/*
 * Represents a status code as an ASN.1 INTEGER, adding named constants for the values 0 through 6
 * and a one-line printer; encoding and decoding come from the base integer type.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {

	private static final long serialVersionUID = 55L;

	/**
	 * Named values that callers compare against or pass to the long constructor; nothing here
	 * limits the stored value to this range.
	 */
	public static final int accepted										= 0;
	public static final int grantedWithMods								= 1;
	public static final int rejection									= 2;
	public static final int waiting										= 3;
	public static final int revocationWarning							= 4;
	public static final int revocationNotification						= 5;
	public static final int keyUpdateWarning							= 6;

	public PKIStatus() { super(); }
	public PKIStatus(long value_) { super(value_); }

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + separator + toString());
	}

	private static final String separator;

	// the string is stored XOR-masked and unmasked once at class load
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
				case 0: mask = 121; break;
				case 1: mask = 20; break;
				case 2: mask = 126; break;
				case 3: mask = 92; break;
				default: mask = 85; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
		setKey(RuntimeKey.key);
	}
}
