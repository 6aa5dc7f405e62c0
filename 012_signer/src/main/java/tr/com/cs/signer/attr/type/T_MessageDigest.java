/*
 * Wraps the ATMessageDigest attribute, built from parsed DER or from raw digest bytes stored as
 * one OCTET STRING value.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;

/**
 * Message-digest attribute: the digest of the signed content.
 */
public class T_MessageDigest extends T_Attribute {

	public T_MessageDigest(final C_DERObject attrDER) throws Exception {
		super(ATMessageDigest, attrDER);
	}

	public T_MessageDigest(final byte[] digest) {
		super(ATMessageDigest);
		addAttrValue(new T_OCTETSTRING(digest));
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		// The decoded value is cast, so a value that is not an OCTET STRING throws
		// ClassCastException.
		return (T_OCTETSTRING) valueDER.getValue();
	}

	public T_OCTETSTRING getMessageDigest() throws Exception {
		return (T_OCTETSTRING) getSingleAttrValue();
	}
}
