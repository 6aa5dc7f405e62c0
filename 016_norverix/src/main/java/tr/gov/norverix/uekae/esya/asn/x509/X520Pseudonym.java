/*
 * Models an ASN.1 CHOICE among five string types (UTF8, Printable, Teletex, Universal and BMP),
 * each limited to a length of 1 to 128. decode peeks at the next tag, picks the matching string
 * type, lets that type decode itself including the tag, checks its length and stores it under a
 * choice id. encode switches on the stored choice id, rechecks the length and writes the element
 * with its own tag. Both paths read AlgorithmIdentifier.controlFlag, and the ids 1 to 5 link the
 * setters, getElemName and both switches.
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

public class X520Pseudonym extends Asn1Choice {

	/**
	 * Built once at class load through unmask. Index 0 is the print suffix, 1 to 5 are encode
	 * constraint messages, 6 to 11 are element names and 12 to 16 are decode constraint messages,
	 * so reordering entries changes what each path reports.
	 */
	private final static String[] pseudonymMessages = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask("")
	};

	static {
		// Passes RuntimeKey.key to the inherited setKey once, when the class is loaded.
		setKey(RuntimeKey.key);
	}

    private static final long serialVersionUID = 55L;

	/**
	 * Choice ids stored in choiceID; decode, encode, getElemName and the setters all rely on these
	 * exact values 1 to 5.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	// XORs each character with a five-value rotating key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles by position: index 7 gives 7 % 5 = 2, so that character is XORed with
			// 120; applying the same XOR twice restores the input.
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() makes equal results share one String instance.
		return new String(chars).intern();
	}

	public X520Pseudonym() {
	}

	/**
	 * Stores element_ under choiceId_ as given; encode later casts the element to the type for
	 * that id, so the two must agree.
	 */
	public X520Pseudonym(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Maps the stored id to a name entry: id 4 (universalString) returns entry 7, and any id
	 * outside 1 to 5 returns entry 10.
	 */
	public String getElemName() {
		switch (choiceID) {
		default:
			return pseudonymMessages[10];
		case 1: // '\001'
			return pseudonymMessages[6];

		case 2: // '\002'
			return pseudonymMessages[8];

		case 3: // '\003'
			return pseudonymMessages[9];

		case 4: // '\004'
			return pseudonymMessages[7];

		case 5: // '\005'
			return pseudonymMessages[11];
		}
	}

	public void set_utf8String(Asn1UTF8String val) {
		setElement((byte) 1, val);
	}

	public void set_printableString(Asn1PrintableString val) {
		setElement((byte) 2, val);
	}

	public void set_teletexString(Asn1T61String val) {
		setElement((byte) 3, val);
	}

	public void set_universalString(Asn1UniversalString val) {
		setElement((byte) 4, val);
	}

	public void set_bmpString(Asn1BMPString val) {
		setElement((byte) 5, val);
	}

	public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		int implicitLen_ = AlgorithmIdentifier.controlFlag;
		Asn1Tag chTag = new Asn1Tag();
		// Marks the buffer with an 8-byte read-ahead limit. After the tag and length are read to
		// choose an option, reset rewinds so that the chosen string type decodes the tag itself
		// (explicit true).
		decbuf.mark(8);
		int chLen = decbuf.decodeTagAndLength(chTag);
		// Byte count taken just after the tag and length; it is subtracted at the end to measure
		// how many bytes the chosen option consumed.
		int chCount = decbuf.getByteCount();
		// Universal tag 12 is UTF8String; later branches test 19 PrintableString, 20
		// TeletexString, 28 UniversalString and 30 BMPString, and any other tag is rejected.
		if (chTag.equals((short) 0, (short) 0, 12)) {
			decbuf.reset();
			Asn1UTF8String lelement = new Asn1UTF8String();
			lelement.decode(decbuf, true, chLen);
			try {
				// A length outside 1 to 128, such as 129 characters, raises Asn1ConsVioException
				// carrying the decoded length before setElement runs.
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[16], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			setElement((byte) 1, lelement);
			// A non-zero AlgorithmIdentifier.controlFlag makes this option end in
			// Asn1InvalidChoiceOptionException, with the element already stored.
			if (implicitLen_ != 0)
				throw new Asn1InvalidChoiceOptionException(decbuf, chTag);
		} else
		if (chTag.equals((short) 0, (short) 0, 19)) {
			decbuf.reset();
			Asn1PrintableString lelement = new Asn1PrintableString();
			lelement.decode(decbuf, true, chLen);
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[15], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			setElement((byte) 2, lelement);
			if (implicitLen_ != 0)
				throw new Asn1InvalidChoiceOptionException(decbuf, chTag);
		} else
		if (chTag.equals((short) 0, (short) 0, 20)) {
			decbuf.reset();
			Asn1T61String lelement = new Asn1T61String();
			lelement.decode(decbuf, true, chLen);
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[14], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			setElement((byte) 3, lelement);
			if (implicitLen_ != 0)
				throw new Asn1InvalidChoiceOptionException(decbuf, chTag);
		} else
		if (chTag.equals((short) 0, (short) 0, 28)) {
			decbuf.reset();
			Asn1UniversalString lelement = new Asn1UniversalString();
			lelement.decode(decbuf, true, chLen);
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[12], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			setElement((byte) 4, lelement);
			if (implicitLen_ != 0)
				throw new Asn1InvalidChoiceOptionException(decbuf, chTag);
		} else
		if (chTag.equals((short) 0, (short) 0, 30)) {
			decbuf.reset();
			Asn1BMPString lelement = new Asn1BMPString();
			lelement.decode(decbuf, true, chLen);
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[13], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			setElement((byte) 5, lelement);
			if (implicitLen_ != 0)
				throw new Asn1InvalidChoiceOptionException(decbuf, chTag);
		} else {
			throw new Asn1InvalidChoiceOptionException(decbuf, chTag);
		}
		int chEOC = decbuf.getByteCount() - chCount;
		// Bytes consumed must equal the length read with the tag, unless chLen is -9999. For
		// example, chLen 5 with 7 bytes consumed throws Asn1InvalidLengthException.
		if (chLen != -9999 && chLen != chEOC)
			throw new Asn1InvalidLengthException();
		else
			return;
	}

	public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit)
			throws Asn1Exception {
		int explicit_ = AlgorithmIdentifier.controlFlag;
		// Running total of bytes written; each option adds its encoded length.
		int clen = 0;
		// a non-zero flag falls through to the next option
		switch (choiceID) {
		case 1: // '\001'
		{
			// The cast expects the type that set_utf8String or decode stores for id 1; an element
			// of another type stored through the two-argument constructor makes it throw
			// ClassCastException.
			Asn1UTF8String lelement = (Asn1UTF8String) getElement();
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[1], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			// The string is written with its own universal tag, so no separate tag is written for
			// the choice.
			clen = lelement.encode(encbuf, true) + clen;
			if (explicit_ == 0)
				return clen;
		}

		case 2: // '\002'
		{
			Asn1PrintableString lelement = (Asn1PrintableString) getElement();
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[2], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			clen = lelement.encode(encbuf, true) + clen;
			if (explicit_ == 0)
				return clen;
		}

		case 3: // '\003'
		{
			Asn1T61String lelement = (Asn1T61String) getElement();
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128) {
					throw new Asn1ConsVioException(pseudonymMessages[4],lelement.getLength());
				}
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			clen = lelement.encode(encbuf, true) + clen;
			if (explicit_ == 0)
				return clen;
		}

		case 4: // '\004'
		{
			Asn1UniversalString lelement = (Asn1UniversalString) getElement();
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128)
					throw new Asn1ConsVioException(pseudonymMessages[3], lelement.getLength());
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			clen = lelement.encode(encbuf, true) + clen;
			if (explicit_ == 0)
				return clen;
		}

		case 5: // '\005'
		{
			Asn1BMPString lelement = (Asn1BMPString) getElement();
			try {
				if (lelement.getLength() < 1 || lelement.getLength() > 128) {
					throw new Asn1ConsVioException(pseudonymMessages[5], lelement.getLength());
				}
			} catch (Asn1Exception aerror) {
				throw aerror;
			}
			clen = lelement.encode(encbuf, true) + clen;
			if (explicit_ == 0)
				return clen;
		}

		// Reached for ids outside 1 to 5, and also after case 5 when the flag is non-zero.
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Prints the variable name followed by entry 0, then the element one level deeper under
		// its getElemName label, then a blank line at the original indent. A null element prints
		// only the header and the blank line.
		_out.println((new StringBuilder()).append(_varName).append(pseudonymMessages[0]).toString());
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

}
