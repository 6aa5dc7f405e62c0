/*
 * Implements the enveloped-signature transform. Given a node-set, it returns a new node list that
 * holds only the nodes lying outside the signature element enclosing the transform element.
 * TransformEngine selects it by algorithm URI through acceptsAlgorithm and hands it a NodeList;
 * any other input type is rejected. findEnclosingSignature first walks up from the transform
 * element to the enclosing signature element. Each input node is then tested against that element
 * with XmlUtil.isDescendantOrSelf, and the kept nodes stay in input order.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.UnsupportedOperationException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class EnvelopedSignatureTransformer implements Transformer {

    /**
     * Filled once at class load. Index 0 is the message for unsupported input, 1 is the message
     * for a missing signature element, and 3 and 2 are the namespace and local name that
     * findEnclosingSignature matches.
     */
    private static final String[] strings;
    private static final List<DataType> expectedTypes;
    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        // Only node-sets are listed, so TransformEngine parses an InputStream into a node-set
        // before it calls transform.
        expectedTypes = Arrays.asList(DataType.NODESET);
    }

    // Restores an XOR-encoded string constant
    private static String decode(String aEncoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so indexes
        // 0, 5 and 10 share a key. Applying the same key again restores the character.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance, so equal constants share one object.
        return new String(chars).intern();
    }
 
    public List<DataType> expectedDataTypes() {
        return expectedTypes;
    }

    public DataType returnType() {
        return DataType.NODESET;
    }

    public boolean acceptsAlgorithm(String aAlgorithmURI) {
        return TransformType.ENVELOPED.getUrl().equals(aAlgorithmURI);
    }

    public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams,
                            Element aTransformElement, String aBaseURI) throws XMLSignatureException
    {
        // Only a NodeList is handled. Any other object, such as an InputStream, raises
        // UnsupportedOperationException carrying that object.
        if(aObject instanceof NodeList)
            return excludeSignatureNodes((NodeList)aObject, aTransformElement);

        throw new UnsupportedOperationException(strings[0], aObject);
    }


    private NodeList excludeSignatureNodes(NodeList aNodeList, Element aTransformElement) throws XMLSignatureException
    {
        List<Node> otherObjects = new ArrayList<Node>();
        // The lookup runs before the loop, so a missing signature element throws even when the
        // input list is empty.
        Node signatureNode = findEnclosingSignature(aTransformElement);

        for(int i=0 ; i<aNodeList.getLength() ; i++)
        {
            Node node = aNodeList.item(i);

            // The signature element itself and everything under it are dropped. For example, five
            // input nodes with two inside the signature give a three-node result.
            if(!XmlUtil.isDescendantOrSelf(signatureNode, node))
                otherObjects.add(node);
        }

        return new NodeListImpl(otherObjects);
    }

    /**
     * Finds the signature node containing the transforms element
     * @param aChild Transform node
     * @return Ancestor or self element node that is the signature element
     * holding the Transform node.
     * @throws XMLSignatureException If no enclosing signature node is found
     */
    private static Node findEnclosingSignature(Node aChild) throws XMLSignatureException {
        boolean signatureNodeFound = false;
        Node signatureNode=aChild;
        // The walk starts at the transform element itself, so self counts as an ancestor. It stops
        // at the document node or at a null parent.
        while (signatureNode != null && (signatureNode.getNodeType() != Node.DOCUMENT_NODE)) {
            // The cast requires every node met below the document to be an Element.
            Element elem =(Element) signatureNode;
                if (elem.getNamespaceURI().equals(strings[3]) &&
                    elem.getLocalName().equals(strings[2])) {
                    signatureNodeFound = true;
                    break;
                }

            signatureNode= signatureNode.getParentNode();
        }
        // The loop ends either at the break or at the top of the tree, and only the flag tells
        // these two cases apart.
        if (!signatureNodeFound) {
            throw new XMLSignatureException(strings[1]);
        }
        return signatureNode;
    }
}
