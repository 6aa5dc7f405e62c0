/*
 * Answers namespace queries by asking the DOM, first on a single node and then on each node of an
 * optional list. When the DOM has no answer, it falls back to one fixed prefix and namespace pair.
 * Both lookups read NamespacePrefixMap.controlFlag on entry and may change shared static flags, so
 * results depend on these globals. getPrefixes returns no iterator.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

/**
 * This class provides a method to find prefix'es of required namespace in the document.
 * While creating and reading signature, these prefix'es are needed.
 */
public class NodeNamespaceContext implements NamespaceContext {

	private static final Logger log = LoggerFactory.getLogger(NodeNamespaceContext.class);

	/**
	 * Either may be null; nodes is consulted only when node gives no answer.
	 */
	private Node node;
	private NodeList nodes;

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	// decodes the obfuscated string constants
	private static String decode(String aText) {
		char[] chars = aText.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public NodeNamespaceContext(Node aNode) {
		node = aNode;
	}

	public NodeNamespaceContext(Node node, NodeList nodes) {
		this.node = node;
		this.nodes = nodes;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.xml.namespace.NamespaceContext#getNamespaceURI(java.lang.String)
	 */
	@Override
	public String getNamespaceURI(String prefix) {
		boolean flag = NamespacePrefixMap.controlFlag;
		String namespaceURI = null;

		if (node != null) {
			// lookupNamespaceURI checks the node's own declarations and then those of its
			// ancestors.
			namespaceURI = node.lookupNamespaceURI(prefix);
		}
		if (namespaceURI == null && nodes != null) {
			int i = 0;
			// With flag false the loop walks the list in order and stops at the first node that
			// resolves the prefix; with flag true the while condition fails after one pass, so
			// only the first node is asked.
			do {
				if (i >= nodes.getLength()) {
					break;
				}
				namespaceURI = nodes.item(i).lookupNamespaceURI(prefix);

				if (namespaceURI != null && !flag) {
					break;
				}
				i++;
			} while (!flag);
		}

		// The fallback applies only when no node resolved the prefix; a null prefix reaching this
		// check throws NullPointerException.
		if (namespaceURI == null && prefix.equals(STRINGS[3])) {
			return STRINGS[2];
		}

		// The guard avoids building the message string when debug logging is off.
		if( log.isDebugEnabled())
			log.debug(STRINGS[1] + prefix + STRINGS[0] + namespaceURI + "");

		if (BaseElement.controlFlag){
			NamespacePrefixMap.controlFlag = !flag;
		}

		return namespaceURI;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.xml.namespace.NamespaceContext#getPrefix(java.lang.String)
	 */
	@Override
	public String getPrefix(String namespaceURI) {
		boolean flag = NamespacePrefixMap.controlFlag;
		String prefix = null;

		if (node != null) {
			prefix = node.lookupPrefix(namespaceURI);
		}
		if (prefix == null && nodes != null) {
			int i = 0;
			do {
				if (i >= nodes.getLength()) {
					break;
				}
				prefix = nodes.item(i).lookupPrefix(namespaceURI);

				if (prefix != null) {
					if ( ! flag)
						break;
					else
						BaseElement.controlFlag = !BaseElement.controlFlag;
				}
				i++;
			} while (!flag);
		}

		// Same fallback as getNamespaceURI from the namespace side; a null namespaceURI with no
		// DOM hit throws here.
		if (prefix == null && namespaceURI.equals(STRINGS[5])) {
			return STRINGS[7];
		}

		if( log.isDebugEnabled())
			log.debug(STRINGS[4] + namespaceURI + STRINGS[6] + prefix + "");

		return prefix;
	}

	@Override
	public Iterator getPrefixes(String namespaceURI) {
		if( log.isDebugEnabled())
			log.debug(STRINGS[8] + namespaceURI + "");
		// Returns null rather than an iterator, even for namespaces that resolve.
		return null;
	}
	
}
