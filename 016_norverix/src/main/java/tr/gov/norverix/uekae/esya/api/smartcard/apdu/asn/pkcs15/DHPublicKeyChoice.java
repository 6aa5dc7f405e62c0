package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * <pre>
 * DHPublicKeyChoice ::= CHOICE {
 * raw
 * DHPublicKey,
 * spki
 * SubjectPublicKeyInfo
 * }
 * </pre>
 * 
 * Any other alternative is decoded as an open type.
 */
public class DHPublicKeyChoice extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	public static final byte _RAW = 1;
	public static final byte _SPKI = 2;
	public static final byte _EXTELEM1 = 3;

	/**
	 * Initializing constructor
	 */
	public DHPublicKeyChoice(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Default constructor
	 */
	public DHPublicKeyChoice() {
	}

	// Get the name of the element specified by the choice ID
	public String getElemName() {
		try {
			switch (choiceID) 
			{
			case _RAW:
				return messages[1];
			case _SPKI:
				return messages[4];
			case _EXTELEM1:
				return messages[2];
			}
			return messages[3];
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}
	}

	// raw
	/**
	 * raw setter method
	 */
	public void set_raw(Asn1Integer value) {
		setElement(_RAW, value);
	}

	// spki
	/**
	 * spki setter method
	 */
	public void set_spki(SubjectPublicKeyInfo value) {
		setElement(_SPKI, value);
	}

	/**
	 * Override to decode this object from a BER data stream.
	 */
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implByteCnt)
			throws Asn1Exception, java.io.IOException {
		int _len = implByteCnt;
		int nElemLen;
		int elemLen;
		Asn1Tag _tag = new Asn1Tag();

		// Peek deeper into the element to determine what it is.
		_buf.mark(8);
		elemLen = _buf.decodeTagAndLength(_tag);
		nElemLen = elemLen;

		int nStartBytes = _buf.getByteCount();

		if (_tag.equals((short) 0x0, (short) 0x00, 0x2)) {
			_buf.reset();

			// Tag matches
			Asn1Integer _tmpElement = new Asn1Integer();
			try {
				_tmpElement.decode(_buf, true, elemLen);
				setElement(_RAW, _tmpElement);
			} catch (Asn1Exception e) {
				try {
					throw e;
				} catch (Asn1Exception _enclExc) {

					throw _enclExc;
				}
			}
		}
		else if (_tag.equals((short) 0x0, (short) 0x20, 0x10)) {
			_buf.reset();

			// Tag matches
			SubjectPublicKeyInfo _tmpElement = new SubjectPublicKeyInfo();
			try {
				_tmpElement.decode(_buf, true, elemLen);
				setElement(_SPKI, _tmpElement);
			} catch (Asn1Exception e) {
				try {
					throw e;
				} catch (Asn1Exception _enclExc) {

					throw _enclExc;
				}
			}
		}
		/* unhandled alternative, decode as open type */
		else {
			// Unhandled alternative - decode as open type
			_buf.reset();
			try {
				setElement(_EXTELEM1, new Asn1OpenType());
				element.decode(_buf, true, 0);
			} catch (Asn1Exception _enclExc) {

				throw _enclExc;
			}
		}

		// compute number of bytes consumed
		int nBytesDecoded = _buf.getByteCount() - nStartBytes;

		try {
			if (nElemLen != -9999) {
				// definite length
				if (nElemLen != nBytesDecoded) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception _enclExc) {
			throw _enclExc;
		}
	}

	/**
	 * Override to encode this object to a BER data stream.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int _totalLen = 0;

		switch (choiceID) 
		{
		case _RAW:
			_totalLen += ((Asn1Integer) getElement()).encode(_buf, true);
			return _totalLen;
		case _SPKI:
			_totalLen += ((SubjectPublicKeyInfo) getElement()).encode(_buf, true);
			return _totalLen;
		case _EXTELEM1:
			_totalLen += ((Asn1OpenType) getElement()).encode(_buf, false);
			return _totalLen;
		}

		try {
			throw new Asn1InvalidChoiceOptionException();
		} catch (Asn1Exception _enclExc) {

			throw _enclExc;
		}

	}

	/**
	 * Print method for displaying contents.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + messages[0]);
			if (element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		} catch (Asn1InvalidLengthException _enclExc) {

			throw _enclExc;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] messages;

	static {
		String[] masked = { "", "", "", "", "" };
		String[] chars = new String[masked.length];
		for (int num = 0; num < masked.length; num++) {
			chars[num] = unmask(masked[num]);
		}
		messages = chars;
		setKey(a.a);
	}

	// Reverses the per-character XOR masking of the message strings
	private static String unmask(String masked) {
		char[] charArray = masked.toCharArray();
		for (int num = 0; num < charArray.length; num++) {
			int mask;
			switch (num % 5) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 74;
					break;
				default:
					mask = 21;
					break;
			}
			charArray[num] = (char) (charArray[num] ^ mask);
		}
		return new String(charArray).intern();
	}
}
