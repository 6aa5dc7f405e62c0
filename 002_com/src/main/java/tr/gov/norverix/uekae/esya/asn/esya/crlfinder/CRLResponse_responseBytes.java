/*
 * Holds a SEQUENCE OF elements of runtime type ac in the responses array. decode reads elements
 * until the bounded context is used up, collecting them in a list and then copying them into a new
 * array. encode walks the array from the last element to the first. print names each element by
 * its index.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ac;
import com.solnero.asn1j.runtime.d;
import com.solnero.asn1j.runtime.hb;
import com.solnero.asn1j.runtime.o;
import com.solnero.asn1j.runtime.t;
import com.solnero.asn1j.runtime.y;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CRLResponse_responseBytes extends Asn1Type
{
	public ac responses[];
	public CRLResponse_responseBytes()
	{
		responses = null;
	}
	
	/**
	 * Throws NullPointerException if called before responses is set, since the constructor leaves
	 * it null.
	 */
	@Override
	public int getLength()
	{
		return responses.length;
	}
	
	@Override
	public void decode(t decoder, boolean explicit, int implicitLength)
		throws d, IOException
	{
		int flag = hb.h;
		int length;
		if( explicit )
			length = a(decoder, hb.c);
		else
			length = implicitLength;
		// A list is used because the element count is only known once the content is consumed;
		// each element reads its own tag (explicit true).
		LinkedList elements = new LinkedList<Asn1Type>();
		o context = new o(decoder, length);
		while( !context.a() )
		{
			ac element = new ac();
			element.decode(decoder, true, 0);
			elements.add(element);
			if( flag != 0 )
				break;
		}

		responses = new ac[elements.size()];
		elements.toArray(responses);
	}
	
	@Override
	public int encode(y buffer, boolean explicit)
		throws d
	{
		int flag = hb.h;
		int length = 0;
		// Elements are encoded from the last index down to 0; an empty array contributes nothing
		// but the optional outer tag.
		int index = responses.length - 1;
		do
		{
			if( index < 0 )
				break;
			length += responses[index].encode(buffer, true);
			index--;
		} while( flag == 0 );

		if( explicit )
			length += buffer.a(hb.c, length);
		return length;
	}
	
	@Override
	public void print(PrintStream out, String name, int indentLevel)
	{
		int flag = hb.h;
		int index = 0;
		// When responses is null nothing is printed.
		if( responses != null )
			do
			{
				if( index >= responses.length )
					break;
				// E.g. name "responses" and index 2 give "responses[2]"; every element is printed
				// at the caller's indent level.
				String elementName = name + "[" + index + "]";
				responses[index].print(out, elementName, indentLevel);
				index++;
			} while( flag == 0 );

	}
}
