/*
 * Models an ASN.1 CHOICE between four string types (UTF8String, IA5String, VisibleString,
 * BMPString), each limited to 1..200 in length, with BER decoding, encoding and printing. The
 * inherited choiceID and element hold the selected alternative, and every path keeps them
 * consistent through setElement. decode reads the tag to pick an alternative, rewinds, lets that
 * string type decode itself, checks its size and then checks the consumed length. encode does the
 * reverse by casting the element by choiceID, and print uses getElemName to label the nested
 * element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText extends Asn1Choice {
	/**
	 * Identifies the major version of class DisplayText for serialization.
	 */
	private static final long serialVersionUID = (long)55;


	/**
	 * These ids are the values of the inherited choiceID. The switches in getElemName and encode
	 * dispatch on them, and decode assigns them through setElement.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _IA5STRING = 2;
	public static final byte _VISIBLESTRING = 3;
	public static final byte _BMPSTRING = 4;


	/**
	 * Table of constant string messages used by this class
	 */
	private static final String[] messageTable;

	static {
		// Message strings are stored XOR-masked and unmasked at class load
		String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Each character is XORed with a five-step key chosen by pos % 5; for example, the
		// character at pos 7 uses case 2 and is XORed with 115. Each result is interned.
		String[] table = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 51;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 71;
						break;
					default:
						mask = 96;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			table[index] = new String(chars).intern();
		}
		messageTable = table;
		setKey(RuntimeKey.VALUE);
	}

	public DisplayText() {
	}

	/**
	 * Nothing checks that element_ matches choiceID_. encode casts the element by the id, so a
	 * mismatched pair fails there with a ClassCastException.
	 */
	public DisplayText(byte choiceID_, Asn1Type element_) {
		setElement(choiceID_, element_);
	}

	/**
	 * Maps each of the four choice ids to its own table entry. Any other id falls through to entry
	 * 8.
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
				case _UTF8STRING:
					return messageTable[9];
				case _IA5STRING:
					return messageTable[7];
				case _VISIBLESTRING:
					return messageTable[6];
				case _BMPSTRING:
					return messageTable[5];
			}
		} catch (Asn1ConsVioException e) {
			throw e;
		}

		return messageTable[8];
	}

	/**
	 * The typed setters pair the id with the matching element type, so they cannot create the
	 * mismatch the two-argument constructor allows.
	 */
	public void set_utf8String(Asn1UTF8String element) {
		setElement(_UTF8STRING, element);
	}

	public void set_ia5String(Asn1IA5String element) {
		setElement(_IA5STRING, element);
	}

	public void set_visibleString(Asn1VisibleString element) {
		setElement(_VISIBLESTRING, element);
	}

	public void set_bmpString(Asn1BMPString element) {
		setElement(_BMPSTRING, element);
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implLen) throws Asn1Exception, IOException {
		int guard = AlgorithmIdentifier._GUARD;
		Asn1Tag tag_;

		tag_ = new Asn1Tag();
		// The mark lets the header be read only to inspect the tag. Each branch then calls reset
		// so the chosen string type re-reads its own tag and length when it decodes with explicit
		// set to true.
		_buf.mark(8);
		int implLen_ = _buf.decodeTagAndLength(tag_);
		int startPos_ = _buf.getByteCount();

		decoding: {
			// Universal class, primitive form, tag number 12 is UTF8String. The later branches
			// test 22 (IA5String), 26 (VisibleString) and 30 (BMPString).
			if (tag_.equals((short)0, (short)0, 12)) {
				_buf.reset();
				Asn1UTF8String utf8String = new Asn1UTF8String();
				try {
					utf8String.decode(_buf, true, implLen_);
					// SIZE(1..200) constraint testing
					if (utf8String.getLength() < 1|| utf8String.getLength()
						 > 200)
						throw new Asn1ConsVioException(messageTable[13], utf8String.getLength());
					// The size check runs before setElement, so a string shorter than 1 or longer
					// than 200 is never stored and a Asn1ConsVioException is raised instead.
					setElement(_UTF8STRING, utf8String);
				}
				catch (Asn1Exception e) {
					throw e;
				}
				if (guard == 0) break decoding;
			}
			try {
				if (tag_.equals((short)0, (short)0, 22)) {
					_buf.reset();
					Asn1IA5String ia5String = new Asn1IA5String();
					try {
						ia5String.decode(_buf, true, implLen_);
						// SIZE(1..200) constraint testing
						if (ia5String.getLength() < 1|| ia5String.getLength()
							 > 200)
							throw new Asn1ConsVioException(messageTable[11], ia5String.getLength());
						setElement(_IA5STRING, ia5String);
					}
					catch (Asn1Exception e) {
						throw e;
					}
					if (guard == 0) break decoding;
				}
			} catch (Asn1Exception _e) {
				throw _e;
			}
			try {
				if (tag_.equals((short)0, (short)0, 26)) {
					_buf.reset();
					Asn1VisibleString visibleString = new Asn1VisibleString();
					try {
						visibleString.decode(_buf, true, implLen_);
						// SIZE(1..200) constraint testing
						if (visibleString.getLength() < 1|| visibleString.getLength()
							 > 200)
							throw new Asn1ConsVioException(messageTable[10], visibleString.getLength());
						setElement(_VISIBLESTRING, visibleString);
					}
					catch (Asn1Exception e) {
						throw e;
					}
					if (guard == 0) break decoding;
				}
			} catch (Asn1Exception _e) {
				throw _e;
			}
			try {
				if (tag_.equals((short)0, (short)0, 30)) {
					_buf.reset();
					Asn1BMPString bmpString = new Asn1BMPString();
					try {
						bmpString.decode(_buf, true, implLen_);
						// SIZE(1..200) constraint testing
						if (bmpString.getLength() < 1|| bmpString.getLength()
							 > 200)
							throw new Asn1ConsVioException(messageTable[12], bmpString.getLength());
						setElement(_BMPSTRING, bmpString);
					}
					catch (Asn1Exception e) {
						throw e;
					}
					if (guard == 0) break decoding;
				}
			} catch (Asn1Exception _e) {
				throw _e;
			}
			// Reached only when the tag matches none of the four universal tags.
			throw new Asn1InvalidChoiceOptionException(_buf, tag_);
		}

		// Compares the bytes consumed since startPos_ with the declared length. A mismatch throws
		// unless the declared length was indefinite.
		int len_ = _buf.getByteCount() - startPos_;
		// -9999 marks an indefinite length
		if (implLen_ != -9999 && implLen_ != len_)
			throw new Asn1InvalidLengthException();
	}


	/**
	 * _explicit is not used, because each alternative always writes its own universal tag. The
	 * return value is the number of bytes the chosen string wrote.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
		int guard = AlgorithmIdentifier._GUARD;
		int totalEncodedLen_ = 0;

		try {
			switch (choiceID) {
			case _UTF8STRING:
				// The cast relies on the stored element matching choiceID, and the size check
				// mirrors decode so out-of-range strings are rejected on both paths.
				Asn1UTF8String utF8StringElement = (Asn1UTF8String)getElement();
				// SIZE(1..200) constraint testing
				if (utF8StringElement.getLength() < 1|| utF8StringElement.getLength()
					 > 200)
					throw new Asn1ConsVioException(messageTable[1], utF8StringElement.getLength());
				totalEncodedLen_ += utF8StringElement.encode(_buf, true);
				if (guard == 0) break;
			case _IA5STRING:
				Asn1IA5String iA5StringElement = (Asn1IA5String)getElement();
				// SIZE(1..200) constraint testing
				if (iA5StringElement.getLength() < 1|| iA5StringElement.getLength()
					 > 200)
					throw new Asn1ConsVioException(messageTable[0], iA5StringElement.getLength());
				totalEncodedLen_ += iA5StringElement.encode(_buf, true);
				if (guard == 0) break;
			case _VISIBLESTRING:
				Asn1VisibleString visibleStringElement = (Asn1VisibleString)getElement();
				// SIZE(1..200) constraint testing
				if (visibleStringElement.getLength() < 1|| visibleStringElement.getLength( )
					> 200)
					throw new Asn1ConsVioException(messageTable[2], visibleStringElement.getLength());
				totalEncodedLen_ += visibleStringElement.encode(_buf, true);
				if (guard == 0) break;
			case _BMPSTRING:
				Asn1BMPString bMPStringElement = (Asn1BMPString)getElement();
				// SIZE(1..200) constraint testing
				if (bMPStringElement.getLength() < 1|| bMPStringElement.getLength()
					 > 200)
					throw new Asn1ConsVioException(messageTable[3], bMPStringElement.getLength());
				totalEncodedLen_ += bMPStringElement.encode(_buf, true);
				if (guard == 0) break;
			// Reached for a choiceID outside 1..4, for example one for which no setter or
			// constructor has assigned an alternative.
			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}

		return totalEncodedLen_;
	}


	/**
	 * Writes the variable name and a table entry at _level, then the nested element one level
	 * deeper, labelled with getElemName. The closing empty line is indented at _level. A null
	 * element prints only the header and the blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + messageTable[4]);
			if (element != null)
				element.print(_out, getElemName(), _level+1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

}
