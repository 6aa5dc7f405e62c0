/*
 * Wraps the raw octets of an OCTET STRING, shown as hex by toString.
 */
package tr.com.cs.signer.der;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import tr.com.cs.signer.util.C_Util;

/**
 * Basic <tt>OCTET STRING</tt>
 */
public class T_OCTETSTRING extends T_PRIMITIVE {
	byte[] value;
	public T_OCTETSTRING(byte[] value) {
		this.value = value;
	}
	public byte[] getValue() {
		return value;
	}
	public InputStream getInputStream() {
		return new ByteArrayInputStream(value);
	}
	public byte[] encodeDER() throws Exception {
		return C_DERUtil.encode(UNIVERSAL, PRIMITIVE, OCTET_STRING, value);
	}
	public long getDEREncodedLength() {
		// Counts one tag octet, which fits OCTET STRING's tag, plus the length octets and the
		// content, without encoding.
		return 1 + C_DERUtil.lengthOfEncodeLength(value.length) + value.length;
	}
	public String toString() {
		return C_Util.bytesHexa(value);
	}
}
