/*
 * Wraps the ETSRevocationValues attribute. It is built from parsed DER or from one supplied value,
 * and decodeValue turns one value's DER into a C_RevocationValues.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_RevocationValues;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Revocation-values attribute (ETSRevocationValues), built by decoding DER or from one value object.
 */
public class T_RevocationValues extends T_Attribute {

	public T_RevocationValues(final C_DERObject attrDER) throws Exception {
		super(ETSRevocationValues, attrDER);
	}

	public T_RevocationValues(final C_RevocationValues value) {
		super(ETSRevocationValues);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_RevocationValues(valueDER);
	}

}
