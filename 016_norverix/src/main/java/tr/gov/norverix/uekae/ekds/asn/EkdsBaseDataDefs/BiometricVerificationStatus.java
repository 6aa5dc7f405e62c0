/*
 * Models a three-valued ASN.1 ENUMERATED status on top of the runtime's Asn1Enumerated, which
 * holds the integer in its inherited value field. Callers get instances from the named factory
 * methods or from valueOf when turning a decoded integer back into an object. encode refuses any
 * value outside the three codes before handing off to the base class. toString and print render
 * the value by its symbolic name.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

public class BiometricVerificationStatus extends Asn1Enumerated
{
	/**
	 * Integer codes that go on the wire; valueOf, encode and toString all switch on exactly these
	 * three.
	 */
	public static final int _SUCCESS                             = 0;
	public static final int _FAILEDBUTCONFIRMED                  = 1;
	public static final int _NOTAPPLICABLE                       = 2;
	
	/**
	 * Lazily created shared instances, so repeated calls to the same factory return one object.
	 */
	protected static BiometricVerificationStatus _success              = null;
	protected static BiometricVerificationStatus _failedButConfirmed   = null;
	protected static BiometricVerificationStatus _notApplicable        = null;
	
	protected BiometricVerificationStatus(int value_)
	{
		super(value_);
	}
	
	public static BiometricVerificationStatus success()
	{
		if (_success == null)
		{
			_success = new BiometricVerificationStatus(_SUCCESS);
		}
		
		return _success;
	}
	
	public static BiometricVerificationStatus failedButConfirmed()
	{
		if (_failedButConfirmed == null)
		{
			_failedButConfirmed = new BiometricVerificationStatus(_FAILEDBUTCONFIRMED);
		}
		
		return _failedButConfirmed;
	}
	
	public static BiometricVerificationStatus notApplicable()
	{
		if (_notApplicable == null)
		{
			_notApplicable = new BiometricVerificationStatus(_NOTAPPLICABLE);
		}
		
		return _notApplicable;
	}
	
	/**
	 * Maps a decoded integer to its shared instance, e.g. 1 gives failedButConfirmed(); any other
	 * number such as 3 raises Asn1InvalidEnumException.
	 */
	public static BiometricVerificationStatus valueOf(int _value) throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _SUCCESS:                             return success();
			case _FAILEDBUTCONFIRMED:                  return failedButConfirmed();
			case _NOTAPPLICABLE:                       return notApplicable();
		}
		throw new Asn1InvalidEnumException(_value);
	}
	
	/**
	 * Checks the code before delegating, so an object built through a subclass with a stray value
	 * cannot reach the output buffer; returns the byte count from the base encoder.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		if (value != _SUCCESS && value != _FAILEDBUTCONFIRMED && value != _NOTAPPLICABLE )
			throw new Asn1InvalidEnumException(value);
		int len = super.encode(buffer, explicit);
		return len;
	}
	
	/**
	 * Unknown codes yield "UNDEFINED" rather than an exception, so printing never fails on a bad
	 * value.
	 */
	public String toString()
	{
		switch (value)
		{
			case _SUCCESS:                             return "success";
			case _FAILEDBUTCONFIRMED:                  return "failedButConfirmed";
			case _NOTAPPLICABLE:                       return "notApplicable";
		}
		return "UNDEFINED";
	}
	
	/**
	 * Writes one indented line in the form "name = symbol", matching the nested print layout of
	 * the containing types.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
