/*
 * Models a three-valued ASN.1 enumerated type for BER encoding and decoding, and accepts only the
 * values 0, 1 and 2. The three shared instances are built once during static initialisation and
 * handed out by the accessor methods. valueOf and the Decoder return those same objects rather
 * than new ones. encode checks the held value before delegating to the superclass, and toString
 * and print map the value to an entry of the labels table.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class HowCertAttribute extends Asn1Enumerated {


	private static final long serialVersionUID = 55L;

public static final int _CLAIMEDATTRIBUTE = 0;
public static final int _CERTIFIEDATTRIBTES = 1;
public static final int _EITHER = 2;

	/**
	 * Filled once when the class loads; print uses entry 0 between the variable name and the
	 * value, and toString uses entries 1 to 4.
	 */
	static private final String[] labels;

	// labels and the runtime key are set up before the enumeration constants are created
	static {
		labels = new String[] {
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
		};
		setKey (LicenseKey.KEY);
	}

	// reverses the character masking applied to the label strings
	private static String unmask (String masked)
	{
		// Each character is XORed with one of five values picked by its position modulo 5, so the
		// same cycle repeats every five characters.
		char[] chars = masked.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 83; break;
			case 1: mask = 90; break;
			case 2: mask = 88; break;
			case 3: mask = 47; break;
			default: mask = 94; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}

protected static final HowCertAttribute _claimedAttribute =
	new HowCertAttribute (_CLAIMEDATTRIBUTE);
protected static final HowCertAttribute _certifiedAttribtes =
	new HowCertAttribute (_CERTIFIEDATTRIBTES);
protected static final HowCertAttribute _either =
	new HowCertAttribute (_EITHER);

/**
 * Protected, so code outside the package and its subclasses reach instances through the accessors
 * or valueOf.
 */
protected HowCertAttribute (int value_)
{
	super (value_);
}

public static HowCertAttribute claimedAttribute () { return _claimedAttribute; }
public static HowCertAttribute certifiedAttribtes () { return _certifiedAttribtes; }
public static HowCertAttribute either () { return _either; }

/**
 * Maps a raw integer to its shared instance; for example 2 yields either(), while 3 or -1 throws
 * Asn1InvalidEnumException.
 */
public static HowCertAttribute valueOf (int _value)
  throws Asn1InvalidEnumException
{
	switch (_value) {
	case _CLAIMEDATTRIBUTE: return claimedAttribute ();
	case _CERTIFIEDATTRIBTES: return certifiedAttribtes ();
	case _EITHER: return either ();
	default:
		throw new Asn1InvalidEnumException (_value);
	}
}

public int encode (Asn1BerEncodeBuffer buffer, boolean explicit_)
    throws Asn1Exception
{
	// Rejects any value outside 0 to 2 before any bytes are written, so a subclass instance built
	// with an out-of-range value cannot be encoded.
	switch (value) {
	case _CLAIMEDATTRIBUTE:
	case _CERTIFIEDATTRIBTES:
	case _EITHER:
		break;
	default:
		throw new Asn1InvalidEnumException (value);
	}
	return super.encode (buffer, explicit_);
}

	public static final Decoder DECODER = new Decoder ();

public static class Decoder implements Asn1BerDecoder
{
	public Asn1Type decode (Asn1BerDecodeBuffer buffer, boolean explicit_, int expectedLen_)
			throws Asn1Exception, IOException
	{
		// The decoded integer goes through valueOf, so an unknown value in the input raises
		// Asn1InvalidEnumException instead of producing an instance.
		return valueOf (buffer.decodeEnumValue (explicit_, expectedLen_));
	}
}

public String toString ()
{
	// Value 0 uses label 3 and value 1 uses label 1; any value outside the three cases falls back
	// to label 4.
	switch (value) {
	case _CLAIMEDATTRIBUTE: return labels[3];
	case _CERTIFIEDATTRIBTES: return labels[1];
	case _EITHER: return labels[2];
	default:
		return labels[4];
	}
}

public void print (PrintStream _out, String _varName, int _indent)
{
	indent (_out, _indent);
	_out.println (_varName + labels[0] + toString ());
}
};
