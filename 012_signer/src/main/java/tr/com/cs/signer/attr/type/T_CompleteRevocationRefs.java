/*
 * Wraps the ETSRevocationRefs attribute. One constructor passes parsed DER to T_Attribute, the
 * other adds one supplied value, and decodeValue turns one value's DER into a
 * C_CompleteRevocationRefs.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_CompleteRevocationRefs;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Complete-revocation-references attribute (ETSRevocationRefs), built by decoding DER or from one value object.
 */
public class T_CompleteRevocationRefs extends T_Attribute {

	public T_CompleteRevocationRefs(final C_DERObject attrDER) throws Exception {
		super(ETSRevocationRefs, attrDER);
	}

	public T_CompleteRevocationRefs(final C_CompleteRevocationRefs value) {
		super(ETSRevocationRefs);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_CompleteRevocationRefs(valueDER);
	}

}
