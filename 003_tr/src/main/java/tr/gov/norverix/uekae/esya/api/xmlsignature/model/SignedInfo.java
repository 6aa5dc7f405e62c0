/*
 * Collects the signature method, the canonicalization method and an ordered list of references,
 * then copies them onto an Apache Santuario SignedInfo in writeTo. The two methods default to
 * RSA-SHA256 and inclusive canonicalization.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The signed info of a signature to be made: canonicalization and signature methods and the references.
 */
public class SignedInfo {

    private SignatureMethod mSignatureMethod = SignatureMethod.RSA_SHA256;
    private C14nMethod mCanonicalizationMethod = C14nMethod.INCLUSIVE;
    private final List<Reference> mReferences = new ArrayList<Reference>();

    public SignatureMethod getSignatureMethod() {
        return mSignatureMethod;
    }

    public void setSignatureMethod(SignatureMethod aSignatureMethod) {
        mSignatureMethod = aSignatureMethod;
    }

    public void setCanonicalizationMethod(C14nMethod aCanonicalizationMethod) {
        mCanonicalizationMethod = aCanonicalizationMethod;
    }

    public void addReference(Reference aReference) {
        mReferences.add(aReference);
    }

    public Reference getReference(int aIndex) {
        return mReferences.get(aIndex);
    }

    public int getReferenceCount() {
        return mReferences.size();
    }

    /** Writes the methods and the references into the ds:SignedInfo of aSignedInfo. */
    public void writeTo(org.apache.xml.security.signature.SignedInfo aSignedInfo, String aBaseURI) throws XMLSignatureException {
        // The signature method URI replaces whatever Algorithm attribute the SignatureMethod
        // element already had.
        aSignedInfo.getSignatureMethodElement().setAttributeNS(null, "Algorithm", mSignatureMethod.getUrl());
        Element c14n = null;
        // Walks the children up to the first one whose local name is CanonicalizationMethod; the
        // loop stops only on a match, so the target element must already hold such a child.
        for (org.w3c.dom.Node n = aSignedInfo.getElement().getFirstChild(); c14n == null; n = n.getNextSibling()) {
            if ("CanonicalizationMethod".equals(n.getLocalName())) {
                c14n = (Element) n;
            }
        }
        c14n.setAttributeNS(null, "Algorithm", mCanonicalizationMethod.getURL());
        // References are added in the order addReference received them, which becomes their order
        // in ds:SignedInfo; if one throws, the references before it stay written.
        for (Reference reference : mReferences) {
            reference.addTo(aSignedInfo, aBaseURI);
        }
    }
}
