/*
 * Holds RC5-CBC parameters as an ASN.1 SEQUENCE of version, round count, block size and an
 * optional IV, and converts them to and from BER. decode reads the elements in that order and
 * enforces each value constraint. encode checks the same constraints, writes the elements last to
 * first and then adds the SEQUENCE header. Both read the static AlgorithmIdentifier.b, and decode
 * may increment CommonObjectAttributes.b, so they share that static state.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.CommonObjectAttributes;

public class RC5_CBC_Parameters extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	
	/**
	 * Required element whose own type rejects any value other than 16.
	 */
	public RC5_CBC_Parameters_version version;
	public Asn1Integer rounds;
	public Asn1Integer blockSizeInBits;
	/**
	 * Optional; null means it was absent on decode and is left out on encode.
	 */
	public Asn1OctetString iv;
	/**
	 * Texts for exception and print output, filled once by the static block and indexed by
	 * position.
	 */
	private static final String[] messages;
	static
	{
		// Encoded message strings, recovered by a repeating five-value XOR mask
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			// Each character is XORed with a mask chosen by its position modulo 5, so positions 0,
			// 5 and 10 share one mask.
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
				{
					mask = 43;
					break;
				}
				case 1:
				{
					mask = 13;
					break;
				}
				case 2:
				{
					mask = 70;
					break;
				}
				case 3:
				{
					mask = 82;
					break;
				}
				default:
				{
					mask = 48;
				}
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
		setKey(a.a);
	}

	public RC5_CBC_Parameters()
	{
		init();
	}

	/**
	 * Stores the given objects without validating them; constraints are checked only by encode or
	 * decode.
	 */
	public RC5_CBC_Parameters(RC5_CBC_Parameters_version version_
							, Asn1Integer rounds_
							, Asn1Integer blockSizeInBits_
							, Asn1OctetString iv_)
	{
		this.version = version_;
		this.rounds = rounds_;
		this.blockSizeInBits = blockSizeInBits_;
		this.iv = iv_;
	}

	/**
	 * Leaves iv null, so encode omits the optional IV.
	 */
	public RC5_CBC_Parameters(RC5_CBC_Parameters_version version_
							, Asn1Integer rounds_
							, Asn1Integer blockSizeInBits_)
	{
		this.version = version_;
		this.rounds = rounds_;
		this.blockSizeInBits = blockSizeInBits_;
	}

	/**
	 * Out-of-range numbers are accepted here and rejected later by encode.
	 */
	public RC5_CBC_Parameters(long version_
							, long rounds_
							, long blockSizeInBits_
							, byte[] iv_)
	{
		version = new RC5_CBC_Parameters_version(version_);
		rounds = new Asn1Integer(rounds_);
		blockSizeInBits = new Asn1Integer(blockSizeInBits_);
		iv = new Asn1OctetString(iv_);
	}

	public RC5_CBC_Parameters(long version_
							, long rounds_
							, long blockSizeInBits_)
	{
		version = new RC5_CBC_Parameters_version(version_);
		rounds = new Asn1Integer(rounds_);
		blockSizeInBits = new Asn1Integer(blockSizeInBits_);
	}

	/**
	 * Clears every field so a decode into a reused object keeps nothing from an earlier message.
	 */
	public void init()
	{
		version = null;
		rounds = null;
		blockSizeInBits = null;
		iv = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException
	{
		// Runtime flag shared with AlgorithmIdentifier
		int b = AlgorithmIdentifier.b;

		// When explicit, the outer SEQUENCE tag is matched and its length returned; otherwise the
		// caller has consumed the tag and passes the length in.
		int myLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, myLen);
		IntHolder lenHolder = new IntHolder();
		
		// Class 0, form 0, number 2 is a universal INTEGER; each required element must appear in
		// exactly this position or a missing-required error is raised.
		if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			version = new RC5_CBC_Parameters_version();
			version.decode(buffer, true, lenHolder.value);
			if (version.value != 16L)
				throw new Asn1ConsVioException(messages[7], version.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(buffer, messages[9]);
		}
		
		if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			rounds = new Asn1Integer();
			rounds.decode(buffer, true, lenHolder.value);
			// Rounds must lie in 8..127 inclusive: 12 passes, while 7 or 128 throws.
			if (rounds.value < 8L)
				throw new Asn1ConsVioException(messages[10], rounds.value);
			if (rounds.value > 127L)
				throw new Asn1ConsVioException(messages[10], rounds.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(buffer, messages[6]);
		}
		
		if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			blockSizeInBits = new Asn1Integer();
			blockSizeInBits.decode(buffer, true, lenHolder.value);
			// Only 64 or 128 passes; for 96 both comparisons are unequal and the exception is
			// thrown.
			if (blockSizeInBits.value != 64L)
				if (blockSizeInBits.value != 128L)
					throw new Asn1ConsVioException(messages[5], blockSizeInBits.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(buffer, messages[8]);
		}
		
		// Number 4 is OCTET STRING; with no match iv simply stays null.
		if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false))
		{
			iv = new Asn1OctetString();
			iv.decode(buffer, true, lenHolder.value);
		}
		
		// Leftover content starting with another INTEGER or OCTET STRING is an element out of
		// order; any other trailing tag is left unread.
		if (!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			if ((tag.equals((short)0, (short)0, 2)) || (tag.equals((short)0, (short)0, 4)))
			{
				throw new Asn1SeqOrderException();
			}
		}
		
		// A length of -9999 marks indefinite-length content, whose end-of-contents tag must be
		// consumed here.
		if ((explicit) && (myLen == -9999))
			matchTag(buffer, Asn1Tag.EOC);

		if (b != 0)
			CommonObjectAttributes.b++;
	}

	public int encode(Asn1BerEncodeBuffer asn1ber, boolean explicit)
	throws Asn1Exception
	{
		// Runtime flag shared with AlgorithmIdentifier
		int b = AlgorithmIdentifier.b;
		
		// The SEQUENCE header comes after the fields because its length is known only once myLen
		// totals them; the return value is the number of bytes written.
		int myLen = 0;

		if (iv != null)
			myLen += iv.encode(asn1ber, true);
		
		if (blockSizeInBits != null)
		{
			if (blockSizeInBits.value != 64L)
				if (blockSizeInBits.value != 128L)
					throw new Asn1ConsVioException(messages[11], blockSizeInBits.value);
			myLen += blockSizeInBits.encode(asn1ber, true);
		}
		else
		{
			throw new Asn1MissingRequiredException(messages[13]);
		}
		if (b != 0)
			throw new Asn1MissingRequiredException(messages[13]);
		
		// Same 8..127 range check as decode, made before any of rounds is written.
		if (rounds == null)
		{
			throw new Asn1MissingRequiredException(messages[16]);
		}
		else
		{
			if (rounds.value < 8L)
			{
				throw new Asn1ConsVioException(messages[15], rounds.value);
			}
			if (rounds.value > 127L)
			{
				throw new Asn1ConsVioException(messages[15], rounds.value);
			}
			myLen += rounds.encode(asn1ber, true);
		}
		if (b != 0)
			throw new Asn1MissingRequiredException(messages[16]);

		// Written after the other elements, mirroring decode, which reads version before all of
		// them.
		if (version == null)
		{
			throw new Asn1MissingRequiredException(messages[12]);
		}
		else
		{
			if (version.value != 16L)
			{
				throw new Asn1ConsVioException(messages[14], version.value);
			}
			myLen += version.encode(asn1ber, true);
		}
		if (b != 0)
			throw new Asn1MissingRequiredException(messages[12]);

		// With explicit false the caller supplies the tag, so only the content length is returned.
		if (explicit)
			myLen += asn1ber.encodeTagAndLength(Asn1Tag.SEQUENCE, myLen);

		return myLen;
	}

	/**
	 * Prints a header line, each non-null field one level deeper, then a blank line at the
	 * original level.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + messages[2]);
		try
		{
			if (version != null)
				version.print(_out, messages[3], _level + 1);
		}
		catch (Asn1ConsVioException ex)
		{
			throw ex;
		}
		try
		{
			if (rounds != null)
				rounds.print(_out, messages[1], _level + 1);
		}
		catch (Asn1ConsVioException ex)
		{
			throw ex;
		}
		try
		{
			if (blockSizeInBits != null)
				blockSizeInBits.print(_out, messages[4], _level + 1);
		}
		catch (Asn1ConsVioException ex)
		{
			throw ex;
		}
		try
		{
			if (iv != null)
				iv.print(_out, messages[0], _level + 1);
		}
		catch (Asn1ConsVioException ex)
		{
			throw ex;
		}
		indent(_out, _level);
		_out.println("");
	}
}
