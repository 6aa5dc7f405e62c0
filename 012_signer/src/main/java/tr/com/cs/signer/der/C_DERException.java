/*
 * Checked exception with an optional message, for DER processing errors.
 */
package tr.com.cs.signer.der;

public class C_DERException extends Exception {

	public C_DERException() {
		super();
	}
	public C_DERException(String message) {
		super(message);
	}

}
