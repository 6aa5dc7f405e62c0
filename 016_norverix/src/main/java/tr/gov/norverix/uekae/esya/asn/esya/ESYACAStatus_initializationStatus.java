/*
 * Models a two-valued ASN.1 ENUMERATED (0 and 1) on Asn1Enumerated and keeps one shared instance
 * for each value. The nested Decoder reads the BER integer and maps it through valueOf, which
 * returns notinitialized() or initialized() or throws. encode checks the stored value before the
 * base class writes it. toString and print draw their text from the four-entry labels table that
 * reveal fills when the class loads.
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

public class ESYACAStatus_initializationStatus
	extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;

	public final static int _NOTINITIALIZED = 0;
	public final static int _INITIALIZED = 1;

	/**
	 * Four strings: index 1 names value 0, index 2 names value 1, index 0 is returned by toString
	 * for any other value, and index 3 is the separator used by print.
	 */
	private final static String[] labels = new String[]
	{
		reveal(""),
		reveal(""),
		reveal(""),
		reveal("")
	};
	static { setKey(KeyConstants.KeyMaterial); }

	/**
	 * The two shared instances that valueOf and the factory methods return.
	 */
	protected final static ESYACAStatus_initializationStatus _notinitialized = new ESYACAStatus_initializationStatus(_NOTINITIALIZED);
	protected final static ESYACAStatus_initializationStatus _initialized = new ESYACAStatus_initializationStatus(_INITIALIZED);

    /**
     * Decoder for ESYACAStatus_initializationStatus
     */
	public final static Decoder DECODER = new Decoder();

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expTag) throws
		Asn1Exception, IOException
		{
			// The integer read from the buffer must be 0 or 1; valueOf throws
			// Asn1InvalidEnumException for anything else.
			return (valueOf(_buf.decodeEnumValue(_explicit, _expTag)));
		}
	}

	/**
	 * XORs each character with a rotating five-value key and interns the result.
	 */
	private static String reveal(String _s)
	{
		// XORs position i with key entry i % 5 of (63, 92, 71, 13, 17); for example, position 5
		// wraps back to 63. The result is then interned.
		char[] chars = _s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5)
			{
				case 0: k = 63; break;
				case 1: k = 92; break;
				case 2: k = 71; break;
				case 3: k = 13; break;
				default: k = 17; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	protected ESYACAStatus_initializationStatus(int value_)
	{
		super (value_);
	}

	public static ESYACAStatus_initializationStatus notinitialized()
	{
		return (_notinitialized);
	}
	public static ESYACAStatus_initializationStatus initialized()
	{
		return (_initialized);
	}

	/**
	 * Maps 0 to notinitialized() and 1 to initialized(); any other number, for example 2, throws.
	 */
	public static ESYACAStatus_initializationStatus valueOf(int _value) 	throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _NOTINITIALIZED: return(notinitialized());
			case _INITIALIZED: return(initialized());
		}
		throw new Asn1InvalidEnumException(_value);
	}
	/**
	 * Only values 0 and 1 are passed on to super.encode; any other stored value throws
	 * Asn1InvalidEnumException before anything is written.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception
	{
		try {
			switch (value)
			{
				case _NOTINITIALIZED: break;
				case _INITIALIZED: break;
				default: throw new Asn1InvalidEnumException(value);
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}
		return super.encode (_buf, _explicit);
	}
	/**
	 * The label index is one more than the value (0 gives labels[1], 1 gives labels[2]); unknown
	 * values give labels[0].
	 */
	public String toString()
	{
		switch (value)
		{
			case _NOTINITIALIZED: return(labels[1]);
			case _INITIALIZED: return(labels[2]);
		}
		return(labels[0]);
	}

	/**
	 * Indents for the level, then prints the variable name, labels[3] and toString() as a single
	 * line.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + labels[3] + toString());
	}

}
