/*
 * Holds one value chosen from five ASN.1 string types (UTF8, Printable, Teletex, Universal and
 * BMP) and enforces a length of 1 to 128 on each of them when decoding and encoding. The setters
 * and constructor record a choice ID and a value through setElement, and encode picks the matching
 * alternative by that ID. decode reads one tag, matches it against universal tag numbers 12, 19,
 * 20, 28 and 30, and rewinds so the matching string type can decode itself. getElemName and print
 * take their text from stringTable, which the static initializer fills once when the class loads.
 * Both decode and encode read AlgorithmIdentifier.controlFlag at entry, and it changes how they
 * finish.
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
 * This class corresponds to ASN1 choice X520CountrySerialUTF8liUcubeName 
 */
public class X520CountrySerialUTF8liUcubeName extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	
	public X520CountrySerialUTF8liUcubeName() {
	}

	
	/**
	 * The id must agree with the runtime type of value, because encode casts getElement() to the
	 * type that belongs to choiceID and a mismatch fails with ClassCastException.
	 */
	public X520CountrySerialUTF8liUcubeName(byte id, Asn1Type value)
	{
		setElement(id, value);
	}
	
	/**
	 * Choice IDs stored as choiceID. They run 1 to 5 in the same order as the decode branches,
	 * which test tags 12, 19, 20, 28 and 30 in turn.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;
	
	
	/**
	 * This method returns choice element name 
	 */
	public String getElemName()
	{
		// Each known ID maps to a fixed stringTable index. Case 5 is _BMPSTRING, and any other ID,
		// including one never set, falls to index 3.
		switch(choiceID) {
			case _UTF8STRING:
				return stringTable[4];
			case _PRINTABLESTRING:
				return stringTable[1];
			case _TELETEXSTRING:
				return stringTable[5];
			case _UNIVERSALSTRING:
				return stringTable[2];
			case 5:
				return stringTable[0];
			default:
				return stringTable[3];
		}
	}

	
	public void set_utf8String (Asn1UTF8String value)
	{
		setElement(_UTF8STRING, value);
	}

	
	public void set_printableString (Asn1PrintableString value)
	{
		setElement(_PRINTABLESTRING, value);
	}

	
	public void set_teletexString (Asn1T61String value)
	{
		setElement(_TELETEXSTRING, value);
	}

	
	public void set_universalString (Asn1UniversalString value)
	{
		setElement(_UNIVERSALSTRING, value);
	}

	
	public void set_bmpString (Asn1BMPString value)
	{
		setElement(5, value);
	}

	
	/**
	 * This method decodes choice element 
	 */
	public void decode(Asn1BerDecodeBuffer __buffer, boolean isExplicit, int explicitDefLen)
		throws Asn1Exception, IOException
	{
		// The flag is read once, so one value governs every branch below.
		int flag = AlgorithmIdentifier.controlFlag;
		Asn1Tag tag;
		int len;
		int savePoint;
		int tagLen;
		// stays false when nothing matched or the control flag is set
		boolean decoded = false;
		tag = new Asn1Tag();
		// The mark lets each branch rewind to the start of the tag after decodeTagAndLength has
		// consumed the tag and length bytes.
		__buffer.mark(8);
		len = __buffer.decodeTagAndLength(tag);
		savePoint = __buffer.getByteCount();
		try {
			// Only one of the five tag tests can match a given tag. Passing true to elem.decode
			// makes the string read its own tag again from the rewound buffer, with len as the
			// length just peeked.
			if (tag.equals((short) 0, (short) 0, 12)) {
				__buffer.reset();
				Asn1UTF8String elem = new Asn1UTF8String();
				try {
					elem.decode(__buffer, true, len);
					// Enforces 1 to 128: a decoded UTF8String of length 0 or 129 throws here and
					// no element is set, while one of length 128 is accepted.
					if (elem.getLength() < 1) {
						throw new Asn1ConsVioException(stringTable[15], elem.getLength());
					}
					if (elem.getLength() > 128) {
						throw new Asn1ConsVioException(stringTable[15], elem.getLength());						
					}
					setElement(_UTF8STRING, elem);
					decoded = flag == 0;
				}
				catch (Asn1Exception ex) {
					throw ex;
				}
			}
		}
		catch (Asn1Exception ex) { 
			throw ex;
		}
		try {
			if (tag.equals((short) 0, (short) 0, 19)) {
				__buffer.reset();
				Asn1PrintableString elem = new Asn1PrintableString();
				try {
					elem.decode(__buffer, true, len);
					if (elem.getLength() < 1) {
						throw new Asn1ConsVioException(stringTable[12], elem.getLength());
					}
					if (elem.getLength() > 128) {
						throw new Asn1ConsVioException(stringTable[12], elem.getLength());						
					}
					setElement(_PRINTABLESTRING, elem);
					decoded = flag == 0;
				}
				catch (Asn1Exception ex) {
					throw ex;
				}
			}
		}
		catch (Asn1Exception ex) { 
			throw ex;
		}
		try {
			if (tag.equals((short) 0, (short) 0, 20)) {
				__buffer.reset();
				Asn1T61String elem = new Asn1T61String();
				try {
					elem.decode(__buffer, true, len);
					if (elem.getLength() < 1) {
						throw new Asn1ConsVioException(stringTable[16], elem.getLength());
					}
					if (elem.getLength() > 128) {
						throw new Asn1ConsVioException(stringTable[16], elem.getLength());						
					}
					setElement(_TELETEXSTRING, elem);
					decoded = flag == 0;
				}
				catch (Asn1Exception ex) {
					throw ex;
				}
			}
		}
		catch (Asn1Exception ex) { 
			throw ex;
		}
		try {
			if (tag.equals((short) 0, (short) 0, 28)) {
				__buffer.reset();
				Asn1UniversalString elem = new Asn1UniversalString();
				try {
					elem.decode(__buffer, true, len);
					if (elem.getLength() < 1) {
						throw new Asn1ConsVioException(stringTable[14], elem.getLength());
					}
					if (elem.getLength() > 128) {
						throw new Asn1ConsVioException(stringTable[14], elem.getLength());						
					}
					setElement(_UNIVERSALSTRING, elem);
					decoded = flag == 0;
				}
				catch (Asn1Exception ex) {
					throw ex;
				}
			}
		}
		catch (Asn1Exception ex) { 
			throw ex;
		}
		try {
			if (tag.equals((short) 0, (short) 0, 30)) {
				__buffer.reset();
				Asn1BMPString elem = new Asn1BMPString();
				try {
					elem.decode(__buffer, true, len);
					if (elem.getLength() < 1) {
						throw new Asn1ConsVioException(stringTable[13], elem.getLength());
					}
					if (elem.getLength() > 128) {
						throw new Asn1ConsVioException(stringTable[13], elem.getLength());						
					}
					setElement(5, elem);
					decoded = flag == 0;
				}
				catch (Asn1Exception ex) {
					throw ex;
				}
			}
		}
		catch (Asn1Exception ex) { 
			throw ex;
		}
		// Reached without a match either when the tag is not one of the five universal tags or
		// when the flag is nonzero, and both cases raise the same exception.
		if (!decoded) {
			throw new Asn1InvalidChoiceOptionException(__buffer, tag); 
		}
		// Counts the bytes read since savePoint so they can be checked against the length taken
		// from the header.
		tagLen = __buffer.getByteCount() - savePoint;
		try {
			// When len is -9999 the comparison is skipped. Otherwise any difference between the
			// two counts is rejected.
			if (len != -9999 && len != tagLen) {
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
	}
	
	
	/**
	 * This method encodes choice element 
	 */
	public int encode(Asn1BerEncodeBuffer __buffer, boolean explicit)
		throws Asn1Exception
	{
		// The explicit parameter is not used, because each alternative is encoded with its own
		// universal tag (true).
		int flag = AlgorithmIdentifier.controlFlag;
		int size = 0;
		// with the control flag set, each case falls through to the next one
		switch (choiceID) {
		case _UTF8STRING:
			Asn1UTF8String _utf8String = (Asn1UTF8String)getElement();
			try {
				// Applies the same 1-to-128 rule as decode, so a value built through a setter with
				// an empty string fails at encode time and not when it is set.
				if (_utf8String.getLength() < 1) {
					throw new Asn1ConsVioException(stringTable[8], _utf8String.getLength());
				}
				if (_utf8String.getLength() > 128) {
					throw new Asn1ConsVioException(stringTable[8], _utf8String.getLength());						
				}
				// size gathers the byte count returned by the alternative's encode, and that sum
				// is the method's result.
				size += _utf8String.encode(__buffer, true);
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag == 0) {
				return size;
			}
		case _PRINTABLESTRING:
			Asn1PrintableString _printableString = (Asn1PrintableString)getElement();
			try {
				if (_printableString.getLength() < 1) {
					throw new Asn1ConsVioException(stringTable[10], _printableString.getLength());
				}
				if (_printableString.getLength() > 128) {
					throw new Asn1ConsVioException(stringTable[10], _printableString.getLength());						
				}
				size += _printableString.encode(__buffer, true);
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag == 0) {
				return size;
			}
		case _TELETEXSTRING:
			Asn1T61String _type1String = (Asn1T61String)getElement();
			try {
				if (_type1String.getLength() < 1) {
					throw new Asn1ConsVioException(stringTable[7], _type1String.getLength());
				}
				if (_type1String.getLength() > 128) {
					throw new Asn1ConsVioException(stringTable[7], _type1String.getLength());						
				}
				size += _type1String.encode(__buffer, true);
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag == 0) {
				return size;
			}
		case _UNIVERSALSTRING:
			Asn1UniversalString _universalString = (Asn1UniversalString)getElement();
			try {
				if (_universalString.getLength() < 1) {
					throw new Asn1ConsVioException(stringTable[9], _universalString.getLength());
				}
				if (_universalString.getLength() > 128) {
					throw new Asn1ConsVioException(stringTable[9], _universalString.getLength());						
				}
				size += _universalString.encode(__buffer, true);
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag == 0) {
				return size;
			}
		case 5:
			Asn1BMPString _bMPString = (Asn1BMPString)getElement();
			try {
				if (_bMPString.getLength() < 1) {
					throw new Asn1ConsVioException(stringTable[11], _bMPString.getLength());
				}
				if (_bMPString.getLength() > 128) {
					throw new Asn1ConsVioException(stringTable[11], _bMPString.getLength());						
				}
				size += _bMPString.encode(__buffer, true);
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag == 0) {
				return size;
			}
		// Reached for any choiceID outside 1 to 5, and also at the end of the fall-through chain
		// when the flag is nonzero.
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
	}
	
	
	/**
	 * This method prints choice element 
	 */
	@Override
	public void print(PrintStream ps, String elemName, int indent)
	{
		// Writes a header line, then the chosen value one level deeper under the name from
		// getElemName, then an indented empty line. The value is skipped when no element has been
		// set.
		indent(ps, indent);
		ps.println(elemName + stringTable[6]);
		if (element != null) {
			element.print(ps, getElemName(), indent+1);
		}
		indent(ps, indent);
		ps.println("");
	}
	
	/**
	 * Filled only by the static block below and shared by getElemName, print and the constraint
	 * exceptions, which pick entries by fixed index.
	 */
	private static final String stringTable[];
	static {
		String encoded[] = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		int key[] = { 59, 40, 77, 98, 32 };
		String as[] = new String[17];
		// XOR-decode each entry with the repeating key
		for (int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			for (int i2 = 0; i2 < ac.length; i2++) {
				ac[i2] = (char)(ac[i2] ^ key[i2 % 5]);
			}
			as[i] = (new String(ac)).intern();
		}
		stringTable = as;
		setKey(RuntimeKey.key);
	}
	
}
