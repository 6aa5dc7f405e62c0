/*
 * Wraps the ATSigningTime attribute, read from DER or stamped with the current time, and
 * getSigningTime returns its single value as T_TIME.
 */
package tr.com.cs.signer.attr.type;

import java.util.Date;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_TIME;

/**
 * Signing-time attribute; the plain constructor takes the current time.
 */
public class T_SigningTime extends T_Attribute {

	public T_SigningTime(final C_DERObject attrDER) throws Exception {
		super(ATSigningTime, attrDER);
	}

	public T_SigningTime() throws Exception {
		super(ATSigningTime);
		// The clock is read at construction, so the time is when this object is made, not when it
		// is encoded.
		addAttrValue(T_TIME.createTIME(new Date()));
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return (T_TIME) valueDER.getValue();
	}

	public T_TIME getSigningTime() throws Exception {
		return (T_TIME) getSingleAttrValue();
	}
}
