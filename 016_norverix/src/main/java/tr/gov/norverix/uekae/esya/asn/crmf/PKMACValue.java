/*
 * Holds and converts a two-field ASN.1 SEQUENCE made of an AlgorithmIdentifier followed by a BIT
 * STRING, and both fields are required. decode reads the SEQUENCE header when asked to, then each
 * field in that order inside a length-bounded Asn1BerDecodeContext. encode writes value before
 * algId and adds the SEQUENCE header last, over their summed length. print writes an indented
 * tree. The static string table, filled at class load, supplies the field names used in
 * missing-field errors and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKMACValue extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier algId;
	public Asn1BitString value;
	private static final String[] decodedStrings;

	// decodes the XOR-masked string table, then registers the runtime key
	static {
		// Seven slots are filled, one per loop pass: the first pass (index -1) stores slot 0, each
		// case then stores its slot and moves to the next, and case 5 stores slot 6 and leaves the
		// loop.
		String[] __pStrings = new String[7];
		int __pStringIndex = 0;
		String __currentString = "";
		int __currentStringIndex = -1;
		decode: while (true) {
			char[] chars = __currentString.toCharArray();
			int end = chars.length;
			for (int i = 0; end > i; ++i)
				chars[i] = ((char) (chars[i] ^ (new int[]{46,
						28, 30, 110, 108})[i % 5]));
			String __currentDecodedString = new String(chars).intern();
			switch (__currentStringIndex) {
				case 0:
					__pStrings[__pStringIndex] = __currentDecodedString;
					__pStringIndex = 2;
					__currentString = "";
					__currentStringIndex = 1;
					break;
				case 1:
					__pStrings[__pStringIndex] = __currentDecodedString;
					__pStringIndex = 3;
					__currentString = "";
					__currentStringIndex = 2;
					break;
				case 2:
					__pStrings[__pStringIndex] = __currentDecodedString;
					__pStringIndex = 4;
					__currentString = "";
					__currentStringIndex = 3;
					break;
				case 3:
					__pStrings[__pStringIndex] = __currentDecodedString;
					__pStringIndex = 5;
					__currentString = "";
					__currentStringIndex = 4;
					break;
				case 4:
					__pStrings[__pStringIndex] = __currentDecodedString;
					__pStringIndex = 6;
					__currentString = "";
					__currentStringIndex = 5;
					break;
				case 5:
					__pStrings[__pStringIndex] = __currentDecodedString;
					break decode;
				default:
					__pStrings[__pStringIndex] = __currentDecodedString;
					__pStringIndex = 1;
					__currentString = "";
					__currentStringIndex = 0;
					break;
			}
		}
		decodedStrings = __pStrings;
		setKey(KeyHolder.key);
	}

	/**
	 * Leaves both fields null so that decode or the caller can fill them.
	 */
	public PKMACValue() {
		init();
	}

	/**
	 * Stores both references as given; encode rejects either one being null.
	 */
	public PKMACValue(AlgorithmIdentifier algId_, Asn1BitString value_) {
		algId = algId_;
		value = value_;
	}

	public void init() {
		algId = null;
		value = null;
	}

	/**
	 * When __explicit is true, the SEQUENCE tag and its length are read here; otherwise the caller
	 * has already read the header and passes its length in __expectedLength.
	 */
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit,
			int __expectedLength) throws Asn1Exception, IOException {
		int len = 0;
			if (__explicit) {
				try {
					len = this.matchTag(__b, Asn1Tag.SEQUENCE);
				} catch (Asn1Exception matchTag) {
					throw matchTag;
				}
			} else
				len = __expectedLength;
		// Clears the fields first so that values from an earlier decode of this object are not
		// kept.
		init();
		// Tracks the len bytes of this SEQUENCE; expired() below reports whether any of them
		// remain.
		Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(__b, len);
		IntHolder peekedTagLength = new IntHolder();
			try {
				// Universal constructed tag 16 is SEQUENCE, the form of AlgorithmIdentifier; if it
				// is absent, decoding fails with a missing-required error that names the field.
				if (decodeContext.matchElemTag((short) 0, (short) 32, 16,
						peekedTagLength, false)) {
					this.algId = new AlgorithmIdentifier();
					this.algId.decode(__b, true, peekedTagLength.value);
				} else
					throw new Asn1MissingRequiredException(__b,
							decodedStrings[1]);
			} catch (Asn1Exception matchElemTag) {
				throw matchElemTag;
			}
			try {
				// Universal primitive tag 3 is BIT STRING and must come after algId.
				if (decodeContext.matchElemTag((short) 0, (short) 0, 3,
						peekedTagLength, false)) {
					this.value = new Asn1BitString();
					this.value.decode(__b, true, peekedTagLength.value);
				} else
					throw new Asn1MissingRequiredException(__b,
							decodedStrings[0]);
			} catch (Asn1Exception matchElemTag) {
				throw matchElemTag;
			}
			// If bytes remain after both fields and the next tag is another SEQUENCE or BIT
			// STRING, fields are repeated or out of order, so Asn1SeqOrderException is thrown;
			// other trailing tags pass.
			if (!decodeContext.expired()) {
				Asn1Tag peekedTag = __b.peekTag();
				try {
					if ((peekedTag.equals((short) 0, (short) 32, 16))
							|| (peekedTag.equals((short) 0, (short) 0, 3)))
							throw new Asn1SeqOrderException();
				} catch (Asn1Exception peekedTag2) {
					throw peekedTag2;
				}
			}
	}

	/**
	 * Returns the bytes written. value is encoded before algId, the reverse of the decode order. A
	 * null value throws before anything is written; a null algId throws after value has been
	 * encoded.
	 */
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
			throws Asn1Exception {
		int totalLength = 0;
		if (this.value != null) {
			totalLength += this.value.encode(__b, true);
		} else
			throw new Asn1MissingRequiredException(decodedStrings[6]);

		if (this.algId != null) {
			totalLength += this.algId.encode(__b, true);
		} else
			throw new Asn1MissingRequiredException(decodedStrings[5]);
		// The header length is the sum of both field encodings, so it covers exactly the two
		// fields; with __explicit false, only the content bytes are counted and returned.
		if (__explicit)
			totalLength += __b.encodeTagAndLength(Asn1Tag.SEQUENCE,
					totalLength);
		return totalLength;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		int _curLevel = _level;
		indent(_out, _level);
		_out.println(_varName + decodedStrings[4]);
		if (this.algId != null)
			try {
				this.algId.print(_out, decodedStrings[2], _curLevel + 1);
			} catch (Asn1MissingRequiredException print) {
				throw print;
			}
		try {
			if (this.value != null)
				this.value.print(_out, decodedStrings[3], _curLevel + 1);
		} catch (Asn1MissingRequiredException print) {
			throw print;
		}
		indent(_out, _level);
		_out.println("");
	}
}
