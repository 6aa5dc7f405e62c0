/*
 * Holds the pair that identifies one OCSP response, the responder ID and the producedAt time, and
 * converts it between DER, a DOM element and objects. It can be parsed from a two-element DER
 * SEQUENCE (tag 16), taken from a basic response's tbsResponseData or built from the two values.
 * encodeDER writes the same two fields back in the same order inside a SEQUENCE.
 */
package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_OcspIdentifier extends C_DEREncodable {

	private C_ResponderID ocspResponderID;

	private T_GENERALIZED_TIME producedAt;

	// Constructor
	public C_OcspIdentifier(C_DERObject ocspIdentifierDER) throws Exception {
		// The input must be a SEQUENCE with exactly two children, responder ID first and
		// producedAt second; the cast below fails if the second child does not hold a generalized
		// time.
		C_Logger.doAssert(ocspIdentifierDER.getTagno() == 16);
		C_Logger.doAssert(ocspIdentifierDER.getChildren().size() == 2);
		Iterator<C_DERObject> it = ocspIdentifierDER.getChildrenIt();
		this.ocspResponderID = new C_ResponderID(it.next());
		this.producedAt = (T_GENERALIZED_TIME) it.next().getValue();
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(ocspResponderID.encodeDER());
		baos.write(producedAt.encodeDER());
		return TagWithSEQUENCE(baos.toByteArray());
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		if (this.ocspResponderID != null) {
			this.ocspResponderID.toXML(thisXML);
		}
		// ProducedAt
		C_Util.createChild(thisXML, "ProducedAt").setTextContent(this.producedAt.toString());
	}

	public C_OcspIdentifier(C_BasicOCSPResponse basicOCSPResponse) {
		this.ocspResponderID = basicOCSPResponse.getTbsResponseData().getResponderID();
		this.producedAt = basicOCSPResponse.getTbsResponseData().getProducedAt();
	}

	public C_OcspIdentifier(C_ResponderID ocspResponderID, T_GENERALIZED_TIME producedAt) {
		this.ocspResponderID = ocspResponderID;
		this.producedAt = producedAt;
	}

	public C_ResponderID getOcspResponderID() {
		return ocspResponderID;
	}

	public T_GENERALIZED_TIME getProducedAt() {
		return producedAt;
	}

	public String toString() {
		return "OCSP";
	}

}
