/*
 * Decodes a NoticeReference: an organization display text, followed by a nested SEQUENCE of
 * integers that are collected into a list in order. It can also be built from a ready display text
 * and collection. encodeDER writes the organization, then re-wraps the numbers in an inner
 * SEQUENCE inside the outer one.
 */
package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * NoticeReference ::= SEQUENCE {
 * 		organization DisplayText,
 *		noticeNumbers SEQUENCE OF INTEGER }
 *		
 */

public class C_NoticeReference extends C_DEREncodable {
	C_DisplayText organization;
	Collection<T_INTEGER> noticeNumbers = new LinkedList<T_INTEGER>();

	public C_NoticeReference(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();	

		// organization
		organization = new C_DisplayText(it.next());

		// Sequence id SEQ
		C_DERObject seqInts = it.next();
		// The iterator is switched to the inner sequence's children, so any element after the
		// number sequence in the outer SEQUENCE is never read.
		it = seqInts.getChildrenIt();

		// noticeNumbers
		while (it.hasNext()) {
			noticeNumbers.add((T_INTEGER) it.next().getValue());		
		}
	}

	public C_NoticeReference(C_DisplayText organization, Collection<T_INTEGER> noticeNumbers) throws Exception {
		// The caller's collection is stored, not copied, so later changes to it appear in encoding
		// and XML.
		this.noticeNumbers = noticeNumbers;
		this.organization = organization;
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (organization != null)
			baos.write(organization.encodeDER());
		if (noticeNumbers != null){
			ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();
			for (T_INTEGER noticeNumber : noticeNumbers){
				baosTemp.write(noticeNumber.encodeDER());
			}
			// An empty collection still yields an empty inner SEQUENCE; only a null one leaves it
			// out.
			baos.write(TagWithSEQUENCE(baosTemp.toByteArray()));
		}

		return TagWithSEQUENCE(baos.toByteArray());		
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		organization.toXML(thisXML);
		Element noticeXML = C_Util.createChild(thisXML, "NoticeNumbers");
		if (noticeNumbers != null){
			for (T_INTEGER number : noticeNumbers)
				C_Util.createChild(noticeXML, "NNumber").setTextContent(number.toString());
		}
	}

}
