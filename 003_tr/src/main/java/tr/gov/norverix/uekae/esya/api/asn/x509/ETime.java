/*
 * Wraps an X.509 Time, which is a choice between UTCTime and GeneralizedTime. getTime reads
 * whichever alternative is set into a Calendar. The two setters replace the choice with a new
 * alternative built from a calendar. Instances come from an existing Time, from encoded bytes, or
 * empty, and an empty one gets its alternative from a setter.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ETime extends BaseASNWrapper<Time>
{
	/**
	 * Entry 0 is used when neither alternative is selected, and entry 1 wraps a conversion failure
	 * from the ASN.1 library.
	 */
	private static final String[] messages;

	static {
		String[] encoded = {"", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			messages[i] = decode(encoded[i]);
	}

	// Reverses the XOR encoding of the message table
	private static String decode(String s)
	{
		int[] key = {113, 73, 104, 73, 18};
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		return new String(chars).intern();
	}

	public ETime(Time aObject)
	{
		super(aObject);
	}

	public ETime(byte[] aBytes) throws ESYAException
	{
		super(aBytes, new Time());
	}
	
	public ETime()
	{
		super(new Time());
	}
	
	public Calendar getTime() throws ESYAException
	{
		try {
			// The choice ID decides which cast is made. Any other ID throws with messages[0], and
			// an Asn1Exception from the conversion is rethrown as ESYAException with messages[1].
			if (mObject.getChoiceID() == Time.utcTime_CID)
				return ((Asn1UTCTime)mObject.getElement()).getTime();
			else if (mObject.getChoiceID() == Time.generalTime_CID)
				return ((Asn1GeneralizedTime)mObject.getElement()).getTime();
			else
				throw new ESYAException(messages[0]);
		}
		catch (Asn1Exception e) {
			throw new ESYAException(messages[1], e);
		}			
	}
	
	public void setGeneralTime(GregorianCalendar aCal) throws Asn1Exception 
	{
		Asn1GeneralizedTime gt = new Asn1GeneralizedTime();
		// setTime runs before set_generalTime, so if the calendar is rejected the exception
		// propagates and mObject keeps its previous choice.
		gt.setTime(aCal);
		mObject.set_generalTime(gt);
	}

	public void setUTCTime(GregorianCalendar aCal) throws Asn1Exception 
	{
		Asn1UTCTime ut = new Asn1UTCTime();
		// Same order as setGeneralTime: the choice is switched to UTCTime only after the
		// conversion succeeds.
		ut.setTime(aCal);
		mObject.set_utcTime(ut);
	}
	
}
