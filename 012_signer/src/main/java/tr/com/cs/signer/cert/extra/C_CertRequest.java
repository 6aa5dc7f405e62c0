package tr.com.cs.signer.cert.extra;

import java.util.Iterator;

import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertTemplate;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;

/**
 * Holds a parsed certificate request whose template is decoded and whose controls are kept as raw
 * DER.
 */
public class C_CertRequest extends C_DEREncodable {
	/**
	 * Requires a SEQUENCE with at least two children. The first child is read as certReqId, the
	 * second is parsed as the template, the third, when present, is kept as controls, and any
	 * further children are ignored.
	 */
	public C_CertRequest(C_DERObject derObject) throws Exception {
		C_Logger.doAssert( derObject.getTagno() == 16);
		C_Logger.doAssert( derObject.getChildren().size() >= 2);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		
		certReqId = (T_INTEGER) it.next().getValue();
		certTemplate = new C_CertTemplate(it.next());
		
		if( it.hasNext()) {
			controls = it.next();
		}
		
	}

	
	@Override
	public byte[] encodeDER() throws Exception {
		return null;
	}

	@Override
	public void toXML(Node parentXML) {
		
	}

	T_INTEGER certReqId;
	C_CertTemplate certTemplate;
	C_DERObject controls;
	
	
}
