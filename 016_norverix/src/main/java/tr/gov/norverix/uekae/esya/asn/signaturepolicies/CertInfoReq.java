/*
 * Models an ASN.1 ENUMERATED with three allowed values, 0, 1 and 2, each held as one shared
 * instance built in the static block. valueOf maps an integer to that instance and throws for
 * anything else. The nested Decoder reads an enumerated value from BER and passes it through
 * valueOf, and encode checks the value before handing off to the base class. toString and print
 * turn the value into a name taken from valueNames.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertInfoReq extends Asn1Enumerated
{
	
	public static final int _NONE = 0;
	public static final int _SIGNERONLY = 1;
	public static final int _FULLPATH = 2;
	/**
	 * Protected, so callers outside the package get instances through the accessors or valueOf
	 * rather than new.
	 */
	protected CertInfoReq(int value_)
	{
		super(value_);
	}
	
	protected static final CertInfoReq _none;
	public static CertInfoReq none() {
		return _none;
	}
	
	protected static final CertInfoReq _signerOnly;
	public static CertInfoReq signerOnly() {
		return _signerOnly;
	}
	
	protected static final CertInfoReq _fullPath;
	public static CertInfoReq fullPath() {
		return _fullPath;
	}
	
	/**
	 * For example, 2 returns the fullPath() instance, while 3 or -1 throws
	 * Asn1InvalidEnumException.
	 */
	public static CertInfoReq valueOf(int _value)
		throws Asn1InvalidEnumException
	{
	
		switch (_value) {
			case _NONE: return none();
			case _SIGNERONLY: return signerOnly();
			case _FULLPATH: return fullPath();
		}
	
		throw new Asn1InvalidEnumException(_value);
	}
	
	public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit)
		throws Asn1Exception
	{
		// Any value outside 0..2 is rejected before a single byte is written.
		switch (value) {
			case _NONE:
			case _SIGNERONLY:
			case _FULLPATH:
			break;
			
			default:
				throw new Asn1InvalidEnumException(value);
		}
	
		return super.encode(_berbuf, explicit);
	}
	
	private static final long serialVersionUID = 55L;
	
	public String toString()  
	{
		// A value outside the three constants falls through to a fallback name instead of
		// throwing.
		switch (value) {
			case _NONE:
				return valueNames[4];
			case _SIGNERONLY:
				return valueNames[1];
			case _FULLPATH:
				return valueNames[2];
			default:
				return valueNames[3];
		}
	}
	
	public void print(PrintStream _out, String _varName, int _level) 
	{
		indent(_out, _level);
		_out.println(_varName + valueNames[0] + toString());
	}
	
	private static final String[] valueNames;
	
	public static final Decoder DECODER;
	
	static {
		// names are kept masked and unmasked when the class is loaded
		String[] masked = {"", "", "", "", ""};
		valueNames = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			valueNames[i] = unmask(masked[i]);
		}
		setKey(KeyConstants.KeyMaterial);
		// Each instance is built once here, and the accessors return these same objects on every
		// call.
		_none = new CertInfoReq(_NONE);
		_signerOnly = new CertInfoReq(_SIGNERONLY);
		_fullPath = new CertInfoReq(_FULLPATH);
		DECODER = new Decoder();
	}
	
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 110; break;
				case 1: mask = 88; break;
				case 2: mask = 102; break;
				case 3: mask = 30; break;
				default: mask = 112; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static class Decoder implements Asn1BerDecoder  
	{
		
		public Asn1Type decode(Asn1BerDecodeBuffer _berbuf, boolean explicit, int implLen)  
			throws Asn1Exception, IOException
		{
			// Unknown values fail here during decoding, because valueOf throws instead of building
			// a new instance.
			return CertInfoReq.valueOf(_berbuf.decodeEnumValue(explicit, implLen));
		}
	}
	
}
