package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;

/**
 * Helpers for the text of signature elements.
 */
public class XmlUtil {

    /** The time of aCalendar, in its time zone, as an xsd:dateTime. */
    public static XMLGregorianCalendar createDate(Calendar aCalendar) {
        GregorianCalendar time = new GregorianCalendar(aCalendar.getTimeZone());
        time.setTimeInMillis(aCalendar.getTimeInMillis());
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(time);
        } catch (DatatypeConfigurationException e) {
            throw new XMLSignatureRuntimeException(e.getMessage(), e);
        }
    }

    public static void setBase64EncodedText(Element aElement, byte[] aBytes) {
        aElement.setTextContent(Base64.getEncoder().encodeToString(aBytes));
    }

    /** The bytes of the Base64 text of aElement; line breaks and spaces are allowed. */
    public static byte[] getBase64DecodedText(Element aElement) {
        return Base64.getMimeDecoder().decode(aElement.getTextContent());
    }
}
