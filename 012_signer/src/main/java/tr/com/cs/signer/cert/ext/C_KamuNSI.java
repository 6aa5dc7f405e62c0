/*
 * Holds one string value read straight from a DER element, and re-encodes it, renders it as XML
 * text and prints it unchanged; there is no tag check, only the cast to T_STRING.
 */
package tr.com.cs.signer.cert.ext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_STRING;

/**
 *KamuNSI ::= IA5String  
 */
public class C_KamuNSI extends C_DEREncodable {
	T_STRING ibare;

	public C_KamuNSI(C_DERObject derObject) throws Exception {
		ibare = (T_STRING) derObject.getValue();
	}

	public byte[] encodeDER() throws Exception {
		return ibare.encodeDER();
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		thisXML.setTextContent(ibare.getValue());
	}

	public String toString(){
		return ibare.getValue();
	}
	
}
