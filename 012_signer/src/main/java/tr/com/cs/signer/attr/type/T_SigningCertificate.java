/*
 * Wraps the ATSigningCertificate attribute. It comes from parsed DER or one supplied value,
 * decodeValue decodes each value to C_ESSSigningCertificate, and getSigningCert casts the single
 * value back.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_ESSSigningCertificate;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Signing-certificate attribute (ATSigningCertificate), built by decoding DER or from one value object.
 */
public class T_SigningCertificate extends T_Attribute {

	public T_SigningCertificate(final C_DERObject attrDER) throws Exception {
		super(ATSigningCertificate, attrDER);
	}

	public T_SigningCertificate(final C_ESSSigningCertificate value) {
		super(ATSigningCertificate);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_ESSSigningCertificate(valueDER);
	}

	public C_ESSSigningCertificate getSigningCert() throws Exception {
		// The cast holds for values made by either constructor, since both produce
		// C_ESSSigningCertificate.
		return (C_ESSSigningCertificate) getSingleAttrValue();
	}
}
