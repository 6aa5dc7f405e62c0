/*
 * Models the X509Data key-info element as an ordered list of X509DataElement children, kept in
 * step with the DOM element. When read from XML, each child element is matched by local name
 * against five element classes, and anything unmatched is logged and wrapped as an unknown element
 * rather than rejected. When built in code, add appends each child both to the list and to the
 * DOM, with a line break after it. The index accessors and toString read the list in insertion
 * order.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509CRL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509DataElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509IssuerSerial;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SKI;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SubjectName;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 *  The X509Data element within KeyInfo, used to represent information about X.509 public key certificates.
 *  Child elements that are not recognized are logged and kept as unknown elements.
 */
public class X509Data extends BaseElement implements KeyInfoElement {

    private static Logger logger = LoggerFactory.getLogger(X509Data.class);

    /**
     * Children in document or insertion order; get, getElementCount and toString all read this
     * list.
     */
    private List<X509DataElement> elements = new ArrayList<X509DataElement>(1);

    /**
     * Builds an empty element for writing; the leading line break comes before the first child
     * added later.
     */
    public X509Data(Context context) {
        super(context);

        // add new lines
        addLineBreak();
    }

    /**
     * Reads an existing element; its children are already in the DOM, so parsing only fills the
     * list and adds no line breaks.
     */
    public X509Data(Element element, Context context) throws XMLSignatureException {
        super(element, context);

        List<Element> list = XmlUtil.selectChildElements(element);
        for (Element childElement : list) {
            parseChild(childElement, context);
        }
    }

    /**
     * Names are checked in a fixed order and the first match picks the class; each class
     * constructor parses the child and may throw XMLSignatureException, which aborts the whole
     * X509Data parse.
     */
    private void parseChild(Element childElement, Context context) throws XMLSignatureException {

        String localName = childElement.getLocalName();
        if (localName.equals(_strings[3]))
        {
            elements.add(new X509IssuerSerial(childElement, context));
        }
        else if (localName.equals(_strings[5]))
        {
            elements.add(new X509SKI(childElement, context));
        }
        else if (localName.equals(_strings[6]))
        {
            elements.add(new X509SubjectName(childElement, context));
        }
        else if (localName.equals(_strings[2]))
        {
            elements.add(new X509Certificate(childElement, context));
        }
        else if (localName.equals(_strings[7]))
        {
            elements.add(new X509CRL(childElement, context));
        }
        else {
            // Logs at warn level only; parsing goes on with the next child.
            logger.warn(_strings[4]
                + childElement);
            // unknown elements are kept instead of rejected
            elements.add(new UnknownX509DataElement(this, childElement, context, childElement));
        }
    }

    public int getElementCount() {
        return elements.size();
    }

    /**
     * Delegates to List.get, so an index outside 0 to getElementCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public X509DataElement get(int i) {
        return elements.get(i);
    }

    /**
     * Keeps the list and the DOM in the same order: the child's element is appended to this
     * element and followed by a line break, so each child sits on its own line.
     */
    public void add(X509DataElement element) {
        elements.add(element);
        mElement.appendChild(element.getElement());

        addLineBreak();
    }


    @Override
    public String toString() {
        // Each child is prefixed by the same separator from _strings[0]; an empty list yields an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (X509DataElement element : elements) {
            sb.append(_strings[0])
              .append(element);
        }
        return sb.toString();
    }

    @Override
    public String getLocalName() {
        return _strings[1];
    }

    //-------
private static final String[] _strings = new String[8];
static{
// Fills _strings slot by slot: each pass XORs every character with one of five keys chosen by its
// index mod 5 and interns the result into slot h. It then loads the next literal and raises h
// until slot 7 is written, when the loop breaks.
char[] chars;
int i, len, h;

chars = "".toCharArray();
len = chars.length;
h = 0;

do {
  i = 0;
	while (i < len) {
		switch (i % 5) {
		case 0:
			chars[i] = (char) (chars[i] ^ 53);
			break;
		case 1:
			chars[i] = (char) (chars[i] ^ 51);
			break;
		case 2:
			chars[i] = (char) (chars[i] ^ 122);
			break;
		case 3:
			chars[i] = (char) (chars[i] ^ 116);
			break;
		default:
			chars[i] = (char) (chars[i] ^ 38);
		}
	i++;
	}
  _strings[h] = (new String(chars)).intern();
	if (h<1) {
		chars = "".toCharArray();
		len = chars.length;
		h = 1;
		continue;
	}
	if (h<2) {
		chars = "".toCharArray();
		len = chars.length;
		h = 2;
		continue;
	}
	if (h<3) {
		chars = "".toCharArray();
		len = chars.length;
		h = 3;
		continue;
	}
	if (h<4) {
		chars = "".toCharArray();
		len = chars.length;
		h = 4;
		continue;
	}
	if (h<5) {
		chars = "".toCharArray();
		len = chars.length;
		h = 5;
		continue;
	}
	if (h<6) {
		chars = "".toCharArray();
		len = chars.length;
		h = 6;
		continue;
	}
	if (h<7) {
		chars = "".toCharArray();
		len = chars.length;
		h = 7;
		continue;
	} break;
} while (true);
}

public static int breakFlag;

//------
}
