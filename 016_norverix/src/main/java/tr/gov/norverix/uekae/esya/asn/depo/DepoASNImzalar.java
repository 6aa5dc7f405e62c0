/*
 * Holds a SEQUENCE OF DepoASNImza as a plain array. decode reads entries until the enclosing
 * length is used up, and encode writes them back in array order, each under its own SEQUENCE tag.
 * print labels each entry by its index.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class DepoASNImzalar
	extends Asn1Type
{

	public DepoASNImzalar()
	{
		elements = null;
	}

	/**
	 * Leaves i null slots, each of which must be filled before encode.
	 */
	public DepoASNImzalar(int i)
	{
		elements = new DepoASNImza[i];
	}

	public DepoASNImzalar(DepoASNImza depoasnimza[])
	{
		elements = depoasnimza;
	}

	/**
	 * The elements array must be set first, since the no-argument constructor leaves it null.
	 */
	public int getLength()
	{
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
		throws Asn1Exception, IOException
	{
		if (flag)
			try
			{
				i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception asn1exception)
			{
				throw asn1exception;
			}
		// Entries are gathered in a list because their count is known only after the content runs
		// out; empty content yields an empty array.
		LinkedList linkedlist = new LinkedList();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		do
		{
			if (asn1berdecodecontext.expired())
				break;
			DepoASNImza depoasnimza = new DepoASNImza();
			// Each entry reads its own SEQUENCE tag and length, hence true and 0.
			depoasnimza.decode(asn1berdecodebuffer, true, 0);
			linkedlist.add(depoasnimza);
		} while (true);
		elements = new DepoASNImza[linkedlist.size()];
		linkedlist.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		int i = 0;
		// The loop runs from the last entry to the first because the buffer fills from its end, so
		// the output matches array order.
		for (int j = elements.length - 1; j >= 0; j--)
			i += elements[j].encode(asn1berencodebuffer, true);

		if (flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		// A null array prints nothing; each entry prints under the given label with its index
		// appended, for example s[0] and then s[1].
		if (elements != null)
		{
			for (int j = 0; j < elements.length; j++)
			{
				String s1 = s + "[" + j + "]";
				elements[j].print(printstream, s1, i);
			}

		}
	}

	private static final long serialVersionUID = 55L;

	public DepoASNImza elements[];

	static 
	{
		setKey(KeyConstants.KeyMaterial);
	}
}
