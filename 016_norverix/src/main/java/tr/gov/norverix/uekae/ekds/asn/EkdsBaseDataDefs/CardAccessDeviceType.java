/*
 * Models a seven-valued ASN.1 ENUMERATED device category used as the first element of
 * CardAccessDeviceSerialNumber. Each code has a named factory that lazily creates one shared
 * instance, and valueOf routes a decoded integer to the matching factory. encode validates the
 * inherited value against the seven codes before delegating to the Asn1Enumerated base encoder,
 * and toString and print map codes back to their symbolic names.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

public class CardAccessDeviceType extends Asn1Enumerated
{
	/**
	 * Contiguous wire codes 0 to 6; adding one means updating valueOf, encode's check and toString
	 * together.
	 */
	public static final int _PERSONEL                                = 0;
	public static final int _MOBILE                                  = 1;
	public static final int _INSTITUTIONAL                           = 2;
	public static final int _EMERGENCY                               = 3;
	public static final int _KIOSK                                   = 4;
	public static final int _TURNSTILE                               = 5;
	public static final int _CARDISSUANCE                            = 6;
	
	/**
	 * Cached instances created on first factory call; valueOf reuses them, so decoded values can
	 * be compared by reference with the factory results.
	 */
	protected static CardAccessDeviceType _personel             = null;
	protected static CardAccessDeviceType _mobile               = null;
	protected static CardAccessDeviceType _institutional        = null;
	protected static CardAccessDeviceType _emergency            = null;
	protected static CardAccessDeviceType _kiosk                = null;
	protected static CardAccessDeviceType _turnstile            = null;
	protected static CardAccessDeviceType _cardIssuance         = null;
	
	/**
	 * Protected so outside code obtains instances through the factories or valueOf instead of
	 * arbitrary integers.
	 */
	protected CardAccessDeviceType(int value_)
	{
		super(value_);
	}
	
	public static CardAccessDeviceType personel()
	{
		if (_personel == null)
		{
			_personel = new CardAccessDeviceType(_PERSONEL);
		}
		
		return _personel;
	}
	
	public static CardAccessDeviceType mobile()
	{
		if (_mobile == null)
		{
			_mobile = new CardAccessDeviceType(_MOBILE);
		}
		
		return _mobile;
	}
	
	public static CardAccessDeviceType institutional()
	{
		if (_institutional == null)
		{
			_institutional = new CardAccessDeviceType(_INSTITUTIONAL);
		}
		
		return _institutional;
	}
	
	public static CardAccessDeviceType emergency()
	{
		if (_emergency == null)
		{
			_emergency = new CardAccessDeviceType(_EMERGENCY);
		}
		
		return _emergency;
	}
	
	public static CardAccessDeviceType kiosk()
	{
		if (_kiosk == null)
		{
			_kiosk = new CardAccessDeviceType(_KIOSK);
		}
		
		return _kiosk;
	}
	
	public static CardAccessDeviceType turnstile()
	{
		if (_turnstile == null)
		{
			_turnstile = new CardAccessDeviceType(_TURNSTILE);
		}
		
		return _turnstile;
	}
	
	public static CardAccessDeviceType cardIssuance()
	{
		if (_cardIssuance == null)
		{
			_cardIssuance = new CardAccessDeviceType(_CARDISSUANCE);
		}
		
		return _cardIssuance;
	}
	
	/**
	 * Called by CardAccessDeviceSerialNumber.decode on the [0] element; for example 4 returns
	 * kiosk(), while 7 or -1 raises Asn1InvalidEnumException and aborts that decode.
	 */
	public static CardAccessDeviceType valueOf(int _value) throws Asn1InvalidEnumException
	{
		switch (_value)
		{
			case _PERSONEL:                                return personel();
			case _MOBILE:                                  return mobile();
			case _INSTITUTIONAL:                           return institutional();
			case _EMERGENCY:                               return emergency();
			case _KIOSK:                                   return kiosk();
			case _TURNSTILE:                               return turnstile();
			case _CARDISSUANCE:                            return cardIssuance();
		}
		throw new Asn1InvalidEnumException(_value);
	}
	
	/**
	 * The same seven-code check as valueOf, applied on the way out so no value outside 0 to 6 is
	 * written; returns the length reported by the base encoder.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception
	{
		if (value != _PERSONEL && value != _MOBILE && value != _INSTITUTIONAL && value != _EMERGENCY && value != _KIOSK && value != _TURNSTILE && value != _CARDISSUANCE )
			throw new Asn1InvalidEnumException(value);
		int len = super.encode(buffer, explicit);
		return len;
	}
	
	/**
	 * Returns the symbolic name, or "UNDEFINED" for any other code.
	 */
	public String toString()
	{
		switch (value)
		{
			case _PERSONEL:                                return "personel";
			case _MOBILE:                                  return "mobile";
			case _INSTITUTIONAL:                           return "institutional";
			case _EMERGENCY:                               return "emergency";
			case _KIOSK:                                   return "kiosk";
			case _TURNSTILE:                               return "turnstile";
			case _CARDISSUANCE:                            return "cardIssuance";
		}
		return "UNDEFINED";
	}
	/**
	 * Prints an indented "name = symbol" line using the inherited indent helper.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " = " + toString());
	}
}
