/*
 * Wraps one X.509 certificate carried in an element as Base64 text, holding both its raw encoding
 * and a parsed ECertificate. Each of the three constructors, and the setter, leaves the bytes, the
 * parsed certificate and the element text describing the same certificate. Building from bytes or
 * from XML parses the encoding and turns any parse failure into an XMLSignatureException after
 * logging it. Building from an ECertificate takes its encoding instead.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509Certificate extends X509DataElement {

    private static final Logger logger = LoggerFactory.getLogger(X509Certificate.class);

	private byte [] certificateBytes;
    private ECertificate certificate;

    /**
     * The Base64 text is written before parsing, so an unparseable input fails only after the
     * element is filled; the caller gets the exception and no object.
     */
    public X509Certificate(Context context, byte[] certificateBytes) throws XMLSignatureException {
        super(context);
        this.certificateBytes = certificateBytes;
        XmlUtil.setBase64EncodedText(mElement, certificateBytes);
        try {
            this.certificate = new ECertificate(this.certificateBytes);
        } catch (Exception e) {
        	logger.error(_strings[2], e);
			throw new XMLSignatureException(e, _strings[0], _strings[1], I18n.translate(_strings[3]));
        }
    }

    /**
     * Nothing is parsed here, so this constructor declares no exception; the bytes come from
     * certificate.getEncoded().
     */
    public X509Certificate(Context context, ECertificate certificate) {
        super(context);
        this.certificate = certificate;
        this.certificateBytes = certificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, certificateBytes);
    }

    /**
     * Any exception from ECertificate, not only a parse error, is caught, logged and rethrown,
     * with the child's tag name as a message argument.
     */
    public X509Certificate(Element childElement, Context context) throws XMLSignatureException {
        super(childElement, context);

        certificateBytes = XmlUtil.getBase64DecodedText(mElement);
        try {
            this.certificate = new ECertificate(certificateBytes);
        } catch (Exception e) {
        	logger.error(_strings[6], e);
			throw new XMLSignatureException(e, _strings[7], childElement.getTagName(), I18n.translate(_strings[5]));
        }

    }

    public byte[] getCertificateBytes() {
        return certificateBytes;
    }

    public ECertificate getCertificate() {
        return certificate;
    }

    /**
     * Replaces the parsed certificate and rewrites the element text with its encoding, so the
     * element no longer holds the previous certificate.
     */
    public void setCertificateBytes(ECertificate certificate) {
        this.certificate = certificate;
        byte[] encoded = certificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, encoded);
        certificateBytes = encoded;
    }

    @Override
    public String toString() {
        // Delegates to the parsed certificate, which every constructor sets.
        return certificate.toString();
    }

    @Override
    public String getLocalName() {
        return _strings[4];
    }
//----------------
private static final String[] _strings = new String[8];
static{
// Fills the eight _strings slots in order with the same per-position XOR loop used in X509Data,
// here with its own five keys.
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
			chars[i] = (char) (chars[i] ^ 125);
			break;
		case 1:
			chars[i] = (char) (chars[i] ^ 65);
			break;
		case 2:
			chars[i] = (char) (chars[i] ^ 114);
			break;
		case 3:
			chars[i] = (char) (chars[i] ^ 25);
			break;
		default:
			chars[i] = (char) (chars[i] ^ 125);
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

//----------
}
