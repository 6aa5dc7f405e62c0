/*
 * Holds an ASN.1 SEQUENCE of a required certificate-ID list and an optional policy list, and
 * converts it to and from BER. decode reads the required list, then takes the policy list only
 * when another SEQUENCE-tagged element follows. encode writes policies, when set, before certs,
 * adds the SEQUENCE header when explicit, and throws if certs is null. print writes an indented
 * dump using labels from a table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class OtherSigningCertificate extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * Required; decode needs a universal constructed SEQUENCE tag here (class 0, form 32, number
	 * 16).
	 */
	public _SeqOfOtherCertID certs;
	/**
	 * Optional; null means it is left out on encode or was absent on decode.
	 */
	public _SeqOfPolicyInformation policies;
	

	/*
	 * Constructors 
	 */

	public OtherSigningCertificate()
	{
		init();
	}

	public OtherSigningCertificate(
			_SeqOfOtherCertID certs_,
			_SeqOfPolicyInformation policies_)
	{
		certs = certs_;
		policies = policies_;
	}
	
	/**
	 * Leaves policies null, so encode omits it.
	 */
	public OtherSigningCertificate(
			_SeqOfOtherCertID certs_)
	{
		certs = certs_;
	}


	public void init()
	{
		certs = null ;
		policies = null ;
	}

	/*
	 * Encode/decode methods 
	 */

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitTagLen)
			throws Asn1Exception,
			IOException {

		int _explicitLen;

		try {
			if (explicit) {
				// Explicit mode reads the outer SEQUENCE header itself; implicit mode uses the
				// length the caller already read.
				_explicitLen = (int)matchTag(_b, Asn1Tag.SEQUENCE);
			}
			else { _explicitLen = implicitTagLen; }
		}
		catch ( Asn1Exception ex) {
			throw ex;
		}
		
		init();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (_b, _explicitLen);
		IntHolder elemLen = new IntHolder ();
		// A missing SEQUENCE here means the required certs list is absent.
		if (ctxt.matchElemTag ((short)0, (short)32,(short) 16, elemLen, false))
		{
			certs  = new _SeqOfOtherCertID ();
			certs.decode (_b, true, elemLen.value);
		}
		else {
			throw new Asn1MissingRequiredException(_b,decodedStrings[0] );
		}
		if (CMSVersion.failFlag) {
			throw new Asn1MissingRequiredException(_b,decodedStrings[0] );
		}
		// Both fields carry the same SEQUENCE tag, so they are told apart only by position: a
		// SEQUENCE found right after certs is taken as policies.
		if (ctxt.matchElemTag ((short)0, (short)32,(short) 16, elemLen, false))
		{
			policies  = new _SeqOfPolicyInformation ();
			policies.decode (_b, true, elemLen.value);
		}
		// A third SEQUENCE-tagged element fails with a sequence-order error instead of being
		// skipped.
		if (!ctxt.expired()) {
			Asn1Tag axmlTag = _b.peekTag();
			if (axmlTag.equals((short)0, (short)32,(short) 16))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception
 {
		int _totalLen = 0;

		// Encoding runs last field first, so the optional policies go in before certs; e.g. 40
		// bytes of policies and 25 of certs return 65 before any header.
		if (policies != null)
		{
			_totalLen += policies.encode (_b, true);
		}

		if (certs != null)
		{
			_totalLen += certs.encode (_b, true);
			if (CMSVersion.failFlag) {
				throw new Asn1MissingRequiredException(decodedStrings[4] );
			}
		}
		else {
			throw new Asn1MissingRequiredException(decodedStrings[4] );
		}

		// The header comes last because it needs the total content length.
		if (explicit) {
			_totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
					_totalLen);
		}

		return _totalLen;

	}

	/*
	 * Debug print method 
	 */

	public void print(
			PrintStream _out,
			String _varName,
			int _level)
	{
		// Prints the header line, each non-null field one level deeper, then an indented blank
		// line.
		try {
			indent (_out, _level);
			_out.println( _varName + decodedStrings[2] );
			if (certs != null)
			{
				certs.print (_out, decodedStrings[1], _level + 1);
			}
		}
		catch ( Asn1MissingRequiredException e)
		{
			throw e;
		}
		try {
			if (policies != null)
			{
				policies.print (_out, decodedStrings[3], _level + 1);
			}
		}
		catch ( Asn1MissingRequiredException e)
		{
			throw e;
		}
		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] decodedStrings;

	// Decodes the string table, then registers the runtime key
	static {
		String[] encodedStrings = { "", "", "", "", "" };
		String[] strs = new String[encodedStrings.length];
		for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
			strs[stringIndex] = decodeString(encodedStrings[stringIndex]);
		}
		decodedStrings = strs;
		setKey(CertKeyConstants.KeyHolder);
	}

	/**
	 * Same position-mod-5 XOR scheme as its sibling class, but with this class's own masks;
	 * position 3 uses 11. Results are interned.
	 */
	private static String decodeString(String str)
	{
		char[] chars = str.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 43;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

}
