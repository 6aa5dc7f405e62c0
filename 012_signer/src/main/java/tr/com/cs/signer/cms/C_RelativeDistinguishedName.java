/*
 * Models one RDN as a SET of attribute type/value pairs, built either from a parsed DER SET or one
 * pair at a time through add. It is re-encoded as a SET and rendered as XML. The LinkedHashSet
 * keeps insertion order for both outputs and drops any pair equal to one already present.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.LinkedHashSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_STRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * 
	RelativeDistinguishedName ::=
	  SET SIZE (1 .. MAX) OF AttributeTypeAndValue	
 * 
 */
public class C_RelativeDistinguishedName extends C_DEREncodable {
	Collection<C_AttributeTypeAndValue> names = new LinkedHashSet<C_AttributeTypeAndValue>();
	public C_RelativeDistinguishedName(){		
	}
	
	public void add(T_OBJECTIDENTIFIER oid , String value){
		// The given text is wrapped in a T_STRING, so the string type written on encoding is
		// whatever T_STRING chooses.
		names.add(new C_AttributeTypeAndValue(oid, new T_STRING(value)));
	}
	
	public C_RelativeDistinguishedName(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 17);
		Collection<C_DERObject> children = derObject.getChildren();
		for (C_DERObject nameDER : children) {
			names.add(new C_AttributeTypeAndValue(nameDER));
		}
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (C_AttributeTypeAndValue atv : names) {
			baos.write(atv.encodeDER());
		}
		// Members are concatenated in insertion order before the SET tag is added.
		return TagWithSET(baos.toByteArray());
	}

	public void toXML(Node parentXML) {
		Element thisXML = C_Util.createChild(parentXML, "RDN");
		// A single-pair RDN collapses into one element, with the pair's toString as the key
		// attribute and its value as text; multi-valued RDNs get one child element per pair.
		if (names.size() == 1) {
			C_AttributeTypeAndValue atv = names.iterator().next();
			thisXML.setAttribute("key", atv.toString());
			thisXML.setTextContent(atv.getValue().toString());
		} else {
			for (C_AttributeTypeAndValue atv : names) {
				atv.toXML(thisXML);
			}
		}
	}
}
