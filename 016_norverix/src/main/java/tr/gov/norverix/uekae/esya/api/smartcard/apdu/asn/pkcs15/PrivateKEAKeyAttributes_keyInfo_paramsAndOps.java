/*
 * Models a BER SEQUENCE made of a required DomainParameters element and an optional Operations BIT
 * STRING. decode reads them in that order through a context bounded by the sequence length, then
 * rejects a leftover tag of either kind as out of order. encode writes the same parts and fails
 * when parameters is null.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.algorithms.DomainParameters;

public class PrivateKEAKeyAttributes_keyInfo_paramsAndOps extends Asn1Type {
	
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 55L;

	private static final String mesage[] = {"006B060005", "00000B0005", "00270B0005", "00300B0005", "00163E0005"};

	static {
		setKey(a.a);
	}
	
	public DomainParameters parameters;
	public Operations supportedOperations;

	
	public PrivateKEAKeyAttributes_keyInfo_paramsAndOps()
	{
		init();
	}

	/**
	 * Stores the references as given; the one-argument form leaves supportedOperations null, so
	 * encode leaves it out.
	 */
	public PrivateKEAKeyAttributes_keyInfo_paramsAndOps(DomainParameters _parameters, Operations _supportedOperations)
	{
		parameters = _parameters;
		supportedOperations = _supportedOperations;
	}
	
	public PrivateKEAKeyAttributes_keyInfo_paramsAndOps(DomainParameters _parameters)
	{
		parameters = _parameters;
	}
	
	public void init()
	{
		parameters = null;
		supportedOperations = null;
	}

	
	public void decode(Asn1BerDecodeBuffer _buf, boolean expTag, int implTagLen)
	throws Asn1Exception, java.io.IOException
	{
		
		int _bSeqLen;
		try  {
			// With expTag the SEQUENCE tag is matched and its length is used; otherwise the length
			// the caller passes in stands.
			_bSeqLen = expTag ? matchTag(_buf, Asn1Tag.SEQUENCE) : implTagLen;
		}
		catch(Asn1Exception ae)
		{
			throw ae;
		}
		
		// Clearing first makes an absent optional field read as null, not as a value left over
		// from an earlier decode.
		init();
		
		
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _bSeqLen);
		IntHolder _elemLen = new IntHolder();
		
		try  {
			// If the first element lacks the SEQUENCE tag, the required parameters are missing.
			if (_context.matchElemTag((short)0, (short)32, 16, _elemLen, false)) {
				parameters = new DomainParameters();
				parameters.decode(_buf, true, _elemLen.value);
				if (ReferencedValue.b)
					throw new Asn1MissingRequiredException(_buf, mesage[0]);
			}
			else
				throw new Asn1MissingRequiredException(_buf, mesage[0]);
		}
		catch(Asn1Exception ae)
		{
			throw ae;
		}
		
		
		try  {
			if (_context.matchElemTag((short)0, (short)0, 3, _elemLen, false)) {
				supportedOperations = new Operations();
				supportedOperations.decode(_buf, true, _elemLen.value);
			}
		}
		catch(Asn1Exception ae)
		{
			throw ae;
		}
		
		// If content remains and the next tag is one already handled, for example a second BIT
		// STRING, the elements were out of order; other trailing tags pass.
		if (!_context.expired()) {
			Asn1Tag _saveTag = _buf.peekTag();
			try  {
				if (_saveTag.equals((short)0, (short)32, 16) || _saveTag.equals((short)0, (short)0, 3))
					throw new Asn1SeqOrderException();
			}
			catch(Asn1Exception ae)
			{
				throw ae;
			}
		}
	
	
		try  {
			// When the length is -9999, an explicitly tagged sequence must end by matching an EOC
			// tag.
			if (expTag && _bSeqLen == -9999)
				matchTag(_buf, Asn1Tag.EOC);
		}
		catch(Asn1Exception ae)
		{
		   throw ae;
		}
	}
	
		
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
		throws Asn1Exception
	{
		
		int totalLen = 0;
		
		// The optional operations are encoded first and parameters after them, then the SEQUENCE
		// header is added over their combined length, so the encode buffer is filled from the
		// back.
		if(supportedOperations != null)
			totalLen += supportedOperations.encode(_buf, true);
		
		try  {
			if (parameters != null) {
				totalLen += parameters.encode(_buf, true);
				
				if (ReferencedValue.b)
					throw new Asn1MissingRequiredException(mesage[4]);
				
				if (explicit)
					totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
			}
			else
				throw new Asn1MissingRequiredException(mesage[4]);
		}
		catch(Asn1Exception ae)
		{
			throw ae;
		}
		
		return totalLen;
	}

	
	/**
	 * Prints a header line, then each field that is present one level deeper under its own label,
	 * skipping nulls.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		try  {
			indent(_out, _level);
			
			_out.println(_varName + mesage[1]);
			
			if (parameters != null) {
				parameters.print(_out, mesage[2], _level + 1);
			}
		}
		catch(Asn1MissingRequiredException ae) 
		{
			throw ae;
		}
		
		try  {
			if (supportedOperations != null) {
				supportedOperations.print(_out, mesage[3], _level + 1);
			}
		}
		catch(Asn1MissingRequiredException ae) 
		{
			throw ae;
		}
		
		indent(_out, _level);
		
		_out.println("");
	}
}
