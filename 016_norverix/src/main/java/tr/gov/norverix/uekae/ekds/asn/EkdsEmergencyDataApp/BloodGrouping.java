/*
 * Holds a blood group record as an ASN.1 BER SEQUENCE of four required components: two
 * enumerations, a UTCTime date and a free-text octet string of at most 30 bytes. Decode reads them
 * in order under context tags [0] to [3] and enforces the size limit. Encode writes them back
 * under the same tags. The two enumeration fields carry their own tags, so this class writes no
 * tag around them, while it wraps the date and the text in tags [2] and [3] itself. Print lists
 * whichever fields are non-null.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BloodGrouping extends Asn1Type  {

	/**
	   BloodGrouping ::= SEQUENCE {
		bloodGroup		BloodGrouping-bloodGroup,
		rhesusFactor	BloodGrouping-rhesusFactor,
		dateLastBloodGrouping	UTCTime,
		bloodGroupingFreeText	 OCTET STRING (SIZE (0..30))
	}
     */
	public BloodGrouping_bloodGroup bloodGroup = null; 
	public BloodGrouping_rhesusFactor rhesusFactor = null; 
	public Asn1UTCTime dateLastBloodGrouping; 
	public Asn1OctetString bloodGroupingFreeText; 
	
	public BloodGrouping(){init();}
	public BloodGrouping(BloodGrouping_bloodGroup bloodGroup_, BloodGrouping_rhesusFactor rhesusFactor_, Asn1UTCTime dateLastBloodGrouping_, Asn1OctetString bloodGroupingFreeText_)
	{
	   bloodGroup = bloodGroup_; rhesusFactor = rhesusFactor_; dateLastBloodGrouping = dateLastBloodGrouping_; bloodGroupingFreeText = bloodGroupingFreeText_;
	}
	/**
	 * Wraps the raw date string and byte array in runtime types; the 30-byte limit is only checked
	 * at encode time.
	 */
	public BloodGrouping(BloodGrouping_bloodGroup bloodGroup_, BloodGrouping_rhesusFactor rhesusFactor_, String dateLastBloodGrouping_, byte[] bloodGroupingFreeText_)
	{                                                                           
		bloodGroup = bloodGroup_; rhesusFactor = rhesusFactor_; dateLastBloodGrouping = new Asn1UTCTime(dateLastBloodGrouping_); bloodGroupingFreeText = new Asn1OctetString(bloodGroupingFreeText_);
	}

	public void init()
	{
		// Nulls every field so a decode that fails part way does not leave values from an earlier
		// message.
		bloodGroup = null; rhesusFactor = null; dateLastBloodGrouping = null; bloodGroupingFreeText = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int llen = explicit ? matchTag(buffer,Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();
		// The enumerations sit under primitive context tags [0] and [1]. The value is read with
		// the enum type's own TAG and mapped to a constant by valueOf.
		if (_context.matchElemTag((short) 128, (short) 0 ,0, elemLen,false))
		{
			int tval = buffer.decodeEnumValue(BloodGrouping_bloodGroup.TAG,true,elemLen.value);
			bloodGroup = BloodGrouping_bloodGroup.valueOf(tval);
		}
		else throw new Asn1MissingRequiredException (buffer);
		if (_context.matchElemTag((short) 128, (short) 0 ,1, elemLen,false))
		{
			int tval = buffer.decodeEnumValue(BloodGrouping_rhesusFactor.TAG,true,elemLen.value);
			rhesusFactor = BloodGrouping_rhesusFactor.valueOf(tval);
		}
		else throw new Asn1MissingRequiredException (buffer);
		// The date and the free text sit under primitive context tags [2] and [3] and are decoded
		// from the element length found by the match.
		if (_context.matchElemTag((short) 128, (short) 0 ,2, elemLen,true))
		{
			dateLastBloodGrouping = new Asn1UTCTime(true);
			dateLastBloodGrouping.decode(buffer,false,elemLen.value);
		}
		else throw new Asn1MissingRequiredException (buffer);
		if (_context.matchElemTag((short) 128, (short) 0 ,3, elemLen,true))
		{
			bloodGroupingFreeText = new Asn1OctetString();
			bloodGroupingFreeText.decode(buffer,false,elemLen.value);
			// A text longer than 30 bytes, e.g. 31, raises Asn1ConsVioException even though it
			// decoded correctly; an empty text passes.
			if (bloodGroupingFreeText.getLength() < 0 || bloodGroupingFreeText.getLength() > 30) throw new Asn1ConsVioException("bloodGroupingFreeText.getLength()",bloodGroupingFreeText.getLength());

		}
		else throw new Asn1MissingRequiredException (buffer);
		// Leftover content that repeats one of the four tags means a field came twice or out of
		// order; any other trailing tag is not rejected here.
		if(! _context.expired())
		{
			Asn1Tag _tag = buffer.peekTag();
			if (_tag.equals((short) 128, (short) 0 ,0) ||
				_tag.equals((short) 128, (short) 0 ,1) ||
				_tag.equals((short) 128, (short) 0 ,2) ||
				_tag.equals((short) 128, (short) 0 ,3))
				throw new Asn1SeqOrderException();
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int _aal = 0;
		// The size limit is checked before anything is written, so a rejected object leaves
		// nothing in the buffer. Every field must be non-null, since none is null-checked.
		if (bloodGroupingFreeText.getLength() < 0 || bloodGroupingFreeText.getLength() > 30) throw new Asn1ConsVioException("bloodGroupingFreeText.getLength()",bloodGroupingFreeText.getLength());

		// The buffer is filled back to front, so the last component is written first and each
		// value comes before its tag and length.
		int len = bloodGroupingFreeText.encode(buffer,false);
		len += buffer.encodeTagAndLength((short) 128, (short) 0, 3, len);
		_aal += len;
		len = dateLastBloodGrouping.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
		_aal += len;
		// Passing true makes the enum type write its own tag, matching the decodeEnumValue call
		// that reads it with that tag. No extra tag is added here.
		len = rhesusFactor.encode(buffer, true);
		_aal += len;
		len = bloodGroup.encode(buffer, true);
		_aal += len;
		// The universal SEQUENCE header is added only for explicit encoding, and its size is
		// included in the returned byte count.
		if (explicit)_aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,_aal);
		return(_aal);
	}

    @Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out,_level);
		_out.println(_varName + " {");
		if (bloodGroup != null)
			bloodGroup.print(_out,"bloodGroup", _level +1);
		if (rhesusFactor != null)
			rhesusFactor.print(_out,"rhesusFactor", _level +1);
		if (dateLastBloodGrouping != null)
			dateLastBloodGrouping.print(_out,"dateLastBloodGrouping", _level +1);
		if (bloodGroupingFreeText != null)
			bloodGroupingFreeText.print(_out,"bloodGroupingFreeText",_level +1);
        indent(_out, _level);
		_out.println("}");
	}
}
