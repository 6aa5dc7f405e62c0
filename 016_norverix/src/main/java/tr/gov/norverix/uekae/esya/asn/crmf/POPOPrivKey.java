/*
 * Represents a three-way ASN.1 CHOICE whose alternatives are context-specific primitive tags [0],
 * [1] and [2], holding a BIT STRING, a SubsequentMessage and another BIT STRING. The inherited
 * choiceID (1, 2 or 3, matching the public byte constants) and element are set through setElement
 * by the setters, the two-argument constructor or decode. encode switches on choiceID to cast
 * element back and wrap it in the matching tag, and print labels the element with getElemName.
 * decode and encode share one id-to-tag mapping, so a change to one must be made in the other.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class POPOPrivKey extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * Choice ids used by setElement, getElemName and encode: id 1 is tag [0], 2 is [1] and 3 is
	 * [2].
	 */
	public static final byte _THISMESSAGE = 1;
	public static final byte _SUBSEQUENTMESSAGE = 2;
	public static final byte _DHMAC = 3;
	private static final String[] decodedStrings;

	// decodes the XOR-masked string table, then registers the runtime key
	static {
		// Five slots are filled, one per pass: slot 0 first, then slots 1 to 4, and the loop exits
		// after case 3 stores slot 4.
		String[] __pStrings = new String[5];
		int __pStringIndex = 0;
		String __currentString = "";
		int __currentStringIndex = -1;
		decode: while (true) {
			char[] chars = __currentString.toCharArray();
			int end = chars.length;
			for (int i = 0; end > i; ++i)
				chars[i] = ((char) (chars[i] ^ (new int[]{77,
						101, 59, 13, 45})[i % 5]));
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
	 * Maps choiceID to the label used by print: ids 1, 2 and 3 use slots 3, 0 and 1, and any other
	 * id falls through to slot 2.
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
				case 1:
					return decodedStrings[3];
				case 2:
					return decodedStrings[0];
				case 3:
					return decodedStrings[1];
			}
		} catch (Asn1InvalidChoiceOptionException getElemName) {
			throw getElemName;
		}
		return decodedStrings[2];
	}

	public POPOPrivKey() {
	}

	/**
	 * encode casts element according to choiceId_, so an element whose type does not fit its id
	 * fails when it is encoded.
	 */
	public POPOPrivKey(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	//
	// setters
	//

	public void set_thisMessage(Asn1BitString value) {
		setElement((byte) 1, value);
	}

	public void set_subsequentMessage(SubsequentMessage value) {
		setElement((byte) 2, value);
	}

	public void set_dhMAC(Asn1BitString value) {
		setElement((byte) 3, value);
	}

	//
	// decode
	//

	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit,
			int expectedLen_) throws Asn1Exception, IOException {

		//
		// decode tag and length
		//
		Asn1Type element_;
		Asn1Tag __tag = new Asn1Tag();
		__b.mark(8);
		// Reads the outer tag and length; begLength_ is the byte count right after them and is
		// used below to measure how many bytes the chosen element consumed.
		int len_ = __b.decodeTagAndLength(__tag);
		int begLength_ = __b.getByteCount();

			// Tag class 128 is context-specific and form 0 is primitive, so [0] selects id 1,
			// which is decoded implicitly (explicit false) using the length just read.
			if (__tag.equals((short) 128, (short) 0, 0)) {
				element_ = new Asn1BitString();
					try {
						element_.decode(__b, false, len_);
						setElement((byte) 1, element_);
					} catch (Asn1Exception decode) {
						throw decode;
					}
			} else if (__tag.equals((short) 128, (short) 0, 1)) {
					element_ = new SubsequentMessage();
						try {
							element_.decode(__b, false, len_);
							setElement((byte) 2, element_);
						} catch (Asn1Exception decode) {
							throw decode;
						}
			} else if (__tag.equals((short) 128, (short) 0, 2)) {
					element_ = new Asn1BitString();
					try {
						element_.decode(__b, false, len_);
						setElement((byte) 3, element_);
					} catch (Asn1Exception decode) {
						throw decode;
					}
			} else
					throw (new Asn1InvalidChoiceOptionException(__b,
							__tag));
			try {
					// For example, if the header gave len_ 5 but the element consumed 4 bytes,
					// endLength_ is 4 and Asn1InvalidLengthException is thrown; a len_ of -9999
					// skips this check.
					int endLength_ = __b.getByteCount() - begLength_;
					if ((len_ != -9999) && (len_ != endLength_))
								throw (new Asn1InvalidLengthException());
			} catch (Asn1Exception decode) {
				throw decode;
			}
	}

	//
	// encode
	//

	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
			throws Asn1Exception {
		// The element's content is encoded without its own tag, then the context tag is added with
		// that content length, so len_ ends as content plus header; __explicit is not read, and an
		// unset or unknown choiceID throws.
		int len_ = 0;
		try {
			switch (choiceID) {
				case 1:
					len_ += ((Asn1BitString) element).encode(__b, false);
					len_ += __b.encodeTagAndLength((short) 128,
							(short) 0, 0, len_);
					break;
				case 2:
					len_ += ((SubsequentMessage) element).encode(__b, false);
					len_ += __b.encodeTagAndLength((short) 128,
							(short) 0, 1, len_);
					break;
				case 3:
					len_ += ((Asn1BitString) element).encode(__b, false);
					len_ += __b.encodeTagAndLength((short) 128,
							(short) 0, 2, len_);
					break;
				default:
					throw (new Asn1InvalidChoiceOptionException());
			}
		} catch (Asn1Exception encode) {
			throw encode;
		}
		return len_;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		int _curLevel = _level;
		indent(_out, _level);
		_out.println(_varName + decodedStrings[4]);
		if (element != null) {
			try {
				element.print(_out, getElemName(), _curLevel + 1);
			} catch (Asn1InvalidChoiceOptionException print) {
				throw print;
			}
		}
		indent(_out, _level);
		_out.println("");
	}
}
