/*
 * Parses a DER validity just as its parent C_Validity does, under its own type.
 */
package tr.com.cs.signer.cert;

import tr.com.cs.signer.der.C_DERObject;

public class C_OptionalValidity extends C_Validity {
	public C_OptionalValidity(C_DERObject derObject) throws Exception {
		super(derObject);
	}
}
