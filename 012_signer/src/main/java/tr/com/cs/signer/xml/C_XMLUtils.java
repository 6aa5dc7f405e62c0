package tr.com.cs.signer.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers of the XML signer.
 */
public class C_XMLUtils {

	/**
	 * Marks every <tt>Id</tt>, <tt>ID</tt> and <tt>id</tt> attribute of the document as an XML ID,
	 * so that same-document references (<tt>#...</tt>) resolve.
	 */
	public static void setIDAttr(Document doc) {
		NodeList all = doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Node node = all.item(i);
			Element el = (Element) node;
			for (String name : new String[] { "Id", "ID", "id" })
				if (el.hasAttribute(name))
					el.setIdAttribute(name, true);
		}
	}
}
