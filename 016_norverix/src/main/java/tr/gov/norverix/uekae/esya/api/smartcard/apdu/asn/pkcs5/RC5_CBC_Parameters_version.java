/*
 * Restricts an ASN.1 INTEGER to the single value 16, the version used by RC5_CBC_Parameters.
 * decode checks the value after the base class has read it, encode checks it before anything is
 * written, and print writes the name, a fixed label and the value on one line.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class RC5_CBC_Parameters_version extends Asn1Integer
{
	private static final long serialVersionUID = 55L;
	
	/**
	 * Named value for 16, the only value decode and encode accept.
	 */
	public static final int v1_0 = 16;
	private static final String[] messages;
	static
	{
		// Encoded message strings, recovered by a repeating five-value XOR mask
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
				{
					mask = 90;
					break;
				}
				case 1:
				{
					mask = 18;
					break;
				}
				case 2:
				{
					mask = 70;
					break;
				}
				case 3:
				{
					mask = 14;
					break;
				}
				default:
				{
					mask = 74;
				}
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
		setKey(a.a);
	}

	public RC5_CBC_Parameters_version()
	{
	}

	/**
	 * No check here; a value other than 16 is caught only by encode.
	 */
	public RC5_CBC_Parameters_version(long value_)
	{
		super(value_);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException
	{
		int length = implicitLength;
		try
		{
			super.decode(buffer, explicit, length);
			// The base class has already consumed the integer's bytes, so a wrong value fails
			// after reading.
			if (value != 16L)
			{
				throw new Asn1ConsVioException(messages[2], value);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		try
		{
			// Checked before super.encode, so an invalid value writes nothing to the buffer.
			if (value != 16L)
			{
				throw new Asn1ConsVioException(messages[0], value);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		return super.encode(buffer, explicit);
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		String s = toString();
		_out.println(_varName + messages[1] + s);
	}
}
