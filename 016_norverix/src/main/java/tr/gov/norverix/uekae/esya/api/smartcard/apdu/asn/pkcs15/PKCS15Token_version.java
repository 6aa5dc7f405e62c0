/*
 * Holds a token's version as an ASN.1 integer, with the constant v1 for value zero, and prints it
 * as one indented line: the variable name, a label set once in the static block, and the integer's
 * text.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKCS15Token_version extends Asn1Integer
{
	private static final long serialVersionUID = 55L;


	private static final String label;

	// decodes the XOR-obfuscated label
	static {
		char[] B1 = "".toCharArray();
		int s1 = B1.length;
		for (int i1=0 ; s1 > i1 ; i1++) B1[i1] ^= "Y\t`n[".charAt(i1 % 5);
		label = new String(B1).intern();
		setKey(a.a);
	}
	public static final int v1 = 0;

	public PKCS15Token_version () { }

	/**
	 * Passes val straight to the Asn1Integer constructor.
	 */
	public PKCS15Token_version (long val) {
		super (val);
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName + label + toString ());
		return;
	}

}
