package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * An attribute of the given type with no value yet: it asks for that attribute (for example the
 * signature time stamp) to be added when signing.
 */
public class T_EmptyAttr extends T_Attribute {

	public T_EmptyAttr(final String attrType) {
		super(attrType);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return valueDER;
	}
}
