/*
 * Holds an X.509 version number as an ASN.1 INTEGER, and all BER handling comes from Asn1Integer.
 * The constants give the encoded values, and print writes the indent, the name, a separator and
 * the integer text.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Version extends Asn1Integer {

	private static final long serialVersionUID = 55;

	public Version () {
	}

	public Version (long value_) {
		super (value_);
	}

	/**
	 * Encoded values run one below the version labels: v1 is 0 and v3 is 2.
	 */
	public static final int v1 = 0;
	public static final int v2 = 1;
	public static final int v3 = 2;

	private static final String separator;

	static {
		separator = decrypt ("");
		setKey (KeyConstants.KeyMaterial);
	}

	// The text is stored masked; each char is XORed with a repeating five-value mask
	private static String decrypt (String text) {
		char[] array = text.toCharArray ();
		for (int i = 0; i < array.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 46;
					break;
			}
			array[i] = (char) (array[i] ^ mask);
		}
		return new String (array).intern ();
	}

	public void print (PrintStream _out, String _varName, int _level) {

		indent (_out, _level);

		// The value comes from Asn1Integer's toString, so it prints the stored integer, such as 2
		// for v3.
		_out.println (_varName + separator + toString ());
	}
}
