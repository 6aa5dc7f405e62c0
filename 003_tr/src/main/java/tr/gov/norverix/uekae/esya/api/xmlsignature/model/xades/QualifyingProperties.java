package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The xades:QualifyingProperties of a signature: its signed properties and, once added, its unsigned ones.
 */
public class QualifyingProperties {

    /** Namespace of XAdES 1.3.2. */
    public static final String NS = "http://uri.etsi.org/01903/v1.3.2#";
    /** Reference type of the signed properties. */
    public static final String SIGNED_PROPERTIES_TYPE = "http://uri.etsi.org/01903#SignedProperties";

    private final Element mElement;

    /** Wraps an existing element. */
    public QualifyingProperties(Element aElement) {
        mElement = aElement;
    }

    /** A new element for the signature of id aSignatureId, with empty signed properties of id aSignedPropertiesId. */
    public QualifyingProperties(org.w3c.dom.Document aDocument, String aSignatureId, String aSignedPropertiesId) {
        mElement = create(aDocument, "QualifyingProperties");
        mElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xades", NS);
        mElement.setAttributeNS(null, "Target", "#" + aSignatureId);
        Element signedProperties = child(mElement, "SignedProperties", true);
        signedProperties.setAttributeNS(null, "Id", aSignedPropertiesId);
        signedProperties.setIdAttributeNS(null, "Id", true);
        child(signedProperties, "SignedSignatureProperties", true);
    }

    public Element getElement() {
        return mElement;
    }

    public SignedSignatureProperties getSignedSignatureProperties() {
        return new SignedSignatureProperties(child(child(mElement, "SignedProperties", false), "SignedSignatureProperties", false));
    }

    /** The xades:SignedDataObjectProperties, made if there is none. */
    public Element getSignedDataObjectProperties() {
        return child(child(mElement, "SignedProperties", false), "SignedDataObjectProperties", true);
    }

    /** The xades:UnsignedSignatureProperties; with aCreate made with its parent if there are none, else null then. */
    public Element getUnsignedSignatureProperties(boolean aCreate) {
        Element unsigned = child(mElement, "UnsignedProperties", aCreate);
        return unsigned == null ? null : child(unsigned, "UnsignedSignatureProperties", aCreate);
    }

    static Element create(org.w3c.dom.Document aDocument, String aName) {
        return aDocument.createElementNS(NS, "xades:" + aName);
    }

    /** The XAdES child of that name, or null; with aCreate, a missing one is appended. */
    public static Element child(Element aParent, String aName, boolean aCreate) {
        for (Node n = aParent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && NS.equals(n.getNamespaceURI()) && aName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        if (!aCreate) {
            return null;
        }
        Element created = create(aParent.getOwnerDocument(), aName);
        aParent.appendChild(created);
        return created;
    }
}
