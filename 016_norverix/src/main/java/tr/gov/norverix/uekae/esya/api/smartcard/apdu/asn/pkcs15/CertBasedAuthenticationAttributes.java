/*
 * Decodes and encodes a BER ASN.1 SEQUENCE made of one required OCTET STRING, cha, followed by any
 * extension components. decode clears both fields and reads cha, failing if it is absent. A second
 * OCTET STRING is treated as an ordering error, and everything else left in the sequence is
 * collected into extElem1. encode adds the extensions, then cha, then the SEQUENCE header, the
 * reverse of the order decode reads them in.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertBasedAuthenticationAttributes extends Asn1Type
{
	
	public CertBasedAuthenticationAttributes()
	{
		init();
	}
	
	/**
	 * extElem1 keeps its default of null here.
	 */
	public CertBasedAuthenticationAttributes(Asn1OctetString cha_)
	{
		cha = cha_;
	}
	
	public CertBasedAuthenticationAttributes(byte[] cha_)
	{
		cha = new Asn1OctetString(cha_);
	}
	
	/**
	 * Called at the start of decode so a reused object keeps no values from an earlier decode.
	 */
	public void init()
	{
		cha = null;
		extElem1 = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
		throws Asn1Exception, IOException
	{
			
		boolean _extended = ReferencedValue.b;
		int implicitLen  = implLen;
		Asn1BerDecodeContext _bc;
		if (explicit) {
			// Only when explicit is set does this method consume the SEQUENCE tag. Otherwise the
			// caller's implLen bounds the contents.
			implicitLen = matchTag(_b, Asn1Tag.SEQUENCE);
		}
		
		try {
			init();
			// The context tracks the bytes left in this SEQUENCE, so expired() reports when the
			// contents are used up.
			_bc = new Asn1BerDecodeContext(_b, implicitLen);
			IntHolder lenHolder = new IntHolder();
			
			// cha must come first with the universal OCTET STRING tag 4. If it is missing,
			// decoding fails with a missing-required error.
			if (_bc.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
				
				cha = new Asn1OctetString();
				cha.decode(_b, true, lenHolder.value);
				if (_extended) {
					throw new Asn1MissingRequiredException(_b,
						strings[0]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(_b,
					strings[0]);
			}
			if (!_bc.expired()) {
				
				Asn1Tag golayTag = _b.peekTag();
				
				// another OCTET STRING here means the components are out of order
				if (golayTag.equals((short) 0, (short) 0, 4)) {
					throw new Asn1SeqOrderException();
				}
				extElem1 = new Asn1OpenExt();
				// Each remaining component is added to extElem1 until the sequence contents run
				// out.
				while (!_bc.expired()) {
					extElem1.decodeComponent(_b);
					if (_extended) break;
				}
				if (_extended) {
					extElem1 = null;
				}
			}
			else {
				extElem1 = null;
			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		 }
		// -9999 marks an indefinite length
		if (explicit && implicitLen == -9999) {
			matchTag(_b, Asn1Tag.EOC);
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception
	{
		int _bytes = 0;
		
		if (extElem1 != null) {
			_bytes += extElem1.encode(_b, false);
		}
		if (cha != null) {
			_bytes += cha.encode(_b,true);
			if (ReferencedValue.b) {
				throw new Asn1MissingRequiredException(strings[4]);
			}
		}
		else {
			// cha is required, so encoding without it throws.
			throw new Asn1MissingRequiredException(strings[4]);
		}
		if (explicit) {
			// The header length covers every byte added so far. With an 8-byte cha and no
			// extensions, the length is 8 and 10 is returned.
			_bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		}
		
		return _bytes;
	}
		
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + strings[1]);
			if (cha != null) {
				cha.print(_out, strings[3], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if (extElem1 != null) {
				extElem1.print(_out, strings[2], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
	
	
	private static final long serialVersionUID = 55L;
	
	/**
	 * The required component. It is public and may be set directly or through the constructors.
	 */
	public Asn1OctetString cha;
	/**
	 * Holds the unrecognised trailing components, or null when there are none.
	 */
	public Asn1OpenExt extElem1;
	
	/**
	 * Display names for print and for the missing-required errors, built once in the static block.
	 */
	static final private String[] strings;
	static
	{
		String __s[]={
			"",
			"",
			"",
			"",
			""
		};
		// the strings are stored XOR-encoded with a repeating five-char key
		char[] key = {32, 77, 28, 89, 66};
		// Character k of each string is XORed with key[k % 5].
		for (int n = 0; n < __s.length; n++) {
			char[] chars = __s[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % 5]);
			}
			__s[n] = new String(chars).intern();
		}
		strings = __s;
		setKey(a.a);
	}
}
