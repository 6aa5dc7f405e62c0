/*
 * Models a six-valued ASN.1 ENUMERATED usage category, the second element of
 * CardAccessDeviceSerialNumber. Named factories hand out lazily created shared instances and
 * valueOf turns a decoded integer into one of them. encode checks the inherited value against
 * codes 0 to 5 before the Asn1Enumerated base encoder writes it, and toString and print give the
 * symbolic name.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

public class CardAccessDeviceUsage extends Asn1Enumerated
{
	/**
	 * Wire codes 0 to 5; valueOf, encode and toString each list all six and must stay in step.
	 */
	public static final int _DEVELOPER                  = 0;
	public static final int _INTEGRATOR                 = 1;
	public static final int _CERTIFICATION              = 2;
	public static final int _DEMONSTRATION              = 3;
	public static final int _OPERATION                  = 4;
	public static final int _PILOT                      = 5;
	
	/**
	 * One cached instance per code, filled on the first call to its factory.
	 */
	protected static CardAccessDeviceUsage _developer         = null;
	protected static CardAccessDeviceUsage _integrator        = null;
	protected static CardAccessDeviceUsage _certification     = null;
	protected static CardAccessDeviceUsage _demonstration     = null;
	protected static CardAccessDeviceUsage _operation         = null;
	protected static CardAccessDeviceUsage _pilot             = null;
	
	/**
	 * Protected, leaving the factories and valueOf as the public ways to obtain a value.
	 */
	protected CardAccessDeviceUsage(int value_)
	{
		super(value_);
	}
	
	public static CardAccessDeviceUsage developer()
	{
		if (_developer == null)
		{
			_developer = new CardAccessDeviceUsage(_DEVELOPER);
		}
		
		return _developer;
	}
	
	public static CardAccessDeviceUsage integrator()
	{
		if (_integrator == null)
		{
			_integrator = new CardAccessDeviceUsage(_INTEGRATOR);
		}
		
		return _integrator;
	}
	
	public static CardAccessDeviceUsage certification()
	{
		if (_certification == null)
		{
			_certification = new CardAccessDeviceUsage(_CERTIFICATION);
		}
		
		return _certification;
	}
	
	public static CardAccessDeviceUsage demonstration()
	{
		if (_demonstration == null)
		{
			_demonstration = new CardAccessDeviceUsage(_DEMONSTRATION);
		}
		
		return _demonstration;
	}
	
	public static CardAccessDeviceUsage operation()
	{
		if (_operation == null)
		{
			_operation = new CardAccessDeviceUsage(_OPERATION);
		}
		
		return _operation;
	}
	
	public static CardAccessDeviceUsage pilot()
	{
		if (_pilot == null)
		{
			_pilot = new CardAccessDeviceUsage(_PILOT);
		}
		
		return _pilot;
	}
	
	/**
	 * Used by CardAccessDeviceSerialNumber.decode for the [1] element; for example 5 gives
	 * pilot(), and 6 raises Asn1InvalidEnumException.
	 */
	public static CardAccessDeviceUsage valueOf(int _value) throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _DEVELOPER:                               return developer();
			case _INTEGRATOR:                              return integrator();
			case _CERTIFICATION:                           return certification();
			case _DEMONSTRATION:                           return demonstration();
			case _OPERATION:                               return operation();
			case _PILOT:                                   return pilot();
		}
		throw new Asn1InvalidEnumException(_value);
	}
	
	/**
	 * Rejects codes outside 0 to 5 before delegating, so an invalid usage never reaches the
	 * encoded sequence.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		if (value != _DEVELOPER && value != _INTEGRATOR && value != _CERTIFICATION && value != _DEMONSTRATION && value != _OPERATION && value != _PILOT )
			throw new Asn1InvalidEnumException(value);
		int len = super.encode(buffer, explicit);
		return len;
	}
	
	/**
	 * Falls back to "UNDEFINED" for unknown codes instead of throwing.
	 */
	public String toString()
	{
		switch (value)
		{
			case _DEVELOPER:                               return "developer";
			case _INTEGRATOR:                              return "integrator";
			case _CERTIFICATION:                           return "certification";
			case _DEMONSTRATION:                           return "demonstration";
			case _OPERATION:                               return "operation";
			case _PILOT:                                   return "pilot";
		}
		return "UNDEFINED";
	}
	
	/**
	 * One indented "name = symbol" line, nested under the sequence's own print output.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
