/*
 * Models a three-valued ASN.1 ENUMERATED (0, 1, 2) on Asn1Enumerated and keeps one shared instance
 * per value. The nested Decoder reads the BER integer and passes it to valueOf, which returns a
 * shared instance or throws for an unknown number. encode checks the stored value before the base
 * class writes it. toString and print build their text from the labels table, which reveal fills
 * at class load.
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

public class ESYACAStatus_crlServiceStatus
	extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;

	public final static int _NOTSTARTED = 0;
	public final static int _STARTED = 1;
	public final static int _STOPPED = 2;

	/**
	 * Five display strings, indexed by toString and print as set out there rather than in value
	 * order.
	 */
	private final static String[] labels = new String[]
	{
		reveal(""),
		reveal(""),
		reveal(""),
		reveal(""),
		reveal("")
	};
	static { setKey(KeyConstants.KeyMaterial); }

	/**
	 * Singletons handed out by the factory methods and valueOf; a decoded value is therefore the
	 * same object as the one from the matching factory.
	 */
	protected final static ESYACAStatus_crlServiceStatus _notstarted = new ESYACAStatus_crlServiceStatus(_NOTSTARTED);
	protected final static ESYACAStatus_crlServiceStatus _started = new ESYACAStatus_crlServiceStatus(_STARTED);
	protected final static ESYACAStatus_crlServiceStatus _stopped = new ESYACAStatus_crlServiceStatus(_STOPPED);

    /**
     * Decoder for ESYACAStatus_crlServiceStatus
     */
	public final static Decoder DECODER = new Decoder();

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expTag) throws
		Asn1Exception, IOException
		{
			// The raw integer from decodeEnumValue goes through valueOf, so a number other than 0,
			// 1 or 2 ends decoding with Asn1InvalidEnumException.
			return (valueOf(_buf.decodeEnumValue(_explicit, _expTag)));
		}
	}

	/**
	 * XORs each character with a rotating five-value key and interns the result.
	 */
	private static String reveal(String _s)
	{
		// Each character is XORed with the entry at i % 5 of this file's own key (116, 63, 29, 57,
		// 81); for example, position 7 uses 29. The result is interned.
		char[] chars = _s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5)
			{
				case 0: k = 116; break;
				case 1: k = 63; break;
				case 2: k = 29; break;
				case 3: k = 57; break;
				default: k = 81; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	protected ESYACAStatus_crlServiceStatus(int value_)
	{
		super (value_);
	}

	public static ESYACAStatus_crlServiceStatus notstarted()
	{
		return (_notstarted);
	}
	public static ESYACAStatus_crlServiceStatus started()
	{
		return (_started);
	}
	public static ESYACAStatus_crlServiceStatus stopped()
	{
		return (_stopped);
	}

	/**
	 * Returns the shared instance for 0, 1 or 2 and throws Asn1InvalidEnumException otherwise, so
	 * no new instance is ever made here.
	 */
	public static ESYACAStatus_crlServiceStatus valueOf(int _value) 	throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _NOTSTARTED: return(notstarted());
			case _STARTED: return(started());
			case _STOPPED: return(stopped());
		}
		throw new Asn1InvalidEnumException(_value);
	}
	/**
	 * Validates the stored value first, so only 0, 1 or 2 reach super.encode and any other value
	 * throws.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception
	{
		try {
			switch (value)
			{
				case _NOTSTARTED: break;
				case _STARTED: break;
				case _STOPPED: break;
				default: throw new Asn1InvalidEnumException(value);
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}
		return super.encode (_buf, _explicit);
	}
	/**
	 * Value 0 takes labels[3], values 1 and 2 take the labels at their own index, and any other
	 * value takes labels[4].
	 */
	public String toString()
	{
		switch (value)
		{
			case _NOTSTARTED: return(labels[3]);
			case _STARTED: return(labels[_STARTED]);
			case _STOPPED: return(labels[_STOPPED]);
		}
		return(labels[4]);
	}

	/**
	 * Indents to the given level and prints the variable name, labels[0] and the toString() text
	 * on one line.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + labels[0] + toString());
	}

}
