/*
 * Decodes and encodes the OtherSigningCertificate attribute value: a SEQUENCE whose first element
 * is a SEQUENCE of OtherCertID entries, optionally followed by policies. The constructor fills the
 * certs list and policies, which encodeDER then writes back in the same order. toXML delegates
 * each entry's rendering to C_OtherCertID.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_OtherSigningCertificate extends C_DEREncodable {
	Collection<C_OtherCertID> certs = new LinkedList<C_OtherCertID>();
	C_DERObject policies;	//OPTIONAL
	
	public C_OtherSigningCertificate(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);	//SEQUENCE
		// At least the certs SEQUENCE must exist before it.next() reads it.
		C_Logger.doAssert(derObject.getChildren().size() >= 1);

		Iterator<C_DERObject> it = derObject.getChildrenIt();
		C_DERObject certsDER = it.next();
		C_Logger.doAssert(certsDER.getTagno() == 16);
		for (C_DERObject otherCertIDDER : certsDER.getChildren()) {
			C_OtherCertID otherCertID = new C_OtherCertID(otherCertIDDER);
			certs.add(otherCertID);
		}
		
		// Only one element after certs is stored as policies, and it is kept as raw DER.
		if (it.hasNext())
			policies = it.next();
	}
	
	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		
		ByteArrayOutputStream tmp = new ByteArrayOutputStream(1024);
		for (C_OtherCertID otherCertID : certs) {
			tmp.write(otherCertID.encodeDER());
		}
		
		// Parsed policies are written back as they were read.
		baos.write(TagWithSEQUENCE(tmp.toByteArray()));
		if (policies != null)
			baos.write(policies.encodeDER());
		// The output is an outer SEQUENCE around the inner cert SEQUENCE, followed by policies
		// when present.
		return TagWithSEQUENCE(baos.toByteArray());
	}
	
	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		
		// Each cert ID gets its own OtherCertID element, and the cert ID writes its own fields
		// into it. Policies are not rendered.
		for (C_OtherCertID otherCertID : certs) {
			Element certsXML = C_Util.createChild(thisXML, "OtherCertID");
			otherCertID.toXML(certsXML);
		}
		
	}
}
