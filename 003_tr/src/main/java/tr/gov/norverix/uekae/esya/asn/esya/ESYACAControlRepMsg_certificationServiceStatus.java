/*
 * Wraps a three-value ASN.1 ENUMERATED (0, 1 and 2) so it can be BER-encoded, decoded and printed.
 * Decoder reads the raw integer and passes it to valueOf. valueOf maps it to one shared instance
 * per value, built on first request by the three factory methods. encode checks the value against
 * the same three constants before handing off to the inherited encoder. toString and print look up
 * their text in the strings table, which is filled once at class load.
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

public class ESYACAControlRepMsg_certificationServiceStatus extends Asn1Enumerated
{
	/**
	 * Values carried on the wire. valueOf, encode and toString each switch on these same three
	 * constants, so adding a value means updating every switch.
	 */
	public static final int _NOTSTARTED = 0;
	public static final int _STARTED = 1;
	public static final int _STOPPED = 2;

	/**
	 * Cached instances, null until the matching factory method first runs. They are not final, so
	 * they are assigned on demand rather than in the static block.
	 */
	protected static ESYACAControlRepMsg_certificationServiceStatus _notstarted;
	protected static ESYACAControlRepMsg_certificationServiceStatus _started;
	protected static ESYACAControlRepMsg_certificationServiceStatus _stopped;

	/**
	 * Shared decoder instance for the runtime to use wherever this type is expected.
	 */
	public static final Decoder DECODER = new Decoder();

	/**
	 * Display text for toString and print. Index 0 is the separator between a variable name and
	 * the value, indexes 1 to 3 name the three values, and index 4 is the fallback for any other
	 * value.
	 */
	private static final String[] strings;

	protected ESYACAControlRepMsg_certificationServiceStatus (int value_)
	{
		super (value_);
	}

	static
	{
		// Runs once at class load, before any toString or print call can read the table.
		strings = new String[] { decode (""), decode (""), decode (""), decode (""), decode ("") };
	}

	// Strings are kept XOR-encoded with a repeating five-value key.
	private static String decode (String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key is picked by position modulo 5, so character 7 uses the case 2 key 81 and
			// character 10 starts over at 117.
			switch (i % 5)
			{
			case 0:
				key = 117;
				break;

			case 1:
				key = 8;
				break;

			case 2:
				key = 81;
				break;

			case 3:
				key = 85;
				break;

			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one String object.
		return new String (chars).intern();
	}

	public static ESYACAControlRepMsg_certificationServiceStatus notstarted ()
	{
		try
		{
			// The first call creates the instance and later calls return that same object, so
			// results can be compared by reference.
			if (_notstarted == null)
				_notstarted = new ESYACAControlRepMsg_certificationServiceStatus (_NOTSTARTED);
		}
		catch (Asn1InvalidEnumException _ex)
		{
			throw _ex;
		}
		return _notstarted;
	}

	public static ESYACAControlRepMsg_certificationServiceStatus started ()
	{
		try
		{
			if (_started == null)
				_started = new ESYACAControlRepMsg_certificationServiceStatus (_STARTED);
		}
		catch (Asn1InvalidEnumException _ex)
		{
			throw _ex;
		}
		return _started;
	}

	public static ESYACAControlRepMsg_certificationServiceStatus stopped ()
	{
		try
		{
			if (_stopped == null)
				_stopped = new ESYACAControlRepMsg_certificationServiceStatus (_STOPPED);
		}
		catch (Asn1InvalidEnumException _ex)
		{
			throw _ex;
		}
		return _stopped;
	}

	public static ESYACAControlRepMsg_certificationServiceStatus valueOf (int _value) throws Asn1InvalidEnumException
	{
		try
		{
			// Example: 1 returns started(), while 5 matches no case and reaches the throw below.
			switch (_value)
			{
			case _NOTSTARTED:
				return notstarted ();

			case _STARTED:
				return started ();

			case _STOPPED:
				return stopped ();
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
			// Rejects a value outside 0 to 2 before any bytes are written, so a bad value never
			// reaches the buffer.
			switch (value)
			{
			case _NOTSTARTED:
				break;

			case _STARTED:
				break;

			case _STOPPED:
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
			// Table order does not follow numeric order: 0 maps to index 3, 1 to index 2 and 2 to
			// index 1.
			switch (value)
			{
			case _NOTSTARTED:
				return strings[3];

			case _STARTED:
				return strings[2];

			case _STOPPED:
				return strings[1];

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
		// Indents by _level, then prints one line holding the name, the separator text and the
		// value text.
		indent (_out, _level);
		_out.println (_varName + strings[0] + toString ());
	}

	public static class Decoder implements Asn1BerDecoder
	{
		@Override
		public Asn1Type decode (Asn1BerDecodeBuffer _bb, boolean _expl, int _tagNum) throws Asn1Exception, IOException
		{
			// Reads the ENUMERATED content using the given tagging and tag number, then maps it
			// through valueOf, so an undefined number ends decoding with Asn1InvalidEnumException.
			return valueOf (_bb.decodeEnumValue (_expl, _tagNum));
		}
	}

}
