/*
 * Holds one signature entry as a SEQUENCE of two constructed context-tagged parts: [0] carries a
 * DepoASNKokSertifika in imzalanan and [1] a DepoASNRawImza in imza. decode requires [0] before
 * [1], and checks that each part's declared length matches what was read. encode writes [1] before
 * [0] because the buffer fills from its end, then wraps both in a SEQUENCE header when asked.
 * print shows both parts, and the messages table gives their labels and the missing-part texts.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNImza
	extends Asn1Type
{

	public DepoASNImza()
	{
		init();
	}

	public DepoASNImza(DepoASNKokSertifika depoasnkoksertifika, DepoASNRawImza depoasnrawimza)
	{
		imzalanan = depoasnkoksertifika;
		imza = depoasnrawimza;
	}

	public void init()
	{
		imzalanan = null;
		imza = null;
	}

	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
		throws Asn1Exception, IOException
	{
		// With flag true, the SEQUENCE tag is matched here and its length is used; otherwise i is
		// the length the caller already read.
		if (flag)
			try
			{
				i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception asn1exception)
			{
				throw asn1exception;
			}
		init();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		IntHolder intholder = new IntHolder();
		// Only the [0] tag is consumed here, so the nested type decodes its contents implicitly
		// with flag false and the matched length.
		if (asn1berdecodecontext.matchElemTag((short) 128, (short) 32, 0, intholder, true))
		{
			int j = asn1berdecodebuffer.getByteCount();
			imzalanan = new DepoASNKokSertifika();
			imzalanan.decode(asn1berdecodebuffer, false, intholder.value);
			// A mismatch between the bytes read and the declared length throws, except for the
			// -9999 indefinite marker; for example, declared 30 and read 28 fails.
			int k = asn1berdecodebuffer.getByteCount() - j;
			if (k != intholder.value && intholder.value != -9999)
				throw new Asn1InvalidLengthException();
		} else
		{
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[0]);
		}
		if (asn1berdecodecontext.matchElemTag((short) 128, (short) 32, 1, intholder, true))
		{
			int l = asn1berdecodebuffer.getByteCount();
			imza = new DepoASNRawImza();
			imza.decode(asn1berdecodebuffer, false, intholder.value);
			int i1 = asn1berdecodebuffer.getByteCount() - l;
			if (i1 != intholder.value && intholder.value != -9999)
				throw new Asn1InvalidLengthException();
			// Leftover bytes that begin with [0] or [1] again mean a repeated or misplaced part.
			if (!asn1berdecodecontext.expired())
			{
				Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
				if (asn1tag.equals((short) 128, (short) 32, 0) || asn1tag.equals((short) 128, (short) 32, 1))
					throw new Asn1SeqOrderException();
			}
		} else
		{
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[1]);
		}
	}

	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		int i = 0;
		if (imza != null)
		{
			// Both parts are encoded implicitly, and each gets its own constructed context tag
			// added after its content, as the buffer grows toward the front.
			int j = imza.encode(asn1berencodebuffer, false);
			i += j + asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 1, j);
		} else
		{
			throw new Asn1MissingRequiredException(messages[6]);
		}
		if (imzalanan != null)
		{
			int k = imzalanan.encode(asn1berencodebuffer, false);
			i += k + asn1berencodebuffer.encodeTagAndLength((short) 128, (short) 32, 0, k);
		} else
		{
			throw new Asn1MissingRequiredException(messages[5]);
		}
		// The SEQUENCE header wraps the sum of both tagged parts.
		if (flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		indent(printstream, i);
		printstream.println(s + messages[2]);
		if (imzalanan != null)
			imzalanan.print(printstream, messages[3], i + 1);
		if (imza != null)
			imza.print(printstream, messages[4], i + 1);
		indent(printstream, i);
		printstream.println("");
	}

	private static final long serialVersionUID = 55L;

	public DepoASNKokSertifika imzalanan; /* IMPLICIT [0] IMPLICIT CONSTRUCTOR */
	public DepoASNRawImza imza; /* IMPLICIT [1] IMPLICIT CONSTRUCTOR */

	private static final String messages[];

	/**
	 * Builds the messages table once, when the class loads; each entry is interned so that equal
	 * texts share one instance.
	 */
	static
	{
		// String constants are stored XOR-masked with a five-character key
		String masked[] = { "", "", "", "", "", "", "" };
		int key[] = { 33, 110, 88, 84, 108 };
		messages = new String[masked.length];
		for (int n = 0; n < masked.length; n++)
		{
			char chars[] = masked[n].toCharArray();
			for (int k = 0; k < chars.length; k++)
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			messages[n] = new String(chars).intern();
		}
		setKey(KeyConstants.KeyMaterial);
	}
}
