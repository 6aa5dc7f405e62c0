/*
 * Models an XMLTimeStamp element on top of the generic Any element, which handles all of the
 * element's content and DOM work. One constructor creates a new element in a context and the other
 * wraps an existing DOM element; both only pass their arguments to Any. The class itself adds
 * nothing but the local name, a constant computed once in a static block when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Any;

/**
 * Represents &lt;xades:XMLTimeStamp&gt; element
 */
public class XMLTimeStamp extends Any {
	

	public XMLTimeStamp(Context aContext) {
        super(aContext);
    }

    public XMLTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }  

    @Override
    public String getLocalName() {
        // Every instance returns the same interned constant, so name comparisons against it behave
        // the same for all XMLTimeStamp objects.
        return LOCAL_NAME;
    }
    
    private static final String LOCAL_NAME;

    // decodes the XOR-obfuscated local name
    static
    {
        // The name is built by XORing each character with a key picked by its index mod 5. The
        // loop switches between transforming one character (phase 0) and checking whether all
        // characters are done (phase 1).
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        String value;
        while (true) {
            if (phase == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char ch = work[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 41;
                            break;
                        case 1:
                            key = 28;
                            break;
                        case 2:
                            key = 119;
                            break;
                        case 3:
                            key = 124;
                            break;
                        default:
                            key = 108;
                            break;
                    }
                    work[at] = (char) (ch ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                phase = 1;
                continue;
            }
            // When pos reaches the length the transformed buffer becomes the interned name, and
            // the loop ends.
            if (limit <= pos) {
                value = new String(buffer).intern();
                break;
            }
            phase = 0;
        }
        LOCAL_NAME = value;
    }
}
