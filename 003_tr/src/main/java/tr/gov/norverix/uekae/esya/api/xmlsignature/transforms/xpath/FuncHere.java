package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath;

import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPathFunction;

import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;

/**
 * The here() function of the XML-Signature XPath transform: the node-set of the node that bears the
 * XPath expression, the parent element where that node is a text node.
 */
public class FuncHere implements XPathFunction {

    private final Node hereNode;

    public FuncHere(Node aNode) {
        hereNode = aNode != null && aNode.getNodeType() == Node.TEXT_NODE ? aNode.getParentNode() : aNode;
    }

    public Object evaluate(List aArgs) {
        return new NodeListImpl(Collections.singletonList(hereNode));
    }
}
