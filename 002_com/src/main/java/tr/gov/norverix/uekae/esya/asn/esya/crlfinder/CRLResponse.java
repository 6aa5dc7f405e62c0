/*
 * Holds a response made of a required status and optional response bytes, and converts it to and
 * from ASN.1 in that order. decode resets both fields through init and reads an ENUMERATED
 * (universal tag 10) into status via CRLResponseStatus.valueOf. It then reads an optional SEQUENCE
 * (universal tag 16, constructed) into a new CRLResponse_responseBytes. encode works in the
 * opposite order, writing responseBytes before status, and adds the outer tag only when explicit.
 * print shows only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.d;
import com.solnero.asn1j.runtime.hb;
import com.solnero.asn1j.runtime.kc;
import com.solnero.asn1j.runtime.l;
import com.solnero.asn1j.runtime.m;
import com.solnero.asn1j.runtime.o;
import com.solnero.asn1j.runtime.t;
import com.solnero.asn1j.runtime.y;

import java.io.IOException;
import java.io.PrintStream;

public class CRLResponse extends Asn1Type
{
	private static final String responseLabels[];
	public CRLResponseStatus status;
	public CRLResponse_responseBytes responseBytes;
	public CRLResponse()
	{
		status = null;
		responseBytes = null;
		init();
	}
	
	/**
	 * Called by decode before reading, so a reused instance never keeps values from an earlier
	 * decode.
	 */
	public void init()
	{
		status = null;
		responseBytes = null;
	}
	
	@Override
	public void decode(t decoder, boolean explicit, int implicitLength)
		throws d, IOException
	{
		int flag = hb.h;
		int length;
		// When explicit, the outer tag hb.c is read through a(...) and its length used; otherwise
		// the caller supplies the content length.
		if( explicit )
			length = a(decoder, hb.c);
		else
			length = implicitLength;
		init();
		// The context limits reading to length bytes, and holder receives the length of each
		// element it matches.
		o context = new o(decoder, length);
		kc holder = new kc();
		if( context.a((short) 0, (short) 0, 10, holder, false) )
		{
			// valueOf throws i for any number other than 0 to 3.
			status = CRLResponseStatus.valueOf(
					decoder.a(
							CRLResponseStatus.a, true, holder.a));
			if( flag == 0 )
			{
				if( context.a((short) 0, (short) 32, 16, holder, false) )
				{
					responseBytes = new CRLResponse_responseBytes();
					responseBytes.decode(decoder, true, holder.a);
				}
				// If bytes remain, a second status or responseBytes tag means a repeated element
				// and raises m; any other trailing tag is left unread.
				if( !context.a() )
				{
					hb nextTag = decoder.d_3();
					if( nextTag.a((short) 0, (short) 0, 10)
							|| nextTag.a((short) 0, (short) 32, 16) )
						throw new m();
				}
				return;
			}
		}
		// Reached when the first element is not the status ENUMERATED.
		throw new l(decoder);
	}
	
	@Override
	public int encode(y buffer, boolean explicit)
		throws d
	{
		int length = 0;
		if( responseBytes != null )
			length += responseBytes.encode(buffer, true);
		// status must be set before encoding; unlike responseBytes it is not checked for null.
		length += status.encode(buffer, true);
		if( explicit )
			length += buffer.a(hb.c, length);
		return length;
	}
	
	@Override
	public void print(PrintStream out, String name, int indentLevel)
	{
		indent(out, indentLevel);
		out.println(name + responseLabels[1]);
		if( status != null )
			status.print(out, responseLabels[2], indentLevel + 1);
		if( responseBytes != null )
			responseBytes.print(out, responseLabels[0], indentLevel + 1);
		indent(out, indentLevel);
		out.println("");
	}

	// Labels are stored XOR-masked and unmasked once at class load
	static
	{
		String labels[] = { "", "", "" };
		for( int index = 0; index < labels.length; index++ )
			labels[index] = unmask(labels[index]);
		responseLabels = labels;
	}

	private static String unmask(String masked)
	{
		char chars[] = masked.toCharArray();
		int position = 0;
		do
		{
			int key;
			switch( position % 5 )
			{
				case 0 :
					key = 103;
					break;
				case 1 :
					key = 84;
					break;
				case 2 :
					key = 124;
					break;
				case 3 :
					key = 118;
					break;
				default :
					key = 47;
					break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while( position < chars.length );
		return new String(chars).intern();
	}

}
