/*
 * Models a two-way ASN.1 CHOICE whose value is either a numeric string of exactly three characters
 * (universal tag 18) or a printable string of exactly two characters (universal tag 19). decode
 * looks at the tag to pick the alternative, rewinds, lets that string type read its own tag and
 * value, checks the length and stores it with setElement. encode reads the stored element back by
 * choiceID and enforces the same sizes. print and getElemName take their labels from a static
 * table of strings that is built once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PhysicalDeliveryCountryName extends Asn1Choice {
	/**
	 * Choice ids passed to setElement and matched against choiceID in getElemName, decode and
	 * encode; 1 selects the numeric-string alternative and 2 the printable-string one.
	 */
	public static final byte _X121_DCC_CODE = 1;
	public static final byte _ISO_3166_ALPHA2_CODE = 2;

	public PhysicalDeliveryCountryName() {
	}

	public PhysicalDeliveryCountryName(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	/**
	 * Maps choiceID 1 and 2 to table entries 1 and 2; any other id, such as an unset choice, falls
	 * back to entry 0.
	 */
	public String getElemName() {
		try {
			switch (this.choiceID) {
			case 1:
				return decodedStrings[1];
			case 2:
				return decodedStrings[2];
			}
			return decodedStrings[0];
		} catch (Asn1ConsVioException e) {
			throw e;
		}
	}

	public void set_x121_dcc_code(Asn1NumericString element) {
		setElement(1, element);
	}

	public void set_iso_3166_alpha2_code(Asn1PrintableString element) {
		setElement(2, element);
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int introLen)
			throws Asn1Exception, IOException {
		Asn1Tag _curTag = new Asn1Tag();

		// Marks the start so that reset can return to the tag; the chosen string type then decodes
		// the tag and length itself, with explicit tagging on.
		_b.mark(8);
		int len = _b.decodeTagAndLength(_curTag);
		int prevCount = _b.getByteCount();
		decoded: {
			// Tag class 0, form 0, number 18 is the universal NumericString tag; a value of length
			// 4, such as "1234", is rejected with a constraint error before setElement runs.
			if (_curTag.equals((short) 0, (short) 0, 18)) {
				_b.reset();
				Asn1NumericString element = new Asn1NumericString();
				try {
					element.decode(_b, true, len);
					if (element.getLength() != 3)
						throw new Asn1ConsVioException(decodedStrings[5],
								element.getLength());
				} catch (Asn1Exception e) {
					throw e;
				}
				setElement(1, element);
				if (AlgorithmIdentifier.guard == 0)
					break decoded;
			}
			if (_curTag.equals((short) 0, (short) 0, 19)) {
				_b.reset();
				Asn1PrintableString element = new Asn1PrintableString();
				try {
					element.decode(_b, true, len);
					if (element.getLength() != 2)
						throw new Asn1ConsVioException(decodedStrings[6],
								element.getLength());
				} catch (Asn1Exception e) {
					throw e;
				}
				setElement(2, element);
				if (AlgorithmIdentifier.guard == 0)
					break decoded;
			}
			// Reached when neither universal tag matches, so a tag such as 12 fails here instead
			// of leaving the choice unset.
			throw new Asn1InvalidChoiceOptionException(_b, _curTag);
		}
		// Compares the bytes consumed since the tag header with the declared length; the check is
		// skipped when len is -9999.
		int valueLen = _b.getByteCount() - prevCount;
		try {
			if ((len != -9999) && (len != valueLen))
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _expTag)
			throws Asn1Exception {
		int _enc = 0;
		try {
			switch (this.choiceID) {
			case 1: {
				// The cast assumes the element was stored as a numeric string, as
				// set_x121_dcc_code and decode do for id 1.
				Asn1NumericString element = (Asn1NumericString) getElement();
				try {
					if (element.getLength() != 3)
						throw new Asn1ConsVioException(decodedStrings[4],
								element.getLength());
				} catch (Asn1Exception e) {
					throw e;
				}
				_enc += element.encode(_b, true);
				if (AlgorithmIdentifier.guard == 0)
					return _enc;
			}
			// fall through
			case 2: {
				Asn1PrintableString element = (Asn1PrintableString) getElement();
				try {
					if (element.getLength() != 2)
						throw new Asn1ConsVioException(decodedStrings[3],
								element.getLength());
				} catch (Asn1Exception e) {
					throw e;
				}
				_enc += element.encode(_b, true);
				if (AlgorithmIdentifier.guard == 0)
					return _enc;
				break;
			}
			default:
				break;
			}
			// Reached for choiceID values other than 1 and 2, so encoding an empty choice throws.
			throw new Asn1InvalidChoiceOptionException();
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + decodedStrings[7]);

			// An unset choice prints only the header and the blank line.
			if (this.element != null)
				this.element.print(_out, getElemName(), _level + 1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	private static final String[] decodedStrings = decodeStrings();

	private static String[] decodeStrings() {
		// One slot per label or message index used above, 0 to 7.
		String[] strings = new String[8];

		for (int index = 0; index < strings.length; index++) {
			strings[index] = decodeString("");
		}

		PhysicalDeliveryCountryName.setKey(DomainNameKeys.key);

		return strings;
	}

	// Each character is XOR-masked with a five-value repeating key
	private static String decodeString(String encoded) {
		char[] temp = encoded.toCharArray();

		int length = temp.length;
		int x = 0;
		do {
			int key;
			// The key is chosen by position modulo 5, so for x = 7 the case is 2 and key 87
			// applies, the same key as for x = 2.
			switch (x % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 12;
				break;
			}
			temp[x] = ((char) (temp[x] ^ key));
			x++;
		} while (x < length);

		// intern returns the pooled instance for equal text.
		return new String(temp).intern();
	}
}
