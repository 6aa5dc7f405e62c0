/*
 * Represents an X.520 state-or-province name as an ASN.1 CHOICE among five string types, each
 * limited to a length of 1 to 128. The setters, the two-argument constructor and decode all store
 * the chosen string through setElement together with a choice id. encode and getElemName then
 * switch on that id. decode picks the alternative from the universal tag it reads, and encode
 * writes whichever alternative is set. Error and print labels come from choiceNames, a static
 * table whose entries pass through unmask when the class loads.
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
 * X520StateOrProvinceName Class
 */
public class X520StateOrProvinceName extends Asn1Choice
{
	public X520StateOrProvinceName()
	{
		super();
	}

	/**
	 * Stores element under choiceId without checking that the two match; encode later casts the
	 * element by choiceId, so a mismatched pair fails there with a ClassCastException.
	 */
	public X520StateOrProvinceName(byte choiceId, Asn1Type element)
	{
		setElement(choiceId, element);
	}

	/**
	 * Get element name
	 * @return element name
	 */
	public String getElemName()
	{
		// Each of the five choice ids maps to a fixed slot of choiceNames, and any other id falls
		// through to slot 3.
		switch (choiceID) {
			case _UTF8STRING:
				return choiceNames[1];
			case _PRINTABLESTRING:
				return choiceNames[2];
			case _TELETEXSTRING:
				return choiceNames[5];
			case _UNIVERSALSTRING:
				return choiceNames[0];
			case _BMPSTRING:
				return choiceNames[4];
		}

		return choiceNames[3];
	}

	/**
	 * Sets _utf8String element
	 * @param p same type element
	 */
	public void set_utf8String(Asn1UTF8String p)
	{
		setElement(_UTF8STRING, p);
	}

	/**
	 * Sets _printableString element
	 * @param p same type element
	 */
	public void set_printableString(Asn1PrintableString p)
	{
		setElement(_PRINTABLESTRING, p);
	}

	/**
	 * Sets _teletexString element
	 * @param p same type element
	 */
	public void set_teletexString(Asn1T61String p)
	{
		setElement(_TELETEXSTRING, p);
	}

	/**
	 * Sets _universalString element
	 * @param p same type element
	 */
	public void set_universalString(Asn1UniversalString p)
	{
		setElement(_UNIVERSALSTRING, p);
	}

	/**
	 * Sets _bmpString element
	 * @param p same type element
	 */
	public void set_bmpString(Asn1BMPString p)
	{
		setElement(_BMPSTRING, p);
	}

	/**
	 * Decode this class from buffer.
	 * @param buffer ASN.1 buffer
	 * @param explicit flag is explicit
	 * @param implicitLen implicit length
	 * @exception Asn1Exception
	 * @exception IOException
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
		throws Asn1Exception, java.io.IOException
	{
		Asn1Tag tag_reset = new Asn1Tag();

		// Marks the start so the header can be read to choose an alternative and then rewound; the
		// chosen string type is decoded with explicit set to true, so it reads the tag and length
		// again itself.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag_reset);
		int lenLength = buffer.getByteCount();

		do {
			// Universal primitive tag 12 is UTF8String; the tags 19, 20, 28 and 30 tested below
			// are PrintableString, TeletexString, UniversalString and BMPString.
			if (tag_reset.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 12)) {
				buffer.reset();

				Asn1UTF8String element = new Asn1UTF8String();
				element.decode(buffer, true, len);
				// A decoded length of 0 or above 128 throws Asn1ConsVioException, so a
				// 129-character value is rejected only after it has been read.
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[8],element.getLength());
				setElement(_UTF8STRING, element);
				break;
			}

			if (tag_reset.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 19)) {
				buffer.reset();

				Asn1PrintableString element = new Asn1PrintableString();
				element.decode(buffer, true, len);
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[6],element.getLength());
				setElement(_PRINTABLESTRING, element);
				break;
			}

			if (tag_reset.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 20)) {
				buffer.reset();

				Asn1T61String element = new Asn1T61String();
				element.decode(buffer, true, len);
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[9],element.getLength());
				setElement(_TELETEXSTRING, element);
				break;
			}

			if (tag_reset.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 28)) {
				buffer.reset();

				Asn1UniversalString element = new Asn1UniversalString();
				element.decode(buffer, true, len);
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[7],element.getLength());
				setElement(_UNIVERSALSTRING, element);
				break;
			}

			if (tag_reset.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 30)) {
				buffer.reset();

				Asn1BMPString element = new Asn1BMPString();
				element.decode(buffer, true, len);
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[10],element.getLength());
				setElement(_BMPSTRING, element);
				break;
			}

			// Reached only when no tag matched; the do-while(false) lets each matched branch break
			// out to the length check below.
			throw new Asn1InvalidChoiceOptionException(buffer, tag_reset);

		} while(false);

		int lenLength2 = buffer.getByteCount() - lenLength;
		// Unless len is -9999, the bytes counted since the header was read must equal the declared
		// length, otherwise Asn1InvalidLengthException is thrown.
		if ((len != -9999) && (len != lenLength2)) {
		  throw new Asn1InvalidLengthException();
		}
	}

	/**
	 * Encode this class to buffer.
	 * @param buffer ASN.1 buffer
	 * @param explicit flag is explicit
	 * @exception Asn1Exception
	 */
	 public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int lenLength = 0;

