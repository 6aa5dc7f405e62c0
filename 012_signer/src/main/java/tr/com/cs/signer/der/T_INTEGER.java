/*
 * Wraps a DER INTEGER as a BigInteger, encoded as its minimal two's-complement big-endian bytes.
 */
package tr.com.cs.signer.der;

import java.math.BigInteger;

/**
 * Basic <tt>INTEGER</tt>, two's complement, big-endian
 */
public class T_INTEGER extends T_PRIMITIVE {
	BigInteger value;
	public T_INTEGER(int i) {
		value = BigInteger.valueOf(i);
	}
	public T_INTEGER(BigInteger value) {
		this.value = value;
	}
	public T_INTEGER(byte[] bytes) {
		// Bytes are read as signed: 0xFF gives -1, and 0x00 0xFF gives 255.
		value = new BigInteger(bytes);
	}
	public BigInteger getValue() {
		return value;
	}
	public int intValue() {
		// Values beyond 32 bits keep only their low 32 bits, as BigInteger.intValue does.
		return value.intValue();
	}
	public byte[] toByteArray() {
		return value.toByteArray();
	}
	public byte[] encodeDER() throws Exception {
		return C_DERUtil.encode(UNIVERSAL, PRIMITIVE, INTEGER, value.toByteArray());
	}
	public String toString() {
		return value.toString();
	}
}
