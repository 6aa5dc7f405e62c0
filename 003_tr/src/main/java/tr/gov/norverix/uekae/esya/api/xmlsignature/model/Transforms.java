/*
 * Keeps transform algorithm URIs in insertion order and, in toElement, turns them into an Apache
 * Santuario Transforms element in the given document.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.xml.security.transforms.TransformationException;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The transforms of a reference, in the order they are applied.
 */
public class Transforms {

    private final List<Transform> mTransforms = new ArrayList<Transform>();

    /**
     * The context is not stored.
     */
    public Transforms(Context aContext) {
    }

    public void addTransform(Transform aTransform) {
        mTransforms.add(aTransform);
    }

    /** The ds:Transforms element of these transforms, in aDocument. */
    org.apache.xml.security.transforms.Transforms toElement(org.w3c.dom.Document aDocument) throws XMLSignatureException {
        // The new element belongs to aDocument, so it can be placed under that document's
        // SignedInfo.
        org.apache.xml.security.transforms.Transforms transforms = new org.apache.xml.security.transforms.Transforms(aDocument);
        for (Transform transform : mTransforms) {
            try {
                // Santuario checks each algorithm here; the first unsupported URI ends the build
                // with an XMLSignatureException that names it, and no partial element is returned.
                transforms.addTransform(transform.getAlgorithm());
            } catch (TransformationException e) {
                throw new XMLSignatureException("Unsupported transform " + transform.getAlgorithm(), e);
            }
        }
        return transforms;
    }
}
