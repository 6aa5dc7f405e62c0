/*
 * Turns a Calendar into an X.509 Time choice, picking the UTCTime or GeneralizedTime form by the
 * year in UTC.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import java.util.Calendar;
import java.util.TimeZone;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class UtilTime {

    /** A Time as RFC 3280 wants it: UTCTime through 2049, GeneralizedTime from 2050 on, in UTC. */
    public static Time calendarToTimeFor3280(Calendar aCalendar) throws Asn1Exception {
        // Copying the instant into a UTC calendar keeps the moment but moves the fields: 01:30 on
        // 1 January 2050 in a zone three hours ahead of UTC is 22:30 on 31 December 2049 and still
        // gets a UTCTime.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(aCalendar.getTimeInMillis());
        // Milliseconds are cleared so the value carries whole seconds only.
        utc.set(Calendar.MILLISECOND, 0);
        Time time = new Time();
        if (utc.get(Calendar.YEAR) < 2050) {
            Asn1UTCTime t = new Asn1UTCTime(true);
            t.setTime(utc);
            time.set_utcTime(t);
        } else {
            Asn1GeneralizedTime t = new Asn1GeneralizedTime(true);
            t.setTime(utc);
            time.set_generalTime(t);
        }
        return time;
    }
}
