/*
 * Holds one certificate revocation list as raw bytes and keeps it in step with the element's
 * Base64 text content. It can be built from bytes, which are encoded into the element, or from a
 * parsed element, whose text is decoded back into bytes.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509CRL extends X509DataElement {

    /**
     * Same bytes as the element text; getCRLBytes returns this array itself, so changes made by a
     * caller are not written back to the element.
     */
    private byte [] crlBytes;

    public X509CRL(Context context, byte[] crlBytes) {
        super(context);
        this.crlBytes = crlBytes;
        XmlUtil.setBase64EncodedText(mElement, crlBytes);
    }

    public X509CRL(Element element, Context context) throws XMLSignatureException {
        super(element, context);
        crlBytes = XmlUtil.getBase64DecodedText(mElement);
    }


    public byte[] getCRLBytes() {
        return crlBytes;
    }

    @Override
    public String getLocalName() {
        return elementName;
    }
    //----------------------------
	private final static String elementName;
    static{
      // Computes elementName once at class load by XORing each character with a key picked by its
      // index mod 5.
      char[] chars;
      int i, len;

      chars = "".toCharArray();
      len = chars.length;

      i = 0;
  	while (i < len) {
  		switch (i % 5) {
  		case 0:
  			chars[i] = (char) (chars[i] ^ 93);
  			break;
  		case 1:
  			chars[i] = (char) (chars[i] ^ 108);
  			break;
  		case 2:
  			chars[i] = (char) (chars[i] ^ 87);
  			break;
  		case 3:
  			chars[i] = (char) (chars[i] ^ 95);
  			break;
  		default:
  			chars[i] = (char) (chars[i] ^ 55);
  		}
  	i++;
  	}
      elementName = (new String(chars)).intern();
    }
    //----------------------------

}
