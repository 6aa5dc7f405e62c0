package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * A XAdES time-stamp property: its element and the time-stamp tokens it encapsulates.
 */
public abstract class GenericTimeStamp {

    protected final Context mContext;
    protected Element mElement;

    protected GenericTimeStamp(Context aContext) {
        mContext = aContext;
    }

    protected GenericTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        mContext = aContext;
        mElement = aElement;
    }

    public Element getElement() {
        return mElement;
    }

    /** Adds a time-stamp token (DER of its ContentInfo) as an xades:EncapsulatedTimeStamp. */
    public void addTimeStampToken(byte[] aToken) {
        Element encapsulated = mElement.getOwnerDocument().createElementNS(QualifyingProperties.NS, "xades:EncapsulatedTimeStamp");
        XmlUtil.setBase64EncodedText(encapsulated, aToken);
        mElement.appendChild(encapsulated);
    }

    /** The first encapsulated time-stamp token, or null. */
    public byte[] getTimeStampToken() {
        Element encapsulated = QualifyingProperties.child(mElement, "EncapsulatedTimeStamp", false);
        return encapsulated == null ? null : XmlUtil.getBase64DecodedText(encapsulated);
    }
}
