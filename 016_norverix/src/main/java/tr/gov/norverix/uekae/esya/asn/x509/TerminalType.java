/*
 * Holds a BER-encoded ASN.1 INTEGER for a terminal type code and keeps it within 0 to 256.
 * Decoding checks the range after the value is read, and encoding checks it before anything is
 * written. The six named constants are codes inside that range.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class TerminalType extends Asn1Integer {

	private static final long serialVersionUID = 55L;
	
	public static final int telex = 3;
	public static final int teletex = 4;
	public static final int g3_facsimile = 5;
	public static final int g4_facsimile = 6;
	public static final int ia5_terminal = 7;
	public static final int videotex = 8;

	/**
	 * Built once in the static block. Index 0 is used by decode's range error, 1 by encode's range
	 * error, and 2 is printed between the name and the value by print.
	 */
	private static final String[] messages;

	static {
		String[] masked = new String[]{"", "", ""};
		messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
			messages[i] = unmask(masked[i]);
		setKey(RuntimeLicense.KEY);
	}

	// String table entries are stored XOR-masked with a five-step cycle.
	private static String unmask(String s)
	{
		// Each char is XORed with the mask for its position mod 5; for example, position 7 gives 7
		// % 5 = 2 and uses 47. XOR is its own inverse, so running the same cycle twice returns the
		// input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 7;
					break;
				default:
					mask = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	public TerminalType()
	{
	}

	public TerminalType(long value_)
	{
		super(value_);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int len)
		throws Asn1Exception, IOException
	{
		// The base class reads the integer first, so a value such as 300 is fully consumed from
		// the buffer before Asn1ConsVioException is thrown.
		super.decode(buffer, explicit, len);

		// Constraint checking
		if (value < 0L || value > 256L)
			throw new Asn1ConsVioException(messages[0], value);
	}

	/**
	 * The range check runs before the base encoder, so a value of -1 or 257 throws without this
	 * call writing to the buffer. A valid value returns the byte count the base encoder reports.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{

		// Constraint checking
		if (value < 0L || value > 256L)
			throw new Asn1ConsVioException(messages[1], value);
		int _bytesEncoded = super.encode(buffer, explicit);

		return _bytesEncoded;
	}

	
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + messages[2] + toString());
	}

}
