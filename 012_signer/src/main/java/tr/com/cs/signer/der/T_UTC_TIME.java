/*
 * UTCTime, whose two-digit years T_TIME parses into 1950 to 2049.
 */
package tr.com.cs.signer.der;

public class T_UTC_TIME extends T_TIME {

	public T_UTC_TIME(byte[] bytes) throws Exception {
		super(UTC_TIME, bytes);
	}

}
