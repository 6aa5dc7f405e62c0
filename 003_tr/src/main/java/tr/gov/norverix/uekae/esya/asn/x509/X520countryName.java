/*
 * A PrintableString whose content must be exactly two characters long, checked in both decode and
 * encode. Rejections are raised as Asn1ConsVioException, with texts from a two-entry table filled
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;

public class X520countryName extends com.solnero.asn1j.runtime.Asn1PrintableString {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 55L;


	// Error messages, stored encoded and decoded at class load
	private static final String[] countryErrorMessages;

	static {
		// Index 0 is used by decode and index 1 by encode.
		String[] encoded = { "", "" };
		countryErrorMessages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			countryErrorMessages[i] = decodeString (encoded[i]);
		}
		// Registers the runtime key
		setKey (RuntimeKey.KEY);
	}

	// XORs each character with a repeating five-value key
	private static String decodeString (String s)
	{
		// The same per-character XOR scheme as elsewhere in this package, with a different cycle
		// of five values.
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String (chars).intern ();
	}

	public X520countryName ()
	{ }

	public X520countryName (String value)
	{
		// The length is not checked here; a value of the wrong length is accepted until encode
		// runs.
		super (value);
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean expTag, int expTaglen)
	throws Asn1Exception, java.io.IOException
	{
		try {
			super.decode (_b, expTag, expTaglen);
			// The check runs after super.decode, so a three-character value has already been
			// consumed and stored before this throws.
			if (getLength() != 2) {
				throw new Asn1ConsVioException (countryErrorMessages[0], getLength());
			}
		}
		catch (Asn1Exception e) {
			throw(e);
		}
	}

	public int encode (Asn1BerEncodeBuffer _b, boolean expTag)
	throws Asn1Exception
	{
		try {
			// The check runs before super.encode, so a value of the wrong length writes nothing,
			// while a two-character value passes straight through.
			if (getLength() != 2) {
				throw new Asn1ConsVioException (countryErrorMessages[1], getLength());
			}
		}
		catch (Asn1Exception e) {
			throw(e);
		}
		return super.encode (_b, expTag);
	}
}
