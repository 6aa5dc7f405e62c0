/*
 * Models a two-way BER CHOICE for a private KEA key's info: either a non-negative INTEGER
 * reference or a nested paramsAndOps SEQUENCE. decode reads the tag, rewinds the buffer and passes
 * the whole element to the matching alternative, which setElement then stores. encode and print
 * branch on the stored choiceID. Both decode and encode reject a negative reference with a
 * constraint violation.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKEAKeyAttributes_keyInfo extends Asn1Choice {
	
	/**
	 * Serial Version UID
	 */	
	private static final long serialVersionUID = 55L;
	/**
	 * Choice IDs held in choiceID by setElement; any other value makes encode throw and
	 * getElemName return its fallback name.
	 */
	public static final byte _REFERENCE = 1;
	public static final byte _PARAMSANDOPS = 2;
	private static final String mesage[] = {"0078080004", "0031070004", "00010B0005", "003D070004", "0032070004", "004D070004"};

	static {
		setKey(a.a);
	}

	
	public PrivateKEAKeyAttributes_keyInfo(){}
	
	public PrivateKEAKeyAttributes_keyInfo(byte choiceID, Asn1Type element)
	{
		setElement(choiceID, element);
	}

	/**
	 * Returns the label that print uses for the held alternative; an unknown choiceID gets the
	 * last entry.
	 */
	public String getElemName()
	{		
		try  {
			switch (choiceID)
			{
			case _REFERENCE:
				return mesage[5];
				
			case _PARAMSANDOPS:
				return mesage[4];
				
			}
		}
		catch(Asn1ConsVioException ae)
		{
			throw ae;
		}

		return mesage[3];		
	}
	
	public void set_reference(Asn1Integer _reference) {
		setElement(_REFERENCE, _reference);
	}
	
	public void set_paramsAndOps(PrivateKEAKeyAttributes_keyInfo_paramsAndOps _paramsAndOps) {
		setElement(_PARAMSANDOPS, _paramsAndOps);
	}
	
	public void decode(Asn1BerDecodeBuffer _buf, boolean expTag, int implTagLen)
	throws Asn1Exception, java.io.IOException
{	
	Asn1Tag tag = new Asn1Tag();
	// The mark lets reset() rewind to before the tag and length just read, so each alternative's
	// decode reads and checks its own tag again.
	_buf.mark(8);
	int blen = _buf.decodeTagAndLength(tag);
	int startLen = _buf.getByteCount();
	
	choice: {
	try  {
		if (tag.equals((short)0, (short)0, 2)) {
			_buf.reset();
			
			Asn1Integer _reference = new Asn1Integer();
			try  {
				_reference.decode(_buf, true, blen);
				
				// A reference of -1, say, throws here; 0 and above are kept.
				if (_reference.value < 0L)
					throw new Asn1ConsVioException(mesage[0], _reference.value);
			}
			catch(Asn1Exception ae)
			{
				throw ae;
			}
			
			try  {
				
				setElement(_REFERENCE, _reference);
			}
			catch(Asn1Exception ae)
			{
				throw ae;
			}
			if (!ReferencedValue.b)
				break choice;
		}
		if (tag.equals((short)0, (short)32, 16)) {
			_buf.reset();
			
			PrivateKEAKeyAttributes_keyInfo_paramsAndOps _paramsAndOps = new PrivateKEAKeyAttributes_keyInfo_paramsAndOps();
			try  {
				_paramsAndOps.decode(_buf, true, blen);
				setElement(_PARAMSANDOPS, _paramsAndOps);
			}
			catch(Asn1Exception ae)
			{
				throw ae;
			}
			if (!ReferencedValue.b)
				break choice;
		}
		// Any other tag, such as an OCTET STRING, ends in an invalid-option error.
		throw new Asn1InvalidChoiceOptionException(_buf, tag);
	}
	catch(Asn1Exception ae)
	{
		throw ae;
	}
	}
		// Unless blen is -9999, the header length must equal the bytes consumed since startLen; a
		// mismatch throws Asn1InvalidLengthException.
		int actualLen = _buf.getByteCount() - startLen;
		
		try  {
			if (blen != -9999 && blen != actualLen)
				throw new Asn1InvalidLengthException();
		}
		catch(Asn1Exception ae)
		{
			throw ae;
		}
	}
	
	public int encode(Asn1BerEncodeBuffer _buf, boolean expTag)
		throws Asn1Exception
	{
		int _totalLen = 0;
		
		try  {
			
			switch (choiceID)
			{
			case _REFERENCE: {
				// Encoding reference 5 writes an INTEGER; -3 is refused before anything is
				// written.
				Asn1Integer anAsn1Integer = (Asn1Integer)getElement();
				
				try  {
					
					if (anAsn1Integer.value < 0L)
						throw new Asn1ConsVioException(mesage[1], anAsn1Integer.value);
				}
				catch(Asn1Exception ae)
				{
					throw ae;
				}
				
				_totalLen += anAsn1Integer.encode(_buf, true);
				if (!ReferencedValue.b)
					break;
			}
			case _PARAMSANDOPS: {
				PrivateKEAKeyAttributes_keyInfo_paramsAndOps anAsn1Type = (PrivateKEAKeyAttributes_keyInfo_paramsAndOps)getElement();
				
				_totalLen += anAsn1Type.encode(_buf, true);
				
				if (!ReferencedValue.b)
					break;
			}
			// A choiceID other than 1 or 2 ends up here and throws.
			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch(Asn1Exception ae)
		{
			throw ae;
		}
		
		return _totalLen;
	}
	
	
	/**
	 * Prints the variable name with a header string, then the held element one level deeper under
	 * its getElemName label, then an indented empty line.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		try  {
			indent(_out, _level);
			_out.println( _varName + mesage[2]);
			
			if (element != null)
				element.print(_out, getElemName(), _level + 1);
		}
		catch(Asn1ConsVioException ae) 
		{
			throw ae;
		}
		
		indent(_out, _level);_out.println( "");
	}
}
