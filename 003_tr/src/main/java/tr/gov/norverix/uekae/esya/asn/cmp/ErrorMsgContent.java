package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/*
    
     ErrorMsgContent ::= SEQUENCE {
         pKIStatusInfo          PKIStatusInfo,
         errorCode              INTEGER           OPTIONAL,
         -- implementation-specific error codes
         errorDetails           PKIFreeText       OPTIONAL
         -- implementation-specific error details
     }
    
 */
public class ErrorMsgContent extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public PKIStatusInfo pKIStatusInfo;

	public Asn1Integer errorCode;

	public PKIFreeText errorDetails;

	public ErrorMsgContent ()
	{
		init ();
	}

	/**
	 * Initializing constructor
	 * @param pKIStatusInfo Initializing value
	 * @param errorCode Initializing value
	 * @param errorDetails Initializing value
	 */
	public ErrorMsgContent (PKIStatusInfo pKIStatusInfo, Asn1Integer errorCode, PKIFreeText errorDetails)
	{
		this.pKIStatusInfo = pKIStatusInfo;
		this.errorCode = errorCode;
		this.errorDetails = errorDetails;
	}

	/**
	 * Initializing constructor
	 *
	 * @param pKIStatusInfo Initializing value
	 */
	public ErrorMsgContent(PKIStatusInfo pKIStatusInfo)
	{
		this.pKIStatusInfo = pKIStatusInfo;
	}

	/**
	 * Initializing constructor
	 *
	 * @param pKIStatusInfo Initializing value
	 * @param errorCode Initializing value
	 * @param errorDetails Initializing value
	 */
	public ErrorMsgContent(PKIStatusInfo pKIStatusInfo, long errorCode, PKIFreeText errorDetails)
	{
		this.pKIStatusInfo = pKIStatusInfo;
		this.errorCode = new Asn1Integer(errorCode);
		this.errorDetails = errorDetails;
	}

	/**
	 * Initialize ASN.1 value.
	 */
	public void init ()
	{
		pKIStatusInfo = null;
		errorCode = null;
		errorDetails = null;
	}

	/**
	 * Decode ASN.1 value.
	 * @param decodeBuffer Stream to decode.
	 * @param explicit True if the tag is explicit, false otherwise.
	 * @param _tlen  Length of the contents if the tag is implicit.
	 * @exception com.solnero.asn1j.runtime.Asn1Exception If Decoding error.
	 * @exception java.io.IOException If IO error.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int _tlen) throws Asn1Exception, IOException
	{
		try
		{
			int tlen = explicit ? matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : _tlen;
			init ();
			Asn1BerDecodeContext ctx = new Asn1BerDecodeContext (decodeBuffer, tlen);
			IntHolder elmLen = new IntHolder ();
			if (ctx.matchElemTag (Asn1Tag.UNIV, Asn1Tag.CONS, 16, elmLen, false))
			{
				pKIStatusInfo = new PKIStatusInfo ();
				pKIStatusInfo.decode (decodeBuffer, true, elmLen.value);
				// a set flag reports the required element as missing
				if (PKIStatusInfo.forceMissingRequired)
				{
					throw new Asn1MissingRequiredException (decodeBuffer, messages[5]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException (decodeBuffer, messages[5]);
			}
			if (ctx.matchElemTag (Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elmLen, false))
			{
				errorCode = new Asn1Integer ();
				errorCode.decode (decodeBuffer, true, elmLen.value);
			}
			if (ctx.matchElemTag (Asn1Tag.UNIV, Asn1Tag.CONS, 16, elmLen, false))
			{
				errorDetails = new PKIFreeText ();
				errorDetails.decode (decodeBuffer, true, elmLen.value);
			}
			if (!ctx.expired ())
			{
				Asn1Tag likelyTag = decodeBuffer.peekTag ();
				if (likelyTag.equals (Asn1Tag.UNIV, Asn1Tag.CONS, 16) || likelyTag.equals (Asn1Tag.UNIV, Asn1Tag.PRIM, 2))
				{
					throw new Asn1SeqOrderException ();
				}
			}
		}
		catch (Asn1Exception ae)
		{
			throw ae;
		}
	}

	/**
	 * Encode ASN.1 value.
	 * @param encodeBuffer Stream to encode.
	 * @param explicit True to encode the tag and length, false otherwise.
	 * @exception com.solnero.asn1j.runtime.Asn1Exception If Encoding error.
	 * @return Length of encoded data, in bytes.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception
	{
		int codeLen = 0;
		if (errorDetails != null)
		{
			codeLen += errorDetails.encode (encodeBuffer, true);
		}
		if (errorCode != null)
		{
			codeLen += errorCode.encode (encodeBuffer, true);
		}
		if (pKIStatusInfo != null)
		{
			codeLen += pKIStatusInfo.encode (encodeBuffer, true);
			// a set flag reports the required element as missing
			if (PKIStatusInfo.forceMissingRequired)
			{
				throw new Asn1MissingRequiredException (messages[4]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException (messages[4]);
		}
		if (explicit)
		{
			codeLen += encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, codeLen);
		}
		return codeLen;
	}

	/**
	 * Print ASN.1 value.
	 * @param p Stream to print on.
	 * @param varName Name of the variable to print.
	 * @param indent Indentation level.
	 */
	@Override
	public void print(java.io.PrintStream p, String varName, int indent)
	{
		try
		{
			indent (p, indent);
			p.println (varName + messages[2]);
			if (pKIStatusInfo != null)
			{
				pKIStatusInfo.print (p, messages[0], indent + 1);
			}
			if (errorCode != null)
			{
				errorCode.print (p, messages[1], indent + 1);
			}
			if (errorDetails != null)
			{
				errorDetails.print (p, messages[3], indent + 1);
			}
			indent (p, indent);
			p.println ("");
		}
		catch (Asn1MissingRequiredException mre)
		{
			throw mre;
		}
	}

	private static final String[] messages;
	static
	{
		String[] temp = new String[6];
		temp[0] = decodeMessage ("");
		temp[1] = decodeMessage ("");
		temp[2] = decodeMessage ("");
		temp[3] = decodeMessage ("");
		temp[4] = decodeMessage ("");
		temp[5] = decodeMessage ("");
		messages = temp;
		setKey (KeyConstants.KeyHolder);
	}

	// Runtime error messages are stored XOR-masked with a repeating five-value pattern.
	private static String decodeMessage (String encoded)
	{
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 54;
					break;
				default:
					mask = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}
}
