/*
 * Wraps the ATSigningCertificateV2 attribute. It comes from parsed DER or one supplied value,
 * decodeValue decodes each value to C_ESSSigningCertificateV2, and getSigningCert casts the single
 * value back.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_ESSSigningCertificateV2;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Signing-certificate v2 attribute (ATSigningCertificateV2), built by decoding DER or from one value object.
 */
public class T_SigningCertificateV2 extends T_Attribute {

	public T_SigningCertificateV2(final C_DERObject attrDER) throws Exception {
		super(ATSigningCertificateV2, attrDER);
	}

	public T_SigningCertificateV2(final C_ESSSigningCertificateV2 value) {
		super(ATSigningCertificateV2);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_ESSSigningCertificateV2(valueDER);
	}

	public C_ESSSigningCertificateV2 getSigningCert() throws Exception {
		// The cast holds for values from either constructor, as both yield
		// C_ESSSigningCertificateV2.
		return (C_ESSSigningCertificateV2) getSingleAttrValue();
	}
}
