/*
 * Wraps the ETSSignerLocation attribute read from DER, with no constructor to build one;
 * decodeValue returns each value's DER unchanged.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Signer-location attribute; its values stay as parsed DER.
 */
public class T_SignerLocation extends T_Attribute {

	public T_SignerLocation(final C_DERObject attrDER) throws Exception {
		super(ETSSignerLocation, attrDER);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return valueDER;
	}
}
