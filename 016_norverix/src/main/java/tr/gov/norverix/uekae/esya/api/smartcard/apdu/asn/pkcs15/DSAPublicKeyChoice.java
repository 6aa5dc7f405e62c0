/*
 * Decodes and encodes a BER value that holds one of three alternatives: an INTEGER, a
 * SubjectPublicKeyInfo SEQUENCE, or any other element kept as an open type. Decoding reads the
 * outer tag and length once, picks the alternative from that tag, then rewinds so the chosen type
 * reads its own header. The choice number and element stored through setElement drive encode,
 * getElemName and print.
 */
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

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class DSAPublicKeyChoice extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	public DSAPublicKeyChoice() {
	}

	public DSAPublicKeyChoice(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Choice 3 maps to entry 0 and any other number, including an unset choice, to entry 3, so the
	 * table order does not follow the choice numbers.
	 */
	public String getElemName () {
		switch (choiceID) {
			case 1:
				return strings[1];
			case 2:
				return strings[2];
			case 3:
				return strings[0];
		}
		return strings[3];
	}

	/**
	 * These are the choiceID values that getElemName, decode and encode switch on.
	 */
	public static final byte _RAW = 1;
	public static final byte _SPKI = 2;
	public static final byte _EXTELEM1 = 3;

	public void set_raw(Asn1Integer _value) {

		setElement(_RAW, _value);
	}

	public void set_spki(SubjectPublicKeyInfo _value) {

		setElement(_SPKI, _value);
	}

	//Decode method declarations.
	public void decode(Asn1BerDecodeBuffer _buf, boolean _expTag, int _expLen)
			throws Asn1Exception, IOException 	{
		// When this shared flag is set, decoding continues with the following options.
		boolean b=ReferencedValue.b;

		Asn1Tag _tag = new Asn1Tag();
		// The mark lets each option rewind to the start of the header, which must fit within the 8
		// bytes read before reset.
		_buf.mark(8);
		int len = _buf.decodeTagAndLength(_tag);

		int _lenCounted = _buf.getByteCount();

		boolean _done = false;
		// Universal primitive tag 2 is INTEGER.
		if (_tag.equals((short)0x00, (short)0x00, 2))
		{
			_buf.reset();
			Asn1Integer _choiceOption = new Asn1Integer();
			// The expected-tag flag is true because the buffer was reset to before the header.
			_choiceOption.decode(_buf, true, len);
			setElement(_RAW, _choiceOption);
			_done = !b;
		}
		// Universal constructed tag 16 is SEQUENCE.
		if (!_done && _tag.equals((short)0x00, (short)0x20, 16))
		{
			_buf.reset();
			SubjectPublicKeyInfo _choiceOption = new SubjectPublicKeyInfo();
			_choiceOption.decode(_buf, true, len);
			setElement(_SPKI, _choiceOption);
			_done = !b;
		}
		// Any unmatched tag is kept as an open type instead of being rejected.
		if (!_done)
		{
			_buf.reset();
			setElement(_EXTELEM1, new Asn1OpenType());
			element.decode(_buf, true, 0);
		}

	int _elemLen = _buf.getByteCount() - _lenCounted;
	// A length of -9999 marks indefinite length, for which no byte-count check is made.
	if ((len != _elemLen) && (len != -9999))
		throw new Asn1InvalidLengthException();
	}

	/**
	 * The _explicit flag is not read, since a choice adds no tag of its own.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception	{
		// When this shared flag is set, encoding falls through to the next option.
		boolean b=ReferencedValue.b;
		int _totalLen = 0;

		switch (choiceID) {
		case _RAW:
			_totalLen += ((Asn1Integer) getElement()).encode(_buf, true);
			if (!b)
				return _totalLen;
			// fall through
		case _SPKI:
			_totalLen += ((SubjectPublicKeyInfo) getElement()).encode(_buf, true);
			if (!b)
				return _totalLen;
			// fall through
		case _EXTELEM1:
			_totalLen += ((Asn1OpenType) getElement()).encode(_buf, false);
			if (!b)
				return _totalLen;
			break;
		default:
			break;
		}

		// Reached through the default case when choiceID is unset or unknown.
		throw new Asn1InvalidChoiceOptionException();
	}

	/** Print this ASN.1 value and all of its sub-values. */
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		_out.println(_varName + strings[4]);
	if (element != null)
		element.print(_out, getElemName(), _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	static private final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = unmask(encoded[i]);
		setKey(a.a);
	}

	/** Reverses the XOR masking applied to the string table entries. */
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		// Each character is XORed with one of five keys picked by its position modulo 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
