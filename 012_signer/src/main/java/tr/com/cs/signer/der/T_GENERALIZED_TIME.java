/*
 * Builds a GeneralizedTime value by passing its tag and bytes to T_TIME.
 */
package tr.com.cs.signer.der;

public class T_GENERALIZED_TIME extends T_TIME {

	public T_GENERALIZED_TIME(byte[] bytes) throws Exception {
		super(GENERALIZED_TIME, bytes);
	}

}
