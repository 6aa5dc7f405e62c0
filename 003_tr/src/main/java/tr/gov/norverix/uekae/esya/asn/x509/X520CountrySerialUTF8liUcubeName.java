/*
 * Holds one of five ASN.1 character-string alternatives, each limited to 1..128 characters, and
 * converts it to and from BER. decode peeks at the tag and length, rewinds, picks the alternative
 * by its universal tag number, lets that string type decode itself, checks the size and stores it
 * through setElement. encode switches on choiceID, casts element to the matching string class,
 * checks the same size limit and writes it with its own universal tag. print writes a nested dump
 * labelled through getElemName. Labels and error texts come from a static table built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

/**
 *  <pre>
 *  X520CountrySerialUTF8liUcubeName
 *	    CHOICE of UTF8String, PrintableString, TeletexString,
 *	    UniversalString and BMPString, each of size 1..128
 *  </pre>
 */
public class X520CountrySerialUTF8liUcubeName extends Asn1Choice {

	/**
	 * Serialization version for this choice type.
	 */
	private static final long serialVersionUID = 55L;

	/**
	 * Creates a choice with nothing selected; a set_ method or decode must select an alternative
	 * before encode can write anything.
	 */
	public X520CountrySerialUTF8liUcubeName() {
		super();

	}

