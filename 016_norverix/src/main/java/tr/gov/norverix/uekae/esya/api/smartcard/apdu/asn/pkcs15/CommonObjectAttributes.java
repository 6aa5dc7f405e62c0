/*
 * Reads and writes one BER-encoded SEQUENCE whose five components, a UTF-8 label, flags, an
 * octet-string authId, an integer userConsent and a nested rule list, are each optional and fixed
 * in that order. Decoding matches each component's tag in turn inside the sequence's length. It
 * checks size and range limits and then gathers any further elements into an open extension.
 * Encoding checks the same limits and writes the components from last to first, adding the outer
 * SEQUENCE tag and length only after their total size is known. A print method dumps the set
 * fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

public class CommonObjectAttributes extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1UTF8String label;

	public CommonObjectFlags flags;

	public Asn1OctetString authId;

	/**
	 * Limited to 1 through 15 by both decode and encode.
	 */
	public Asn1Integer userConsent;

	public CommonObjectAttributes_accessControlRules accessControlRules;

	// Open extension element(s)
	public Asn1OpenExt extElem1;

	/**
	 * Starts with every field null, the same state decode begins from.
	 */
	public CommonObjectAttributes() {
		this.init();
	}

	/**
	 * Keeps the given objects as they are; extElem1 is left at its default null.
	 */
	public CommonObjectAttributes(Asn1UTF8String label_,
			CommonObjectFlags flags_, Asn1OctetString authId_,
			Asn1Integer userConsent_,
			CommonObjectAttributes_accessControlRules accessControlRules_) {
		label = label_;
		flags = flags_;
		authId = authId_;
		userConsent = userConsent_;
		accessControlRules = accessControlRules_;
	}

	/**
	 * Wraps plain Java values in their ASN.1 types; flags and accessControlRules are stored as
	 * given.
	 */
	public CommonObjectAttributes(String label_,
			CommonObjectFlags flags_, byte[] authId_, long userConsent_,
			CommonObjectAttributes_accessControlRules accessControlRules_) {
		label = new Asn1UTF8String(label_);
		flags = flags_;
		authId = new Asn1OctetString(authId_);
		userConsent = new Asn1Integer(userConsent_);
		accessControlRules = accessControlRules_;
	}

	/**
	 * Decode calls this first, so a component missing from the input stays null rather than
	 * keeping a value from an earlier decode.
	 */
	public void init() {
		label = null;
		flags = null;
		authId = null;
		userConsent = null;
		accessControlRules = null;
		extElem1 = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
			int implicitLength) throws Asn1Exception, java.io.IOException {
		int[] dlen = new int[1];
		Asn1Tag tag;
		Asn1BerDecodeContext context;
		IntHolder lenHolder = new IntHolder();

		// With explicit set, the SEQUENCE tag is read here and its length taken. Otherwise the
		// caller has already read the tag and passes the content length in.
		if (explicit) {
			dlen[0] = matchTag(buf, Asn1Tag.SEQUENCE);
		} else
			dlen[0] = implicitLength;

		init();
		// The context limits tag matching to this sequence's contents. Each matchElemTag consumes
		// an element only when its tag matches, so an absent optional component is skipped and the
		// next check looks at the same element.
		context = new Asn1BerDecodeContext(buf, dlen[0]);
		if (context.matchElemTag((short) 0, (short) 0, 12, lenHolder, false)) {
			label = new Asn1UTF8String();
			label.decode(buf, true, lenHolder.value);
			// A label over 255 characters, such as 256, is rejected with a constraint violation.
			if (label.getLength() < 0/* minLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[2], label
						.getLength());
			if (label.getLength() > 255/* maxLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[2], label
						.getLength());
		}

		if (context.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
			flags = new CommonObjectFlags();
			flags.decode(buf, true, lenHolder.value);
		}

		if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
			authId = new Asn1OctetString();
			authId.decode(buf, true, lenHolder.value);
			if (authId.getLength() < 0/* minLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[1], authId
						.getLength());
			// authId may hold at most 255 bytes.
			if (authId.getLength() > 255/* maxLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[1], authId
						.getLength());
		}

		if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			userConsent = new Asn1Integer();
			userConsent.decode(buf, true, lenHolder.value);
			// A decoded value of 0 or 16 throws here, while 1 and 15 are accepted.
			if (userConsent.value < 1/* minValue */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[0], userConsent
						.value);
			if (userConsent.value > 15/* maxValue */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[0], userConsent
						.value);
		}

		// Tag 16 with the constructed bit 32 set marks the nested rule SEQUENCE.
		if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			accessControlRules = new CommonObjectAttributes_accessControlRules();
			accessControlRules.decode(buf, true, lenHolder.value);
		}

		// Anything left inside the sequence is either misplaced or an extension. A known component
		// tag found here means a component was repeated or came out of order, so the decode fails.
		// Otherwise every remaining element until the context ends goes into extElem1.
		if (!(context.expired())) {
			tag = buf.peekTag();
			if (tag.equals((short) 0, (short) 0, 12) || tag.equals((short) 0, (short) 0, 3)
					|| tag.equals((short) 0, (short) 0, 4)
					|| tag.equals((short) 0, (short) 0, 2)
					|| tag.equals((short) 0, (short) 32, 16))
				throw new Asn1SeqOrderException();
			extElem1 = new Asn1OpenExt();

			do
				extElem1.decodeComponent(buf);
			while (!(context.expired()));
		} else
			extElem1 = null;

		// When the length came back as this marker, the sequence ends with an end-of-contents tag
		// that must also be consumed.
		if (explicit && dlen[0] == -9999)
			matchTag(buf, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		int bytesEncoded = 0;

		// Components are written from last to first, with the extension first and the label last.
		// The SEQUENCE tag and length are written after them, yet they must precede the contents.
		// So the buffer builds its output backward, and this order puts the components back in
		// declaration order.
		if (extElem1 != null) {
			bytesEncoded += extElem1.encode(buf, false);
		}

		if (accessControlRules != null) {
			bytesEncoded += accessControlRules.encode(buf, true);
		}

		if (userConsent != null) {
			// The same 1 to 15 check as decode, so a value that could not be read back is never
			// written.
			if (userConsent.value < 1/* minValue */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[12], userConsent
						.value);
			if (userConsent.value > 15/* maxValue */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[12], userConsent
						.value);
			bytesEncoded += userConsent.encode(buf, true);
		}

		if (authId != null) {
			if (authId.getLength() < 0/* minLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[11], authId
						.getLength());
			if (authId.getLength() > 255/* maxLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[11], authId
						.getLength());
			bytesEncoded += authId.encode(buf, true);
		}

		if (flags != null) {
			bytesEncoded += flags.encode(buf, true);
		}

		if (label != null) {
			if (label.getLength() < 0/* minLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[10], label
						.getLength());
			if (label.getLength() > 255/* maxLength */)
				throw new Asn1ConsVioException(CommonObjectAttributes.messages[10], label
						.getLength());
			bytesEncoded += label.encode(buf, true);
		}

		// The length is only known once every component has been counted in bytesEncoded, so the
		// header comes last and its own bytes are added to the returned total.
		if (explicit) {
			bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}

		return bytesEncoded;
	}

	/**
	 * Prints the name, then each set component one level deeper in declaration order, then an
	 * indented line to close the block.
	 */
	public void print(java.io.PrintStream out, String varName, int level) {
		this.indent(out, level);
		out.println(varName + CommonObjectAttributes.messages[8]);
		if (label != null) {
			label.print(out, CommonObjectAttributes.messages[6], level + 1);
		}

		if (flags != null) {
			flags.print(out, CommonObjectAttributes.messages[3], level + 1);
		}

		if (authId != null) {
			authId.print(out, CommonObjectAttributes.messages[5], level + 1);
		}

		if (userConsent != null) {
			userConsent.print(out, CommonObjectAttributes.messages[4], level + 1);
		}

		if (accessControlRules != null) {
			accessControlRules.print(out,
					CommonObjectAttributes.messages[9], level + 1);
		}

		if (extElem1 != null) {
			extElem1.print(out, CommonObjectAttributes.messages[7], level + 1);
		}

		this.indent(out, level);
		out.println("");
	}

	public static int b;

	private static final String[] messages;

	static {
		// The message table is built once when the class loads; its entries are used by index as
		// exception text and print labels.
		messages = CommonObjectAttributes.locDeCrypt1353();
		setKey(a.a);
	}

	// Decodes the XOR-encoded message strings
	private static String[] locDeCrypt1353() {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] elements = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int f7 = 0; f7 < chars.length; f7++) {
				int b;
				switch (f7 % 5) {
					case 0 :
						b = 64;
						break;
					case 1 :
						b = 43;
						break;
					case 2 :
						b = 87;
						break;
					case 3 :
						b = 18;
						break;
					default :
						b = 123;
						break;
				}
				chars[f7] = (char) (chars[f7] ^ b);
			}
			elements[i] = new String(chars).intern();
		}
		return elements;
	}
}
