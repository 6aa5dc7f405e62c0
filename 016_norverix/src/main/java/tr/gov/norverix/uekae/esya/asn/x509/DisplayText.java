/*
 * Holds one of four string alternatives (UTF8String, IA5String, VisibleString, BMPString) as an
 * ASN.1 CHOICE, and converts it to and from BER. The choice ids 1 to 4 link the setters,
 * getElemName, decode and encode. Decode reads a single tag and length, picks the alternative from
 * the universal tag number, decodes it and stores it with setElement. Encode casts the stored
 * element by choiceID and writes it. Both directions require the string length to be 1 to 200. The
 * static block fills the texts table, which supplies element names, error messages and the print
 * header.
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

public class DisplayText extends Asn1Choice
{
	/**
	 * Serialization version; a change makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 55L;

	/**
	 * Choice id for the UTF8String alternative. The four ids must match the cases in getElemName
	 * and encode, and the ids passed to setElement in decode.
	 */
	public static final byte _UTF8STRING = 1;

	public static final byte _IA5STRING = 2;

	public static final byte _VISIBLESTRING = 3;

	public static final byte _BMPSTRING = 4;

	/**
	 * Filled once by the static block. Index 0 is the print suffix, 1 to 4 are encode error
	 * messages, 5 to 9 are element names and 10 to 13 are decode error messages.
	 */
	private static final String texts[];

	static
	{
		// Fourteen entries, one for each texts index that the methods use.
		String encoded[] = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String s[] = new String[14];
		// each entry is XOR-masked with a repeating five-character key
		for (int k = 0; k < s.length; k++)
		{
			char ac[] = encoded[k].toCharArray();
			for (int i = 0; i < ac.length; i++)
			{
				// XOR with the same key restores the input, so this loop reverses the masking
				// exactly.
				int j = ac[i] ^ (i % 5 == 0 ? '{' : i % 5 == 1 ? '-'
						: i % 5 == 2 ? '\b' : i % 5 == 3 ? '\032' : '\017');
				ac[i] = (char) j;
			}
			// Interning makes equal names share one String instance.
			s[k] = new String(ac).intern();
		}
		texts = s;
		setKey(DisplayTextKeys.key);
	}

	/**
	 * Leaves the choice empty until a setter or decode stores an element.
	 */
	public DisplayText()
	{
	}

	/**
	 * choiceId must agree with the runtime class of elementValue, because encode casts
	 * getElement() according to choiceID and a mismatch throws ClassCastException.
	 */
	public DisplayText(byte choiceId, Asn1Type elementValue)
	{
		setElement(choiceId, elementValue);
	}

	/**
	 * Maps choiceID to a name in texts. Any id outside 1 to 4, including an empty choice, gets
	 * texts[9].
	 */
	public String getElemName()
	{
		String name = null;
		int choice;
		try
		{
			choice = choiceID;
		}
		 catch(Asn1ConsVioException e) { throw e; }
		switch (choice)
		{
			default:
				name = texts[9];
				break;
			case 1:
				name = texts[5];
				break;

			case 2:
				name = texts[8];
				break;

			case 3:
				name = texts[6];
				break;

			case 4:
				name = texts[7];
				break;
		}
		return name;
	}

	public void set_utf8String(Asn1UTF8String value)
	{
		setElement((byte) 1, value);
	}

	public void set_ia5String(Asn1IA5String value)
	{
		setElement((byte) 2, value);
	}

	public void set_visibleString(Asn1VisibleString value)
	{
		setElement((byte) 3, value);
	}

	public void set_bmpString(Asn1BMPString value)
	{
		setElement((byte) 4, value);
	}

	/**
	 * The tag and length always come from the buffer, so the alternative is chosen from the
	 * encoded data and not from the arguments.
	 */
	public void decode( Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int flowFlag = AlgorithmIdentifier.flowFlag;
		Asn1Tag tag = new Asn1Tag();
		int length = implicitLength;
		// Marking before the header lets each matching branch reset and have the alternative
		// decode its own tag and length again.
		buffer.mark(8);
		length = buffer.decodeTagAndLength(tag);
		// Kept for the final check against the bytes consumed. The value -9999 skips that check.
		int declaredLength = length;
		int startCount = buffer.getByteCount();
		boolean matched = false;
		// Universal primitive tag 12 is UTF8String. A decoded length of 0 or 201 raises a
		// constraint violation with texts[11]; a length of 1 to 200 is accepted.
		if (tag.equals((short) 0, (short) 0, 12))
		{
			buffer.reset();
			Asn1UTF8String utf8String = new Asn1UTF8String();
			try
			{
				utf8String.decode(buffer, true, length);
				if (utf8String.getLength() >= 1)
				{
					if (utf8String.getLength() <= 200)
					{
						setElement((byte) 1, utf8String);
						if (flowFlag == 0)
							matched = true;
					} else
					{
						throw new Asn1ConsVioException(texts[11], utf8String
								.getLength());
					}
				} else
				{
					throw new Asn1ConsVioException(texts[11], utf8String
							.getLength());
				}
			} catch (Asn1Exception e)
			{
				throw e;
			}
		}
		try
		{
			// Universal tag 22 is IA5String; an out-of-range length reports texts[13].
			if (tag.equals((short) 0, (short) 0, 22))
			{
				buffer.reset();
				Asn1IA5String ia5String = new Asn1IA5String();
				try
				{
					ia5String.decode(buffer, true, length);
					if (ia5String.getLength() >= 1)
					{
						if (ia5String.getLength() <= 200)
						{
							setElement((byte) 2, ia5String);
							if (flowFlag == 0)
								matched = true;
						} else
						{
							try
							{
								throw new Asn1ConsVioException(texts[13],
										ia5String.getLength());
							} catch (Asn1Exception e)
							{
								throw e;
							}
						}
					} else
					{
						throw new Asn1ConsVioException(texts[13], ia5String
								.getLength());
					}
				} catch (Asn1Exception e)
				{
					throw e;
				}
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			// Universal tag 26 is VisibleString; an out-of-range length reports texts[10].
			if (tag.equals((short) 0, (short) 0, 26))
			{
				buffer.reset();
				Asn1VisibleString visibleString = new Asn1VisibleString();
				try
				{
					visibleString.decode(buffer, true, length);
					if (visibleString.getLength() >= 1)
					{
						if (visibleString.getLength() <= 200)
						{
							setElement((byte) 3, visibleString);
							if (flowFlag == 0)
								matched = true;
						} else
						{
							try
							{
								throw new Asn1ConsVioException(texts[10],
										visibleString.getLength());
							} catch (Asn1Exception e)
							{
								throw e;
							}
						}
					} else
					{
						throw new Asn1ConsVioException(texts[10], visibleString
								.getLength());
					}
				} catch (Asn1Exception e)
				{
					throw e;
				}
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			// Universal tag 30 is BMPString; an out-of-range length reports texts[12].
			if (tag.equals((short) 0, (short) 0, 30))
			{
				buffer.reset();
				Asn1BMPString bmpString = new Asn1BMPString();
				try
				{
					bmpString.decode(buffer, true, length);
					if (bmpString.getLength() >= 1)
					{
						if (bmpString.getLength() <= 200)
						{
							setElement((byte) 4, bmpString);
							if (flowFlag == 0)
								matched = true;
						} else
						{
							try
							{
								throw new Asn1ConsVioException(texts[12],
										bmpString.getLength());
							} catch (Asn1Exception e)
							{
								throw e;
							}
						}
					} else
					{
						throw new Asn1ConsVioException(texts[12], bmpString.getLength());
					}
				} catch (Asn1Exception e)
				{
					throw e;
				}
			}
		} catch (Asn1Exception e)
		{
			throw e;
		}
		try
		{
			// A tag outside the four alternatives, such as PrintableString (19), leaves matched
			// false and is rejected here.
			if (!matched)
				throw new Asn1InvalidChoiceOptionException(buffer,
						tag);
		} catch (Asn1Exception e)
		{
			throw e;
		}
		int consumed = buffer.getByteCount() - startCount;
		try
		{
			// An inner string whose byte count disagrees with the declared length fails even after
			// a successful match.
			if (declaredLength != -9999 && declaredLength != consumed)
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception e)
		{
			throw e;
		}
	}

	/**
	 * Selects the alternative by choiceID and enforces the same 1 to 200 length range as decode.
	 * It returns the number of bytes the alternative wrote.
	 */
	public int encode( Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int flowFlag = AlgorithmIdentifier.flowFlag;
		int encodedLength = 0;
		switch (choiceID)
		{
			case 1:
				Asn1UTF8String utf8String = (Asn1UTF8String) getElement();
				try
				{
					if (utf8String.getLength() < 1
							|| utf8String.getLength() > 200)
					{
						int length = utf8String.getLength();
						throw new Asn1ConsVioException(texts[1], length);
					}
					// Passing true writes the universal tag, which decode needs to recognise the
					// alternative.
					encodedLength += utf8String.encode(buffer, true);
					if (flowFlag == 0)
						return encodedLength;
				} catch (Asn1Exception e)
				{
					throw e;
				}

			case 2:
				Asn1IA5String ia5String = (Asn1IA5String) getElement();
				try
				{
					if (ia5String.getLength() < 1
							|| ia5String.getLength() > 200)
					{
						int length = ia5String.getLength();
						throw new Asn1ConsVioException(texts[3], length);
					}
					encodedLength += ia5String.encode(buffer, true);
					if (flowFlag == 0)
						return encodedLength;
				} catch (Asn1Exception e)
				{
					throw e;
				}

			case 3:
				Asn1VisibleString visibleString = (Asn1VisibleString) getElement();
				try
				{
					if (visibleString.getLength() < 1
							|| visibleString.getLength() > 200)
					{
						int length = visibleString.getLength();
						throw new Asn1ConsVioException(texts[4], length);
					}
					encodedLength += visibleString.encode(buffer, true);
					if (flowFlag == 0)
						return encodedLength;
				} catch (Asn1Exception e)
				{
					throw e;
				}

			case 4:
				Asn1BMPString bmpString = (Asn1BMPString) getElement();
				try
				{
					if (bmpString.getLength() < 1
							|| bmpString.getLength() > 200)
					{
						int length = bmpString.getLength();
						throw new Asn1ConsVioException(texts[2], length);
					}
					encodedLength += bmpString.encode(buffer, true);
					if (flowFlag == 0)
						return encodedLength;
				} catch (Asn1Exception e)
				{
					throw e;
				}
		}
		// Reached when choiceID is not 1 to 4, for example on an empty choice.
		throw new Asn1InvalidChoiceOptionException();
	}

	/**
	 * Prints varName with the texts[0] suffix, then the element one level deeper under its choice
	 * name, and closes with an empty line at the original indent.
	 */
	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try
		{
			indent(out, level);
			out.println(varName + texts[0]);
			// An empty choice prints only the header and the closing line.
			if (element != null)
				element.print(out, getElemName(), level + 1);
		} catch (Asn1ConsVioException e)
		{
			throw e;
		}
		indent(out, level);
		out.println("");
	}
}
