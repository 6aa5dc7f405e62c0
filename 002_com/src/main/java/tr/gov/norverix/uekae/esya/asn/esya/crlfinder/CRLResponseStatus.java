/*
 * Models the response status as an enumerated value limited to 0 successful, 1 noResult, 2
 * malformedRequest and 3 internalError. Each named factory creates its instance on the first call
 * and returns that same object afterwards. valueOf maps a decoded number onto those shared
 * instances, so a status gets the same object whether it comes from a factory or from decoding.
 * encode refuses any other value before handing off to the base class, and toString and print turn
 * the value into a label from statusLabels.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.d;
import com.solnero.asn1j.runtime.i;
import com.solnero.asn1j.runtime.xb;
import com.solnero.asn1j.runtime.y;

import java.io.PrintStream;

public class CRLResponseStatus extends xb
{
	/**
	 * Indexes 3, 2, 0 and 4 label values 0 to 3, index 1 is the fallback for any other value, and
	 * index 5 separates the name from the value in print.
	 */
	private static final String statusLabels[];
	/**
	 * Cached instances, null until the matching factory is first called.
	 */
	protected static CRLResponseStatus successfulValue = null;
	protected static CRLResponseStatus noResultValue = null;
	protected static CRLResponseStatus malformedRequestValue = null;
	protected static CRLResponseStatus internalErrorValue = null;
	protected CRLResponseStatus(int value)
	{
		super(value);
	}
	
	public static CRLResponseStatus successful()
	{
		if( successfulValue == null )
			successfulValue = new CRLResponseStatus(0);
		return successfulValue;
	}
	
	public static CRLResponseStatus noResult()
	{
		if( noResultValue == null )
			noResultValue = new CRLResponseStatus(1);
		return noResultValue;
	}
	
	public static CRLResponseStatus malformedRequest()
	{
		if( malformedRequestValue == null )
			malformedRequestValue = new CRLResponseStatus(2);
		return malformedRequestValue;
	}
	
	public static CRLResponseStatus internalError()
	{
		if( internalErrorValue == null )
			internalErrorValue = new CRLResponseStatus(3);
		return internalErrorValue;
	}
	
	/**
	 * E.g. valueOf(2) returns the same object as malformedRequest(), while 4 or -1 throws i
	 * carrying that value.
	 */
	public static CRLResponseStatus valueOf(int value)
		throws i
	{
		CRLResponseStatus status;
		switch( value )
		{
			case 0 :
				status = successful();
				break;
			case 1 :
				status = noResult();
				break;
			case 2 :
				status = malformedRequest();
				break;
			case 3 :
				status = internalError();
				break;
			default :
				throw new i(value);
		}
		return status;
	}
	
	/**
	 * Throws i for a value outside 0 to 3 before super.encode is called, so nothing is written for
	 * it.
	 */
	@Override
	public int encode(y buffer, boolean explicit)
		throws d
	{
		if( f != 0 && f != 1 && f != 2 && f != 3 )
			throw new i(f);
		return super.encode(buffer, explicit);
	}
	
	/**
	 * A value outside 0 to 3 does not throw here; it gets the fallback label statusLabels[1].
	 */
	@Override
	public String toString()
	{
		String label;
		switch( f )
		{
			case 0 :
				label = statusLabels[3];
				break;
			case 1 :
				label = statusLabels[2];
				break;
			case 2 :
				label = statusLabels[0];
				break;
			case 3 :
				label = statusLabels[4];
				break;
			default :
				label = statusLabels[1];
				break;
		}
		return label;
	}
	
	@Override
	public void print(PrintStream out, String name, int indentLevel)
	{
		indent(out, indentLevel);
		out.println(name + statusLabels[5] + toString());
	}

	// Labels are stored XOR-masked and unmasked once at class load
	static
	{
		String labels[] = { "", "", "", "", "", "" };
		for( int index = 0; index < labels.length; index++ )
			labels[index] = unmask(labels[index]);
		statusLabels = labels;
	}

	/**
	 * Same cyclic five-key XOR as the other label tables, using this class's own keys, followed by
	 * intern.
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
					key = 124;
					break;
				case 1 :
					key = 60;
					break;
				case 2 :
					key = 41;
					break;
				case 3 :
					key = 14;
					break;
				default :
					key = 61;
					break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while( position < chars.length );
		return new String(chars).intern();
	}

}
