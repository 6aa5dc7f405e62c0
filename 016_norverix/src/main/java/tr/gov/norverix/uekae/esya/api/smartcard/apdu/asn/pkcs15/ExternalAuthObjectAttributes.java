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
 * <td>authKeyAttributes</td>
 * <td></td>
 * <td></td>
 * <td></td>
 * <td>
 * </td>
 * <td>AuthKeyAttributes
 * <br></td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>certBasedAttributes</td>
 * <td></td>
 * <td>[0]</td>
 * <td>IMPLICIT</td>
 * <td>
 * </td>
 * <td>CertBasedAuthenticationAttributes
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
public class ExternalAuthObjectAttributes extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	public static final byte _AUTHKEYATTRIBUTES = 1;
	public static final byte _CERTBASEDATTRIBUTES = 2;
	public static final byte _EXTELEM1 = 3;

	/** default constructor */
	public ExternalAuthObjectAttributes()
	{
	}

	public ExternalAuthObjectAttributes(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_,element_);
	}

	private final static String[] names;

	static
	{
		// element names are stored XOR-masked and unmasked once at class load
		String[] masked = { "", "", "", "", "" };
		names = new String[masked.length];
		for (int n = 0; n < masked.length; n++)
		{
			char[] chars = masked[n].toCharArray();
			for (int k = 0; k < chars.length; k++)
			{
				int mask;
				switch (k % 5)
				{
				case 0: mask = 99; break;
				case 1: mask = 82; break;
				case 2: mask = 103; break;
				case 3: mask = 125; break;
				default: mask = 90; break;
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
			case _AUTHKEYATTRIBUTES: elemName = names[1];break;
			case _CERTBASEDATTRIBUTES: elemName = names[2];break;
			case _EXTELEM1: elemName = names[4];break;
			default: elemName = names[3];break;
			}
		}
		catch(Asn1InvalidLengthException e){throw e;}
		return elemName;
	}

	public void set_authKeyAttributes(AuthKeyAttributes value)
	{
		setElement(_AUTHKEYATTRIBUTES,value);
	}
	public void set_certBasedAttributes(CertBasedAuthenticationAttributes value)
	{
		setElement(_CERTBASEDATTRIBUTES,value);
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

		if (tmpTag.equals((short)0, (short)32, 16))
		{
			decodeBuffer.reset();
			AuthKeyAttributes mtmpdata0 = new AuthKeyAttributes();
			try {
				mtmpdata0.decode(decodeBuffer,true,tmpLen);
				setElement(_AUTHKEYATTRIBUTES, mtmpdata0);
			}
			catch(Asn1Exception e){throw e;}
		}
		else if (tmpTag.equals((short)128, (short)32, 0))
		{
			CertBasedAuthenticationAttributes mtmpdata1 = new CertBasedAuthenticationAttributes();
			try {
				mtmpdata1.decode(decodeBuffer,false,tmpLen);
				setElement(_CERTBASEDATTRIBUTES, mtmpdata1);
				if (tmpLen == -9999)
					matchTag(decodeBuffer, Asn1Tag.EOC);
			}
			catch(Asn1Exception e){throw e;}
		}
		else
		{
			try {
				decodeBuffer.reset();
				setElement(_EXTELEM1, new Asn1OpenType());
				element.decode(decodeBuffer,true,0);
			}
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
		case _AUTHKEYATTRIBUTES:
			vlen += ((AuthKeyAttributes)getElement()).encode(encodeBuffer,true);
			break;
		case _CERTBASEDATTRIBUTES:
			mlen = ((CertBasedAuthenticationAttributes)getElement()).encode(encodeBuffer,false);
			vlen += mlen;
			vlen += encodeBuffer.encodeTagAndLength((short)128, (short)32, 0, mlen);
			break;
		case _EXTELEM1:
			vlen += ((Asn1OpenType)getElement()).encode(encodeBuffer,false);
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
		catch(Asn1InvalidLengthException e){throw e;}
		indent(_out, _level);
		_out.println("");
	}

} // end of class ExternalAuthObjectAttributes
