/*
 * Holds an ENUMERATED as a signed BigInteger built from two's-complement content bytes.
 */
package tr.com.cs.signer.der;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * Basic <tt>ENUMERATED</tt>, or kind of <tt>INTEGER</tt>
 */
public class T_ENUMERATED extends T_PRIMITIVE {
	BigInteger value;
	public T_ENUMERATED(int i) {
		value = BigInteger.valueOf(i);
	}
	public T_ENUMERATED(byte[] bytes) {
		value = new BigInteger(bytes);
	}
	public int intValue() {
		return value.intValue();
	}
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(I_DER_Tags.ENUMERATED);
		// toByteArray gives the minimal signed form, so 5 encodes as 0A 01 05 and 200 as 0A 02 00
		// C8, where the leading zero keeps the value positive.
		byte[] tmp = value.toByteArray();
		baos.write(C_DERUtil.encodeLength(tmp.length));
		baos.write(tmp);
		return baos.toByteArray();
	}
	public String toString() {
		return String.valueOf(intValue());
	}

}
