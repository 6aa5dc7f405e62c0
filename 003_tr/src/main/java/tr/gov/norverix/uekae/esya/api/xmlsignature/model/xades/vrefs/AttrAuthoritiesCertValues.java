/*
 * Models an unsigned signature property that carries attribute certificates, built on
 * CertificateValuesType. A new element is made from an array of AttributeCertificate, and an
 * existing one is wrapped from its DOM element. Both constructors hand all encoding and parsing to
 * the parent. This class supplies only its local name, a constant computed once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

/**
 * Represents &lt;xades:AttrAuthoritiesCertValues&gt; element
 * 
 */
public class AttrAuthoritiesCertValues extends CertificateValuesType implements UnsignedSignaturePropertyElement {

	

	public AttrAuthoritiesCertValues(Context aContext, AttributeCertificate[] aAttrCerts) throws XMLSignatureException {
        // The certificate array goes to the parent unchanged, and that constructor's
        // XMLSignatureException propagates from here.
        super(aContext, aAttrCerts);
	}

	/**
	 * Constructor, used to read from existing element
	 * 
	 * @param aElement
	 * @param aContext 
	 * @throws XMLSignatureException
	 */
    public AttrAuthoritiesCertValues(Element aElement, Context aContext) throws XMLSignatureException {
        // Reading an existing element relies fully on the parent's parsing.
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        // All instances return the same interned name fixed at class load.
        return localName;
    }

    private static final String localName;

    // decodes the XOR-obfuscated local name
    static
    {
        // Each character is XORed with a key chosen by its index mod 5. The loop alternates
        // between transforming one character and checking whether the whole array is done.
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
                            key = 39;
                            break;
                        case 1:
                            key = 61;
                            break;
                        case 2:
                            key = 7;
                            break;
                        case 3:
                            key = 56;
                            break;
                        default:
                            key = 11;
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
            // When pos reaches the length the buffer becomes the interned local name.
            if (limit <= pos) {
                value = new String(buffer).intern();
                break;
            }
            phase = 0;
        }
        localName = value;
    }
}
