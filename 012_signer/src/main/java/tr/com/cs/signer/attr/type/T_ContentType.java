/*
 * Wraps the ATContentType attribute, either from parsed DER or from one supplied OID, and
 * getContentType returns its single value.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;

/**
 * Content-type attribute: the OID of the signed content.
 */
public class T_ContentType extends T_Attribute {

	public T_ContentType(final C_DERObject attrDER) throws Exception {
		super(ATContentType, attrDER);
	}

	public T_ContentType(final T_OBJECTIDENTIFIER contentType) {
		super(ATContentType);
		addAttrValue(contentType);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		// The DER object's decoded value is cast, so a value of another type throws
		// ClassCastException.
		return (T_OBJECTIDENTIFIER) valueDER.getValue();
	}

	public T_OBJECTIDENTIFIER getContentType() throws Exception {
		return (T_OBJECTIDENTIFIER) getSingleAttrValue();
	}
}
