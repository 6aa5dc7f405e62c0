/*
 * Models PKCS#15 key usage as an ASN.1 bit string, with named constants giving the bit position of
 * each usage. Every constructor except the no-argument one hands its input to the Asn1BitString
 * base.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class KeyUsageFlags extends Asn1BitString {
	private static final long serialVersionUID = 55L;

	/**
	 * Bit indexes run from 0 to 9.
	 */
	public static final int encrypt = 0;
	public static final int decrypt = 1;
	public static final int sign = 2;
	public static final int signRecover = 3;
	public static final int wrap = 4;
	public static final int unwrap = 5;
	public static final int verify = 6;
	public static final int verifyRecover = 7;
	public static final int derive = 8;
	public static final int nonRepudiation = 9;
	
	static {
		setKey(a.a);
	}
	
	public KeyUsageFlags() {
		// Two zero bytes hold 16 bits, enough for positions 0 to 9.
		value = new byte[2];
	}

	public KeyUsageFlags (byte [] data) {
		// The bit count is taken from the whole array, so 2 bytes give 16 bits.
		this (data.length * 8, data);
	}
				
	public KeyUsageFlags (int nbits, byte [] data)
	{
		super (nbits, data);
	}

	public KeyUsageFlags (boolean [] data) {
		super (data);
	}
	
	public KeyUsageFlags (String str) throws Asn1ValueParseException
	{
		super (str);
	}	

	public KeyUsageFlags (BitSet bits) {
		super (bits);
	}
	
}
