/*
 * Models a four-valued ASN.1 ENUMERATED with codes 0 to 3, each backed by one shared instance
 * built at class load and reached through the static accessors or valueOf. ESYAServiceConfigType
 * decodes its field by reading the integer itself and calling valueOf. The nested Decoder does the
 * same for callers that use the generic decoder interface, and both reject unknown codes with
 * Asn1InvalidEnumException. encode repeats the range check before handing off to Asn1Enumerated.
 * toString and print render the value through a six-entry labels table filled when the class
 * loads.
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

public class ESYAServiceConfigType_configType extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L ;

	public static final int _UNDEFINED_ = 0;

	public static final int _ESYA = 1;

	public static final int _MOBIL = 2;

	public static final int _EKK = 3;

    static
    {setKey(KeyConstants.KeyHolder);
    }

	protected static final ESYAServiceConfigType_configType _undefined_ =
		new ESYAServiceConfigType_configType (_UNDEFINED_);

	protected static final ESYAServiceConfigType_configType _esya =
		new ESYAServiceConfigType_configType (_ESYA);

	protected static final ESYAServiceConfigType_configType _mobil =
		new ESYAServiceConfigType_configType (_MOBIL);

	protected static final ESYAServiceConfigType_configType _ekk =
		new ESYAServiceConfigType_configType (_EKK);

	public static final Decoder DECODER = new Decoder ();

	/**
	 * Protected, so only this package and subclasses can create values; this class builds just the
	 * four singletons.
	 */
	protected ESYAServiceConfigType_configType (int value_)
	{
		super (value_);
	}

	public static ESYAServiceConfigType_configType undefined_ ()
	{
		return _undefined_;
	}

	public static ESYAServiceConfigType_configType esya ()
	{
		return _esya;
	}

	public static ESYAServiceConfigType_configType mobil ()
	{
		return _mobil;
	}

	public static ESYAServiceConfigType_configType ekk ()
	{
		return _ekk;
	}

	/**
	 * Returns the shared instance for a code; for example 2 gives mobil(), while 4 or -1 skips
	 * every case and throws.
	 */
	public static ESYAServiceConfigType_configType valueOf (int _value)
	  throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _UNDEFINED_:
				return undefined_ ();
			case _ESYA:
				return esya ();
			case _MOBIL:
				return mobil ();
			case _EKK:
				return ekk ();
		}
		throw new Asn1InvalidEnumException (_value);
	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
	  throws Asn1Exception
	{
		// Guards against an instance whose value lies outside 0..3, so no invalid code is written
		// to the buffer.
		if (value != _UNDEFINED_ && value != _ESYA && value != _MOBIL &&
		  value != _EKK)
			throw new Asn1InvalidEnumException (value);
		return super.encode (_buf, _explicit);
	}

	public String toString ()
	{
		// Label indices do not follow code order: 0 uses labels[3], 1 uses labels[5], 2 uses
		// labels[2] and 3 uses labels[4]; anything else falls back to labels[1].
		switch (value)
		{
			case _UNDEFINED_:
				return labels[3];
			case _ESYA:
				return labels[5];
			case _MOBIL:
				return labels[2];
			case _EKK:
				return labels[4];
		}
		return labels[1];
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		// labels[0] joins the variable name to the value text, so it is the one entry toString
		// never returns.
		_out.println(_varName + labels[0] + toString());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode (Asn1BerDecodeBuffer _buf, boolean _explicit,
		  int _len)
		  throws Asn1Exception, IOException
		{
			// Used by generic decoding; the enum tag is matched only when _explicit is true, and
			// the result always goes through valueOf's range check.
			return valueOf (_buf.decodeEnumValue (_explicit, _len));
		}
	}

  private static final String[] labels;
  static {
    // Six entries: index 0 is the print separator, index 1 the fallback text, and 2 to 5 the texts
    // for the four codes.
    String[] s = new String[6];
    s[0] = decrypt ("");
    s[1] = decrypt ("");
    s[2] = decrypt ("");
    s[3] = decrypt ("");
    s[4] = decrypt ("");
    s[5] = decrypt ("");

    labels = s;
  }

  // Labels are stored XOR-scrambled and restored when the class loads
  private static String decrypt (String encoded)
  {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The XOR key depends on the position modulo 5, so every fifth character shares a key.
      switch (i % 5) {
        case 0: key = 118; break;
        case 1: key = 86; break;
        case 2: key = 87; break;
        case 3: key = 99; break;
        default: key = 45; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern returns the pooled copy of the restored string.
    return new String (chars).intern ();
  }
}
