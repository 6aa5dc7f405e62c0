/*
 * Holds a sex value as a BER-coded ASN.1 ENUMERATED under context-specific primitive tag 9, with
 * legal codes 0 to 2. Factory methods lazily create one shared instance per code, and valueOf maps
 * integers onto them. decode and encode add this tag around the base coding and reject other
 * codes.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.PrintStream;

/**
 * Class: IdentityData_citizenSexuality.java
 * ASN1 Type Name: citizenSexuality
 * ASN1 Type Definition:
citizenSexuality  ::= ENUMERATED
{
  male ,
  female ,
  notInitialized }
 **/

public class IdentityData_citizenSexuality extends com.solnero.asn1j.runtime.Asn1Enumerated
{
  /**
   * Tag written by encode and required by decode instead of the base enumerated tag.
   */
  public static final Asn1Tag TAG =
    new Asn1Tag (Asn1Tag.CTXT, Asn1Tag.PRIM, 9);
  public static final int _MALE = 0;
  public static final int _FEMALE = 1;
  public static final int _NOTINITIALIZED = 2;
  

	
	/**
	 * Each instance is null until its factory first runs, then reused.
	 */
	protected static IdentityData_citizenSexuality _male = null;
	protected static IdentityData_citizenSexuality _female = null;
	protected static IdentityData_citizenSexuality _notInitialized = null;
	
	protected IdentityData_citizenSexuality(int value_)
	{
		super(value_);
	}
	  
	public static IdentityData_citizenSexuality male()
	{
		if (_male == null)
		{
			_male = new IdentityData_citizenSexuality(0);
		}
		return _male;
	}
	
	public static IdentityData_citizenSexuality female()
	{		
		if (_female == null)
		{
			_female = new IdentityData_citizenSexuality(1);
		}
		return _female;
	}
	
	
	public static IdentityData_citizenSexuality notInitialized()
	{
		if (_notInitialized == null)
		{
			_notInitialized = new IdentityData_citizenSexuality(2);
		}
		return _notInitialized;
	}
	
	/**
	 * valueOf(1) returns the same object as female(); 3 or any negative code reaches the
	 * exception.
	 */
	public static IdentityData_citizenSexuality valueOf(int _value) 
	throws Asn1InvalidEnumException
	{
		switch (_value)
		{
		  case 0:
		    return male();
		  case 1:
		    return female();
		  case 2:
		    return notInitialized();
		}
		
		throw new Asn1InvalidEnumException(_value);
	}
	
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
		throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		// The tag is always matched, ignoring _explicit, and its length replaces _len.
		int llen = matchTag(_b, Asn1Tag.CTXT, Asn1Tag.PRIM, 9);
		super.decode(_b, false, llen);
		// A decoded code outside 0 to 2 fails here, after the contents were read.
		switch (this.value)
		{
		  case 0:
		  case 1:
		  case 2:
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
	// The check comes before any writing, so the buffer is untouched on failure.
	switch (this.value)
		{
		  case 0:
		  case 1:
		  case 2:
		    break;
		  default:
		  {
		    throw new Asn1InvalidEnumException(this.value);
		  }
		}
		// The tag and length are encoded after the contents because the length field needs their
		// byte count.
		int _len = super.encode(_b, false);
		_len += _b.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 9, _len);
		
		return _len;
	}
	
	/**
	 * Codes outside 0 to 2 give UNDEFINED rather than an exception.
	 */
	public String toString()
	{
		switch(this.value)
		{
		  case 0:
		    return ("male");
		  case 1:
		    return ("female");
		  case 2:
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
