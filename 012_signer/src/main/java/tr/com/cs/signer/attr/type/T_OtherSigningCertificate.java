/*
 * Wraps the ETSOtherSigCert attribute. One constructor passes parsed DER to T_Attribute, the other
 * adds one supplied value, and decodeValue turns one value's DER into a C_OtherSigningCertificate.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_OtherSigningCertificate;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Other-signing-certificate attribute (ETSOtherSigCert), built by decoding DER or from one value object.
 */
public class T_OtherSigningCertificate extends T_Attribute {

	public T_OtherSigningCertificate(final C_DERObject attrDER) throws Exception {
		super(ETSOtherSigCert, attrDER);
	}

	public T_OtherSigningCertificate(final C_OtherSigningCertificate value) {
		super(ETSOtherSigCert);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_OtherSigningCertificate(valueDER);
	}

}
