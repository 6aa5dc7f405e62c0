/*
 * Parses an OtherName (a type OID plus a tagged value) from a DER object, re-encodes it and
 * renders it as XML. The constructor keeps the outer tag class and number it was read with, and
 * encodeDER reuses them. The re-encoded bytes therefore carry the same outer tag as the input, not
 * a fixed SEQUENCE tag.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_STRING;
import tr.com.cs.signer.util.C_Util;

/**
OtherName ::= SEQUENCE {
     type-id    OBJECT IDENTIFIER,
     value      [0] EXPLICIT ANY DEFINED BY type-id }
     */
public class C_OtherName extends C_DEREncodable {
	public static final String UserPrincipleName = "1.3.6.1.4.1.311.20.2.3";
	int tagClass;
	int tagNumber;
	T_OBJECTIDENTIFIER type_id;
	C_DERObject value;

	public C_OtherName(C_DERObject derObject) throws Exception {
		tagClass = derObject.getTClass();
		tagNumber = derObject.getTagno();
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		type_id = (T_OBJECTIDENTIFIER) it.next().getValue();
		// The second child is kept as the whole tagged DER object, [0] wrapper included, so
		// encodeDER writes it back unchanged.
		value = it.next();
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(type_id.encodeDER());
		baos.write(value.encodeDER());
		// 32 = constructed form
		return C_DERUtil.encode(tagClass, 32, tagNumber, baos.toByteArray());
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		Element typeChild = C_Util.createChild(thisXML, "typeId");
		Element valueChild = C_Util.createChild(thisXML, "value");
		typeChild.setTextContent(type_id.toString());
		valueChild.setTextContent(value.toString());
		// For the user principal name OID, the type text becomes a readable label and the value
		// text becomes the string inside the [0] wrapper; if the wrapper has no child,
		// value.toString() stays as the text.
		if(type_id.toString().equals(UserPrincipleName)){
			typeChild.setTextContent("UserPrincipalName(UPN)");
			Iterator<C_DERObject> childrenIt = value.getChildrenIt();
			if(childrenIt.hasNext()){
				C_DERObject next = childrenIt.next();
				valueChild.setTextContent(((T_STRING) next.getValue()).getValue());
			}
		}
	}
}
