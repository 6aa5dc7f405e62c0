package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * One transform algorithm of a reference.
 */
public interface Transformer {

    /** The kinds of input data that the transform takes. */
    List<DataType> expectedDataTypes();

    boolean acceptsAlgorithm(String aAlgorithmURI);

    Object transform(Object aObject, String aAlgorithmURI, Object[] aParams,
                     Element aTransformElement, String aBaseURI) throws XMLSignatureException;
}
