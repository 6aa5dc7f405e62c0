/*
 * Holds an OID or relative OID as dotted text, decoding from and encoding to base-128 arcs in
 * which the high bit of each octet marks continuation. For an absolute OID the first two arcs
 * share one encoded value, 40 * X + Y.
 */
package tr.com.cs.signer.der;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * Basic <tt>OBJECT IDENTIFIER</tt> (or <tt>RELATIVE-OID</tt>) held in dotted form
 */
public class T_OBJECTIDENTIFIER extends T_PRIMITIVE {
	String value;
	boolean relative;
	public T_OBJECTIDENTIFIER(String dotted) {
		this.value = dotted;
	}
	public T_OBJECTIDENTIFIER(byte[] bytes, boolean relative) throws Exception {
		this.relative = relative;
		StringBuilder sb = new StringBuilder();
		BigInteger arc = BigInteger.ZERO;
		boolean first = !relative;
		for (int i = 0; i < bytes.length; i++) {
			// Each octet contributes its low 7 bits to the current arc.
			arc = arc.shiftLeft(7).or(BigInteger.valueOf(bytes[i] & 0x7f));
			if ((bytes[i] & 0x80) != 0) {
				// The last octet must not carry the continuation bit, so a truncated arc fails.
				tr.com.cs.signer.util.C_Logger.doAssert(i + 1 < bytes.length, EOF);
				continue;
			}
			if (first) { // first octets hold 40 * X + Y
				// Values of 80 and above always mean X = 2, since X = 0 or 1 only allows Y below
				// 40; 85 gives 2.5 and 42 gives 1.2.
				int x = arc.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : arc.intValue() / 40;
				sb.append(x).append('.').append(arc.subtract(BigInteger.valueOf(40L * x)));
				first = false;
			} else
				sb.append(sb.length() > 0 ? "." : "").append(arc);
			arc = BigInteger.ZERO;
		}
		value = sb.toString();
	}
	public boolean isEqual(String dotted) {
		return value.equals(dotted);
	}
	public String getValue() {
		return value;
	}
	public byte[] encodeDER() throws Exception {
		String[] arcs = value.split("\\.");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = 0;
		if (!relative) {
			// An absolute OID needs at least two arcs here; "2.5" encodes its first value as 2 *
			// 40 + 5 = 85.
			writeArc(baos, new BigInteger(arcs[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(arcs[1])));
			i = 2;
		}
		for (; i < arcs.length; i++)
			writeArc(baos, new BigInteger(arcs[i]));
		return C_DERUtil.encode(UNIVERSAL, PRIMITIVE, relative ? RELATIVE_OID : OBJECT_IDENTIFIER, baos.toByteArray());
	}
	private static void writeArc(ByteArrayOutputStream baos, BigInteger arc) {
		// The number of 7-bit groups is at least one, so arc 0 becomes 0x00; 840 has 10 bits,
		// giving two groups, 0x86 0x48.
		int groups = Math.max(1, (arc.bitLength() + 6) / 7);
		for (int g = groups - 1; g >= 0; g--)
			baos.write(arc.shiftRight(7 * g).intValue() & 0x7f | (g > 0 ? 0x80 : 0));
	}
	public String toString() {
		return value;
	}
}
