/*
 * Holds a SEQUENCE OF AccessControlRule that must contain at least one element. Decoding reads
 * rules until the enclosing length runs out, collects them into an array and rejects an empty
 * result. Encoding applies the same minimum and writes the elements from last to first before the
 * outer tag and length.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class CommonObjectAttributes_accessControlRules extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Null after the no-argument constructor until decode or the caller sets it; getLength, encode
	 * and print need it set, except that print skips a null array.
	 */
	public AccessControlRule elements[];

	public CommonObjectAttributes_accessControlRules() {
		elements = null;
	}

	/**
	 * Every slot starts null and must be filled before encode, which calls encode on each element.
	 */
	public CommonObjectAttributes_accessControlRules(int size) {
		elements = new AccessControlRule[size];
	}

	public CommonObjectAttributes_accessControlRules(AccessControlRule[] elements_) {
		elements = elements_;
	}

	public int getLength() {
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
			int implicitLength) throws Asn1Exception, java.io.IOException {
		int[] dlen = new int[1];
		AccessControlRule elem;
		java.util.LinkedList vec;
		Asn1BerDecodeContext context;
		int i;

		if (explicit) {
			dlen[0] = matchTag(buf, Asn1Tag.SEQUENCE);
		} else
			dlen[0] = implicitLength;
		// The number of rules is not known until the content runs out, so they are gathered in a
		// list and copied to an array afterwards.
		vec = new java.util.LinkedList();

		i = 0;
		context = new Asn1BerDecodeContext(buf, dlen[0]);
		while (!(context.expired())) {
			elem = new AccessControlRule();
			// Each rule reads its own tag and length, so decoding moves forward until the context
			// expires.
			elem.decode(buf, true, i);
			vec.add(elem);
		}

		elements = new AccessControlRule[vec.size()];
		vec.toArray(elements);
		// A zero-length SEQUENCE gives an empty array and is rejected here, after the decode has
		// run.
		if (elements.length < 1/* minElements */)
			throw new Asn1ConsVioException(
					CommonObjectAttributes_accessControlRules.messages[1],
					elements.length);

		if (explicit && dlen[0] == -9999)
			matchTag(buf, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		int bytesEncoded = 0;

		// Encoding also refuses an empty array, so a list that decode would reject is never
		// written.
		if (elements.length < 1/* minElements */)
			throw new Asn1ConsVioException(
					CommonObjectAttributes_accessControlRules.messages[0],
					elements.length);
		// Elements are written in reverse to match the backward buffer, so element 0 ends up first
		// in the output.
		for (int i = elements.length - 1; i >= 0; i--) {
			bytesEncoded += elements[i].encode(buf, true);
		}

		if (explicit) {
			bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
					bytesEncoded);
		}

		return bytesEncoded;
	}

	public void print(java.io.PrintStream out, String varName, int level) {
		String elemName;

		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				// Each element is labelled with the base name and its index, such as rules0 and
				// rules1 for varName "rules", and all are printed at the same level.
				elemName = varName + "" + i + "";
				elements[i].print(out, elemName, level);
			}

		}

	}

	private static final String[] messages;

	static {
		messages = CommonObjectAttributes_accessControlRules.locDeCrypt1353();
		setKey(a.a);
	}

	// Decodes the XOR-encoded message strings
	private static String[] locDeCrypt1353() {
		String[] encoded = { "", "" };
		String[] elements = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int f7 = 0; f7 < chars.length; f7++)
			{
				int b;
				switch (f7 % 5)
				{
				case 0:
					b = 117;
					break;

				case 1:
					b = 108;
					break;

				case 2:
					b = 68;
					break;

				case 3:
					b = 12;
					break;

				default:
					b = 49;
					break;
				}
				chars[f7] = (char)(chars[f7] ^ b);
			}
			elements[i] = new String(chars).intern();
		}
		return elements;
	}
}