		// Encodes only the set alternative, applying the same 1 to 128 length rule first, and
		// returns the byte count the element's encode reports; passing true for explicit makes
		// that count include the tag.
		switch (choiceID) {
			case _UTF8STRING:	
			{
				Asn1UTF8String element = (Asn1UTF8String)getElement();
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[13],element.getLength());
				lenLength += element.encode(buffer, true);
			}
			break;

			case _PRINTABLESTRING:	
			{
				Asn1PrintableString element = (Asn1PrintableString)getElement();
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[14],element.getLength());
				lenLength += element.encode(buffer, true);
			}
			break;

			case _TELETEXSTRING:	
			{
				Asn1T61String element = (Asn1T61String)getElement();
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[16],element.getLength());
				lenLength += element.encode(buffer, true);
			}
			break;

			case _UNIVERSALSTRING:	
			{
				Asn1UniversalString element = (Asn1UniversalString)getElement();
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[15],element.getLength());
				lenLength += element.encode(buffer, true);
			}
			break;

			case _BMPSTRING:	
			{
				Asn1BMPString element = (Asn1BMPString)getElement();
				if((element.getLength()<1) || (element.getLength()> 128)) throw new Asn1ConsVioException(choiceNames[12],element.getLength());
				lenLength += element.encode(buffer, true);
			}
			break;

		default:
			// Reached when choiceID is none of the five ids, and nothing is written to the buffer.
			throw new Asn1InvalidChoiceOptionException();
	}

		return lenLength;
	}

	/**
	 * Print this class
	 * @param ps print stream
	 * @param varName variable name
	 * @param level identation level
	 */
	public void print(PrintStream ps, String varName, int level)
	{
		indent(ps, level);
		ps.println(varName + choiceNames[11]);
		// With a null element, only the header line and the trailing indented blank line are
		// printed.
		if (element != null) {
			element.print(ps, getElemName(), level + 1);
		}

		indent(ps, level);
		ps.println("");
	}

	/**
	 * Reverses the XOR masking of a stored string.
	 */
	private static String unmask(String text)
	{
		// Each character is XORed with one of five values chosen by its position modulo 5, so
		// index 7 uses 7 % 5 = 2 and mask 35. Running the same pass twice restores the input, and
		// the result is interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 22; break;
				case 1: mask = 70; break;
				case 2: mask = 35; break;
				case 3: mask = 113; break;
				default: mask = 48; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * These ids 1 to 5 are the values setElement stores, and getElemName and encode switch on
	 * them.
	 */
	final public static byte _UTF8STRING = 1;
	final public static byte _PRINTABLESTRING = 2;
	final public static byte _TELETEXSTRING = 3;
	final public static byte _UNIVERSALSTRING = 4;
	final public static byte _BMPSTRING = 5;
	/**
	 * Slot positions are fixed by their callers: getElemName uses 0 to 5, decode errors use 6 to
	 * 10, print uses 11 and encode errors use 12 to 16.
	 */
	private final static String[] choiceNames = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
		unmask(""), unmask("")
	};
	static { setKey(DomainNameKeys.KeyHolder); }
	private static final long serialVersionUID = 55L;
}
