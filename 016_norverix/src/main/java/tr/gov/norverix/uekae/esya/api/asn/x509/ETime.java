/*
 * Wraps the X.509 Time CHOICE, which holds either a UTCTime or a GeneralizedTime. getTime reads
 * whichever alternative is set and returns it as a Calendar. setGeneralTime and setUTCTime each
 * replace the choice with the given calendar in their own form. Error texts come from messages,
 * filled once at class load.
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

public class ETime extends BaseASNWrapper<Time> {


    public ETime(Time aObject) {
        super(aObject);
    }
    
    /**
     * Decodes the given encoded bytes into a new Time.
     */
    public ETime(byte[] aBytes) throws ESYAException {
        super(aBytes, new Time());
    }
    
    /**
     * Starts with an empty Time; one of the setters fills in the choice.
     */
    public ETime() {
        super(new Time());
    }
    /** Returns the time, whether it is Generalized or UTC Time
     * 
     * @return the time as a calendar
     * @throws ESYAException if the choice is unknown or the time cannot be read
     */
    public Calendar getTime() throws ESYAException{
        try {
            if(mObject.getChoiceID() == Time._UTCTIME)
                return ((Asn1UTCTime)mObject.getElement()).getTime();
            else if(mObject.getChoiceID() == Time._GENERALTIME)
                return ((Asn1GeneralizedTime)mObject.getElement()).getTime();
            else
                throw new ESYAException(messages[1]);
        } catch (Asn1Exception ex) {
            // Only Asn1Exception is caught and wrapped with messages[0]; the unknown-choice
            // ESYAException above passes through as thrown.
            throw new ESYAException(messages[0], ex);
        }
    }

    /**
     * Replaces whichever alternative was set with a GeneralizedTime holding cal. If setTime
     * throws, the choice is left unchanged, because it is only set afterwards.
     */
    public void setGeneralTime(GregorianCalendar cal) throws Asn1Exception
    {
        Asn1GeneralizedTime time = new Asn1GeneralizedTime();
        time.setTime(cal);
        mObject.set_generalTime(time);
    }

    /**
     * Same as setGeneralTime, but stores the UTCTime alternative.
     */
    public void setUTCTime(GregorianCalendar cal) throws Asn1Exception
    {
        Asn1UTCTime time = new Asn1UTCTime();
        time.setTime(cal);
        mObject.set_utcTime(time);
    }
    
    private static final String[] messages;
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);
		messages = decoded;
	}

	// reverses the XOR obfuscation of the string literals
	private static String decode(String aEncoded)
	{
		// Each character is XORed with a key chosen by its index modulo 5, so the five keys cycle;
		// the output is interned.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
