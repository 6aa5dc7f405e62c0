/*
 * Exposes a given list of nodes through the DOM NodeList interface.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node list over a list of nodes.
 */
public class NodeListImpl implements NodeList {

    private final List<Node> nodes;

    public NodeListImpl(List<Node> aNodes) {
        nodes = aNodes;
    }

    public Node item(int aIndex) {
        // Out-of-range indexes give null, as NodeList requires, instead of an exception.
        return aIndex >= 0 && aIndex < nodes.size() ? nodes.get(aIndex) : null;
    }

    public int getLength() {
        return nodes.size();
    }
}
