package tr.com.cs.signer.der;

import org.w3c.dom.Node;

/**
 * Base of the primitive (non-constructed) DER types; its XML form is the text of the value.
 */
public abstract class T_PRIMITIVE extends C_DEREncodable {
	public void toXML(Node parentXML) {
		createThisXML(parentXML).setTextContent(toString());
	}
	public String toString(String tab) {
		return tab + toString();
	}
	/**
	 * Encoded length of tag, length and content, from the encoding itself.
	 */
	public long getDEREncodedLength() throws Exception {
		return encodeDER().length;
	}
}
