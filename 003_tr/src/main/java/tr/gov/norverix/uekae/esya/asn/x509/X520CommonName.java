/*
 * Holds one of five ASN.1 string alternatives as a CHOICE value and converts it to and from BER. A
 * setter or the two-argument constructor records a choice ID from 1 to 5 together with the string
 * object. encode switches on that ID, casts the stored element to the matching string type and
 * writes it. decode reads the next tag, picks the alternative whose universal tag matches, and
 * stores the decoded string through setElement; both directions reject lengths outside 1 to 256.
 * The static initializer fills labelTable once at class load, and element names, constraint
 * messages and the print suffix are all read from it by index.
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

public class X520CommonName extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * Choice IDs stored in choiceID; getElemName and encode switch on these values, so each must
	 * stay distinct and match the setter that uses it.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	/**
	 * Seventeen labels, filled once by the static initializer and only read afterwards, by fixed
	 * index, from getElemName, decode, encode and print.
	 */
	private static final String[] labelTable;

	static {
		// target always points back at this array, so every decoded label lands in strings at slot
		// j.
		String[] strings = new String[17];
		String[] target = strings;
		char[] charTable = "".toCharArray();
		// Starting at -1 sends the first pass to the default branch, which fills slot 0; each
		// later case n fills slot n+1.
		int i = -1;
		int j = 0;
		int k;
		decoding:
		do {
			// each label is unmasked with a repeating five-value XOR key
			k = 0;
			do {
				charTable[k] = (char) (charTable[k] ^ (k % 5 == 0 ? 52 : (k % 5 == 1 ? 125 : (k % 5 == 2 ? 91 : (k % 5 == 3 ? 124 : 91)))));
				k++;
			} while (k < charTable.length);

			String value = new String(charTable).intern();
			// Each branch stores the current label, then sets j and i for the next slot and loads
			// the next masked table, so the loop fills slots 0 through 16 in order.
			switch(i) {
				default:
					target[j] = value;
					target = strings;
					j = 1;
					charTable = "".toCharArray();
					i = 0;
					break;
				case 0:
					target[j] = value;
					target = strings;
					j = 2;
					charTable = "".toCharArray();
					i = 1;
					break;
				case 1:
					target[j] = value;
					target = strings;
					j = 3;
					charTable = "".toCharArray();
					i = 2;
					break;
				case 2:
					target[j] = value;
					target = strings;
					j = 4;
					charTable = "".toCharArray();
					i = 3;
					break;
				case 3:
					target[j] = value;
					target = strings;
					j = 5;
					charTable = "".toCharArray();
					i = 4;
					break;
				case 4:
					target[j] = value;
					target = strings;
					j = 6;
					charTable = "".toCharArray();
					i = 5;
					break;
				case 5:
					target[j] = value;
					target = strings;
					j = 7;
					charTable = "".toCharArray();
					i = 6;
					break;
				case 6:
					target[j] = value;
					target = strings;
					j = 8;
					charTable = "".toCharArray();
					i = 7;
					break;
				case 7:
					target[j] = value;
					target = strings;
					j = 9;
					charTable = "".toCharArray();
					i = 8;
					break;
				case 8:
					target[j] = value;
					target = strings;
					j = 10;
					charTable = "".toCharArray();
					i = 9;
					break;
				case 9:
					target[j] = value;
					target = strings;
					j = 11;
					charTable = "".toCharArray();
					i = 10;
					break;
				case 10:
					target[j] = value;
					target = strings;
					j = 12;
					charTable = "".toCharArray();
					i = 11;
					break;
				case 11:
					target[j] = value;
					target = strings;
					j = 13;
					charTable = "".toCharArray();
					i = 12;
					break;
				case 12:
					target[j] = value;
					target = strings;
					j = 14;
					charTable = "".toCharArray();
					i = 13;
					break;
				case 13:
					target[j] = value;
					target = strings;
					j = 15;
					charTable = "".toCharArray();
					i = 14;
					break;
				case 14:
					target[j] = value;
					target = strings;
					j = 16;
					charTable = "".toCharArray();
					i = 15;
					break;
				// Slot 16 is the last one; leaving the labeled loop here is the only exit, so all
				// 17 slots are set before labelTable is assigned.
				case 15:
					target[j] = value;
					break decoding;
			}
		} while(true);
		labelTable = strings;
		setKey(DomainNameKeys.KeyHolder);
	}

	public X520CommonName() {}

  /**
   * Builds an already-set choice; choiceId_ should be one of the five constants, otherwise encode
   * reaches its default branch and throws.
   */
  public X520CommonName(byte choiceId_, Asn1Type element_)
  {
	  setElement(choiceId_, element_);
  }

	/**
	 * Maps the current choice ID to its label slot; the slot order differs from the ID order, for
	 * example _UTF8STRING reads slot 10 and _PRINTABLESTRING reads slot 14.
	 */
	@Override
	public String getElemName()
	{
		switch (choiceID) {
			case _UTF8STRING:
				return labelTable[10];
			case _PRINTABLESTRING:
				return labelTable[14];
			case _TELETEXSTRING:
				return labelTable[11];
			case _UNIVERSALSTRING:
				return labelTable[13];
			case _BMPSTRING:
				return labelTable[15];
		}
		// Any other choiceID, such as one never set by a setter, falls back to slot 12.
		return labelTable[12];
	}

	/**
	 * Each setter stores the element under its fixed choice ID, replacing whatever alternative was
	 * held before.
	 */
	public void set_utf8String(Asn1UTF8String element_)
	{
		setElement(_UTF8STRING, element_);
	}

	public void set_printableString(Asn1PrintableString element_)
	{
		setElement(_PRINTABLESTRING, element_);
	}

	public void set_teletexString(Asn1T61String element_)
	{
		setElement(_TELETEXSTRING, element_);
	}

	public void set_universalString(Asn1UniversalString element_)
	{
		setElement(_UNIVERSALSTRING, element_);
	}

	public void set_bmpString(Asn1BMPString element_)
	{
		setElement(_BMPSTRING, element_);
	}

	/**
	 * Peeks at the tag and length, rewinds, then lets the matching string type decode its own tag,
	 * so the whole TLV is consumed by that element.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen)
		throws Asn1Exception, IOException
	{
		// A matched option leaves the choice block only when this guard value is zero.
		int i = AlgorithmIdentifier.guard;
		int k;

		k = _implicitLen;
		Asn1Tag _t = new Asn1Tag();
		// Marks the position so reset can rewind to the tag after decodeTagAndLength has read past
		// it.
		_b.mark(8);
		// k now holds the decoded content length and replaces _implicitLen for the rest of the
		// method.
		k = _b.decodeTagAndLength(_t);
		int startCount = _b.getByteCount();
		choice:
		{
			// Universal tag 12 is UTF8String; the later tests use 19 PrintableString, 20
			// T61String, 28 UniversalString and 30 BMPString.
			if (_t.equals((short) 0, (short) 0, 12)) {
				_b.reset();
				Asn1UTF8String element = new Asn1UTF8String();
				boolean flag1 = true;
				element.decode(_b, flag1, k);
				// Size constraint 1 to 256: a length of 0 or 257 throws, while 1 and 256 pass.
				if (element.getLength() < 1 || element.getLength() > 256)throw new Asn1ConsVioException(labelTable[6], element.getLength());
				setElement(_UTF8STRING, element);
				if (i == 0)
					break choice;
			}
			if (_t.equals((short) 0, (short) 0, 19))
			{
				_b.reset();
				Asn1PrintableString printableString = new Asn1PrintableString();
				boolean flag2 = true;
				printableString.decode(_b, flag2, k);
				if (printableString.getLength() < 1 || printableString.getLength() > 256)
				{
					throw new Asn1ConsVioException(labelTable[7], printableString.getLength());
				}
				setElement(_PRINTABLESTRING, printableString);
				if (i == 0)
					break choice;
			}
			if (_t.equals((short) 0, (short) 0, 20))
			{
				_b.reset();
				Asn1T61String teletexString = new Asn1T61String();
				boolean flag3 = true;
				teletexString.decode(_b, flag3, k);
				if (teletexString.getLength() < 1 || teletexString.getLength() > 256)
				{
					throw new Asn1ConsVioException(labelTable[8], teletexString.getLength());
				}
				setElement(_TELETEXSTRING, teletexString);
				if (i == 0)
					break choice;
			}
			if (_t.equals((short) 0, (short) 0, 28))
			{
				_b.reset();
				Asn1UniversalString universalString = new Asn1UniversalString();
				boolean flag4 = true;
				universalString.decode(_b, flag4, k);
				if (universalString.getLength() < 1 || universalString.getLength() > 256)
				{
					throw new Asn1ConsVioException(labelTable[9], universalString.getLength());
				}
				setElement(_UNIVERSALSTRING, universalString);
				if (i == 0)
					break choice;
			}
			if (_t.equals((short) 0, (short) 0, 30))
			{
				_b.reset();
				Asn1BMPString bmpString = new Asn1BMPString();
				boolean flag5 = true;
				bmpString.decode(_b, flag5, k);
				if (bmpString.getLength() < 1 || bmpString.getLength() > 256)
				{
					throw new Asn1ConsVioException(labelTable[5], bmpString.getLength());
				}
				setElement(_BMPSTRING, bmpString);
				if (i == 0)
					break choice;
			}
			// Reached when the tag matches none of the five alternatives.
			throw new Asn1InvalidChoiceOptionException(_b, _t);
		}

		// Bytes read since startCount, compared with the decoded length below.
		int consumed = _b.getByteCount() - startCount;

		// When k equals -9999 the length check is skipped and decode returns.
		if (k == -9999)
			return;
		// A mismatch means the element used more or fewer bytes than the length field declared.
		if (k != consumed)
		{
			throw new Asn1InvalidLengthException();
		}
	}

	/**
	 * Returns the byte count written by the selected string's encode, after the same 1 to 256
	 * length check used in decode.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		int i = AlgorithmIdentifier.guard;
		int j = 0;
		// The cast in each case assumes getElement holds the type that matches choiceID, which the
		// typed setters guarantee.
		switch (choiceID) {
			case _UTF8STRING:
				boolean flag = true;
				Asn1UTF8String el = (Asn1UTF8String) getElement();
				if (el.getLength() < 1 || el.getLength() > 256)
					throw new Asn1ConsVioException(labelTable[2], el.getLength());
				j += el.encode(_b, flag);
				if (i == 0)
					break;
			case _PRINTABLESTRING:
				boolean flag1 = true;
				Asn1PrintableString el1 = (Asn1PrintableString) getElement();
				if (el1.getLength() < 1 || el1.getLength() > 256)
					throw new Asn1ConsVioException(labelTable[1], el1.getLength());
				j += el1.encode(_b, flag1);
				if (i == 0)
					break;
			case _TELETEXSTRING:
				boolean flag2 = true;
				Asn1T61String el2 = (Asn1T61String) getElement();
				if (el2.getLength() < 1 || el2.getLength() > 256)
					throw new Asn1ConsVioException(labelTable[4], el2.getLength());
				j += el2.encode(_b, flag2);
				if (i == 0)
					break;
			case _UNIVERSALSTRING:
				boolean flag3 = true;
				Asn1UniversalString el3 = (Asn1UniversalString) getElement();
				if (el3.getLength() < 1 || el3.getLength() > 256)
					throw new Asn1ConsVioException(labelTable[3], el3.getLength());
				j += el3.encode(_b, flag3);
				if (i == 0)
					break;
			case _BMPSTRING:
				boolean flag4 = true;
				Asn1BMPString el4 = (Asn1BMPString) getElement();
				if (el4.getLength() < 1 || el4.getLength() > 256)
					throw new Asn1ConsVioException(labelTable[0], el4.getLength());
				j += el4.encode(_b, flag4);
				if (i == 0)
					break;
			// Reached for a choiceID outside 1 to 5, for example on a fresh instance built with
			// the no-argument constructor.
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
		return j;
	}

	/**
	 * Prints the variable name followed by labelTable[16], then the held element one level deeper
	 * under its choice name, then a blank line; nothing is printed for the element when none is
	 * set.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labelTable[16]);
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
}
