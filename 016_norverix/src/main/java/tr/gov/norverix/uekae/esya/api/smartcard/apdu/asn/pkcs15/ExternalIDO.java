package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <table>
 * <b>
 * <tr>
 * <td align="center">Definitions </td>
 * </tr>
 * <tr>
 * <td>::=</td>
 * <td>CHOICE
 * </td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>{</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>indirect</td>
 * <td></td>
 * <td></td>
 * <td></td>
 * <td>
 * </td>
 * <td>ReferencedValue
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>direct</td>
 * <td></td>
 * <td>[0]</td>
 * <td>EXPLICIT</td>
 * <td>
 * </td>
 * <td>ANY
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>indirect-protected</td>
 * <td></td>
 * <td>[1]</td>
 * <td>IMPLICIT</td>
 * <td>
 * </td>
 * <td>ReferencedValue
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>direct-protected</td>
 * <td></td>
 * <td>[2]</td>
 * <td>IMPLICIT</td>
 * <td>
 * </td>
 * <td>EnvelopedData
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>.</td>
 * <td></td>
 * <td>.</td>
 * <td></td>
 * <td>
 * </td>
 * <td>.
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>.</td>
 * <td></td>
 * <td>.</td>
 * <td></td>
 * <td>
 * </td>
 * <td>.
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>.</td>
 * <td></td>
 * <td>.</td>
 * <td></td>
 * <td>
 * </td>
 * <td>.
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>}</td>
 * </tr>
 * <tr>
 * <td></td>
 * </tr>
 * <tr>
 * <td colspan="6">--&nbsp;CHOICE ALTERNATIVES WITHOUT TAGS WILL CAUSE ERRORS IF UNKNOWN EXTENSIONS ARE FOUND&nbsp;
 * <br></td>
 * </tr>
 * </b>
 * </table>
 *
 */
