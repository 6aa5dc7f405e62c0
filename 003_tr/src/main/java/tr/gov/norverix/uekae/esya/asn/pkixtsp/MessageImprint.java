/*
 * Encodes, decodes and prints an ASN.1 BER SEQUENCE of a required AlgorithmIdentifier
 * hashAlgorithm followed by a required OCTET STRING hashedMessage. decode reads them in that order
 * and rejects a repeat, encode handles them in reverse before adding the SEQUENCE header, and
 * print lists the non-null ones. The public static decodeFlag declared here is read at the start
 * of encode and decode in this type and in ESYAReqEx. A non-zero value makes them throw after
 * their first element.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class MessageImprint extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString hashedMessage;
	
	/**
	 * Labels for exceptions and print: encode uses entries 0 and 1, print 2 to 4, and decode 5 and
	 * 6.
	 */
	private static final String[] fieldNames;

	static
	{
		String[] encrypted = { "", "", "", "", "", "", "" };
		String[] tmp = new String[7];
		for (int index = 0; index < tmp.length; index++)
		{
			char[] chars = encrypted[index].toCharArray();
			int pos = 0;
			// each character is XOR-ed with a five-step repeating key; the first one is always decoded
			do
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 123;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 11;
						break;
					case 3:
						key = 83;
						break;
					default:
						key = 55;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			while (pos < chars.length);
			tmp[index] = new String(chars).intern();
		}
		fieldNames = tmp;
		setKey(KeyHolder.Key);
	}



	public MessageImprint (){
		init();
	}

	/**
	 * Keeps the given references without checking them, so a null one makes encode throw
	 * Asn1MissingRequiredException.
	 */
	public MessageImprint (AlgorithmIdentifier hashAlgorithm_
		,Asn1OctetString hashedMessage_){
		hashAlgorithm = hashAlgorithm_;
		hashedMessage = hashedMessage_;
	}

	public MessageImprint (AlgorithmIdentifier hashAlgorithm_
		,byte[] hashedMessage_){
		hashAlgorithm = hashAlgorithm_;
		hashedMessage = new Asn1OctetString(hashedMessage_);
	}

	public void init (){
		hashAlgorithm = null;
		hashedMessage = null;
	}

	/**
	 * If explicit, matchTag reads the SEQUENCE header and returns its content length, which
	 * replaces implicitLength. init clears both fields before reading, so a failed decode leaves
	 * the later field null.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer
		,boolean explicit
		,int implicitLength
		)
		throws Asn1Exception, IOException{
		int flag = decodeFlag;
		int length = implicitLength;
		if (explicit)
		{
			try
			{
				length = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder tagLen = new IntHolder();
		
		// Class 0, form 32 and number 16 match a universal constructed SEQUENCE, the form
		// AlgorithmIdentifier is decoded from. Number 4 below is a primitive OCTET STRING.
		if ((context.matchElemTag((short) 0, (short) 32, 16, tagLen, false)))
		{
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(buffer, true, tagLen.value);
		}
		else
		{
			try
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		// a set flag makes each element count as missing
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
		}
		
		if ((context.matchElemTag((short) 0, (short) 0, 4, tagLen, false)))
		{
			hashedMessage = new Asn1OctetString();
			hashedMessage.decode(buffer, true, tagLen.value);
		}
		else
		{
			try
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
		}
		
		// Remaining content that starts with either expected tag means a repeated or misordered
		// element, while other trailing tags are not rejected here. Unlike ESYAReqEx, this decode
		// never changes decodeFlag.
		if (!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 4))
			{
				try
				{
					throw new Asn1SeqOrderException();
				}
				catch(Asn1Exception e)
				{
					throw e;
				}
			}
		}
	}

	/**
	 * Encodes hashedMessage before hashAlgorithm and sums their byte counts, so the SEQUENCE
	 * header, added only when explicit, gets the content length. With decodeFlag set,
	 * hashedMessage is already written when the exception is thrown.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer
		,boolean explicit
		)
		throws Asn1Exception{
		int flag = decodeFlag;
		int length = 0;
		if (hashedMessage == null) {
			try
			{
				throw new Asn1MissingRequiredException(fieldNames[1]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		length += hashedMessage.encode(buffer, true);
		// a set flag makes each element count as missing
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(fieldNames[1]);
		}
		if (hashAlgorithm == null) {
			try
			{
				throw new Asn1MissingRequiredException(fieldNames[0]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		length += hashAlgorithm.encode(buffer, true);
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(fieldNames[0]);
		}
		if (explicit) {
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		}
		return length;
	}

	/**
	 * Prints varName with a label, then each non-null field one level deeper, and ends with an
	 * indented empty line.
	 */
	@Override
	public void print(PrintStream ps
		,String varName
		,int level
		)
	{
		try
		{
			indent(ps, level);
			ps.println(varName + fieldNames[3]);
			if (hashAlgorithm != null)
			{
				hashAlgorithm.print(ps, fieldNames[2], level + 1);
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{
			if (hashedMessage != null)
			{
				hashedMessage.print(ps, fieldNames[4], level + 1);
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		indent(ps, level);
		ps.println("");
	}

	// shared state read by encode and decode of this package's types; non-zero makes them fail
	public static int decodeFlag = 0;
}
