/*
 * Models a three-valued ASN.1 ENUMERATED with codes 0, 1 and 2, each backed by one shared instance
 * built at class load, so callers reach values through the static accessors or valueOf instead of
 * constructing them. The nested Decoder reads the raw integer from the BER buffer and maps it
 * through valueOf, so an unknown code fails with Asn1InvalidEnumException. encode repeats that
 * range check before handing off to the base class. toString and print render the value through
 * the labels table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L ;

	public static final int _ASKIYAAL = 0;

	public static final int _ASKIDANINDIR = 1;

	public static final int _IPTAL = 2;

    static
    {setKey(KeyConstants.KeyHolder);
    }

	protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl =
		new ESYASertifikaIptalTalep_islemTipi (_ASKIYAAL);

	protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir =
		new ESYASertifikaIptalTalep_islemTipi (_ASKIDANINDIR);

	protected static final ESYASertifikaIptalTalep_islemTipi _iptal =
		new ESYASertifikaIptalTalep_islemTipi (_IPTAL);

	public static final Decoder DECODER = new Decoder ();

	/**
	 * Protected, so code outside the package and subclasses cannot make new values; this class
	 * itself creates only the three singletons above.
	 */
	protected ESYASertifikaIptalTalep_islemTipi (int value_)
	{
		super (value_);
	}

	public static ESYASertifikaIptalTalep_islemTipi askiyaAl ()
	{
		return _askiyaAl;
	}

	public static ESYASertifikaIptalTalep_islemTipi askidanIndir ()
	{
		return _askidanIndir;
	}

	public static ESYASertifikaIptalTalep_islemTipi iptal ()
	{
		return _iptal;
	}

	/**
	 * Maps a decoded integer to its singleton, so equal codes yield the same object; for example 1
	 * returns askidanIndir(), while 3 or -1 falls out of the switch and throws.
	 */
	public static ESYASertifikaIptalTalep_islemTipi valueOf (int _value)
	  throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _ASKIYAAL:
				return askiyaAl ();
			case _ASKIDANINDIR:
				return askidanIndir ();
			case _IPTAL:
				return iptal ();
		}
		throw new Asn1InvalidEnumException (_value);
	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
	  throws Asn1Exception
	{
		// Rechecks the range so an instance holding a code outside 0..2 raises
		// Asn1InvalidEnumException before any bytes are written.
		if (value != _ASKIYAAL && value != _ASKIDANINDIR && value !=
		  _IPTAL)
			throw new Asn1InvalidEnumException (value);
		return super.encode (_buf, _explicit);
	}

	public int getValue ()
	{
		return value;
	}

	public String toString ()
	{
		// Label indices run opposite to the codes: 0 uses labels[3], 1 uses labels[2] and 2 uses
		// labels[1]; any other value falls back to labels[0].
		switch (value)
		{
			case _ASKIYAAL:
				return labels[3];
			case _ASKIDANINDIR:
				return labels[2];
			case _IPTAL:
				return labels[1];
		}
		return labels[0];
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		// labels[4] sits between the variable name and the value text on one line, indented to
		// _level.
		_out.println(_varName + labels[4] + toString());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode (Asn1BerDecodeBuffer _buf, boolean _explicit,
		  int _len)
		  throws Asn1Exception, IOException
		{
			// _explicit decides whether the enum tag is matched before _len content bytes are
			// read; the integer is then resolved through valueOf.
			return valueOf (_buf.decodeEnumValue (_explicit, _len));
		}
	}

  private static final String[] labels;
  static {
    // Indices 0 to 3 serve toString and index 4 is the separator used by print.
    String[] s = new String[5];
    s[0] = decrypt ("");
    s[1] = decrypt ("");
    s[2] = decrypt ("");
    s[3] = decrypt ("");
    s[4] = decrypt ("");

    labels = s;
  }

  // Labels are stored XOR-scrambled and restored when the class loads
  private static String decrypt (String encoded)
  {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles with the character position modulo 5, so positions 0 and 5 share a key;
      // running the same cycle twice gives back the input.
      switch (i % 5) {
        case 0: key = 120; break;
        case 1: key = 105; break;
        case 2: key = 77; break;
        case 3: key = 118; break;
        default: key = 117; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars).intern ();
  }
}
