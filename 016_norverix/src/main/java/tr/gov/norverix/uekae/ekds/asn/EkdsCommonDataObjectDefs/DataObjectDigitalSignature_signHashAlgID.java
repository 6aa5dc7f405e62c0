/*
 * Models the hash algorithm enumeration in field [1] of the digital signature sequence, with md5,
 * sha1 and sha256 as 0, 1 and 2. It mirrors the signature algorithm class: one lazily created
 * shared instance per value, and checks in decode and encode that refuse any other number.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;
import java.io.PrintStream;

public class DataObjectDigitalSignature_signHashAlgID extends Asn1Enumerated
{
	/**
	 * Context-specific primitive tag [1], the one the parent passes to decodeEnumValue.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)0, 1);
	public static final int _MD5 = 0;
	public static final int _SHA1 = 1;
	public static final int _SHA256 = 2;
	protected static DataObjectDigitalSignature_signHashAlgID _md5 = null;
	protected static DataObjectDigitalSignature_signHashAlgID _sha1 = null;
	protected static DataObjectDigitalSignature_signHashAlgID _sha256 = null;
	protected DataObjectDigitalSignature_signHashAlgID(int value_)
	{
		super(value_);
	}
	public static DataObjectDigitalSignature_signHashAlgID md5()
	{
		if (_md5 == null)
			_md5 = new DataObjectDigitalSignature_signHashAlgID(_MD5);
		return _md5;
	}
	public static DataObjectDigitalSignature_signHashAlgID sha1()
	{
		if (_sha1 == null)
			_sha1 = new DataObjectDigitalSignature_signHashAlgID(_SHA1);
		return _sha1;
	}
	public static DataObjectDigitalSignature_signHashAlgID sha256()
	{
		if (_sha256 == null)
			_sha256 = new DataObjectDigitalSignature_signHashAlgID(_SHA256);
		return _sha256;
	}
	/**
	 * Throws Asn1InvalidEnumException for any other number, for example 4, rather than mapping it
	 * to an undefined instance.
	 */
	public static DataObjectDigitalSignature_signHashAlgID valueOf(int _value) throws Asn1InvalidEnumException
	{
		switch(_value)
		{
			case _MD5:	return md5();
			case _SHA1:	return sha1();
			case _SHA256:	return sha256();
		}
		throw new Asn1InvalidEnumException(_value);
	}	

	/**
	 * Ignores explicit and implicitLength, always matches the [1] tag itself, and then checks the
	 * decoded value; anything other than 0, 1 or 2 throws after decoding.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
				throws Asn1Exception, IOException
	{
		int llen = matchTag(buffer, (short)128, (short)0, 1);
		super.decode(buffer, false, llen);
		switch(value)
		{
			case _MD5:	break;
			case _SHA1:	break;
			case _SHA256:	break;
			default:		throw new Asn1InvalidEnumException(value);
		}
	}

	/**
	 * The value is checked before any bytes are written, so a bad value throws with the buffer
	 * untouched; the [1] tag and length are then prepended whatever explicit is.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		switch(value)
		{
			case _MD5:	break;
			case _SHA1:	break;
			case _SHA256:	break;
			default:		throw new Asn1InvalidEnumException(value);
		}
		int len = super.encode(buffer,false);
		len += buffer.encodeTagAndLength((short)128, (short)0, 1, len);
		return len;
	}
	public String toString()
	{
		switch(value)
		{
			case _MD5: return "md5";
			case _SHA1: return "sha1";
			case _SHA256: return "sha256";
			default: return "UNDEFINED";
		}
	}
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
