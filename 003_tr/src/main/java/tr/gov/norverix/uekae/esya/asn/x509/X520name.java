/*
 * Holds one value of an X.520 name as an ASN.1 CHOICE among five string types, tracked by a choice
 * id from 1 to 5 together with the element that Asn1Choice keeps. decode reads the next tag to
 * pick the alternative, lets that string type decode itself and stores it. encode dispatches on
 * the stored id. Both directions enforce a length of 1 to 32768. print and the constraint messages
 * draw their labels from the static elemNames table.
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

public class X520name extends Asn1Choice {

	private static final long	serialVersionUID	= 55L;
	/**
	 * These ids are what setElement stores in choiceID. getElemName and encode switch on them, and
	 * any other value falls to their default branches.
	 */
	public static final byte	_UTF8STRING	= 1;
	public static final byte	_PRINTABLESTRING	= 2;
	public static final byte	_TELETEXSTRING	= 3;
	public static final byte	_UNIVERSALSTRING	= 4;
	public static final byte	_BMPSTRING	= 5;

	/**
	 * Label table filled once by the static block. Indexes 0 to 4 and 11 to 15 feed
	 * constraint-violation messages, 5 to 10 serve getElemName, and 16 is the suffix printed after
	 * the variable name.
	 */
	static final private String elemNames[];

	static {
		elemNames = new String[] {
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName(""),
			decodeName("")
		};
		setKey(RuntimeKey.value);
	}

	// XOR-decodes an encoded literal with a repeating five-value key
	private static String decodeName(String encoded)
	{
		// Works on a copy of the characters, and position i uses the key chosen by i % 5. For
		// example, i = 7 gives 7 % 5 = 2 and key 6, so every fifth position reuses the same key.
		// Results are interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public X520name()
	{
	}

	/**
	 * choiceId_ must match the element's type, because encode casts getElement() to the type its
	 * id names, and a mismatch fails there with a ClassCastException.
	 */
	public X520name(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName()
	{
		// An id outside 1 to 5 returns the entry at index 9.
		switch (choiceID) {
		case _UTF8STRING:
			return elemNames[10];
		case _PRINTABLESTRING:
			return elemNames[7];
		case _TELETEXSTRING:
			return elemNames[8];
		case _UNIVERSALSTRING:
			return elemNames[5];
		case _BMPSTRING:
			return elemNames[6];
		default:
			return elemNames[9];
		}
	}

	/**
	 * Each setter pairs its value with a fixed choice id, so the stored id and type always agree.
	 */
	public void set_utf8String(Asn1UTF8String value)
	{
		this.setElement(_UTF8STRING, value);
	}

	public void set_printableString(Asn1PrintableString value)
	{
		this.setElement(_PRINTABLESTRING, value);
	}

	public void set_teletexString(Asn1T61String value)
	{
		this.setElement(_TELETEXSTRING, value);
	}

	public void set_universalString(Asn1UniversalString value)
	{
		this.setElement(_UNIVERSALSTRING, value);
	}

	public void set_bmpString(Asn1BMPString value)
	{
		this.setElement(_BMPSTRING, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicitSize)
		throws Asn1Exception, IOException
	{
		int elmLen = 0;

		Asn1Tag _t = new Asn1Tag();
		// Marks the start so the tag can be peeked to pick an alternative. Resetting then lets the
		// chosen string type decode its own tag and length with explicit set to true.
		_b.mark(8);
		int len = _b.decodeTagAndLength(_t);
		int explicitDecodeLen = len;
		int startPos = _b.getByteCount();

		// Universal class, primitive form, tag 12 is UTF8String. Tags 19, 20, 28 and 30 below are
		// PrintableString, T61String, UniversalString and BMPString. Any other tag throws
		// Asn1InvalidChoiceOptionException.
		if (_t.equals((short) 0, (short) 0, 12))
		{
			/* Restore pos to previous marker */
			_b.reset();

			Asn1UTF8String _v = new Asn1UTF8String();
			_v.decode(_b, true, len);
			// Size constraint shared by every alternative: length 1 to 32768 inclusive. A length
			// of 0 or 32769 throws before setElement, so a rejected value never replaces the
			// current element.
			if(_v.getLength() < 1 || _v.getLength() > 32768)
				throw new Asn1ConsVioException(elemNames[14], (int)_v.getLength());
			setElement(_UTF8STRING, _v);
		}
		else
			if (_t.equals((short) 0, (short) 0, 19))
			{
				/* Restore pos to previous marker */
				_b.reset();

				Asn1PrintableString _v = new Asn1PrintableString();
				_v.decode(_b, true, len);
				if(_v.getLength() < 1 || _v.getLength() > 32768)
					throw new Asn1ConsVioException(elemNames[13], (int)_v.getLength());
				setElement(_PRINTABLESTRING, _v);
			}
			else
				if (_t.equals((short) 0, (short) 0, 20))
				{
					/* Restore pos to previous marker */
					_b.reset();

					Asn1T61String _v = new Asn1T61String();
					_v.decode(_b, true, len);
					if(_v.getLength() < 1 || _v.getLength() > 32768)
						throw new Asn1ConsVioException(elemNames[11], (int)_v.getLength());
		setElement(_TELETEXSTRING, _v);
				}
		else
	if (_t.equals((short) 0, (short) 0, 28))
	{
		/* Restore pos to previous marker */
		_b.reset();

		Asn1UniversalString _v = new Asn1UniversalString();
		_v.decode(_b, true, len);
		if(_v.getLength() < 1 || _v.getLength() > 32768)
			throw new Asn1ConsVioException(elemNames[15], (int)_v.getLength());
		setElement(_UNIVERSALSTRING, _v);
	}
		else
			if (_t.equals((short) 0, (short) 0, 30))
			{
				/* Restore pos to previous marker */
				_b.reset();

				Asn1BMPString _v = new Asn1BMPString();
				_v.decode(_b, true, len);
				if(_v.getLength() < 1 || _v.getLength() > 32768)
					throw new Asn1ConsVioException(elemNames[12], (int)_v.getLength());
				setElement(_BMPSTRING, _v);
			}
			else throw new Asn1InvalidChoiceOptionException(_b, _t);

		// Bytes consumed since startPos must equal the length read at the start, or
		// Asn1InvalidLengthException is thrown.
		elmLen = _b.getByteCount() - startPos;
		// -9999 marks an indefinite length
		if (explicitDecodeLen != -9999
			&& explicitDecodeLen != elmLen) {
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int elmLen = 0;

		// Casts the element to the type the stored id names and re-checks the 1 to 32768 length.
		// It then encodes the element with its own universal tag and returns that element's
		// encoded byte count.
		switch (choiceID)
		{
		case _UTF8STRING:
			Asn1UTF8String _utf8String = (Asn1UTF8String)getElement();
			if(_utf8String.getLength() < 1 || _utf8String.getLength() > 32768)
				throw new Asn1ConsVioException(elemNames[0], (int)_utf8String.getLength());
			elmLen += _utf8String.encode(_b, true);
			break;

		case _PRINTABLESTRING:
			Asn1PrintableString _printableString = (Asn1PrintableString)getElement();
			if(_printableString.getLength() < 1 || _printableString.getLength() > 32768)
				throw new Asn1ConsVioException(elemNames[2], (int)_printableString.getLength());
			elmLen += _printableString.encode(_b, true);
			break;

		case _TELETEXSTRING:
			Asn1T61String _teletexString = (Asn1T61String)getElement();
			if(_teletexString.getLength() < 1 || _teletexString.getLength() > 32768)
				throw new Asn1ConsVioException(elemNames[4], (int)_teletexString.getLength());
			elmLen += _teletexString.encode(_b, true);
			break;

		case _UNIVERSALSTRING:
			Asn1UniversalString _universalString = (Asn1UniversalString)getElement();
			if(_universalString.getLength() < 1 || _universalString.getLength() > 32768)
				throw new Asn1ConsVioException(elemNames[3], (int)_universalString.getLength());
			elmLen += _universalString.encode(_b, true);
			break;

		case _BMPSTRING:
			Asn1BMPString _bmpString = (Asn1BMPString)getElement();
			if(_bmpString.getLength() < 1 || _bmpString.getLength() > 32768)
				throw new Asn1ConsVioException(elemNames[1], (int)_bmpString.getLength());
			elmLen += _bmpString.encode(_b, true);
			break;
		default:
			// Reached when choiceID is outside 1 to 5.
			throw new Asn1InvalidChoiceOptionException();
		}
		return elmLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Prints the variable name with the suffix at index 16, then the element one level deeper
		// under its choice label, then an indented blank line. A null element prints only the
		// header and the closing line.
		_out.println(_varName + elemNames[16]);

		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level); _out.println("");
	}
}
