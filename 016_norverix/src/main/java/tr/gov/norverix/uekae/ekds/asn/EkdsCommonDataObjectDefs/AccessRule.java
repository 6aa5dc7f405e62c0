/*
 * Defines an ASN.1 bit string whose named bit positions 0 to 3 are always, extAuth, holderAg and
 * origAg. Every constructor sets trimZeroBits, and the no-argument one starts from a single zero
 * byte, which has room for all four bits.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class AccessRule extends Asn1BitString {

	static final public int always = 0;
	static final public int extAuth = 1;
	static final public int holderAg = 2;
	static final public int origAg = 3;

	public AccessRule () {
		super ();
		value = new byte [1];
		trimZeroBits = true;
	}

	public AccessRule (int numbits, byte[] data) {
		super (numbits, data);
		trimZeroBits = true;
	}

	public AccessRule (boolean[] bitValues) {
		super (bitValues);
		trimZeroBits = true;
	}

	public AccessRule (String aValue) throws Asn1ValueParseException {
		super (aValue);
		trimZeroBits = true;
	}


	public AccessRule (BitSet bitSet) {
		super (bitSet);
		trimZeroBits = true;
	}

}
