/*
 * Wraps the ATCounterSignature attribute. It is built from parsed DER or from one supplied value,
 * and decodeValue turns one value's DER into a C_CounterSignature.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_CounterSignature;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Counter-signature attribute (ATCounterSignature), built by decoding DER or from one value object.
 */
public class T_CounterSignature extends T_Attribute {

	public T_CounterSignature(final C_DERObject attrDER) throws Exception {
		super(ATCounterSignature, attrDER);
	}

	public T_CounterSignature(final C_CounterSignature value) {
		super(ATCounterSignature);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_CounterSignature(valueDER);
	}

}
