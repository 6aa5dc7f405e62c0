/*
 * Encodes and decodes a BER SEQUENCE of three required, context-tagged elements: a device type
 * enumeration, a usage enumeration and a 4-octet identifier. decode reads the elements in the
 * fixed order [0], [1], [2] and converts the enumeration integers through the valueOf methods of
 * CardAccessDeviceType and CardAccessDeviceUsage. encode writes the same elements in reverse and
 * prefixes each with its tag, which shows the buffer is filled from the end backwards. Both
 * directions require the identifier to be exactly 4 octets.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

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
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CardAccessDeviceSerialNumber extends Asn1Type
{
	/**
	 * All three fields are required; encode dereferences each without a null check, so they must
	 * be set before encoding.
	 */
	public CardAccessDeviceType deviceType = null;
	public CardAccessDeviceUsage deviceUsage = null;
	public Asn1OctetString deviceUniqueID;
	
	/**
	 * Leaves every field null; the object is meant to be filled by decode or by direct assignment.
	 */
	public CardAccessDeviceSerialNumber() 
	{ 
		init();
	}
	
	public CardAccessDeviceSerialNumber(
			CardAccessDeviceType deviceType_,
			CardAccessDeviceUsage deviceUsage_,
			Asn1OctetString deviceUniqueID_)
	{
		deviceType = deviceType_;
		deviceUsage = deviceUsage_;
		deviceUniqueID = deviceUniqueID_;
	}
	
	/**
	 * Wraps the raw bytes in an Asn1OctetString; the 4-byte length is not checked here, only at
	 * encode or decode time.
	 */
	public CardAccessDeviceSerialNumber(
			CardAccessDeviceType deviceType_,
			CardAccessDeviceUsage deviceUsage_,
			byte[] deviceUniqueID_)
	{
		deviceType = deviceType_;
		deviceUsage = deviceUsage_;
		deviceUniqueID = new Asn1OctetString(deviceUniqueID_);
	}
	
	public void init()
	{
		deviceType = null;
		deviceUsage = null;
		deviceUniqueID = null;
	}
	
	/**
	 * With explicit true the outer SEQUENCE tag is consumed and its length used; otherwise the
	 * caller supplies the content length of an implicitly tagged value.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception,IOException
	{
		int tval;
		int llen = explicit ?
				matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		
		// Clears earlier contents so a decode that throws part way leaves only the fields read so
		// far.
		init();
		Asn1BerDecodeContext _context =
				new Asn1BerDecodeContext(buffer, llen);
		// Receives the content length of each matched element so the following decode reads
		// exactly that many bytes.
		IntHolder elemLen = new IntHolder();
		// elements carry context-specific primitive tags [0], [1], [2]
		if (_context.matchElemTag((short) 128, (short) 0, 0, elemLen, true))
		{
			tval = buffer.decodeEnumValue(CardAccessDeviceType.TAG, false, elemLen.value);
			deviceType = CardAccessDeviceType.valueOf(tval);
			if (_context.matchElemTag((short) 128, (short) 0, 1, elemLen, true))
			{
				tval = buffer.decodeEnumValue(CardAccessDeviceUsage.TAG, false, elemLen.value);
				deviceUsage = CardAccessDeviceUsage.valueOf(tval);
				if (_context.matchElemTag((short) 128, (short) 0, 2, elemLen, true))
				{
					deviceUniqueID = new Asn1OctetString();
					deviceUniqueID.decode(buffer, false, elemLen.value);
					// The identifier is constrained to 4 octets; a 3- or 5-byte value raises
					// Asn1ConsVioException with the actual length.
					if (deviceUniqueID.getLength() != 4)
						throw new Asn1ConsVioException("deviceUniqueID.getLength()", deviceUniqueID.getLength());
					// If bytes remain and the next tag repeats [0], [1] or [2], the element is
					// duplicated or out of order; other trailing tags are left unread.
					if (!_context.expired())
					{
						Asn1Tag _tag = buffer.peekTag();
						if (_tag.equals((short) 128, (short) 0, 0) ||
								_tag.equals((short) 128, (short) 0, 1) ||
								_tag.equals((short) 128, (short) 0, 2))
						{
							throw new Asn1SeqOrderException();
						}
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(buffer);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException(buffer);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(buffer);
		}
	}
	
	/**
	 * Elements are written last-to-first with the tag added after its content. Example with a
	 * 4-byte identifier: 4 content bytes plus 2 for tag and length give 6; each enumeration gives
	 * 1 content byte plus 2, so 3 each; the total is 12, and with explicit true the SEQUENCE tag
	 * and length add 2 for a return value of 14.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		int len, _aal = 0;
		
		if (deviceUniqueID.getLength() != 4)
			throw new Asn1ConsVioException("deviceUniqueID.getLength()", deviceUniqueID.getLength());
		len = deviceUniqueID.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
		_aal += len;
		len = deviceUsage.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 0, 1, len);
		_aal += len;
		len = deviceType.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
		_aal += len;
		if (explicit)
			_aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
		return _aal;
	}
	
	/**
	 * Null fields are skipped, so a partly decoded object still prints; children are indented one
	 * level deeper.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " {");
		if (deviceType != null)
			deviceType.print(_out, "deviceType", _level + 1);
		if (deviceUsage != null)
			deviceUsage.print(_out, "deviceUsage", _level + 1);
		if (deviceUniqueID != null)
			deviceUniqueID.print(_out, "deviceUniqueID", _level + 1);
		indent(_out, _level);
		_out.println("}");
	}
}
