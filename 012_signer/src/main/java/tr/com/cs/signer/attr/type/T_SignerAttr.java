/*
 * Wraps the ETSSignerAttr attribute read from DER, with no constructor to build one; decodeValue
 * returns each value's DER object unchanged.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Signer-attributes attribute; its values stay as parsed DER.
 */
public class T_SignerAttr extends T_Attribute {

	public T_SignerAttr(final C_DERObject attrDER) throws Exception {
		super(ETSSignerAttr, attrDER);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return valueDER;
	}
}
