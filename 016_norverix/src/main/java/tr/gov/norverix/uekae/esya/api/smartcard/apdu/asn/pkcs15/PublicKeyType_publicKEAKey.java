/*
 * Reads and writes, in ASN.1 BER, a context-tagged [3] constructed SEQUENCE of four public-key
 * attribute components: two required universal SEQUENCEs, an optional [0] and a required [1].
 * decode clears the fields, then matches each component's tag in sequence order and delegates to
 * that component's own decode. encode works the other way round, emitting the last component first
 * and adding each tag and length after its content is written. The fields are public and are
 * shared by both directions and by print.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PublicKeyType_publicKEAKey extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Context-specific class (128), constructed form (32), tag number 3; set in the static block.
	 */
	public static final Asn1Tag TAG;
	public CommonObjectAttributes commonObjectAttributes;
	public CommonKeyAttributes classAttributes;
	public CommonPublicKeyAttributes subClassAttributes;
	public PublicKEAKeyAttributes typeAttributes;

	/**
	 * Component names used in exception messages and print labels, picked by fixed index in the
	 * methods below.
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		// every entry is XOR-decoded with a repeating five-character key
		char[] key = { 120, 101, 73, 96, 73 };
		String[] temp = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= key[j % 5];
			}
			temp[i] = new String(chars).intern();
		}
		strings = temp;
		TAG = new Asn1Tag((short) 128, (short) 32, 3);
		setKey(a.a);
	}

	public PublicKeyType_publicKEAKey() {
		init();
	}

	public PublicKeyType_publicKEAKey(CommonObjectAttributes cmnObjAttrIn,
			CommonKeyAttributes classAttrIn,
			CommonPublicKeyAttributes subClassAttrIn,
			PublicKEAKeyAttributes typeAttrIn) {
		commonObjectAttributes = cmnObjAttrIn;
		classAttributes = classAttrIn;
		subClassAttributes = subClassAttrIn;
		typeAttributes = typeAttrIn;
	}

	/**
	 * Leaves subClassAttributes null, so encode omits the optional [0] element.
	 */
	public PublicKeyType_publicKEAKey(CommonObjectAttributes cmnObjAttrIn,
			CommonKeyAttributes classAttrIn,
			PublicKEAKeyAttributes typeAttrIn) {
		commonObjectAttributes = cmnObjAttrIn;
		classAttributes = classAttrIn;
		typeAttributes = typeAttrIn;
	}

	/**
	 * Called by decode so a reused instance keeps no components from an earlier value.
	 */
	public void init() {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		boolean flag = ReferencedValue.b;
		// An explicit call consumes the outer [3] tag and takes the content length from it;
		// otherwise the caller's implicitLength bounds the content.
		int explicitLength = (explicit) ? matchTag(decodeBuffer, TAG) : implicitLength;
		init(); 
		Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(decodeBuffer, explicitLength);

		// Receives the length of each matched element; -9999 marks the indefinite-length form,
		// which ends with an end-of-contents tag instead.
		IntHolder lenHolder = new IntHolder();
		// while ReferencedValue.b is set, every required element counts as missing
		if (!decodeContext.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			throw new Asn1MissingRequiredException(decodeBuffer, strings[9]);
		}
		// The SEQUENCE tag was matched with false, so it stays in the buffer for this explicit
		// decode to read again.
		commonObjectAttributes = new CommonObjectAttributes();
		commonObjectAttributes.decode(decodeBuffer, true, lenHolder.value);
		if (flag) {
			throw new Asn1MissingRequiredException(decodeBuffer, strings[9]);
		}

		if (!decodeContext.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			throw new Asn1MissingRequiredException(decodeBuffer, strings[8]);
		}
		classAttributes = new CommonKeyAttributes();
		classAttributes.decode(decodeBuffer, true, lenHolder.value);
		if (flag) {
			throw new Asn1MissingRequiredException(decodeBuffer, strings[8]);
		}

		// The optional [0] wrapper is consumed (true) when present; if the next tag differs,
		// subClassAttributes stays null.
		if (decodeContext.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
			int subLengthOffset = decodeBuffer.getByteCount();
			subClassAttributes = new CommonPublicKeyAttributes();
			subClassAttributes.decode(decodeBuffer, true, lenHolder.value);

			// Bytes actually read by the inner decode must equal the wrapper's length: a [0]
			// declaring 12 bytes whose content reads 10 fails here.
			int subLengthOffset2 = decodeBuffer.getByteCount() - subLengthOffset;
			if (subLengthOffset2 != lenHolder.value
					&& lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}

			if (lenHolder.value == -9999)
				matchTag(decodeBuffer, Asn1Tag.EOC);
		}

		if (!decodeContext.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
			throw new Asn1MissingRequiredException(decodeBuffer, strings[10]);
		}
		int subLengthOffset = decodeBuffer.getByteCount();
		typeAttributes = new PublicKEAKeyAttributes();
		typeAttributes.decode(decodeBuffer, true, lenHolder.value);

		int subLengthOffset2 = decodeBuffer.getByteCount() - subLengthOffset;
		if (subLengthOffset2 != lenHolder.value
				&& lenHolder.value != -9999) {
			throw new Asn1InvalidLengthException();
		}
		if (lenHolder.value == -9999)
			matchTag(decodeBuffer, Asn1Tag.EOC);
		if (flag) {
			throw new Asn1MissingRequiredException(decodeBuffer, strings[10]);
		}

		// Content left over is allowed unless it starts with one of this type's own component
		// tags, which means a repeated or misplaced component.
		if (!decodeContext.expired()) {
			Asn1Tag idTag = decodeBuffer.peekTag();
			if ((idTag.equals((short) 0, (short) 32, 16))
					|| (idTag.equals((short) 128, (short) 32, 0))
					|| (idTag.equals((short) 128, (short) 32, 1)))
				throw new Asn1SeqOrderException();
		}
		// Only an explicit outer tag of indefinite length has its own end-of-contents marker left
		// to consume.
		if (!explicit || explicitLength != -9999) {
			return;
		}
		matchTag(decodeBuffer, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
			throws Asn1Exception {
		boolean flag = ReferencedValue.b;
		int totalLength = 0;
		if (typeAttributes == null) {
			throw new Asn1MissingRequiredException(strings[1]);
		}
		// Content is written before its [1] tag and length: 20 content bytes plus a 2-byte tag and
		// length give 22.
		int thisLength = typeAttributes.encode(encodeBuffer, true);
		thisLength += encodeBuffer.encodeTagAndLength((short) 128,
				(short) 32, 1, thisLength);
		totalLength += thisLength;
		if (flag) {
			throw new Asn1MissingRequiredException(strings[1]);
		}

		// The optional component is written only when set, with the [0] wrapper added after it.
		if (subClassAttributes != null) {
			int subLength = subClassAttributes.encode(encodeBuffer, true);
			subLength += encodeBuffer.encodeTagAndLength((short) 128,
					(short) 32, 0, subLength);
			totalLength += subLength;
		}

		if (classAttributes == null) {
			throw new Asn1MissingRequiredException(strings[2]);
		}
		// No wrapper is added here; the component's explicit encode writes its own SEQUENCE tag.
		totalLength += classAttributes.encode(encodeBuffer,true);
		if (flag) {
			throw new Asn1MissingRequiredException(strings[2]);
		}

		if (commonObjectAttributes == null) {
			throw new Asn1MissingRequiredException(strings[0]);
		}
		totalLength += commonObjectAttributes.encode(encodeBuffer, true);
		if (flag) {
			throw new Asn1MissingRequiredException(strings[0]);
		}

		// totalLength already counts all four components, so the outer [3] length covers exactly
		// that content.
		if (explicit)
			totalLength += encodeBuffer.encodeTagAndLength(TAG, totalLength);
		return totalLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		// Each non-null component prints one level deeper, and null ones are skipped.
		indent(out, level);
		out.println(varName + strings[3]);
		if (commonObjectAttributes != null) {
			commonObjectAttributes.print(out, strings[5], level + 1);
		}
		if (classAttributes != null) {
			classAttributes.print(out, strings[4], level + 1);
		}
		if (subClassAttributes != null) {
			subClassAttributes.print(out, strings[7],
					level + 1);
		}
		if (typeAttributes != null) {
			typeAttributes.print(out, strings[6], level + 1);
		}
		indent(out, level);
		out.println("");
	}
}
