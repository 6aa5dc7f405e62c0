/*
 * Wraps a time-stamp token attribute whose type OID the caller supplies, so one class serves every
 * kind. decodeValue passes that OID's string and each value's DER to C_TimeStampToken.
 */
package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_TimeStampToken;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * A time-stamp token attribute; the type OID says which kind (signature, ES-C, archive, content).
 */
public class T_TimeStampToken extends T_Attribute {

	public T_TimeStampToken(final String tsType, final C_DERObject attrDER) throws Exception {
		super(tsType, attrDER);
	}

	/**
	 * Private so that a newly built attribute gets its value only through createFromTSToken.
	 */
	private T_TimeStampToken(final String tsType) {
		super(tsType);
	}

	public static T_TimeStampToken createFromTSToken(final String tsType, final C_TimeStampToken token) {
		T_TimeStampToken attr = new T_TimeStampToken(tsType);
		attr.addAttrValue(token);
		return attr;
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_TimeStampToken(getAttrType().toString(), valueDER);
	}
}
