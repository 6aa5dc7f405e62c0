/*
 * Models the signature algorithm enumeration carried in field [0] of the digital signature
 * sequence, with rsa2048, rsa1024 and dsa1024 as 0, 1 and 2. Each value has one lazily created
 * shared instance, and both decode and encode reject any number outside those three.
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

public class DataObjectDigitalSignature_signAlgID extends Asn1Enumerated
{
	/**
	 * Context-specific primitive tag [0]; the parent's decodeEnumValue call matches against it.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)0, 0);
	public static final int _RSA2048 = 0;
	public static final int _RSA1024 = 1;
	public static final int _DSA1024 = 2;
	protected static DataObjectDigitalSignature_signAlgID _rsa2048 = null;
	protected static DataObjectDigitalSignature_signAlgID _rsa1024 = null;
	protected static DataObjectDigitalSignature_signAlgID _dsa1024 = null;
	protected DataObjectDigitalSignature_signAlgID(int value_)
	{
		super(value_);
	}
	public static DataObjectDigitalSignature_signAlgID rsa2048()
	{
		if (_rsa2048 == null)
			_rsa2048 = new DataObjectDigitalSignature_signAlgID(_RSA2048);
		return _rsa2048;
	}
	public static DataObjectDigitalSignature_signAlgID rsa1024()
	{
		if (_rsa1024 == null)
			_rsa1024 = new DataObjectDigitalSignature_signAlgID(_RSA1024);
		return _rsa1024;
	}
	public static DataObjectDigitalSignature_signAlgID dsa1024()
	{
		if (_dsa1024 == null)
			_dsa1024 = new DataObjectDigitalSignature_signAlgID(_DSA1024);
		return _dsa1024;
	}
	/**
	 * An unknown number throws Asn1InvalidEnumException instead of returning an undefined
	 * instance, so the parent decode fails at once, for example on the value 3.
	 */
	public static DataObjectDigitalSignature_signAlgID valueOf(int _value) throws Asn1InvalidEnumException
	{
		switch(_value)
		{
			case _RSA2048:	return rsa2048();
			case _RSA1024:	return rsa1024();
			case _DSA1024:	return dsa1024();
		}
		throw new Asn1InvalidEnumException(_value);
	}	

	/**
	 * Both arguments are ignored: the [0] tag is always matched here and its length drives the
	 * base decode, so callers must not strip the tag first. A value of 3 or more, or a negative
	 * one, decodes but then throws.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
				throws Asn1Exception, IOException
	{
		int llen = matchTag(buffer, (short)128, (short)0, 0);
		super.decode(buffer, false, llen);
		switch(value)
		{
			case _RSA2048:	break;
			case _RSA1024:	break;
			case _DSA1024:	break;
			default:		throw new Asn1InvalidEnumException(value);
		}
	}

	/**
	 * explicit is ignored and the [0] tag is always written after the validated value, so a
	 * one-byte value such as rsa1024 yields 3 bytes: content, length and tag.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		switch(value)
		{
			case _RSA2048:	break;
			case _RSA1024:	break;
			case _DSA1024:	break;
			default:		throw new Asn1InvalidEnumException(value);
		}
		int len = super.encode(buffer,false);
		len += buffer.encodeTagAndLength((short)128, (short)0, 0, len);
		return len;
	}
	public String toString()
	{
		switch(value)
		{
			case _RSA2048: return "rsa2048";
			case _RSA1024: return "rsa1024";
			case _DSA1024: return "dsa1024";
			default: return "UNDEFINED";
		}
	}
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
