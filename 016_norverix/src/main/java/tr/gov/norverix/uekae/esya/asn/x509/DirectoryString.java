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
 * Java class for DirectoryString.
 */
public class DirectoryString extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	public final static byte _UTF8STRING = 1;
	public final static byte _PRINTABLESTRING = 2;
	public final static byte _TELETEXSTRING = 3;
	public final static byte _UNIVERSALSTRING = 4;
	public final static byte _BMPSTRING = 5;


	/**
	 * Constructor accepting the choice id and element.
	 * @param choiceId_ Choice ID of this selection
	 * @param element_ Element being stored
	 */
	public DirectoryString(byte choiceId_, Asn1Type element_)
	{
		super ();
		// Set the element and choiceID.
		setElement (choiceId_, element_);
	}

	/**
	 * Default Constructor.
	 */
	public DirectoryString ()
	{
		super ();
	}

	/**
	 * Gets the element name for the currently selected
	 * element in this choice type.
	 * @return java.lang.String A string containing the element name.
	 */
	public String getElemName()
	{
		switch (choiceID)
		{
		case _UTF8STRING:
			return labels[11];
		case _PRINTABLESTRING:
			return labels[16];
		case _TELETEXSTRING:
			return labels[14];
		case _UNIVERSALSTRING:
			return labels[12];
		case _BMPSTRING:
			return labels[15];
		}
		return labels[13];
	}

	/**
	 * Setter for utf8String
	 */
	public void set_utf8String (Asn1UTF8String value_)
	{ 
		setElement (_UTF8STRING, value_); 
	}

	/**
	 * Setter for printableString
	 */
	public void set_printableString (Asn1PrintableString value_)
	{ 
		setElement (_PRINTABLESTRING, value_); 
	}

	/**
	 * Setter for teletexString
	 */
	public void set_teletexString (Asn1T61String value_)
	{ 
		setElement (_TELETEXSTRING, value_); 
	}

	/**
	 * Setter for universalString
	 */
	public void set_universalString (Asn1UniversalString value_)
	{ 
		setElement (_UNIVERSALSTRING, value_); 
	}

	/**
	 * Setter for bmpString
	 */
	public void set_bmpString (Asn1BMPString value_)
	{ 
		setElement (_BMPSTRING, value_); 
	}

	// String constants
	static private final String[] labels;

	/**
	 * Decode an instance of the "DirectoryString" type value from the
	 * specified Asn1 input stream.
	 * @param buffer BER encoded buffer to decode.
	 * @param explicit True if the type tag should be decoded, false otherwise.
	 * @param totalLength Implicit length; not used by this choice type.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int totalLength)
	throws Asn1Exception, java.io.IOException
	{
		Asn1Tag tag = new Asn1Tag();
		int implicitLength = totalLength;

		// Deal with definite vs indefinite lengths.
		buffer.mark(8);
		int tagAndLength = buffer.decodeTagAndLength(tag);
		int startCount = buffer.getByteCount();
		if (tag.equals((short) 0, (short) 0, 0x0c))
		{
			buffer.reset();
			Asn1UTF8String asn1UTF8String = new Asn1UTF8String();
			try
			{
				asn1UTF8String.decode(buffer, true, tagAndLength);
				if (asn1UTF8String.getLength() < 1)
					throw new Asn1ConsVioException(labels[3], asn1UTF8String.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			setElement(_UTF8STRING, asn1UTF8String);
		} else if (tag.equals((short) 0, (short) 0, 0x13))
		{
			buffer.reset();
			Asn1PrintableString asn1PrintableString = new Asn1PrintableString();
			try
			{
				asn1PrintableString.decode(buffer, true, tagAndLength);
				if (asn1PrintableString.getLength() < 1)
					throw new Asn1ConsVioException(labels[0], asn1PrintableString.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			setElement(_PRINTABLESTRING, asn1PrintableString);
		} else if (tag.equals((short) 0, (short) 0, 0x14))
		{
			buffer.reset();
			Asn1T61String asn1T61String = new Asn1T61String();
			try
			{
				asn1T61String.decode(buffer, true, tagAndLength);
				if (asn1T61String.getLength() < 1)
					throw new Asn1ConsVioException(labels[1], asn1T61String.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			setElement(_TELETEXSTRING, asn1T61String);
		} else if (tag.equals((short) 0, (short) 0, 0x1c))
		{
			buffer.reset();
			Asn1UniversalString asn1UniversalString = new Asn1UniversalString();
			try
			{
				asn1UniversalString.decode(buffer, true, tagAndLength);
				if (asn1UniversalString.getLength() < 1)
					throw new Asn1ConsVioException(labels[4], asn1UniversalString.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			setElement(_UNIVERSALSTRING, asn1UniversalString);
		} else if (tag.equals((short) 0, (short) 0, 0x1e))
		{
			buffer.reset();
			Asn1BMPString asn1BMPString = new Asn1BMPString();
			try
			{
				asn1BMPString.decode(buffer, true, tagAndLength);
				if (asn1BMPString.getLength() < 1)
					throw new Asn1ConsVioException(labels[2], asn1BMPString.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			setElement(_BMPSTRING, asn1BMPString);
		} else
		{
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// Make sure we decoded the right amount; -9999 marks an indefinite length.
		int endCount = buffer.getByteCount();
		int actualLength = endCount - startCount;
		if (tagAndLength == -9999 || tagAndLength == actualLength)
		{
			// Everything is properly decoded.
		}
		else
		{
			throw new Asn1InvalidLengthException();
		}
	}

	/**
	 * Encode this instance of the "DirectoryString" type value to the
	 * specified Asn1 BER encode buffer.
	 * @param buffer BER encode buffer used for encoding.
	 * @param explicit True if the type tag should be encoded, false otherwise.
	 * @return int The length of the encoded data.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		int totalLength = 0;

		switch (choiceID)
		{
		case _UTF8STRING:
		{
			Asn1UTF8String element = (Asn1UTF8String)getElement();
			try
			{
				if (element.getLength() < 1)
					throw new Asn1ConsVioException(labels[7], element.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			totalLength += element.encode(buffer, true);
			break;
		}
		case _PRINTABLESTRING:
		{
			Asn1PrintableString element = (Asn1PrintableString)getElement();
			try
			{
				if (element.getLength() < 1)
					throw new Asn1ConsVioException(labels[6], element.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			totalLength += element.encode(buffer, true);
			break;
		}
		case _TELETEXSTRING:
		{
			Asn1T61String element = (Asn1T61String)getElement();
			try
			{
				if (element.getLength() < 1)
					throw new Asn1ConsVioException(labels[8], element.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			totalLength += element.encode(buffer, true);
			break;
		}
		case _UNIVERSALSTRING:
		{
			Asn1UniversalString element = (Asn1UniversalString)getElement();
			try
			{
				if (element.getLength() < 1)
					throw new Asn1ConsVioException(labels[9], element.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			totalLength += element.encode(buffer, true);
			break;
		}
		case _BMPSTRING:
		{
			Asn1BMPString element = (Asn1BMPString)getElement();
			try
			{
				if (element.getLength() < 1)
					throw new Asn1ConsVioException(labels[5], element.getLength());
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
			totalLength += element.encode(buffer, true);
			break;
		}

		default:
			throw new Asn1InvalidChoiceOptionException();

		}

		return totalLength;
	}

	/**
	 * Print this instance of the DirectoryString type.
	 * @param _out Stream on which to print value.
	 * @param _varName Name for this instance.
	 * @param _level Indentation level.
	 */
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[10]);
		if (getElement() != null)
			getElement().print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	static
	{
		// Encoded string constants; each character is XOR-ed with a five-value rotating mask
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] cB = encoded[n].toCharArray();
			for (int i = 0; i < cB.length; i++)
			{
				int mask;
				switch (i % 5)
				{
					case 0:
						mask = 107;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 26;
						break;
					case 3:
						mask = 48;
						break;
					default:
						mask = 86;
						break;
				}
				cB[i] = (char)(cB[i] ^ mask);
			}
			labels[n] = new String(cB).intern();
		}
		setKey(RuntimeKey.key);
	}
}
