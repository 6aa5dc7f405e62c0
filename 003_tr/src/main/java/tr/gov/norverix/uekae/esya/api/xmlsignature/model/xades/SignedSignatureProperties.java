/*
 * Builds and checks the signing time and signing certificate under one
 * xades:SignedSignatureProperties element, which every method reads or edits in place through
 * mElement. setSigningTime places a new xades:SigningTime before all other children, and
 * setSigningCertificate puts a new xades:SigningCertificate right after SigningTime or first, so
 * the two end up in that order whichever setter runs first. The certificate entry records a digest
 * of the certificate's DER encoding plus its issuer name and serial number. isSigningCertificate
 * later compares only that digest, recomputed with the algorithm the entry names.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * The xades:SignedSignatureProperties: signing time and signing certificate.
 */
public class SignedSignatureProperties {

    /**
     * Namespace of the ds: children that ds() creates and that isSigningCertificate searches under
     * CertDigest.
     */
    private static final String DS = "http://www.w3.org/2000/09/xmldsig#";

    private final Element mElement;

    public SignedSignatureProperties(Element aElement) {
        mElement = aElement;
    }

    /**
     * An existing SigningTime is reused and only its text is rewritten, so repeated calls keep a
     * single element; a new one goes ahead of every child, including a SigningCertificate already
     * present.
     */
    public void setSigningTime(XMLGregorianCalendar aTime) {
        Element time = QualifyingProperties.child(mElement, "SigningTime", false);
        if (time == null) {
            time = QualifyingProperties.create(mElement.getOwnerDocument(), "SigningTime");
            mElement.insertBefore(time, mElement.getFirstChild());
        }
        time.setTextContent(aTime.toXMLFormat());
    }

    /** Sets the xades:SigningCertificate: the digest, issuer and serial number of aCertificate. */
    public void setSigningCertificate(ECertificate aCertificate, DigestMethod aDigestMethod) {
        Element old = QualifyingProperties.child(mElement, "SigningCertificate", false);
        Element signingCertificate = QualifyingProperties.create(mElement.getOwnerDocument(), "SigningCertificate");
        Element time = QualifyingProperties.child(mElement, "SigningTime", false);
        // An existing SigningCertificate is swapped out at its old position; otherwise the new one
        // goes directly after SigningTime, or first when there is no SigningTime.
        if (old != null) {
            mElement.replaceChild(signingCertificate, old);
        } else {
            mElement.insertBefore(signingCertificate, time == null ? mElement.getFirstChild() : time.getNextSibling());
        }
        Element cert = QualifyingProperties.child(signingCertificate, "Cert", true);
        Element certDigest = QualifyingProperties.child(cert, "CertDigest", true);
        // ds() appends, so DigestMethod comes before DigestValue and X509IssuerName before
        // X509SerialNumber, in the order of these calls.
        ds(certDigest, "DigestMethod").setAttributeNS(null, "Algorithm", aDigestMethod.getUrl());
        XmlUtil.setBase64EncodedText(ds(certDigest, "DigestValue"), digest(aCertificate, aDigestMethod));
        Element issuerSerial = QualifyingProperties.child(cert, "IssuerSerial", true);
        // The issuer is written as the X500Principal's default string form, RFC 2253.
        ds(issuerSerial, "X509IssuerName").setTextContent(aCertificate.asX509Certificate().getIssuerX500Principal().getName());
        ds(issuerSerial, "X509SerialNumber").setTextContent(aCertificate.getSerialNumber().toString());
    }

    /** Whether the xades:SigningCertificate names aCertificate by its digest; false when there is none. */
    public boolean isSigningCertificate(ECertificate aCertificate) {
        Element signingCertificate = QualifyingProperties.child(mElement, "SigningCertificate", false);
        if (signingCertificate == null) {
            return false;
        }
        Element certDigest = QualifyingProperties.child(QualifyingProperties.child(signingCertificate, "Cert", false), "CertDigest", false);
        String algorithm = ((Element) certDigest.getElementsByTagNameNS(DS, "DigestMethod").item(0)).getAttribute("Algorithm");
        byte[] value = XmlUtil.getBase64DecodedText((Element) certDigest.getElementsByTagNameNS(DS, "DigestValue").item(0));
        // The stored algorithm URI is matched against each DigestMethod URL; an unknown URI yields
        // false. Issuer and serial are not compared, and MessageDigest.isEqual compares the
        // digests in time independent of where they differ.
        for (DigestMethod method : DigestMethod.values()) {
            if (method.getUrl().equals(algorithm)) {
                return MessageDigest.isEqual(value, digest(aCertificate, method));
            }
        }
        return false;
    }

    /**
     * Hashes the certificate's DER encoding with the method's JCA algorithm name; a missing
     * algorithm becomes an unchecked IllegalStateException, so callers handle no checked
     * exception.
     */
    private static byte[] digest(ECertificate aCertificate, DigestMethod aDigestMethod) {
        try {
            return MessageDigest.getInstance(aDigestMethod.getAlgorithm().getName()).digest(aCertificate.getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates a ds:-prefixed element in the parent's document and appends it as the parent's last
     * child, returning it to be filled.
     */
    private static Element ds(Element aParent, String aName) {
        Element element = aParent.getOwnerDocument().createElementNS(DS, "ds:" + aName);
        aParent.appendChild(element);
        return element;
    }
}
