package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * An attribute of a type not handled otherwise; its values stay as parsed DER.
 */
public class T_GenericAttr extends T_Attribute {

	public T_GenericAttr(final String attrType, final C_DERObject attrDER) throws Exception {
		super(attrType, attrDER);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return valueDER;
	}
}
