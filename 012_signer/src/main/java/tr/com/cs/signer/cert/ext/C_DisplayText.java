/*
 * Wraps the single string value of the DisplayText CHOICE. Whichever string type was decoded is
 * kept as it is, so encodeDER re-emits that string's own encoding, and toXML writes its text as
 * element content.
 */
package tr.com.cs.signer.cert.ext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_STRING;

/**
 *DisplayText ::= CHOICE {
 *    ia5String        IA5String      (SIZE (1..200)),
 *    visibleString    VisibleString  (SIZE (1..200)),
 *    bmpString        BMPString      (SIZE (1..200)),
 *    utf8String       UTF8String     (SIZE (1..200)) }
 */
public class C_DisplayText extends C_DEREncodable {
	T_STRING text;

	public C_DisplayText(C_DERObject derObject) throws Exception {
		// There is no tag check here; only the cast to T_STRING limits what the element may hold.
		text = (T_STRING) derObject.getValue();
	}
	
	public C_DisplayText(T_STRING text) throws Exception {
		this.text = text;
	}

	public byte[] encodeDER() throws Exception {
		return text.encodeDER();
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		thisXML.setTextContent(text.getValue());
	}

	public T_STRING getText() {
		return text;
	}
}
