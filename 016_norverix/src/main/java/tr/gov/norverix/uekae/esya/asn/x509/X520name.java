/*
 * Represents an X.520 name value as an ASN.1 CHOICE of five character-string types and reads and
 * writes it in BER. decode looks at the next tag, rewinds, and lets the matching string class
 * decode its own tag and content. It then checks the size bounds and records the alternative
 * through setElement. encode casts the stored element back to the type its choice id names and
 * writes it under the same bounds. The static initializer fills the labels table that print,
 * getElemName and the error messages index into.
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
 * The selected alternative lives in choiceID and element inherited from Asn1Choice, and each
 * setter replaces both together.
 */
public class X520name extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	public  X520name () {
		super ();
	}
	/**
	 * The element must be of the type choiceId names, because encode casts getElement() to that
	 * type and would throw ClassCastException otherwise.
	 */
	public  X520name (byte choiceId, Asn1Type element) {
		setElement (choiceId, element);
	}

	/**
	 * Choice ids do not map to label indices in order, for example _UTF8STRING uses 11 and
	 * _PRINTABLESTRING uses 14; an unset or unknown id falls through to index 16.
	 */
	public String  getElemName () {
		switch (choiceID) {
		case _UTF8STRING:
			return labels [11];
		case _PRINTABLESTRING:
			return labels [14];
		case _TELETEXSTRING:
			return labels [12];
		case _UNIVERSALSTRING:
			return labels [13];
		case _BMPSTRING:
			return labels [15];
		default:
			return labels [16];
		}
	}
	public void  set_utf8String (Asn1UTF8String val) {
		setElement (_UTF8STRING, val);
	}
	public void  set_printableString (Asn1PrintableString val) {
		setElement (_PRINTABLESTRING, val);
	}
	public void  set_teletexString (Asn1T61String val) {
		setElement (_TELETEXSTRING, val);
	}
	public void  set_universalString (Asn1UniversalString val) {
		setElement (_UNIVERSALSTRING, val);
	}
	public void  set_bmpString (Asn1BMPString val) {
		setElement (_BMPSTRING, val);
	}

	/**
	 * _explicit and _expTagLen are not read, because the choice carries no tag of its own and each
	 * alternative is identified by its universal tag.
	 */
	public void   decode (Asn1BerDecodeBuffer _b, boolean _explicit, int _expTagLen)
		throws Asn1Exception, IOException
	{
		Asn1Tag          _id = new Asn1Tag ();
		int         _l;
		int         _b4;
		int         _mark;

		// Marking before the header lets reset rewind over the tag and length just read, so the
		// chosen string decoder can read them again itself with explicit set to true.
		_b.mark (8);
		_l = _b.decodeTagAndLength (_id);
		// _b4 is the byte count after the header and is the base for the length check at the end.
		_b4 = _b.getByteCount ();

		// Universal tags 12, 19, 20, 28 and 30 are UTF8String, PrintableString, TeletexString,
		// UniversalString and BMPString.
		if (_id.equals ((short)0, (short)0, 12)) {
			_b.reset ();
			Asn1UTF8String  _x = new Asn1UTF8String ();
			try {
				_x.decode (_b, true, _l);
				// The size constraint is 1 to 32768 characters, so an empty string (length 0) is
				// rejected, and so is one of length 32769.
				if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
					throw new Asn1ConsVioException (labels [4], _x.getLength());					
				}
				setElement (_UTF8STRING, _x);
			}			
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else if (_id.equals ((short)0, (short)0, 19)) {
			_b.reset ();
			Asn1PrintableString  _x = new Asn1PrintableString ();
			try {
				_x.decode (_b, true, _l);
				if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
					throw new Asn1ConsVioException (labels [0], _x.getLength());					
				}
				setElement (_PRINTABLESTRING, _x);
			}			
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else if (_id.equals ((short)0, (short)0, 20)) {
			_b.reset ();
			Asn1T61String  _x = new Asn1T61String ();
			try {
				_x.decode (_b, true, _l);
				if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
					throw new Asn1ConsVioException (labels [1], _x.getLength());					
				}
				setElement (_TELETEXSTRING, _x);
			}			
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else if (_id.equals ((short)0, (short)0, 28)) {
			_b.reset ();
			Asn1UniversalString  _x = new Asn1UniversalString ();
			try {
				_x.decode (_b, true, _l);
				if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
					throw new Asn1ConsVioException (labels [3], _x.getLength());					
				}
				setElement (_UNIVERSALSTRING, _x);
			}			
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else if (_id.equals ((short)0, (short)0, 30)) {
			_b.reset ();
			Asn1BMPString  _x = new Asn1BMPString ();
			try {
				_x.decode (_b, true, _l);
				if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
					throw new Asn1ConsVioException (labels [2], _x.getLength());					
				}
				setElement (_BMPSTRING, _x);
			}			
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else {
			// Any other tag, including a context-specific or application tag, is rejected as an
			// unknown alternative.
			throw new Asn1InvalidChoiceOptionException (_b, _id);
		}

		// Unless the header gave an indefinite length, _l must equal the byte count measured from
		// _b4, otherwise decoding fails with Asn1InvalidLengthException.
		_mark = _b.getByteCount ()-_b4;
		try {
			// -9999 marks an indefinite length
			if ((_l != -9999) && (_l != _mark)) {
				throw new Asn1InvalidLengthException ();
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}
	/**
	 * _encodeTag is ignored, since each alternative writes its own universal tag, and the returned
	 * count is what the element's encode reports.
	 */
	public int   encode (Asn1BerEncodeBuffer _b, boolean _encodeTag)
		throws Asn1Exception
	{
		int _totLen = 0;
		try {
			switch (choiceID) {
				case _UTF8STRING:{
					Asn1UTF8String  _x;
					_x = (Asn1UTF8String) getElement ();
					// These are the same bounds as decode, so a value that decode would reject is
					// never written; the error labels here use indices 6 to 10 instead of 0 to 4.
					if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
						throw new Asn1ConsVioException (labels [6], _x.getLength());						
					}
					_totLen += _x.encode (_b, true);
					break;
				}

				case _PRINTABLESTRING:{
					Asn1PrintableString  _x;
					_x = (Asn1PrintableString) getElement ();
					if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
						throw new Asn1ConsVioException (labels [8], _x.getLength());						
					}
					_totLen += _x.encode (_b, true);
					break;
				}

				case _TELETEXSTRING:{
					Asn1T61String  _x;
					_x = (Asn1T61String) getElement ();
					if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
						throw new Asn1ConsVioException (labels [7], _x.getLength());						
					}
					_totLen += _x.encode (_b, true);
					break;
				}

				case _UNIVERSALSTRING:{
					Asn1UniversalString  _x;
					_x = (Asn1UniversalString) getElement ();
					if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
						throw new Asn1ConsVioException (labels [10], _x.getLength());						
					}
					_totLen += _x.encode (_b, true);
					break;
				}

				case _BMPSTRING:{
					Asn1BMPString  _x;
					_x = (Asn1BMPString) getElement ();
					if ((_x.getLength() < 1) || (_x.getLength() > 32768)) {
						throw new Asn1ConsVioException (labels [9], _x.getLength());						
					}
					_totLen += _x.encode (_b, true);
					break;
				}

				default:
					// This is reached when no alternative has been set, or choiceID is outside 1
					// to 5.
					throw new Asn1InvalidChoiceOptionException ();
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		return _totLen;
	}
	/**
	 * Prints a header line, then the element one level deeper under its alternative label, then a
	 * blank line; with no element only the header and the blank line appear.
	 */
	@Override
	public void  print(PrintStream _out, String _varName, int  _level) {
		indent (_out, _level);
		_out.println (_varName + labels [5]);

		if (element != null) {
			element.print (_out, getElemName() , _level +1 );
		}
		indent (_out, _level);
		_out.println ("");
	}
	/**
	 * The 17 entries are used as decode constraint messages (0 to 4), the print header (5), encode
	 * constraint messages (6 to 10) and alternative names (11 to 16).
	 */
	private static final String labels[];
	// Builds the string table by XOR-ing each character with a repeating five-value key
	static {String encoded = "";
// state starts at -1, so the first pass takes the default branch and fills strings[0]; each pass
// stores into index state+1, loads the next input and advances state, giving 17 passes in all.
int state = -1;
String[] strings = new String[17];
decoding:
while (true) {
char[] chars = encoded.toCharArray();
int length = chars.length;
String decoded;
for(int index = 0; index < length; index++) {
int key;
char ch = chars[index];
// The position modulo 5 selects the key value, so characters 0, 5 and 10 share the first value,
// and character 7 uses the third.
switch (index % 5) {case 0: key = 12; break;	case 1: key = 113; break;	case 2: key = 111; break;	case 3: key = 84; break;	default: key = 21; break;};chars[index] = (char)(ch ^ key);}
// Interning makes equal decoded labels share one String instance.
decoded = new String(chars).intern();
switch (state) {
case 15:
strings[16] = decoded;
// labels is assigned only after all 17 slots are filled, so no reader of labels sees a partly
// built table.
labels = strings;
setKey(KeyConstants.KeyMaterial);

break decoding;
case 14:
strings[15] = decoded;
encoded = "";
state = 15;
break;case 13:
strings[14] = decoded;
encoded = "";
state = 14;
break;case 12:
strings[13] = decoded;
encoded = "";
state = 13;
break;case 11:
strings[12] = decoded;
encoded = "";
state = 12;
break;case 10:
strings[11] = decoded;
encoded = "";
state = 11;
break;case 9:
strings[10] = decoded;
encoded = "";
state = 10;
break;case 8:
strings[9] = decoded;
encoded = "";
state = 9;
break;case 7:
strings[8] = decoded;
encoded = "";
state = 8;
break;case 6:
strings[7] = decoded;
encoded = "";
state = 7;
break;case 5:
strings[6] = decoded;
encoded = "";
state = 6;
break;case 4:
strings[5] = decoded;
encoded = "";
state = 5;
break;case 3:
strings[4] = decoded;
encoded = "";
state = 4;
break;case 2:
strings[3] = decoded;
encoded = "";
state = 3;
break;case 1:
strings[2] = decoded;
encoded = "";
state = 2;
break;case 0:
strings[1] = decoded;
encoded = "";
state = 1;
break;default:
strings[0] = decoded;
encoded = "";
state = 0;
}
}
}
}
