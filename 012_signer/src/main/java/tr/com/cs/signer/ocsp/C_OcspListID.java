/*
 * Holds a list of OCSP response identifiers that is read from and written as nested DER SEQUENCEs,
 * and renders them into a DOM element.
 */
package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

public class C_OcspListID extends C_DEREncodable {

	private Collection<C_OcspResponsesID> ocspResponses = new LinkedList<C_OcspResponsesID>();

	/**
	 * Expects an outer SEQUENCE whose children are themselves SEQUENCEs; every entry of every
	 * inner sequence is flattened into one list, so the grouping into inner sequences is not kept.
	 */
	public C_OcspListID(C_DERObject ocspListIDDER) throws Exception  {
		C_Logger.doAssert(ocspListIDDER.getTagno() == 16);
		Iterator<C_DERObject> it = ocspListIDDER.getChildrenIt();
		while (it.hasNext()) {
			C_DERObject next = it.next();
			C_Logger.doAssert(next.getTagno() == 16);
			Iterator<C_DERObject> nextIt = next.getChildrenIt();
			while (nextIt.hasNext()) {
				this.ocspResponses.add(new C_OcspResponsesID(nextIt.next()));
			}
		}
	}

	public C_OcspListID() {
	}

	public void add(C_OcspResponsesID ocspResponsesID) {
		this.ocspResponses.add(ocspResponsesID);
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (C_OcspResponsesID ocspResponse : ocspResponses) {
			baos.write(ocspResponse.encodeDER());
		}
		// Writes all entries into a single inner SEQUENCE inside the outer one, so input parsed
		// from several inner sequences is re-encoded as one, and an empty list gives an outer
		// sequence holding one empty sequence.
		return TagWithSEQUENCE(TagWithSEQUENCE(baos.toByteArray()));
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		for (C_OcspResponsesID ocspResponse : ocspResponses) {
			ocspResponse.toXML(thisXML);
		}
	}

	/**
	 * Returns the field itself, so entries added through it appear in later encoding and XML
	 * output.
	 */
	public Collection<C_OcspResponsesID> getOcspResponses() {
		return ocspResponses;
	}

}
