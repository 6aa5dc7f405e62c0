/*
 * Wraps the ETSCertificateRefs attribute. One constructor passes parsed DER to T_Attribute, the
 * other adds a single supplied value, and decodeValue turns one value's DER into a
 * C_CompleteCertificateRefs.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_CompleteCertificateRefs;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Complete-certificate-references attribute (ETSCertificateRefs), built by decoding DER or from one value object.
 */
public class T_CompleteCertificateRefs extends T_Attribute {

	public T_CompleteCertificateRefs(final C_DERObject attrDER) throws Exception {
		super(ETSCertificateRefs, attrDER);
	}

	public T_CompleteCertificateRefs(final C_CompleteCertificateRefs value) {
		super(ETSCertificateRefs);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_CompleteCertificateRefs(valueDER);
	}

}
