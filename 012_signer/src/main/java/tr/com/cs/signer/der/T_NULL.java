/*
 * DER NULL, always encoded as its tag followed by a zero length octet.
 */
package tr.com.cs.signer.der;

/**
 * Basic <tt>NULL</tt>
 */
public class T_NULL extends T_PRIMITIVE {
	public byte[] encodeDER() {
		return new byte[] { NULL, 0x00 };
	}
	public String toString() {
		return "NULL";
	}
}
