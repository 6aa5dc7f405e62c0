/*
 * Holds one BOOLEAN: decoding reads any nonzero first content byte as true, while encodeDER always
 * writes the full tag-length-value, 01 01 FF or 01 01 00.
 */
package tr.com.cs.signer.der;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Basic <tt>BOOLEAN</tt>
 */
public class T_BOOLEAN extends T_PRIMITIVE {
	boolean value;
	public T_BOOLEAN(byte[] buffer) {
		// Needs at least one content byte, so an empty array throws.
		value = (buffer[0] == 0) ? false : true;
	}
	public T_BOOLEAN(boolean bValue) {
		value = bValue;
	}
	public boolean isValue() {
		return value;
	}
	public String toString() {
		return String.valueOf(value);
	}
	public byte[] encodeDER() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(I_DER_Tags.BOOLEAN);
		baos.write(C_DERUtil.encodeLength(1));
		baos.write(value ? 0xff : 0x00);
		return baos.toByteArray();
	}
}
