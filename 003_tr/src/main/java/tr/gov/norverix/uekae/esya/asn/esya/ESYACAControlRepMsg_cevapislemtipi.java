/*
 * Wraps a four-value ASN.1 ENUMERATED (0 to 3) for BER encoding, decoding and printing. The static
 * block fills the text table, calls setKey and then builds all four shared instances at class
 * load, so the accessors simply return them. Decoder hands the decoded integer to valueOf, which
 * either picks one of those instances or throws. encode checks the value against the same
 * constants before the inherited encoder writes it.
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

public class ESYACAControlRepMsg_cevapislemtipi extends Asn1Enumerated
{
	/**
	 * Fixed version number for Java serialization of instances.
	 */
	private static final long serialVersionUID = 55L;

	/**
	 * Wire values. valueOf, encode and toString each switch on all four.
	 */
	public static final int _SIFRECOZME = 0;
	public static final int _SLOTSECPAROLAGIR = 1;
	public static final int _MESAJGOSTER = 2;
	public static final int _ONAYISTE = 3;

	/**
	 * Final and assigned in the static block, so once the class is loaded the accessors never
	 * return null.
	 */
	protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme;
	protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir;
	protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster;
	protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste;

	public static final Decoder DECODER = new Decoder();

	/**
	 * Six entries: index 0 separates the name from the value in print, indexes 1, 2, 3 and 5 name
	 * the four values, and index 4 covers any other value.
	 */
	private static final String[] strings;

	protected ESYACAControlRepMsg_cevapislemtipi (int value_)
	{
		super (value_);
	}

	static
	{
		// Order matters here: the table is filled first, then setKey runs, and only then are the
		// instances constructed.
		strings = new String[] { decode (""), decode (""), decode (""), decode (""), decode (""), decode ("") };
		// KeyHolder.KEY is passed to the inherited setKey before any instance of this class
		// exists.
		setKey (KeyHolder.KEY);
		_sifrecozme = new ESYACAControlRepMsg_cevapislemtipi (_SIFRECOZME);
		_slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi (_SLOTSECPAROLAGIR);
		_mesajGoster = new ESYACAControlRepMsg_cevapislemtipi (_MESAJGOSTER);
		_onayIste = new ESYACAControlRepMsg_cevapislemtipi (_ONAYISTE);
	}

	// Strings are kept XOR-encoded with a repeating five-value key.
	private static String decode (String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// Position modulo 5 chooses the key: characters 0, 5 and 10 use 85, and character 4
			// uses 105.
			switch (i % 5)
			{
			case 0:
				key = 85;
				break;

			case 1:
				key = 93;
				break;

			case 2:
				key = 116;
				break;

			case 3:
				key = 104;
				break;

			default:
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String (chars).intern();
	}

	public static ESYACAControlRepMsg_cevapislemtipi sifrecozme ()
	{
		// Returns the instance built in the static block, with no creation on demand.
		return _sifrecozme;
	}

	public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir ()
	{
		return _slotsecparolagir;
	}

	public static ESYACAControlRepMsg_cevapislemtipi mesajGoster ()
	{
		return _mesajGoster;
	}

	public static ESYACAControlRepMsg_cevapislemtipi onayIste ()
	{
		return _onayIste;
	}

	public static ESYACAControlRepMsg_cevapislemtipi valueOf (int _value) throws Asn1InvalidEnumException
	{
		try
		{
			// Example: 3 returns onayIste(), while -1 or 4 falls through to the throw.
			switch (_value)
			{
			case _SIFRECOZME:
				return sifrecozme ();

			case _SLOTSECPAROLAGIR:
				return slotsecparolagir ();

			case _MESAJGOSTER:
				return mesajGoster ();

			case _ONAYISTE:
				return onayIste ();
			}

			throw new Asn1InvalidEnumException (_value);
		}
		catch (Asn1InvalidEnumException _ex)
		{
			throw _ex;
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception
	{
		try
		{
			// Accepts only 0 to 3 before delegating, so an out-of-range value throws instead of
			// being written.
			switch (value)
			{
			case _SIFRECOZME:
				break;

			case _SLOTSECPAROLAGIR:
				break;

			case _MESAJGOSTER:
				break;

			case _ONAYISTE:
				break;

			default:
				throw new Asn1InvalidEnumException (value);
			}
		}
		catch (Asn1Exception _ex)
		{
			throw _ex;
		}
		return super.encode (_bb, _explicit);
	}

	@Override
	public String toString ()
	{
		try
		{
			// The mapping is not sequential: 0 goes to index 3, 1 to 1, 2 to 5 and 3 to 2.
			switch (value)
			{
			case _SIFRECOZME:
				return strings[3];

			case _SLOTSECPAROLAGIR:
				return strings[1];

			case _MESAJGOSTER:
				return strings[5];

			case _ONAYISTE:
				return strings[2];

			default:
				return strings[4];
			}
		}
		catch (Asn1InvalidEnumException _ex)
		{
			throw _ex;
		}
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		// Prints the indent for _level, then the name, the separator at index 0 and the value text
		// on one line.
		indent (_out, _level);
		_out.println (_varName + strings[0] + toString ());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		@Override
		public Asn1Type decode (Asn1BerDecodeBuffer _bb, boolean _expl, int _tagNum) throws Asn1Exception, IOException
		{
			// The decoded integer goes through valueOf, so the result is either one of the four
			// shared instances or an exception.
			return valueOf (_bb.decodeEnumValue (_expl, _tagNum));
		}
	}

}
