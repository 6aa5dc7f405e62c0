/*
 * Holds one AccessDescription pair read from a DER SEQUENCE: an object identifier for the access
 * method and a general name for the access location. The constructor consumes the two children in
 * order, and encodeDER writes them back in the same order inside a SEQUENCE. toXML and toString
 * both render the method through C_Ocsp.namesGet rather than as the raw identifier.
 */
package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_GeneralName;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.ocsp.C_Ocsp;
import tr.com.cs.signer.util.C_Logger;

/**
 *         AccessDescription ::=     SEQUENCE {
 *                            accessMethod            OBJECT IDENTIFIER,
 *                            accessLocation          GeneralName  }
 */
public class C_AccessDescription extends C_DEREncodable {
	T_OBJECTIDENTIFIER accessMethod;
	C_GeneralName accessLocation; 

	public C_AccessDescription(C_DERObject derObject) throws Exception {
		// Tag 16 is the DER SEQUENCE tag. The two children are read by position with no hasNext
		// check, so the method must come first and the location second.
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		
		// accessMethod
		accessMethod = (T_OBJECTIDENTIFIER) it.next().getValue();			

		// accessLocation
		accessLocation = new C_GeneralName( it.next() );
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Method is written before location, the same order the constructor reads them, so a
		// decoded object re-encodes with the same layout.
		baos.write(accessMethod.encodeDER());
		baos.write(accessLocation.encodeDER());
		
		return TagWithSEQUENCE(baos.toByteArray());
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		thisXML.setAttribute("accessMethod",C_Ocsp.namesGet(accessMethod.toString()));
		accessLocation.toXML(thisXML);
	}

	/**
	 * @return the accessMethod
	 */
	public T_OBJECTIDENTIFIER getAccessMethod() {
		return accessMethod;
	}

	/**
	 * @param accessMethod the accessMethod to set
	 */
	public void setAccessMethod(T_OBJECTIDENTIFIER accessMethod) {
		this.accessMethod = accessMethod;
	}

	/**
	 * @return the accessLocation
	 */
	public C_GeneralName getAccessLocation() {
		return accessLocation;
	}

	/**
	 * @param accessLocation the accessLocation to set
	 */
	public void setAccessLocation(C_GeneralName accessLocation) {
		this.accessLocation = accessLocation;
	}
	
	public String toString(){
		// Both parts go through C_Ocsp.namesGet, and the location is passed as its name string.
		return C_Ocsp.namesGet(accessMethod.toString())+" - "+C_Ocsp.namesGet(accessLocation.getNameString());
	}
	
}
