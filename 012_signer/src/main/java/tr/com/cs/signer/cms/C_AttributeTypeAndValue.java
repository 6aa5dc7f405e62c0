/*
 * Holds one attribute as a type OID and a value, parsed from or encoded as a two-element SEQUENCE.
 * The value is kept as a generic C_DEREncodable, so whatever concrete type parsing produced
 * encodes itself. XML and toString both display the type through T_Attribute.getAttrName.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_AttributeTypeAndValue extends C_DEREncodable {

	public C_AttributeTypeAndValue(T_OBJECTIDENTIFIER type, C_DEREncodable value) {
		this.type = type;
		this.value = value;
	}
	
	public C_AttributeTypeAndValue(C_DERObject nameDER) throws Exception {
		C_Logger.doAssert( nameDER.getTagno() == 16);
		// Exactly two children are required, type then value, so an extra element fails the
		// assertion.
		C_Logger.doAssert( nameDER.getChildren().size() == 2);
		Iterator<C_DERObject> it = nameDER.getChildrenIt();
		type = (T_OBJECTIDENTIFIER) it.next().getValue();
		value = it.next().getValue();
	}

	T_OBJECTIDENTIFIER type;
	C_DEREncodable value;

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write( type.encodeDER());
		baos.write( value.encodeDER());
		// Encoding mirrors parsing: the OID, then the value, wrapped in a SEQUENCE.
		return TagWithSEQUENCE( baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = C_Util.createChild( parentXML, "Attr");
		thisXML.setAttribute( "key", T_Attribute.getAttrName(type.toString()));
		thisXML.setTextContent(value.toString());
	}

	public T_OBJECTIDENTIFIER getType() {
		return type;
	}

	public C_DEREncodable getValue() {
		return value;
	}
	
	@Override
	public String toString() {
	  // The trailing space separates consecutive attributes when several toString results are
	  // concatenated.
	  return T_Attribute.getAttrName(type.toString()) + "=" + value.toString() + " ";	
	}
	
}
