package tr.gov.norverix.uekae.esya.api.xmlsignature.document;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * Data that is signed or holds a signature: an octet stream or an XML node set.
 */
public interface Document {

    /** The data: an InputStream, or a NodeList of an XML document. */
    Object getData() throws XMLSignatureException;
}
