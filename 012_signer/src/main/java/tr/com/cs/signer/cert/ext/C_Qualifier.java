/*
 * Holds the qualifier CHOICE in one of two fields, chosen by tag when decoding or by constructor
 * overload when built. Tag 16 (SEQUENCE) becomes a user notice; anything else must be tag 22
 * (IA5String) and becomes a URI string.
 */
package tr.com.cs.signer.cert.ext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_STRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_Qualifier extends C_DEREncodable {
	T_STRING cPSuri;
	C_UserNotice userNotice;

	/**
	 * Qualifier ::= CHOICE {
	 *   cPSuri           CPSuri,
	 *   userNotice       UserNotice }
	 */
	public C_Qualifier(C_DERObject derObject) throws Exception {
		if (derObject.getTagno() == 16) {
			// SEQUENCE 
			userNotice = new C_UserNotice(derObject);			
		}
		else{
			// IA5String 
			C_Logger.doAssert(derObject.getTagno() == 22);
			cPSuri = (T_STRING) derObject.getValue();			
		}
	}

	public C_Qualifier(T_STRING cPSuri) throws Exception {
		this.cPSuri = cPSuri;
	}

	public C_Qualifier(C_UserNotice userNotice) throws Exception {
		this.userNotice = userNotice;
	}

	public byte[] encodeDER() throws Exception {
		// The notice is checked first; otherwise the URI string is encoded.
		if (userNotice != null)
			return userNotice.encodeDER();
	
		return cPSuri.encodeDER();
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		// toXML checks the URI first, the reverse of encodeDER's order, and logs an error when
		// neither field is set.
		if (cPSuri != null)
			C_Util.createChild(thisXML, "CPSuri").setTextContent(cPSuri.toString());
		else if (userNotice != null)
			userNotice.toXML(thisXML);
		else C_Logger.error("Bu Structure'da HATA var!...");
	}

	/**
	 * @return the userNotice
	 */
	public C_UserNotice getUserNotice() {
		return userNotice;
	}


}
