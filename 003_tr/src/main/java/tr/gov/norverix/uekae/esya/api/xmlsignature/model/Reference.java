package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.apache.xml.security.signature.Manifest;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * A reference of a signature to be made: what it points at, its transforms and its digest method.
 */
public class Reference {

    private final String mURI;
    private final String mId;
    private final String mType;
    private Transforms mTransforms;
    private final DigestMethod mDigestMethod;

    public Reference(String aURI, String aId, String aType, Transforms aTransforms, DigestMethod aDigestMethod) {
        mURI = aURI;
        mId = aId;
        mType = aType;
        mTransforms = aTransforms;
        mDigestMethod = aDigestMethod;
    }

    public void setTransforms(Transforms aTransforms) {
        mTransforms = aTransforms;
    }

    public String getId() {
        return mId;
    }

    /** Writes this reference as a ds:Reference into aSignedInfo; its digest is made when the signature is. */
    void addTo(Manifest aSignedInfo, String aBaseURI) throws XMLSignatureException {
        try {
            aSignedInfo.addDocument(aBaseURI, mURI, mTransforms == null ? null : mTransforms.toElement(aSignedInfo.getDocument()),
                    mDigestMethod.getUrl(), mId, mType);
        } catch (org.apache.xml.security.signature.XMLSignatureException e) {
            throw new XMLSignatureException("Cannot add the reference " + mURI, e);
        }
    }
}
