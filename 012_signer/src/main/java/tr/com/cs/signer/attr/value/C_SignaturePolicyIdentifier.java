/*
 * Models a choice between an implied signature policy, carried as a DER NULL, and an explicit
 * C_SignaturePolicyId. The DER constructor sets exactly one of the two fields, and encodeDER,
 * toXML and toString branch on which one is set.
 */
package tr.com.cs.signer.attr.value;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_NULL;

public class C_SignaturePolicyIdentifier extends C_DEREncodable {
	C_SignaturePolicyId signaturePolicyId;
	T_NULL signaturePolicyImplied;
	
	public C_SignaturePolicyIdentifier(C_DERObject derObject) throws Exception {
		// ASN.1 ile choice type
		if(derObject.getTagno() == 5){
			signaturePolicyImplied = (T_NULL) derObject.getValue();
		}
		else{
			signaturePolicyId = new C_SignaturePolicyId(derObject);
		}
	}
	@Override
	public void toXML(Node parentXML){
		if(signaturePolicyImplied != null){
			// The implied case adds no element of its own and overwrites the parent's text
			// content.
			parentXML.setTextContent("Implied[Not Defined]");
		}
		else{
			Element thisXML = createThisXML(parentXML);
			signaturePolicyId.toXML(thisXML);
		}
	}
	@Override
	public byte[] encodeDER() throws Exception {
		if(signaturePolicyImplied != null){
			return signaturePolicyImplied.encodeDER();
		}
		return signaturePolicyId.encodeDER();
	}
	@Override
	public String toString(){
		if(signaturePolicyImplied != null){
			return "Implied[Not Defined]";
		}
		return super.toString();
	}
}
