/*
 * Represents an X.520 organizational unit name as an ASN.1 CHOICE among five string types, keeping
 * the chosen element and its option number in the inherited Asn1Choice state. decode reads one
 * tag-and-length header, picks the option whose universal tag matches, rewinds so that option
 * decodes its own tag, enforces a length of 1 to 256 and stores the result. encode checks the same
 * bounds on the stored element and writes it. Both read AlgorithmIdentifier.flowFlag to decide
 * whether to stop after the chosen option, and getElemName and print take their text from
 * messageTable, which the static initializer builds once at class load.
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
 *  Desteklenen karakter tipleri:
 *  TeletexString()
 *  PrintableString()
 *  UniversalString()
 *  UTF8String()
 *  BMPString()
 */
public class X520OrganizationalUnitName extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Option numbers 1 to 5 passed to setElement; the stored value selects the messageTable slot
	 * in getElemName and the case taken in encode.
	 */
	public final static byte _UTF8STRING = 1;
	public final static byte _PRINTABLESTRING = 2;
	public final static byte _TELETEXSTRING = 3;
	public final static byte _UNIVERSALSTRING = 4;
	public final static byte _BMPSTRING = 5;

	public X520OrganizationalUnitName() {
		super();
	}

	/**
	 * Sets the option and element together, so the object is ready for encode without a separate
	 * setter call.
	 */
	public X520OrganizationalUnitName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Maps the current option to its messageTable entry; an option outside 1 to 5, including an
	 * unset choice, falls through to entry 1.
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
			case _UTF8STRING:			return messageTable[2]; 
			case _PRINTABLESTRING:		return messageTable[0]; 
			case _TELETEXSTRING:		return messageTable[3]; 
			case _UNIVERSALSTRING:		return messageTable[4]; 
			case _BMPSTRING:			return messageTable[5]; 
			}
		} catch (Asn1ConsVioException _e) {
			throw _e;
		}
		return messageTable[1];
	}

	/**
	 * Each setter fixes the option number to match its element type, so encode's cast for that
	 * option gets the type it expects.
	 */
	public void set_utf8String(Asn1UTF8String val) {
		super.setElement(_UTF8STRING, val);
	}

	public void set_printableString(Asn1PrintableString val) {
		super.setElement(_PRINTABLESTRING, val);
	}

	public void set_teletexString(Asn1T61String val) {
		super.setElement(_TELETEXSTRING, val);
	}

	public void set_universalString(Asn1UniversalString val) {
		super.setElement(_UNIVERSALSTRING, val);
	}

	public void set_bmpString(Asn1BMPString val) {
		super.setElement(_BMPSTRING, val);
	}

	/**
	 * The tag in the stream alone chooses the option; the _explicit and _implicitLen arguments are
	 * not read.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {

		Asn1Tag _t = new Asn1Tag();
		boolean _stag = false;
		int _saveForRealDecode = AlgorithmIdentifier.flowFlag;
		int _totInnerLen = 0;

		// Marks the buffer before the header so each matching branch can rewind and let the
		// element decode its own tag and length.
		_b.mark(8);
		int _len = _b.decodeTagAndLength(_t);
		_stag = true;
		// Keeps the declared length from the header for the final length check, since _len is
		// reused there for the measured count.
		_totInnerLen = _len;
		int _startbytes = _b.getByteCount();

		// a non-zero flag lets a matched option fall through to the next tag check
		choice: {
			// Class 0, form 0 and number 12 are the universal tag for UTF8String; the later
			// branches test 19, 20, 28 and 30 in the same way.
			if (_t.equals((short) (0), (short) (0), 12)) { // UTF8String()
				_b.reset();

				Asn1UTF8String _chval = new Asn1UTF8String();
				try {
					_chval.decode(_b, true, _len);
					// The same 1 to 256 bound applies to every option; a value of length 0 or 257
					// throws with that length attached.
					if (_chval.getLength() < 1) {
						throw new Asn1ConsVioException(messageTable[12], _chval.getLength());
					}
					if (_chval.getLength() > 256) {
						throw new Asn1ConsVioException(messageTable[12], _chval.getLength());
					}
					super.setElement(_UTF8STRING, _chval);
					if (_saveForRealDecode == 0) {
						break choice;
					}
				} catch (Asn1Exception _e) {
					throw _e;
				}
			}

			if (_t.equals((short) (0), (short) (0), 19)) { // PrintableString()
				_b.reset();

				Asn1PrintableString _chval = new Asn1PrintableString();
				try {
					_chval.decode(_b, true, _len);
					if (_chval.getLength() < 1) {
						throw new Asn1ConsVioException(messageTable[14], _chval.getLength());
					}
					if (_chval.getLength() > 256) {
						throw new Asn1ConsVioException(messageTable[14], _chval.getLength());
					}
					super.setElement(_PRINTABLESTRING, _chval);
					if (_saveForRealDecode == 0) {
						break choice;
					}
				} catch (Asn1Exception _e) {
					throw _e;
				}
			}

			if (_t.equals((short) (0), (short) (0), 20)) { // TeletexString()
				_b.reset();

				Asn1T61String _chval = new Asn1T61String();
				try {
					_chval.decode(_b, true, _len);
					if (_chval.getLength() < 1) {
						throw new Asn1ConsVioException(messageTable[13], _chval.getLength());
					}
					if (_chval.getLength() > 256) {
						throw new Asn1ConsVioException(messageTable[13], _chval.getLength());
					}
					super.setElement(_TELETEXSTRING, _chval);
					if (_saveForRealDecode == 0) {
						break choice;
					}
				} catch (Asn1Exception _e) {
					throw _e;
				}
			}

			if (_t.equals((short) (0), (short) (0), 28)) { // UniversalString()
				_b.reset();

				Asn1UniversalString _chval = new Asn1UniversalString();
				try {
					_chval.decode(_b, true, _len);
					if (_chval.getLength() < 1) {
						throw new Asn1ConsVioException(messageTable[15], _chval.getLength());
					}
					if (_chval.getLength() > 256) {
						throw new Asn1ConsVioException(messageTable[15], _chval.getLength());
					}
					super.setElement(_UNIVERSALSTRING, _chval);
					if (_saveForRealDecode == 0) {
						break choice;
					}
				} catch (Asn1Exception _e) {
					throw _e;
				}
			}

			if (_t.equals((short) (0), (short) (0), 30)) { // BMPString()
				_b.reset();

				Asn1BMPString _chval = new Asn1BMPString();
				try {
					_chval.decode(_b, true, _len);
					if (_chval.getLength() < 1) {
						throw new Asn1ConsVioException(messageTable[16], _chval.getLength());
					}
					if (_chval.getLength() > 256) {
						throw new Asn1ConsVioException(messageTable[16], _chval.getLength());
					}
					super.setElement(_BMPSTRING, _chval);
					if (_saveForRealDecode == 0) {
						break choice;
					}
				} catch (Asn1Exception _e) {
					throw _e;
				}
			}

			// Reached when no branch matched the tag, or when every matching branch fell through
			// because flowFlag is non-zero.
			throw new Asn1InvalidChoiceOptionException(_b, _t);
		}

		if (_stag) {
			// Compares the bytes counted since the header was first read with the declared length;
			// a declared length of -9999 skips the comparison.
			_len = _b.getByteCount() - _startbytes;
			if ((_totInnerLen != -9999) && (_totInnerLen != _len)) {
				throw new Asn1InvalidLengthException();
			}
		}
	}

	/**
	 * Returns the number of bytes the chosen element writes; the choice adds no tag of its own,
	 * and _explicit is not read.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
		int _totLen = 0;
		int _encodeForReal = AlgorithmIdentifier.flowFlag;

		switch (choiceID) {

		case _UTF8STRING: {
			// The cast depends on choiceID agreeing with the stored element type, which the typed
			// setters and decode both keep.
			Asn1UTF8String _chval = (Asn1UTF8String) super.getElement();
			if (_chval.getLength() < 1) {
				throw new Asn1ConsVioException(messageTable[8], _chval.getLength());
			}
			if (_chval.getLength() > 256) {
				throw new Asn1ConsVioException(messageTable[8], _chval.getLength());
			}
			_totLen += _chval.encode(_b, true);
			// When flowFlag is zero the method returns after one option; otherwise control runs on
			// into the next case label.
			if (_encodeForReal == 0) {
				return _totLen;
			}
		}

		case _PRINTABLESTRING: {
			Asn1PrintableString _chval = (Asn1PrintableString) super.getElement();
			if (_chval.getLength() < 1) {
				throw new Asn1ConsVioException(messageTable[9], _chval.getLength());
			}
			if (_chval.getLength() > 256) {
				throw new Asn1ConsVioException(messageTable[9], _chval.getLength());
			}
			_totLen += _chval.encode(_b, true);
			if (_encodeForReal == 0) {
				return _totLen;
			}
		}

		case _TELETEXSTRING: {
			Asn1T61String _chval = (Asn1T61String) super.getElement();
			if (_chval.getLength() < 1) {
				throw new Asn1ConsVioException(messageTable[10], _chval.getLength());
			}
			if (_chval.getLength() > 256) {
				throw new Asn1ConsVioException(messageTable[10], _chval.getLength());
			}
			_totLen += _chval.encode(_b, true);
			if (_encodeForReal == 0) {
				return _totLen;
			}
		}

		case _UNIVERSALSTRING: {
			Asn1UniversalString _chval = (Asn1UniversalString) super.getElement();
			if (_chval.getLength() < 1) {
				throw new Asn1ConsVioException(messageTable[7], _chval.getLength());
			}
			if (_chval.getLength() > 256) {
				throw new Asn1ConsVioException(messageTable[7], _chval.getLength());
			}
			_totLen += _chval.encode(_b, true);
			if (_encodeForReal == 0) {
				return _totLen;
			}
		}

		case _BMPSTRING: {
			Asn1BMPString _chval = (Asn1BMPString) super.getElement();
			if (_chval.getLength() < 1) {
				throw new Asn1ConsVioException(messageTable[6], _chval.getLength());
			}
			if (_chval.getLength() > 256) {
				throw new Asn1ConsVioException(messageTable[6], _chval.getLength());
			}
			_totLen += _chval.encode(_b, true);
			if (_encodeForReal == 0) {
				return _totLen;
			}
		}

		// Any choiceID outside 1 to 5, such as the value in a choice that was never set, ends here
		// with an exception.
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + messageTable[11]);
			// A choice with no element prints only its header and closing lines.
			if (element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		} catch (Asn1ConsVioException _e) {
			throw _e;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String messageTable[];
	static {
		// message strings are stored XOR-encoded with a 5-character rolling key
		String[] MT_s = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Sized to the 17 entries of MT_s, which covers every index the methods use, 0 through 16.
		String[] MT = new String[17];
		for (int MT_i = 0; MT_i < MT_s.length; MT_i++) {
			char[] MT_c = MT_s[MT_i].toCharArray();
			for (int MT_l = 0; MT_l < MT_c.length; MT_l++) {
				int MT_k;
				// The key byte depends only on the character position modulo 5, so position 0 and
				// position 5 use the same key.
				switch (MT_l % 5) {
				case 0:
					MT_k = 7;
					break;
				case 1:
					MT_k = 77;
					break;
				case 2:
					MT_k = 120;
					break;
				case 3:
					MT_k = 113;
					break;
				default:
					MT_k = 117;
					break;
				}
				MT_c[MT_l] = (char) (MT_c[MT_l] ^ MT_k);
			}
			// Interning makes each decoded message share one String instance with equal literals
			// elsewhere in the program.
			MT[MT_i] = new String(MT_c).intern();
		}
		// The table is assigned only after every entry is built, so the methods never see a partly
		// filled array.
		messageTable = MT;
		// Runs once per class load, after messageTable is set.
		setKey(KeyConstants.KeyMaterial);
	}

} // end of choice X520OrganizationalUnitName
