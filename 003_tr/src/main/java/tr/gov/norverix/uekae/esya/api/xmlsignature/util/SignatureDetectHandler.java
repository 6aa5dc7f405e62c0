/*
 * Decides whether an XML document looks like a signature by examining the first element that SAX
 * reports. startElement sets the caller's shared flag when that element's local name equals one of
 * two table entries, or its qualified name contains or equals one of four others. It then throws
 * DetectionFailure carrying the detector to end the parse, and the caller reads the flag
 * afterwards.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SignatureDetectHandler extends DefaultHandler
{
    final AtomicBoolean result;
    final XmlSigDetector detector;

    SignatureDetectHandler(XmlSigDetector detector, AtomicBoolean result) {
        this.detector = detector;
        this.result = result;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
            throws SAXException
    {
        System.out.println(qName);
        // Local names are tested first because they carry no namespace prefix. The flag is only
        // ever set to true, so its false starting value must come from the caller.
        if (localName.equals(handlerStrings[3]) || localName.equals(handlerStrings[5]))
        {
            result.set(true);
        }
        else if (qName.contains(handlerStrings[0]) || qName.contains(handlerStrings[2]) || qName
                .equals(handlerStrings[4]) || qName.equals(handlerStrings[1]))
        {
            result.set(true);
        }
        // Only the root element is inspected; parsing always stops here
        throw new DetectionFailure(detector);
    }

    // Element names, stored encoded and decoded once on class load
    private static final String[] handlerStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of five keys picked by its position mod 5, so index 7 uses
        // 94. The result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
