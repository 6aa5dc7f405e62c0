package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.utils.Constants;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

/**
 * The xades:SignatureTimeStamp of a signature: a time stamp over its canonical ds:SignatureValue.
 */
public class SignatureTimeStamp extends XAdESTimeStamp {

    /** Time-stamps aSignature at the server of the context's time-stamp settings. */
    public SignatureTimeStamp(Context aContext, XMLSignature aSignature) throws XMLSignatureException {
        super(aContext);
        mElement = aSignature.getDocument().createElementNS(QualifyingProperties.NS, "xades:SignatureTimeStamp");
        Element c14n = aSignature.getDocument().createElementNS(Constants.SignatureSpecNS, "ds:CanonicalizationMethod");
        c14n.setAttributeNS(null, "Algorithm", C14nMethod.INCLUSIVE.getURL());
        mElement.appendChild(c14n);
        TSSettings settings = aContext.getConfig().getTimestampConfig().getSettings();
        try {
            byte[] digest = DigestUtil.digest(settings.getDigestAlg(), getContentForTimeStamp(aSignature));
            addTimeStampToken(new TSClient().timestamp(digest, settings).getContentInfo().getEncoded());
        } catch (ESYAException e) {
            throw new XMLSignatureException("Cannot get the signature time stamp: " + e.getMessage(), e);
        }
    }

    public SignatureTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    /** The ds:SignatureValue of aSignature, canonicalized with this property's method. */
    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        Element c14n = (Element) mElement.getElementsByTagNameNS(Constants.SignatureSpecNS, "CanonicalizationMethod").item(0);
        Element value = (Element) aSignature.getElement().getElementsByTagNameNS(Constants.SignatureSpecNS, "SignatureValue").item(0);
        try {
            return Canonicalizer.getInstance(c14n == null ? C14nMethod.INCLUSIVE.getURL() : c14n.getAttribute("Algorithm")).canonicalizeSubtree(value);
        } catch (Exception e) {
            throw new XMLSignatureException("Cannot canonicalize the signature value", e);
        }
    }

    @Override
    public TimestampType getType() {
        return TimestampType.SIGNATURE_TIMESTAMP;
    }
}