public class ExternalIDO extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	public static final byte _INDIRECT = 1;
	public static final byte _DIRECT = 2;
	public static final byte _INDIRECT_PROTECTED = 3;
	public static final byte _DIRECT_PROTECTED = 4;

	/** default constructor */
	public ExternalIDO()
	{
	}

	public ExternalIDO(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_,element_);
	}

	private final static String[] names;

	static
	{
		// element names are stored XOR-masked and unmasked once at class load
		String[] masked = { "", "", "", "", "", "" };
		names = new String[masked.length];
		for (int n = 0; n < masked.length; n++)
		{
			char[] chars = masked[n].toCharArray();
			for (int k = 0; k < chars.length; k++)
			{
				int mask;
				switch (k % 5)
				{
				case 0: mask = 42; break;
				case 1: mask = 62; break;
				case 2: mask = 60; break;
				case 3: mask = 15; break;
				default: mask = 71; break;
				}
				chars[k] = (char)(chars[k] ^ mask);
			}
			names[n] = new String(chars).intern();
		}
		setKey(AsnKey.KEY);
	}

	public String getElemName()
	{
		String elemName = "";
		try {
			switch(choiceID) 
			{
			case _INDIRECT: elemName = names[2];break;
			case _DIRECT: elemName = names[5];break;
			case _INDIRECT_PROTECTED: elemName = names[3];break;
			case _DIRECT_PROTECTED: elemName = names[1];break;
			default: elemName = names[4];break;
			}
		}
		catch(Asn1InvalidChoiceOptionException e){throw e;}
		return elemName;
	}

	public void set_indirect(ReferencedValue value)
	{
		setElement(_INDIRECT,value);
	}
	public void set_direct(Asn1OpenType value)
	{
		setElement(_DIRECT,value);
	}
	public void set_indirect_protected(ReferencedValue value)
	{
		setElement(_INDIRECT_PROTECTED,value);
	}
	public void set_direct_protected(EnvelopedData value)
	{
		setElement(_DIRECT_PROTECTED,value);
	}

	public void decode(Asn1BerDecodeBuffer decodeBuffer,boolean lastElemOptional,int implicitLen)
					throws Asn1Exception, IOException
	{
		int vlen = 0;
		int tmpLen = 0;
		int startLen = 0;
		Asn1Tag tmpTag = new Asn1Tag();

		decodeBuffer.mark(8);
		tmpLen = decodeBuffer.decodeTagAndLength(tmpTag);
		vlen = tmpLen;
		startLen = decodeBuffer.getByteCount();

		if ((tmpTag.equals((short)0, (short)32, 16))
				|| (tmpTag.equals((short)0, (short)0, 19)))
		{
			try {
				decodeBuffer.reset();
				ReferencedValue mtmpdata0 = new ReferencedValue();
				mtmpdata0.decode(decodeBuffer,true,tmpLen);
				setElement(_INDIRECT, mtmpdata0);
			}
			catch(Asn1Exception e){throw e;}
		}
		else if (tmpTag.equals((short)128, (short)32, 3))
		{
			try {
				decodeBuffer.reset();
				ReferencedValue mtmpdata0 = new ReferencedValue();
				mtmpdata0.decode(decodeBuffer,true,tmpLen);
				setElement(_INDIRECT, mtmpdata0);
			}
			catch(Asn1Exception e){throw e;}
		}
		else if (tmpTag.equals((short)128, (short)32, 0))
		{
			Asn1OpenType innerData_1 = new Asn1OpenType();
			try {
				innerData_1.decode(decodeBuffer,true,tmpLen);
				setElement(_DIRECT, innerData_1);
				if (tmpLen == -9999)
					matchTag(decodeBuffer, Asn1Tag.EOC);
			}
			catch(Asn1Exception e){throw e;}
		}
		else if (tmpTag.equals((short)128, (short)32, 1))
		{
			ReferencedValue mtmpdata2 = new ReferencedValue();
			try {
				mtmpdata2.decode(decodeBuffer,false,tmpLen);
				setElement(_INDIRECT_PROTECTED, mtmpdata2);
				if (tmpLen == -9999)
					matchTag(decodeBuffer, Asn1Tag.EOC);
			}
			catch(Asn1Exception e){throw e;}
		}
		else if (tmpTag.equals((short)128, (short)32, 2))
		{
			EnvelopedData mtmpdata3 = new EnvelopedData();
			try {
				mtmpdata3.decode(decodeBuffer,false,tmpLen);
				setElement(_DIRECT_PROTECTED, mtmpdata3);
				if (tmpLen == -9999)
					matchTag(decodeBuffer, Asn1Tag.EOC);
			}
			catch(Asn1Exception e){throw e;}
		}
		else
		{
			try {
				throw new Asn1InvalidChoiceOptionException(decodeBuffer,tmpTag);}
			catch(Asn1Exception e){throw e;}
		}
		int realLen = decodeBuffer.getByteCount() - startLen;
		try {
			if (vlen == -9999 || vlen == realLen)	return;
			else throw new Asn1InvalidLengthException();
		}
		catch(Asn1Exception e){throw e;}
	}

	public int encode(Asn1BerEncodeBuffer encodeBuffer,boolean lastElemOptional)
					throws Asn1Exception
	{
		int mlen = 0;
		int vlen = 0;
		switch(choiceID)
		{
		case _INDIRECT:
			vlen += ((ReferencedValue)getElement()).encode(encodeBuffer,true);
			break;
		case _DIRECT:
			mlen = ((Asn1OpenType)getElement()).encode(encodeBuffer,true);
			vlen += mlen;
			vlen += encodeBuffer.encodeTagAndLength((short)128, (short)32, 0, mlen);
			break;
		case _INDIRECT_PROTECTED:
			mlen = ((ReferencedValue)getElement()).encode(encodeBuffer,false);
			vlen += mlen;
			vlen += encodeBuffer.encodeTagAndLength((short)128, (short)32, 1, mlen);
			break;
		case _DIRECT_PROTECTED:
			mlen = ((EnvelopedData)getElement()).encode(encodeBuffer,false);
			vlen += mlen;
			vlen += encodeBuffer.encodeTagAndLength((short)128, (short)32, 2, mlen);
			break;
		default:
			try {
				throw new Asn1InvalidChoiceOptionException();}
			catch(Asn1Exception e){throw e;}
		}
		return vlen;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out,_level);
			_out.println(_varName + names[0]);
			if(element != null) {
				element.print(_out,getElemName(),_level +1);
			}
		}
		catch(Asn1InvalidChoiceOptionException e){throw e;}
		indent(_out, _level);
		_out.println("");
	}

} // end of class ExternalIDO
