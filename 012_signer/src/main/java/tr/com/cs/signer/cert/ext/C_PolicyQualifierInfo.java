/*
 * Represents one policy qualifier: an identifier OID plus a qualifier whose form C_Qualifier
 * resolves from the element's tag. Objects come either from a decoded SEQUENCE or from a given
 * pair. encodeDER skips null parts, but toXML and getAsString expect both to be set, and they show
 * the identifier's name through T_Extension.namesGet.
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

public class C_PolicyQualifierInfo extends C_DEREncodable {
	public T_OBJECTIDENTIFIER policyQualifierId;
	public C_Qualifier qualifier;
	
	public C_PolicyQualifierInfo(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		policyQualifierId = (T_OBJECTIDENTIFIER) it.next().getValue();			

		// qualifier CHOICE
		qualifier = new C_Qualifier( it.next() );
		
		// Checks that the SEQUENCE held exactly the two expected children.
		C_Logger.doAssert(!it.hasNext());
	}
	
	/**
	 * PolicyQualifierInfo ::= SEQUENCE {
	 *   policyQualifierId  PolicyQualifierId,
	 *   qualifier          ANY DEFINED BY policyQualifierId }
	 */
	public C_PolicyQualifierInfo(T_OBJECTIDENTIFIER policyQualifierId, C_Qualifier qualifier) throws Exception{
		this.policyQualifierId = policyQualifierId;
		this.qualifier = qualifier;
	}
	
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (policyQualifierId != null)
			baos.write(policyQualifierId.encodeDER());
		if (qualifier != null )
			baos.write(qualifier.encodeDER());
				
		return TagWithSEQUENCE(baos.toByteArray());		
	}
	
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		
		C_Util.createChild(thisXML, "PolicyQualifierId").setTextContent( T_Extension.namesGet(policyQualifierId.toString()) );
		qualifier.toXML(thisXML);
	}
	
	public String getAsString(){
		String pstr = T_Extension.namesGet(policyQualifierId.toString());
		// Reads the qualifier's package-visible fields directly. A URI appends its text and a
		// notice appends its own string, giving for example "name - uri".
		if (qualifier.cPSuri != null)
			pstr += " - "+qualifier.cPSuri.getValue();
		
		if (qualifier.userNotice != null)
			pstr += " - "+qualifier.userNotice.getAsString();
		
		return pstr;
	}

	/**
	 * @return the qualifier
	 */
	public C_Qualifier getQualifier() {
		return qualifier;
	}
	
}
