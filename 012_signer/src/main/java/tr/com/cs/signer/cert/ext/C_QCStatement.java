/*
 * Decodes one statement: an OID followed by an optional info element. The parser for the info is
 * chosen by comparing the OID's string to three fixed values, and an unmatched OID keeps the raw
 * DER object. encodeDER writes the OID and, when present, the info back inside a SEQUENCE.
 * getAsString builds a readable line from the info's toString and the OID's name.
 */
package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_QCStatement extends C_DEREncodable {
	
	T_OBJECTIDENTIFIER statementId;
	C_DEREncodable statementInfo;
	
	/**
	 * SEQUENCE 
	 * OID
	 * [any DER statement info] 
	 */
	public C_QCStatement(C_DERObject derObject) throws Exception {
		// sequence 
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		
		// object ID
		statementId = (T_OBJECTIDENTIFIER) it.next().getValue();	
		// Without a second child, statementInfo stays null, and encodeDER and toXML then skip it.
		if (it.hasNext()){
			// any DER statement if exist: Depending on object id

			// Correspond to QCStatement References
			if (statementId.toString().equals("0.4.0.1862.1.2"))
				statementInfo = new C_MonetaryValue(it.next());
			else if (statementId.toString().equals("0.4.0.1862.1.1"))
				statementInfo = new C_QCCompliance(it.next());
			else if (statementId.toString().equals("2.16.792.1.61.0.1.5070.1.1"))
				statementInfo = new C_KamuNSI(it.next());
			else
				// unknown - keep it in raw format
				statementInfo = it.next();
			
			C_Logger.doAssert(!it.hasNext());
		}
	}
	
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(statementId.encodeDER());
		
		if (statementInfo != null)
			baos.write(statementInfo.encodeDER());
		
		return TagWithSEQUENCE(baos.toByteArray());
	}
	
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		C_Util.createChild(thisXML, "StatementId").setTextContent(statementId.toString());
		
		if (statementInfo != null)
			statementInfo.toXML(thisXML);		
	}

	public String getAsString() {
		String pstr = "";
		
		// With no info, the one OID that C_QCCompliance handles still gets a fixed text. Any other
		// OID leaves an empty prefix, giving just " - [name]".
		if (statementInfo != null)
			pstr += statementInfo.toString();		
		// ETSI
		else if (statementId.toString().equals("0.4.0.1862.1.1"))
			pstr += "ETSI Uyumlu";

		pstr += " - ["+T_Extension.namesGet(statementId.toString()) + "]";
		return pstr;
	}
	
}
