/*
 * Decodes and re-encodes a user notice as a DER SEQUENCE that holds an optional notice reference
 * and an optional display text, and renders it to XML or plain text. Both constructors fill the
 * same two fields. encodeDER and toXML write those fields back in reference-then-text order and
 * skip any that are null.
 */
package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

public class C_UserNotice extends C_DEREncodable {

	C_NoticeReference noticeRef;
	C_DisplayText explicitText;

	public C_UserNotice(C_DERObject d) throws Exception {
		// 16 = SEQUENCE
		C_Logger.doAssert(d.getTagno() == 16);
		Iterator<C_DERObject> i = d.getChildrenIt();

		while (i.hasNext()) {
			d = i.next();
			// A child tagged SEQUENCE becomes the notice reference and any other child is read as
			// display text. A later child of the same kind overwrites an earlier one.
			if (d.getTagno() == 16) {
				noticeRef = new C_NoticeReference(d);
				continue;
			}
			explicitText = new C_DisplayText(d);
		}
	}

	public C_UserNotice(C_NoticeReference noticeRef, C_DisplayText explicitText) {
		super();
		this.explicitText = explicitText;
		this.noticeRef = noticeRef;
	}

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (noticeRef != null)
			baos.write(noticeRef.encodeDER());
		if (explicitText != null)
			baos.write(explicitText.encodeDER());

		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		if (noticeRef != null)
			noticeRef.toXML(thisXML);
		if (explicitText != null)
			explicitText.toXML(thisXML);
	}

	/**
	 * The notice reference is ignored here, and a notice with no explicit text yields an empty
	 * string.
	 */
	public String getAsString() {
		if (explicitText != null)
			return explicitText.text.getValue();

		return "";
	}

	public C_DisplayText getExplicitText() {
		return explicitText;
	}
}
