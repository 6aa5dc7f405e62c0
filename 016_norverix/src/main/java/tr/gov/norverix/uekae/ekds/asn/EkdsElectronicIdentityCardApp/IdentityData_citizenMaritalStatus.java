/*
 * Holds a marital status as a BER-coded ASN.1 ENUMERATED under context-specific primitive tag 10,
 * with legal codes 0 to 6. Static factory methods lazily create one shared instance per code, and
 * valueOf maps an integer onto them. decode and encode wrap the base enumerated coding with this
 * tag and reject any code outside 0 to 6.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.PrintStream;

public class IdentityData_citizenMaritalStatus extends com.solnero.asn1j.runtime.Asn1Enumerated
{
	/**
	 * Tag that encode writes and decode requires in place of the base enumerated tag.
	 */
	public static final Asn1Tag TAG =
	  new Asn1Tag (Asn1Tag.CTXT, Asn1Tag.PRIM, 10);
	/**
	 * Codes used by valueOf, by the range checks in decode and encode, and by toString.
	 */
	public static final int _SINGLE = 0;
	public static final int _MARRIED = 1;
	public static final int _WIDOWED = 2;
	public static final int _DIVORCED = 3;
	public static final int _CANCELLED = 4;
	public static final int _ANNULMENT = 5;
	public static final int _NOTINITIALIZED = 6;
	
	/**
	 * Each cached instance stays null until its factory first runs, and is then reused on later
	 * calls.
	 */
	protected static IdentityData_citizenMaritalStatus _single = null;
	protected static IdentityData_citizenMaritalStatus _married = null;
	protected static IdentityData_citizenMaritalStatus _widowed = null;
	protected static IdentityData_citizenMaritalStatus _divorced = null;
	protected static IdentityData_citizenMaritalStatus _cancelled = null;
	protected static IdentityData_citizenMaritalStatus _annulment = null;
	protected static IdentityData_citizenMaritalStatus _notInitialized = null;
	
	protected IdentityData_citizenMaritalStatus(int value_)
	{
		super(value_);
	}
	  
	/**
	 * Creates the code 0 instance on first call; the other six factories follow the same pattern
	 * with codes 1 to 6.
	 */
	public static IdentityData_citizenMaritalStatus single()
	{
		if (_single == null)
		{
			_single = new IdentityData_citizenMaritalStatus(0);
		}
		return _single;
	}
	
	public static IdentityData_citizenMaritalStatus married()
	{		
		if (_married == null)
		{
			_married = new IdentityData_citizenMaritalStatus(1);
		}
		return _married;
	}
	
	public static IdentityData_citizenMaritalStatus widowed()
	{	
		if (_widowed == null)
		{
			_widowed = new IdentityData_citizenMaritalStatus(2);
		}
		return _widowed;
	}
	
	public static IdentityData_citizenMaritalStatus divorced()
	{	
		if (_divorced == null)
		{
			_divorced = new IdentityData_citizenMaritalStatus(3);
		}
		return _divorced;
	}
	
	public static IdentityData_citizenMaritalStatus cancelled()
	{	
		if (_cancelled == null)
		{
			_cancelled = new IdentityData_citizenMaritalStatus(4);
		}
		return _cancelled;
	}
	
	public static IdentityData_citizenMaritalStatus annulment()
	{	
		if (_annulment == null)
		{
			_annulment = new IdentityData_citizenMaritalStatus(5);
		}
		return _annulment;
	}
	
	public static IdentityData_citizenMaritalStatus notInitialized()
	{
		if (_notInitialized == null)
		{
			_notInitialized = new IdentityData_citizenMaritalStatus(6);
		}
		return _notInitialized;
	}
	
	/**
	 * valueOf(3) returns the same object as divorced(), while a code such as 7 or -1 falls through
	 * the switch to the exception.
	 */
	public static IdentityData_citizenMaritalStatus valueOf(int _value) 
	throws Asn1InvalidEnumException
	{
		switch (_value)
		{
		  case 0:
		    return single();
		  case 1:
		    return married();
		  case 2:
		    return widowed();
		  case 3:
		    return divorced();
		  case 4:
		    return cancelled();
		  case 5:
		    return annulment();
		  case 6:
		    return notInitialized();
		}
		
		throw new Asn1InvalidEnumException(_value);
	}
	
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
		throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		// The tag is checked whatever _explicit says, and the length read here replaces the _len
		// argument.
		int llen = matchTag(_b, Asn1Tag.CTXT, Asn1Tag.PRIM, 10);
		// Passes false because the context tag is already consumed; a decoded code such as 9 then
		// fails the check below.
		super.decode(_b, false, llen);
		switch (this.value)
		{
		  case 0:
		  case 1:
		  case 2:
		  case 3:
		  case 4:
		  case 5:
		  case 6:
		    break;
		  default:
		  {
		    throw new Asn1InvalidEnumException(this.value);
		  }
		}
	}
	
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
	  throws com.solnero.asn1j.runtime.Asn1Exception
	{
	// Checks the code before anything is written, so a bad value throws and leaves the buffer
	// unchanged.
	switch (this.value)
		{
		  case 0:
		  case 1:
		  case 2:
		  case 3:
		  case 4:
		  case 5:
		  case 6:
		    break;
		  default:
		  {
		    throw new Asn1InvalidEnumException(this.value);
		  }
		}
		// Contents go first without the base tag, because their byte count is needed for the
		// length field; the result counts content plus tag and length bytes.
		int _len = super.encode(_b, false);
		_len += _b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 10, _len);
		
		return _len;
	}
	
	/**
	 * An out-of-range code gives UNDEFINED here instead of throwing.
	 */
	public String toString()
	{
		switch(this.value)
		{
		  case 0:
		    return ("single");
		  case 1:
		    return ("married");
		  case 2:
		    return ("widowed");
		  case 3:
		    return ("divorced");
		  case 4:
		    return ("cancelled");
		  case 5:
		    return ("annulment");
		  case 6:
		    return ("notInitialized");
		  default:
		    return ("UNDEFINED");
		}
	}
	
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + " = " + toString());
	}
}