	/**
	 * choiceId_ should be one of the five byte constants below, and element_ an instance of the
	 * matching string class, because encode casts element according to choiceID.
	 */
	public X520CountrySerialUTF8liUcubeName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);

	}

	/**
	 * Maps the current choiceID to its label in the strings table; any other value falls through
	 * to the default entry.
	 */
	public String getElemName() {
		switch (choiceID) {
		case _UTF8STRING:
			return strings[6];
		case _PRINTABLESTRING:
			return strings[9];
		case _TELETEXSTRING:
			return strings[5];
		case _UNIVERSALSTRING:
			return strings[7];
		case _BMPSTRING:
			return strings[10];
		default:
			return strings[8];
		}

	}

		/**
		 * Values stored in choiceID by the setters and by decode, and switched on by encode and
		 * getElemName.
		 */
		public static final byte _UTF8STRING = 1;
		public static final byte _PRINTABLESTRING = 2;
		public static final byte _TELETEXSTRING = 3;
		public static final byte _UNIVERSALSTRING = 4;
		public static final byte _BMPSTRING = 5;

	// Accessor method for choice: _UTF8STRING
	public void set_utf8String(Asn1UTF8String value) {
		// No size check happens here; the 1..128 limit is applied only when encode runs.
		setElement(_UTF8STRING, value);
	}

	// Accessor method for choice: _PRINTABLESTRING
	public void set_printableString(Asn1PrintableString value) {
		setElement(_PRINTABLESTRING, value);
	}

	// Accessor method for choice: _TELETEXSTRING
	public void set_teletexString(Asn1T61String value) {
		setElement(_TELETEXSTRING, value);
	}

	// Accessor method for choice: _UNIVERSALSTRING
	public void set_universalString(Asn1UniversalString value) {
		setElement(_UNIVERSALSTRING, value);
	}

	// Accessor method for choice: _BMPSTRING
	public void set_bmpString(Asn1BMPString value) {
		setElement(_BMPSTRING, value);
	}

	/**
	 * The choice carries no tag of its own, so the alternative is chosen from the universal tag
	 * found at the current position.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explTag, int decodeLength)
			throws Asn1Exception, IOException {
		Asn1Tag      _t = new Asn1Tag();
		int          _start, _len = 0, _elen, _content_length;

		// Marks the position so that, once the tag and length have been read, reset can rewind and
		// the chosen string type can read its own tag again.
		_b.mark(8);
		_len = _b.decodeTagAndLength(_t);
		_content_length = _len;
		// _start is the byte count just after the tag and length, which is where the content
		// begins.
		_start = _b.getByteCount();

		// Only primitive forms match these tests, so a constructed string encoding falls through
		// to the exception at the end.
		if (_t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 0x0C /* UTF8STRING */)) {
			_b.reset();

			Asn1UTF8String _val = new Asn1UTF8String();
			_val.decode (_b, true, _len);
			// A decoded length of 0 or above 128 is rejected before the value is stored, so a
			// failed decode never replaces the current element.
			if (_val.getLength() < 1)
				throw new Asn1ConsVioException (strings[13], _val.getLength());
			else if (_val.getLength() > 128)
				throw new Asn1ConsVioException (strings[13], _val.getLength());
			setElement(_UTF8STRING, _val);
			// _elen is the byte count consumed since _start and must match the header length; a
			// content length of -9999 skips this comparison.
			_elen = _b.getByteCount() - _start;
			if (_content_length != -9999 &&
			    _content_length != _elen
			   )
				throw new Asn1InvalidLengthException ();
			return;
		}
		else if (_t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 0x13 /* PRINTABLESTRING */)) {
			_b.reset();

			Asn1PrintableString _val = new Asn1PrintableString();
			_val.decode (_b, true, _len);
			if (_val.getLength() < 1)
				throw new Asn1ConsVioException (strings[16], _val.getLength());
			else if (_val.getLength() > 128)
				throw new Asn1ConsVioException (strings[16], _val.getLength());
			setElement(_PRINTABLESTRING, _val);
			_elen = _b.getByteCount() - _start;
			if (_content_length != -9999 &&
			    _content_length != _elen
			   )
				throw new Asn1InvalidLengthException ();
			return;
		}
		else if (_t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 0x14 /* TELETEXSTRING */)) {
			_b.reset();

			Asn1T61String _val = new Asn1T61String();
			_val.decode (_b, true, _len);
			if (_val.getLength() < 1)
				throw new Asn1ConsVioException (strings[12], _val.getLength());
			else if (_val.getLength() > 128)
				throw new Asn1ConsVioException (strings[12], _val.getLength());
			setElement(_TELETEXSTRING, _val);
			_elen = _b.getByteCount() - _start;
			if (_content_length != -9999 &&
			    _content_length != _elen
			   )
				throw new Asn1InvalidLengthException ();
			return;
		}
		else if (_t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 0x1C /* UNIVERSALSTRING */)) {
			_b.reset();

			Asn1UniversalString _val = new Asn1UniversalString();
			_val.decode (_b, true, _len);
			if (_val.getLength() < 1)
				throw new Asn1ConsVioException (strings[14], _val.getLength());
			else if (_val.getLength() > 128)
				throw new Asn1ConsVioException (strings[14], _val.getLength());
			setElement(_UNIVERSALSTRING, _val);
			_elen = _b.getByteCount() - _start;
			if (_content_length != -9999 &&
			    _content_length != _elen
			   )
				throw new Asn1InvalidLengthException ();
			return;
		}
		else if (_t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 0x1E /* BMPSTRING */)) {
			_b.reset();

			Asn1BMPString _val = new Asn1BMPString();
			_val.decode (_b, true, _len);
			if (_val.getLength() < 1)
				throw new Asn1ConsVioException (strings[15], _val.getLength());
			else if (_val.getLength() > 128)
				throw new Asn1ConsVioException (strings[15], _val.getLength());
			setElement(_BMPSTRING, _val);
			_elen = _b.getByteCount() - _start;
			if (_content_length != -9999 &&
			    _content_length != _elen
			   )
				throw new Asn1InvalidLengthException ();
			return;
		}
		// The tag matched none of the five string types.
		throw new Asn1InvalidChoiceOptionException (_b, _t);
	}

	/**
	 * Returns the number of bytes the selected value wrote, tag and length included.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explTag)
			throws Asn1Exception {
		int _len = 0;

		switch (choiceID) {
			case  _UTF8STRING:

				{

					// The cast depends on element matching choiceID; a mismatched pair passed to
					// the two-argument constructor fails here with a ClassCastException.
					Asn1UTF8String _val = (Asn1UTF8String)element;
					if (_val.getLength() < 1)
						throw new Asn1ConsVioException (strings[4], _val.getLength());
					else if (_val.getLength() > 128)
						throw new Asn1ConsVioException (strings[4], _val.getLength());
					// _len starts at 0, so the result is exactly the bytes written by the value.
					_len += _val.encode(_b, true);
					return _len;

				}

			case  _PRINTABLESTRING:

				{

					Asn1PrintableString _val = (Asn1PrintableString)element;
					if (_val.getLength() < 1)
						throw new Asn1ConsVioException (strings[2], _val.getLength());
					else if (_val.getLength() > 128)
						throw new Asn1ConsVioException (strings[2], _val.getLength());
					_len += _val.encode(_b, true);
					return _len;

				}

			case  _TELETEXSTRING:

				{

					Asn1T61String _val = (Asn1T61String)element;
					if (_val.getLength() < 1)
						throw new Asn1ConsVioException (strings[0], _val.getLength());
					else if (_val.getLength() > 128)
						throw new Asn1ConsVioException (strings[0], _val.getLength());
					_len += _val.encode(_b, true);
					return _len;

				}

			case  _UNIVERSALSTRING:

				{

					Asn1UniversalString _val = (Asn1UniversalString)element;
					if (_val.getLength() < 1)
						throw new Asn1ConsVioException (strings[1], _val.getLength());
					else if (_val.getLength() > 128)
						throw new Asn1ConsVioException (strings[1], _val.getLength());
					_len += _val.encode(_b, true);
					return _len;

				}

			case  _BMPSTRING:

				{

					Asn1BMPString _val = (Asn1BMPString)element;
					if (_val.getLength() < 1)
						throw new Asn1ConsVioException (strings[3], _val.getLength());
					else if (_val.getLength() > 128)
						throw new Asn1ConsVioException (strings[3], _val.getLength());
					_len += _val.encode(_b, true);
					return _len;

				}

			// Reached when choiceID is none of the five constants.
			default: throw new Asn1InvalidChoiceOptionException ();
		}
	}

	/**
	 * Prints the variable name with a suffix from the table, then the element one level deeper,
	 * then an indented empty line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println (_varName + strings[11]);
		// When no element is set, only the header and the closing line are printed.
		if (element != null)
			element.print(_out, getElemName(), _level+1);

		indent(_out, _level); _out.println ("");
	}

	// definitions for members that holds ASN name strings
	private static final String[] strings;

	static {
		// Indexes 0 to 4 are encode errors, 5 to 10 element labels, 11 the print suffix, and 12 to
		// 16 decode errors.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
		};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			strings[n] = decodeString(encoded[n]);
		setKey(KeyHolder.key);
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			// The key value depends on the position modulo 5; for example, index 7 gives 7 % 5 =
			// 2, which selects 120.
			switch (i % 5) {
				case 0: k = 36; break;
				case 1: k = 117; break;
				case 2: k = 120; break;
				case 3: k = 6; break;
				default: k = 113; break;
			}
			// The XOR stays within char range, and applying the same key a second time gives back
			// the input.
			chars[i] = (char) (chars[i] ^ k);
		}
		// Interning lets equal labels share a single instance.
		return new String(chars).intern();
	}
 }
