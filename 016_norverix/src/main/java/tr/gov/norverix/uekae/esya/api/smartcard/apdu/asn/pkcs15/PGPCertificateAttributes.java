/*
 * Encodes and decodes a BER SEQUENCE holding one required PGPCertificateAttributes_value choice
 * followed by optional extension components kept in an Asn1OpenExt. Decoding reads the sequence
 * header, checks that the next tag is one the choice accepts, hands the stream to the choice
 * decoder, then gathers any bytes left in the sequence as extensions. Encoding writes the
 * extension before the value and then adds the SEQUENCE header, so the output is built last
 * component first.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PGPCertificateAttributes extends Asn1Type
{

	private static final long serialVersionUID = 0x37L;
	public PGPCertificateAttributes_value value;
	public Asn1OpenExt extElem1;
	private static final String strings_[] = new String[6];

	// the strings are stored XOR-masked with a five-character key
	static 
	{
		String as[] = { "", "", "", "", "", "" };
		for(int i = 0; i < as.length; i++)
		{
			char ac[] = as[i].toCharArray();
			int j = 0;
			while (j < ac.length)
			{
				char word0 = ac[j];
				char word1;
				switch(j % 5)
				{
				case 0: // '\0'
					word1 = 'U';
					break;

				case 1: // '\001'
					word1 = 'I';
					break;

				case 2: // '\002'
					word1 = 'O';
					break;

				case 3: // '\003'
					word1 = '\022';
					break;

				default:
					word1 = 'W';
					break;
				}
				ac[j] = (char)(word0 ^ word1);
				j++;
			}
			strings_[i] = new String(ac).intern();
		}
		setKey(a.a);
	}

	public PGPCertificateAttributes()
	{
		init();
	}

	public PGPCertificateAttributes(PGPCertificateAttributes_value pgpcertificateattributes_value)
	{
		value = pgpcertificateattributes_value;
	}

	public void init()
	{
		value = null;
		extElem1 = null;
	}

	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
		throws Asn1Exception, IOException
	{
		boolean flag1 = ReferencedValue.b;
		// With flag set, the SEQUENCE tag is read here and its length returned; otherwise the
		// caller has already read the header and i is the content length.
		int j = flag ? matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE) : i;
		init();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, j);
		IntHolder intholder = new IntHolder();
		// An empty sequence has no room for the required value.
		if(asn1berdecodecontext.expired())
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, strings_[1]);
		Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
		// The tag is only peeked, not consumed. These six tags are the ones the choice decoder
		// accepts: universal constructed 16 (SEQUENCE), universal primitive 19 (PrintableString),
		// and context-specific constructed [3], [0], [1] and [2].
		if(!(asn1tag.equals((short)0, (short)32, 16) || asn1tag.equals((short)0, (short)0, 19) || asn1tag.equals((short)128, (short)32, 3) || asn1tag.equals((short)128, (short)32, 0) || asn1tag.equals((short)128, (short)32, 1) || asn1tag.equals((short)128, (short)32, 2)))
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, strings_[0]);
		value = new PGPCertificateAttributes_value();
		// The length passed here is not used, because the choice reads its own tag and length.
		value.decode(asn1berdecodebuffer, true, intholder.value);
		if(flag1)
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, strings_[0]);
		// Any bytes left inside the sequence after the value are kept as extension components, one
		// per loop pass.
		if(!asn1berdecodecontext.expired())
		{
			extElem1 = new Asn1OpenExt();
			while(!asn1berdecodecontext.expired())
			{
				extElem1.decodeComponent(asn1berdecodebuffer);
				if(flag1)
				{
					extElem1 = null;
					break;
				}
			}
		}
		// A header length of -9999 leaves an end-of-contents tag after the content, which must be
		// consumed here.
		if(flag && j == -9999)
			matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		int i = 0;
		if(extElem1 != null)
			i += extElem1.encode(asn1berencodebuffer, false);
		// The value is required; with it null, encoding ends in Asn1MissingRequiredException.
		if(value != null)
		{
			int j = i + value.encode(asn1berencodebuffer, true);
			if(!ReferencedValue.b)
			{
				// For example, a 10-byte value plus 4 bytes of extension gives j = 14, and the
				// one-byte tag and one-byte length bring the total to 16.
				if(flag)
					j += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
				return j;
			}
		}
		throw new Asn1MissingRequiredException(strings_[5]);
	}

	public void print(PrintStream printstream, String s, int i)
	{
		indent(printstream, i);
		printstream.println((new StringBuilder()).append(s).append(strings_[4]).toString());
		// Null members are skipped, so a partly built object can still be printed.
		if(value != null)
			value.print(printstream, strings_[2], i + 1);
		if(extElem1 != null)
			extElem1.print(printstream, strings_[3], i + 1);
		indent(printstream, i);
		printstream.println("");
	}

}
