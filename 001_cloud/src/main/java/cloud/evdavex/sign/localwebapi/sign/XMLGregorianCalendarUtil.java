/*
 * Returns the current local date and time as an XMLGregorianCalendar built by XmlUtil; Xades uses
 * it as a signing time.
 */
package cloud.evdavex.sign.localwebapi.sign;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class XMLGregorianCalendarUtil {
    public static XMLGregorianCalendar GetTime()
    {
        Calendar cal = new GregorianCalendar();
        cal.get(Calendar.SECOND);

        XMLGregorianCalendar now = XmlUtil.createDate(cal);
        return now;
    }
}
