package tr.com.cs.signer.der;

import java.io.ByteArrayOutputStream;

import tr.com.cs.signer.util.C_Util;

/**
 * Basic <tt>BIT STRING</tt>: the octets and the number of unused bits in the last one
 */
public class T_BITSTRING extends T_PRIMITIVE {
	byte[] value;
	int unusedBits;
	public T_BITSTRING(byte[] value) {
		this(value, 0);
	}
	public T_BITSTRING(byte[] value, int unusedBits) {
		this.value = value;
		this.unusedBits = unusedBits;
	}
	public byte[] toByteArray() {
		return value;
	}
	public byte[] getValue() {
		return value;
	}
	public int getUnusedBits() {
		return unusedBits;
	}
	/** bit <tt>n</tt>, counted from the most significant bit of the first octet */
	public boolean isSet(int n) {
		return n / 8 < value.length && (value[n / 8] & (0x80 >> (n % 8))) != 0;
	}
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(unusedBits);
		baos.write(value);
		return C_DERUtil.encode(UNIVERSAL, PRIMITIVE, BIT_STRING, baos.toByteArray());
	}
	public String toString() {
		return C_Util.bytesHexa(value);
	}
}
