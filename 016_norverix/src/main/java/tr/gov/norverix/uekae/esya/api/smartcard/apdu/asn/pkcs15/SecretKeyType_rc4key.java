/*
 * Holds one key record made of four attribute parts and converts it to and from BER. decode reads
 * these parts inside an optional outer [1] tag, in a fixed order: two untagged SEQUENCE parts,
 * then an optional [0]-wrapped part, then a required [1]-wrapped part. Each part is handed to that
 * part's own decode. encode writes the same parts last to first and returns the total byte count,
 * adding the outer tag only on request. print writes an indented tree of whichever parts are set.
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

/**
 * Fields are public and set directly; a null field means the part is absent, which encode rejects
 * for every part except subClassAttributes.
 */
public class SecretKeyType_rc4key extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Outer tag: context-specific class (128), constructed form (32), number 1, so it encodes as
	 * the single byte 0xA1.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);

	public CommonObjectAttributes commonObjectAttributes;
	public CommonKeyAttributes classAttributes;
	public CommonSecretKeyAttributes subClassAttributes;
	public GenericSecretKeyAttributes typeAttributes;

	/**
	 * Labels for error messages and print output, looked up by index; each entry comes from
	 * unscramble when the class loads.
	 */
	private static final String[] names = { unscramble(""), unscramble(""), unscramble(""),
			unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
			unscramble(""), unscramble(""), unscramble("") };

	static {
		setKey(a.a);
	}

	/** Reverses the XOR scrambling applied to the string constants. */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key value repeats with period five over character positions, so positions 0 and
			// 5 use the same value.
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so equal labels share one String instance.
		return new String(chars).intern();
	}

	public SecretKeyType_rc4key() {
		init();
	}

	public SecretKeyType_rc4key(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_,
			CommonSecretKeyAttributes subClassAttributes_, GenericSecretKeyAttributes typeAttributes_) {
		this.commonObjectAttributes = commonObjectAttributes_;
		this.classAttributes = classAttributes_;
		this.subClassAttributes = subClassAttributes_;
		this.typeAttributes = typeAttributes_;
	}

	/**
	 * Leaves subClassAttributes null, so encode omits the optional [0] element.
	 */
	public SecretKeyType_rc4key(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_,
			GenericSecretKeyAttributes typeAttributes_) {
		this.commonObjectAttributes = commonObjectAttributes_;
		this.classAttributes = classAttributes_;
		this.typeAttributes = typeAttributes_;
	}

	/**
	 * decode calls this first, so a part missing from the input stays null instead of keeping a
	 * value from earlier use.
	 */
	public void init() {
		this.commonObjectAttributes = null;
		this.classAttributes = null;
		this.subClassAttributes = null;
		this.typeAttributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer berDecBuf, boolean berElement, int implicitLength)
			throws Asn1Exception, IOException {
		// When this shared flag is set, each required element is reported as missing.
		boolean b = ReferencedValue.b;
		// With berElement true, the outer [1] tag is read and its length replaces implicitLength;
		// otherwise the caller's length bounds the contents.
		implicitLength = berElement ? super.matchTag(berDecBuf, TAG) : implicitLength;
		init();

		// The context tracks how many bytes of this value remain, which matchElemTag and expired
		// use to stop at its end.
		Asn1BerDecodeContext berDecodeContext = new Asn1BerDecodeContext(berDecBuf, implicitLength);

		int berTypeLength;
		IntHolder ih = new IntHolder();
		// Tag (0, 32, 16) is a universal constructed SEQUENCE; the false argument leaves the tag
		// unread, so the part's own decode reads it again.
		if (!berDecodeContext.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
			throw new Asn1MissingRequiredException(berDecBuf, names[6]);
		}
		this.commonObjectAttributes = new CommonObjectAttributes();
		this.commonObjectAttributes.decode(berDecBuf, true, ih.value);
		if (b) {
			throw new Asn1MissingRequiredException(berDecBuf, names[6]);
		}

		if (!berDecodeContext.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
			throw new Asn1MissingRequiredException(berDecBuf, names[5]);
		}
		this.classAttributes = new CommonKeyAttributes();
		this.classAttributes.decode(berDecBuf, true, ih.value);
		if (b) {
			throw new Asn1MissingRequiredException(berDecBuf, names[5]);
		}

		// The [0] part is optional, so a mismatch just skips it; the true argument moves past the
		// wrapping tag before the inner decode.
		if (berDecodeContext.matchElemTag((short) 128, (short) 32, 0, ih, true)) {
			berTypeLength = berDecBuf.getByteCount();
			this.subClassAttributes = new CommonSecretKeyAttributes();
			this.subClassAttributes.decode(berDecBuf, true, ih.value);

			// Bytes used by the inner decode must equal the wrapper's length; for example, a
			// length of 12 with 11 bytes consumed fails. A length of -9999 is indefinite and is
			// closed by an end-of-contents tag instead.
			berTypeLength = berDecBuf.getByteCount() - berTypeLength;
			if ((berTypeLength != ih.value) && (ih.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
			if (ih.value == -9999) {
				super.matchTag(berDecBuf, Asn1Tag.EOC);
			}
		}

		if (!berDecodeContext.matchElemTag((short) 128, (short) 32, 1, ih, true)) {
			throw new Asn1MissingRequiredException(berDecBuf, names[7]);
		}
		berTypeLength = berDecBuf.getByteCount();
		this.typeAttributes = new GenericSecretKeyAttributes();
		this.typeAttributes.decode(berDecBuf, true, ih.value);

		berTypeLength = berDecBuf.getByteCount() - berTypeLength;
		if ((berTypeLength != ih.value) && (ih.value != -9999)) {
			throw new Asn1InvalidLengthException();
		}
		if (ih.value == -9999) {
			super.matchTag(berDecBuf, Asn1Tag.EOC);
		}
		if (b) {
			throw new Asn1MissingRequiredException(berDecBuf, names[7]);
		}

		// Leftover bytes that start with any of the three tags already handled mean a repeated or
		// misplaced element.
		if (!berDecodeContext.expired()) {
			Asn1Tag nextTag = berDecBuf.peekTag();
			if (nextTag.equals((short) 0, (short) 32, 16)
					|| nextTag.equals((short) 128, (short) 32, 0)
					|| nextTag.equals((short) 128, (short) 32, 1)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length outer tag needs its own end-of-contents marker.
		if (berElement && implicitLength == -9999) {
			super.matchTag(berDecBuf, Asn1Tag.EOC);
		}
	}

	public int encode(Asn1BerEncodeBuffer berEncBuf, boolean b)
			throws Asn1Exception {
		// When this shared flag is set, each required element is reported as missing.
		boolean x = ReferencedValue.b;
		int lenOrLenLen = 0;
		// The buffer fills from the end toward the front, so parts are encoded in reverse order:
		// the [1] part first, commonObjectAttributes last.
		if (this.typeAttributes == null) {
			throw new Asn1MissingRequiredException(names[8]);
		}
		int seqLenLen = this.typeAttributes.encode(berEncBuf, true);
		// The wrapper adds its tag and length bytes; for example, 10 content bytes plus one tag
		// byte and one length byte add 12 to the total.
		lenOrLenLen += seqLenLen
				+ berEncBuf.encodeTagAndLength((short) 128, (short) 32, 1, seqLenLen);
		if (x) {
			throw new Asn1MissingRequiredException(names[8]);
		}

		if (this.subClassAttributes != null) {
			int subLenLen = this.subClassAttributes.encode(berEncBuf, true);
			lenOrLenLen += subLenLen
					+ berEncBuf.encodeTagAndLength((short) 128, (short) 32, 0, subLenLen);
		}

		if (this.classAttributes == null) {
			throw new Asn1MissingRequiredException(names[9]);
		}
		// The SEQUENCE parts carry their own tags, so their returned sizes are added with no
		// wrapper.
		lenOrLenLen += this.classAttributes.encode(berEncBuf, true);
		if (x) {
			throw new Asn1MissingRequiredException(names[9]);
		}

		if (this.commonObjectAttributes == null) {
			throw new Asn1MissingRequiredException(names[10]);
		}
		lenOrLenLen += this.commonObjectAttributes.encode(berEncBuf, true);
		if (x) {
			throw new Asn1MissingRequiredException(names[10]);
		}

		// With b false, only the contents are written and counted, leaving the outer tag to the
		// caller.
		if (b) {
			lenOrLenLen += berEncBuf.encodeTagAndLength(TAG, lenOrLenLen);
		}
		return lenOrLenLen;
	}

	@Override
	public void print(PrintStream ps, String varName, int tab) {
		// Each set part prints one level deeper than this header line.
		indent(ps, tab);
		ps.println(varName + names[0]);
		if (this.commonObjectAttributes != null) {
			this.commonObjectAttributes.print(ps, names[1], tab + 1);
		}
		if (this.classAttributes != null) {
			this.classAttributes.print(ps, names[2], tab + 1);
		}
		if (this.subClassAttributes != null) {
			this.subClassAttributes.print(ps, names[4], tab + 1);
		}
		if (this.typeAttributes != null) {
			this.typeAttributes.print(ps, names[3], tab + 1);
		}
		indent(ps, tab);
		ps.println("");
	}
}
