/*
 * Holds a card verifiable certificate as two parts, a CertContentTemplate and a signature octet
 * string, and converts it to and from BER under a constructed [APPLICATION 33] tag. decode reads
 * the template and then the signature, and rejects a part that is missing, wrongly sized or
 * repeated. encode writes the same two parts in reverse order, because the buffer fills from its
 * end. print shows both parts with indented labels. The shared messages table supplies those
 * labels and the texts for missing parts.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SelfDescCVC
	extends Asn1Type
{

	public SelfDescCVC()
	{
		init();
	}

	public SelfDescCVC(CertContentTemplate certContentTemplate_, Asn1OctetString signature_)
	{
		certContentTemplate = certContentTemplate_;
		signature = signature_;
	}

	public SelfDescCVC(CertContentTemplate certContentTemplate_, byte signature_[])
	{
		certContentTemplate = certContentTemplate_;
		// Wraps the raw bytes so encode can write them under the [APPLICATION 55] tag.
		signature = new Asn1OctetString(signature_);
	}

	public void init()
	{
		certContentTemplate = null;
		signature = null;
	}

	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
		throws Asn1Exception, IOException
	{
		// When flag is true, the outer [APPLICATION 33] tag is matched here and its length
		// replaces i; when false, the caller has already read the tag and i is the content length.
		if (flag)
			try
			{
				i = matchTag(asn1berdecodebuffer, TAG);
			}
			catch (Asn1Exception asn1exception)
			{
				throw asn1exception;
			}
		// Clears both fields so a reused object keeps no part from an earlier decode.
		init();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		IntHolder intholder = new IntHolder();
		// The template must come first under constructed [APPLICATION 78]; its decode runs with
		// the explicit flag set, so it matches that tag itself.
		if (asn1berdecodecontext.matchElemTag((short) 64, (short) 32, 78, intholder, false))
		{
			certContentTemplate = new CertContentTemplate();
			certContentTemplate.decode(asn1berdecodebuffer, true, intholder.value);
		} else
		{
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[1]);
		}
		// The signature follows as a primitive [APPLICATION 55] value, so the octet string is
		// decoded implicitly using the length just matched.
		if (asn1berdecodecontext.matchElemTag((short) 64, (short) 0, 55, intholder, true))
		{
			int j = asn1berdecodebuffer.getByteCount();
			signature = new Asn1OctetString();
			signature.decode(asn1berdecodebuffer, false, intholder.value);
			// The bytes actually read must equal the declared length; for example, a declared 64
			// with 60 read throws, unless the length is the -9999 indefinite marker.
			int k = asn1berdecodebuffer.getByteCount() - j;
			if (k != intholder.value && intholder.value != -9999)
				throw new Asn1InvalidLengthException();
			if (!asn1berdecodecontext.expired())
			{
				Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
				// If bytes remain, a further template or signature tag means a repeated or
				// misplaced part, and decode rejects it.
				if (asn1tag.equals((short) 64, (short) 32, 78) || asn1tag.equals((short) 64, (short) 0, 55))
					throw new Asn1SeqOrderException();
			}
		} else
		{
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[0]);
		}
		// An explicitly tagged value of indefinite length ends with an end-of-contents tag, which
		// must be read here.
		if (flag)
			if (i == -9999)
				matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
			else
				return;
	}

	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		int i = 0;
		// Because the buffer fills backwards, the signature, which comes last on the wire, is
		// written first, and its tag and length go in front of its j content bytes.
		if (signature != null)
		{
			int j = signature.encode(asn1berencodebuffer, false);
			i += j + asn1berencodebuffer.encodeTagAndLength((short) 64, (short) 0, 55, j);
		} else
		{
			throw new Asn1MissingRequiredException(messages[3]);
		}
		if (certContentTemplate != null)
		{
			// The template writes its own tag, hence true.
			i += certContentTemplate.encode(asn1berencodebuffer, true);
		} else
		{
			throw new Asn1MissingRequiredException(messages[2]);
		}
		// By now i counts both parts with their headers; for example, 120 template bytes plus 70
		// signature bytes gives an outer length of 190.
		if (flag)
			i += asn1berencodebuffer.encodeTagAndLength(TAG, i);
		return i;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		indent(printstream, i);
		printstream.println(s + messages[5]);
		if (certContentTemplate != null)
			certContentTemplate.print(printstream, messages[4], i + 1);
		if (signature != null)
			signature.print(printstream, messages[6], i + 1);
		indent(printstream, i);
		printstream.println("");
	}

	private static final long serialVersionUID = 55L;
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

	public CertContentTemplate certContentTemplate;
	public Asn1OctetString signature; /* IMPLICIT [APPLICATION] */

	private static final String messages[];

	static
	{
		// String constants are stored XOR-masked with a five-character key
		String masked[] = { "", "", "", "", "", "", "" };
		int key[] = { 106, 115, 13, 84, 109 };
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
