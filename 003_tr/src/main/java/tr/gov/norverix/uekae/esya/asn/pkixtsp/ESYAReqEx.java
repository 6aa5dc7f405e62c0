/*
 * Encodes, decodes and prints an ASN.1 BER SEQUENCE of five required elements: INTEGER userid,
 * OCTET STRING salt, INTEGER iterationCount, OCTET STRING iv and OCTET STRING
 * encryptedMessageImprint. decode reads them in that order and rejects a missing or repeated one,
 * while encode handles them in reverse and then adds the SEQUENCE header. Both first read the
 * shared static MessageImprint.decodeFlag, and a non-zero value makes them throw after their first
 * element. A decode that completes raises that flag when BaseASNWrapper.guard is non-zero, which
 * changes how later encode and decode calls on both types behave.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ESYAReqEx extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required INTEGER element. All five fields are public and stay null after init until decode
	 * or a constructor sets them.
	 */
	public Asn1Integer userid;
	public Asn1OctetString salt;
	public Asn1Integer iterationCount;
	public Asn1OctetString iv;
	public Asn1OctetString encryptedMessageImprint;
	
	/**
	 * Labels for exceptions and print, filled once by the static block. decode uses entries 5 to
	 * 9, encode 0 to 4 and print 10 to 15, so all 16 entries are read.
	 */
	private static final String[] fieldNames;

	static
	{
		String[] encrypted = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] tmp = new String[16];
		for (int index = 0; index < tmp.length; index++)
		{
			char[] chars = encrypted[index].toCharArray();
			int pos = 0;
			// each character is XOR-ed with a five-step repeating key; the first one is always decoded
			while (pos < chars.length)
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 60;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 75;
						break;
					case 3:
						key = 38;
						break;
					default:
						key = 43;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			
			tmp[index] = new String(chars).intern();
		}
		fieldNames = tmp;
		setKey(KeyHolder.Key);
	}



	/**
	 * Leaves every element null, so encode throws on the first field it meets until all five are
	 * assigned.
	 */
	public ESYAReqEx (){
		init();
	}

	/**
	 * Stores the given references without a null check, so a null argument only shows up later as
	 * Asn1MissingRequiredException from encode.
	 */
	public ESYAReqEx (Asn1Integer userid_
		,Asn1OctetString salt_
		,Asn1Integer iterationCount_
		,Asn1OctetString iv_
		,Asn1OctetString encryptedMessageImprint_){
		userid = userid_;
		salt = salt_;
		iterationCount = iterationCount_;
		iv = iv_;
		encryptedMessageImprint = encryptedMessageImprint_;
	}

	/**
	 * Wraps each primitive value in a new ASN.1 object, so no element is null afterwards.
	 */
	public ESYAReqEx (long userid_
		,byte[] salt_
		,long iterationCount_
		,byte[] iv_
		,byte[] encryptedMessageImprint_){
		userid = new Asn1Integer(userid_);
		salt = new Asn1OctetString(salt_);
		iterationCount = new Asn1Integer(iterationCount_);
		iv = new Asn1OctetString(iv_);
		encryptedMessageImprint = new Asn1OctetString(encryptedMessageImprint_);
	}

	public void init (){
		userid = null;
		salt = null;
		iterationCount = null;
		iv = null;
		encryptedMessageImprint = null;
	}

	/**
	 * When explicit, matchTag consumes the SEQUENCE tag, and the content length it returns
	 * replaces implicitLength. The context then limits the element reads to that length.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer
		,boolean explicit
		,int implicitLength
		)
		throws Asn1Exception, IOException{
		int flag = MessageImprint.decodeFlag;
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
		// Clearing the fields first means a failed decode leaves every element after the failing
		// one null.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder tagLen = new IntHolder();
		
		// The arguments are class 0 (universal), form 0 (primitive) and number 2, which is an
		// INTEGER. Number 4 below is an OCTET STRING. A failed match throws the missing-element
		// exception with this element's label.
		if ((context.matchElemTag((short) 0, (short) 0, 2, tagLen, false)))
		{
			userid = new Asn1Integer();
			userid.decode(buffer, true, tagLen.value);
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
			salt = new Asn1OctetString();
			salt.decode(buffer, true, tagLen.value);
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
		
		if ((context.matchElemTag((short) 0, (short) 0, 2, tagLen, false)))
		{
			iterationCount = new Asn1Integer();
			iterationCount.decode(buffer, true, tagLen.value);
		}
		else
		{
			try
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[9]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[9]);
		}
		
		if ((context.matchElemTag((short) 0, (short) 0, 4, tagLen, false)))
		{
			iv = new Asn1OctetString();
			iv.decode(buffer, true, tagLen.value);
		}
		else
		{
			try
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[8]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[8]);
		}
		
		if ((context.matchElemTag((short) 0, (short) 0, 4, tagLen, false)))
		{
			encryptedMessageImprint = new Asn1OctetString();
			encryptedMessageImprint.decode(buffer, true, tagLen.value);
		}
		else
		{
			try
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[7]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(buffer, fieldNames[7]);
		}
		
		// Once all five elements are read, leftover content starting with another INTEGER or OCTET
		// STRING means a repeated or misordered element. A trailing element with any other tag is
		// not rejected here.
		if (!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 4))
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
		// This line is reached only when flag was 0, since any other value threw after userid, so
		// a non-zero guard sets the shared flag to 1. Example: decodeFlag 0 and guard 3 give
		// decodeFlag 1, and the next MessageImprint.encode then throws after writing
		// hashedMessage.
		if (BaseASNWrapper.guard != 0) {
			flag++;
			MessageImprint.decodeFlag = flag;
		}
	}

	/**
	 * Sums the byte counts that each element's encode returns, last element first. The SEQUENCE
	 * tag and length are added only when explicit, once the content length is known.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer
		,boolean explicit
		)
		throws Asn1Exception{
		int flag = MessageImprint.decodeFlag;
		int length = 0;
		if (encryptedMessageImprint == null) {
			try
			{
				throw new Asn1MissingRequiredException(fieldNames[4]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		// The element is written before the flag check, so a set flag throws with this element
		// already in the buffer.
		length += encryptedMessageImprint.encode(buffer, true);
		// a set flag makes each element count as missing
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(fieldNames[4]);
		}
		if (iv == null) {
			try
			{
				throw new Asn1MissingRequiredException(fieldNames[1]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		length += iv.encode(buffer, true);
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(fieldNames[1]);
		}
		if (iterationCount == null) {
			try
			{
				throw new Asn1MissingRequiredException(fieldNames[0]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		length += iterationCount.encode(buffer, true);
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(fieldNames[0]);
		}
		if (salt == null) {
			try
			{
				throw new Asn1MissingRequiredException(fieldNames[3]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		length += salt.encode(buffer, true);
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(fieldNames[3]);
		}
		if (userid == null) {
			try
			{
				throw new Asn1MissingRequiredException(fieldNames[2]);
			}
			catch(Asn1Exception e)
			{
				throw e;
			}
		}
		length += userid.encode(buffer, true);
		if (flag != 0)
		{
			throw new Asn1MissingRequiredException(fieldNames[2]);
		}
		if (explicit) {
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		}
		return length;
	}

	/**
	 * Writes varName and a label at level, then each non-null element one level deeper, skipping
	 * null ones, and ends with an indented empty line. Required elements are not checked here.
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
			ps.println(varName + fieldNames[15]);
			if (userid != null)
			{
				userid.print(ps, fieldNames[10], level + 1);
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{
			if (salt != null)
			{
				salt.print(ps, fieldNames[12], level + 1);
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{
			if (iterationCount != null)
			{
				iterationCount.print(ps, fieldNames[11], level + 1);
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{
			if (iv != null)
			{
				iv.print(ps, fieldNames[13], level + 1);
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{
			if (encryptedMessageImprint != null)
			{
				encryptedMessageImprint.print(ps, fieldNames[14], level + 1);
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		indent(ps, level);
		ps.println("");
	}
}
