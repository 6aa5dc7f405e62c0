/*
 * Holds the version INTEGER of an evidence record, with v1 as its one named value. print writes
 * the variable name, a fixed label and the number on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * Represents ASN.1 type: version
 * ::= INTEGER {v1(1)}
 */
public class EvidenceRecord_version extends Asn1Integer {

	private static final long serialVersionUID = 55L;

	public EvidenceRecord_version () {
	}

	public EvidenceRecord_version (long val) {
		super(val);
	}

	/**
	 * Named constant only; neither constructor limits the stored value to it.
	 */
	public static final int v1 = 1;


	private static final String valueLabel;

	// Decodes the obfuscated label with a repeating five-value XOR key
	static {
		char[] ca = "".toCharArray();
		int i = 0;
		do {
			char key;
			switch (i % 5) {
				case 0: key = '%';  break;
				case 1: key = '\033';  break;
				case 2: key = 'g';  break;
				case 3: key = '\017';  break;
				default: key = 'h';  break;
			}
			ca[i] = (char) (ca[i] ^ key);
			i++;
		} while (i < ca.length);

		valueLabel = new String(ca).intern();
		setKey(KeyConstants.KEY);
	}


	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Prints on one line at the given indent level, with no nested output.
		_out.println(_varName + valueLabel + toString());
	}
}
