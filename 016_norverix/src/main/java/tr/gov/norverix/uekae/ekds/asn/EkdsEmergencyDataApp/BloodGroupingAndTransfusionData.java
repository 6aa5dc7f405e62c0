/*
 * Combines a blood grouping record and transfusion data as an ASN.1 BER SET, where the two members
 * may arrive in either order. Decode loops over the elements until the content length runs out and
 * picks each member by its context tag. It rejects duplicates, unknown tags and any missing
 * member. Encode writes both members back under tags [0] and [1].
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class BloodGroupingAndTransfusionData extends Asn1Type  {

	/**
	 * BloodGroupingAndTransfusionData ::= SET {
		bloodGrouping	BloodGrouping,
		bloodTransfusionData 		BloodTransfusionData
	}
   */

	public BloodGrouping bloodGrouping; 
	/**
	 * Carried under constructed context tag [1]; bloodGrouping uses [0].
	 */
	public BloodTransfusionData bloodTransfusionData; 
	
	public BloodGroupingAndTransfusionData(){init();}
	public BloodGroupingAndTransfusionData(BloodGrouping bloodGrouping_, BloodTransfusionData bloodTransfusionData_)
	{
	   bloodGrouping = bloodGrouping_; bloodTransfusionData = bloodTransfusionData_;
	}

	public void init()
	{
		bloodGrouping = null; bloodTransfusionData = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		// The universal SET tag is consumed only when explicit; otherwise the caller supplies the
		// content length.
		int llen = explicit ? matchTag(buffer,Asn1Tag.SET) : implicitLength;
		init();
		int len;
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		Asn1Tag tag = new Asn1Tag();
		// Each pass reads one tag and length and hands len to the matching member's decoder, so
		// that member consumes its own content before the next pass.
		while (! _context.expired())
		{
			buffer.mark(8);
			len = buffer.decodeTagAndLength(tag);
			if (tag.equals((short) 128,(short) 32,0))
			{
				// A null field means the tag has not been seen yet, so a second [0] raises
				// Asn1SetDuplicateException instead of overwriting the first.
				if (null == bloodGrouping)
				{
					bloodGrouping = new BloodGrouping();
					bloodGrouping.decode(buffer,false,len);
				}
				else throw new Asn1SetDuplicateException (buffer, tag);
			}
			else if (tag.equals((short) 128,(short) 32,1))
			{
				if (null == bloodTransfusionData)
				{
					bloodTransfusionData = new BloodTransfusionData();
					bloodTransfusionData.decode(buffer,false,len);
				}
				else throw new Asn1SetDuplicateException (buffer, tag);
			}
			else
			{
				// Any tag other than [0] or [1] ends the decode with Asn1NotInSetException.
				throw new Asn1NotInSetException(buffer, tag);
			}
		}
		// Order did not matter in the loop, so completeness can only be checked once the content
		// is used up.
		if (null == bloodGrouping || null == bloodTransfusionData) throw new Asn1MissingRequiredException (buffer);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int _aal = 0;
		// Both members must be non-null. Since the buffer fills from the end, writing [1] first
		// puts [0] first in the output.
		int len = bloodTransfusionData.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
		_aal += len;
		len = bloodGrouping.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
		_aal += len;
		if (explicit)_aal += buffer.encodeTagAndLength(Asn1Tag.SET,_aal);
		return(_aal);
	}

    @Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out,_level);
		_out.println(_varName + " {");
		if (bloodGrouping != null)
			bloodGrouping.print(_out,"bloodGrouping", _level +1);
		if (bloodTransfusionData != null)
			bloodTransfusionData.print(_out,"bloodTransfusionData", _level +1);
        indent(_out, _level);
		_out.println("}");
	}
}
