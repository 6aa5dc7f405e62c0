/*
 * Represents a two-value enumeration, none and lzs, on top of the runtime's enumerated type, and
 * hands out one shared instance per value. valueOf turns a decoded integer into that instance, and
 * toString and print render it by name.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;

import java.io.PrintStream;

public class DataObjectCompressionMethod extends Asn1Enumerated
{
	/**
	 * Numeric values the enumeration carries; valueOf, toString and the factory methods all switch
	 * on these two constants.
	 */
	public static final int _NONE = 0;
	public static final int _LZS = 1;
	protected static DataObjectCompressionMethod _none = null;
	protected static DataObjectCompressionMethod _lzs = null;
	// Returned by valueOf for values outside the enumeration
	private static DataObjectCompressionMethod __undefined = new DataObjectCompressionMethod(-999);
	protected DataObjectCompressionMethod(int value_)
	{
		super(value_);
	}
	public static DataObjectCompressionMethod none()
	{
		// The instance is created on the first call and then reused, so repeated calls return the
		// same object.
		if (_none == null)
			_none = new DataObjectCompressionMethod(_NONE);
		return _none;
	}
	public static DataObjectCompressionMethod lzs()
	{
		if (_lzs == null)
			_lzs = new DataObjectCompressionMethod(_LZS);
		return _lzs;
	}
	protected static DataObjectCompressionMethod __undefined_()
	{
		return __undefined;
	}
	/**
	 * Unlike the signature enumerations, an unknown number here does not throw: valueOf(7), for
	 * example, returns the shared undefined instance, whose toString is UNDEFINED.
	 */
	public static DataObjectCompressionMethod valueOf(int _value)
	{
		switch(_value)
		{
			case _NONE:	return none();
			case _LZS:	return lzs();
			default:	return __undefined_();
		}
	}
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int len = super.encode(buffer, explicit);
		return len;
	}
	public String toString()
	{
		switch(value)
		{
			case _NONE: return "none";
			case _LZS: return "lzs";
			default: return "UNDEFINED";
		}
	}
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
