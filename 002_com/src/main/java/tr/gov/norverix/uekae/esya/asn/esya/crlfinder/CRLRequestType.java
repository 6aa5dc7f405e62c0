/*
 * Holds a request that carries exactly one of four alternatives, numbered 1 to 4: a CRL number, a
 * CRL hash, a not-before time and a not-after time. Each setter stores its value under its number
 * through a(...). getElemName, encode and print all switch on the stored number a to pick the
 * label and the concrete type to cast to. decode reads a single tag and matches it against context
 * tags [0] to [3]. It then installs a fresh value for that alternative and calls f.decode with the
 * tag's length; any other tag raises h.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.d;
import com.solnero.asn1j.runtime.h;
import com.solnero.asn1j.runtime.hb;
import com.solnero.asn1j.runtime.ib;
import com.solnero.asn1j.runtime.qb;
import com.solnero.asn1j.runtime.t;
import com.solnero.asn1j.runtime.wb;
import com.solnero.asn1j.runtime.y;

import java.io.IOException;
import java.io.PrintStream;

public class CRLRequestType extends wb
{
	/**
	 * Indexed out of order: index 0 is print's header suffix, indexes 5, 2, 1 and 4 label
	 * alternatives 1 to 4, and index 3 labels any other choice number.
	 */
	private static final String requestLabels[];
	
	/**
	 * Maps the current choice number to its label, e.g. a == 3 (issuedNotBefore) gives
	 * requestLabels[1]; any number outside 1 to 4 falls to requestLabels[3].
	 */
	public String getElemName()
	{
		String name;
		switch( a )
		{
			case 1 :
				name = requestLabels[5];
				break;
			case 2 :
				name = requestLabels[2];
				break;
			case 3 :
				name = requestLabels[1];
				break;
			case 4 :
				name = requestLabels[4];
				break;
			default :
				name = requestLabels[3];
				break;
		}
		return name;
	}
	
	/**
	 * The numbers passed to a(...) by the four setters must match the cases in getElemName, decode
	 * and encode, so changing one means changing all of them.
	 */
	public void set_crlNo(ib data)
	{
		a(1, data);
	}
	
	public void set_crlHash(CRLHash data)
	{
		a(2, data);
	}
	
	public void set_issuedNotBefore(qb data)
	{
		a(3, data);
	}
	
	public void set_issuedNotAfter(qb data)
	{
		a(4, data);
	}
	
	@Override
	public void decode(t decoder, boolean explicit, int implicitLength)
		throws d, IOException
	{
		int flag = hb.h;
		hb tag = new hb();
		decoder.c(8);

		int length;
		// Reads the next tag into tag and keeps the content length it returns, which becomes the
		// implicit length given to the chosen alternative's decode.
		length = decoder.b(tag);
		if( tag.a((short) 128, (short) 0, 0) )
		{
			a(1, new ib());
			f.decode(decoder, false, length);
			if( flag == 0 )
				return;
		}
		// Only alternative 2 is matched with the constructed form (32); alternatives 1, 3 and 4
		// expect the primitive form.
		if( tag.a((short) 128, (short) 32, 1) )
		{
			a(2, new CRLHash());
			f.decode(decoder, false, length);
			if( flag == 0 )
				return;
		}
		if( tag.a((short) 128, (short) 0, 2) )
		{
			a(3, new qb(true));
			f.decode(decoder, false, length);
			if( flag == 0 )
				return;
		}
		if( tag.a((short) 128, (short) 0, 3) )
		{
			a(4, new qb(true));
			f.decode(decoder, false, length);
			if( flag == 0 )
				return;
		}
		// Reached when the tag is none of context tags [0] to [3] in the expected form.
		throw new h(decoder, tag);
	}
	
	/**
	 * The explicit argument is not used. Each case encodes the value untagged and then calls
	 * buffer.a with its context tag and that content length, so the result counts both; e.g. 3
	 * content bytes for crlNo plus whatever buffer.a writes for tag [0] with length 3.
	 */
	@Override
	public int encode(y buffer, boolean explicit)
		throws d
	{
		int flag = hb.h;
		int length = 0;
		switch( a )
		{
			case 1 :
				int crlNoLength;
				crlNoLength = ((ib)a()).encode(buffer, false);
						
				length += crlNoLength;
				length += buffer.a((short) 128, (short) 0, 0, crlNoLength); 
				if( flag == 0 )
					break;
			case 2 :
				int crlHashLength;
				crlHashLength = ((CRLHash)a()).encode(buffer, false);
						
				length += crlHashLength;
				length += buffer.a((short) 128, (short) 32, 1, crlHashLength); 
				if( flag == 0 )
					break;
			case 3 :
				int notBeforeLength;
				notBeforeLength = ((qb)a()).encode(buffer, false);
						
				length += notBeforeLength;
				length += buffer.a((short) 128, (short) 0, 2, notBeforeLength); 
				if( flag == 0 )
					break;
			case 4 :
				int notAfterLength;
				notAfterLength = ((qb)a()).encode(buffer, false);
						
				length += notAfterLength;
				length += buffer.a((short) 128, (short) 0, 3, notAfterLength); 
				if( flag == 0 )
					break;
			// A choice number outside 1 to 4 cannot be encoded and raises h.
			default :
				throw new h();
		}
		return length;
	}
	
	/**
	 * Prints the header line, then the chosen value one level deeper under its label; the value
	 * line is skipped when f is null.
	 */
	@Override
	public void print(PrintStream out, String name, int indentLevel)
	{
		indent(out, indentLevel);
		out.println(name + requestLabels[0]);
		if( f != null )
			f.print(out, getElemName(), indentLevel + 1);
		indent(out, indentLevel);
		out.println("");
	}

	// Labels are stored XOR-masked and unmasked once at class load
	static
	{
		String labels[] = { "", "", "", "", "", "" };
		for( int index = 0; index < labels.length; index++ )
			labels[index] = unmask(labels[index]);
		requestLabels = labels;
	}

	/**
	 * XORs each character with a key that cycles every five positions, then interns the result so
	 * that equal labels share one instance.
	 */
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
					key = 57;
					break;
				case 1 :
					key = 57;
					break;
				case 2 :
					key = 41;
					break;
				case 3 :
					key = 64;
					break;
				default :
					key = 5;
					break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while( position < chars.length );
		return new String(chars).intern();
	}

}
