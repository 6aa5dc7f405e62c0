/*
 * Abstract base for the children of X509Data. It forwards both construction paths to BaseElement
 * and overrides getNamespace, so every subclass reports one shared namespace string.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

public abstract class X509DataElement extends BaseElement {

    protected X509DataElement(Context context) {
        super(context);
    }

    protected X509DataElement(Element element, Context context) throws XMLSignatureException {
        super(element, context);
    }


    /**
     * Returns the single static value computed once when the class loads, the same for every
     * instance and subclass.
     */
    @Override
    public String getNamespace() {
    	return namespace;
    }
    //----
private final static String namespace;
static public int breakFlag;
static{
// Computes namespace once, XORing each character with a key picked by its index mod 5.
char[] chars;
int i, len;

chars = "".toCharArray();
len = chars.length;

i = 0;
	while (i < len) {
		switch (i % 5) {
		case 0:
			chars[i] = (char) (chars[i] ^ 22);
			break;
		case 1:
			chars[i] = (char) (chars[i] ^ 105);
			break;
		case 2:
			chars[i] = (char) (chars[i] ^ 48);
			break;
		case 3:
			chars[i] = (char) (chars[i] ^ 70);
			break;
		default:
			chars[i] = (char) (chars[i] ^ 60);
		}
	i++;
	}
  namespace = (new String(chars)).intern();
}


}
