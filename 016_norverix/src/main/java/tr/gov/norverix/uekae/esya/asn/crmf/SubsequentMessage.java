/*
 * An INTEGER with two named values, encrCert 0 and challengeResp 1, that prints as one indented
 * line of name, a label set at class load, and the value.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SubsequentMessage extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	public final static int encrCert = 0;
	public final static int challengeResp = 1;

	public SubsequentMessage() {
		super();
	}
	public SubsequentMessage(long value_) {
		super(value_);
	}
	
	private static final String printLabel;

	static {
		printLabel = unmask ("");
		setKey (KeyHolder.key);
	}

	// The label is stored masked and is unmasked when the class is loaded
	private static String unmask (String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 9; break;
				case 1: k = 98; break;
				case 2: k = 34; break;
				case 3: k = 53; break;
				default: k = 104; break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		return new String (cs).intern();
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName + printLabel + toString ());
	}
}
