/*
 * Models an ASN.1 ENUMERATED type with three permitted values, 0, 1 and 2, each backed by one
 * shared instance that the static accessors return. valueOf maps an integer to that shared
 * instance and rejects any other number with Asn1InvalidEnumException. The nested Decoder calls
 * valueOf after reading the enumerated value from a BER buffer, so decoded objects are those same
 * instances. encode re-checks the value before handing off to the Asn1Enumerated base encoding,
 * and toString and print map the value to entries of the labels table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ObjectDigestInfo_digestedObjectType extends Asn1Enumerated {
	
	private static final long serialVersionUID = (long)0x37L;
	
	/**
	 * Numeric values of the enumeration; valueOf, encode and toString each switch on these, so
	 * adding a member means adding a case in all three.
	 */
	public static final int _PUBLICKEY = 0;
	public static final int _PUBLICKEYCERT = 1;
	public static final int _OTHEROBJECTTYPES = 2;
	
	/**
	 * Indexed directly by toString and print: toString uses entries 1 to 4, and print uses entry 0
	 * as the separator.
	 */
	private static final String[] labels;
	static {
		// labels are stored XOR-masked and unmasked at class load
		String[] encoded = { "", "", "", "", "" };
		String[] labs = new String[encoded.length];
		// Each character is XORed with one of five bytes chosen by its position modulo 5, so the
		// mask repeats every five characters; for example, character 7 takes case 2.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				switch (k % 5) {
					case 0: chars[k] ^= 0x08;
					break;
					case 1: chars[k] ^= 0x25;
					break;
					case 2: chars[k] ^= 0x26;
					break;
					case 3: chars[k] ^= 0x02;
					break;
					default: chars[k] ^= 0x5c;
					break;
				}
			}
			// Interning makes each label the canonical String instance for its contents.
			labs[n] = new String(chars).intern();
		}
		labels = labs;
		setKey(RuntimeKey.KEY);
	}
	
	/**
	 * Protected, so outside code obtains instances through the static accessors or valueOf rather
	 * than by construction; subclasses can still construct.
	 */
	protected ObjectDigestInfo_digestedObjectType(int val)
	{
		super(val);
	}
	
	/**
	 * Created once at class initialization; they are declared after the static block, so they are
	 * assigned after labels is built.
	 */
	protected static final ObjectDigestInfo_digestedObjectType _publicKey = new ObjectDigestInfo_digestedObjectType(_PUBLICKEY);
	protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert = new ObjectDigestInfo_digestedObjectType(_PUBLICKEYCERT);
	protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes = new ObjectDigestInfo_digestedObjectType(_OTHEROBJECTTYPES);
	
	public static ObjectDigestInfo_digestedObjectType publicKey()
	{
		return _publicKey;
	}
	
	public static ObjectDigestInfo_digestedObjectType publicKeyCert()
	{
		return _publicKeyCert;
	}
	
	public static ObjectDigestInfo_digestedObjectType otherObjectTypes()
	{
		return _otherObjectTypes;
	}
	
	/**
	 * Returns the shared instance, so identity comparison holds for decoded values: valueOf(1)
	 * returns the same object as publicKeyCert(), while valueOf(3) or valueOf(-1) throws.
	 */
	public static ObjectDigestInfo_digestedObjectType valueOf(int _value)
	throws Asn1InvalidEnumException
	{
		try {
			switch (_value)
			{
				
				case _PUBLICKEY:
					
					return publicKey();
				
				case _PUBLICKEYCERT:
					
					return publicKeyCert();
				
				case _OTHEROBJECTTYPES:
					
					return otherObjectTypes();
				
				default:
					throw new Asn1InvalidEnumException(_value);
			}
		}
		catch (Asn1InvalidEnumException ex)
		{
			throw ex;
		}
	}
	
	
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
	throws Asn1Exception
	{
		try {
			// The empty branches only test membership; any value outside 0 to 2, which a subclass
			// constructor could set, fails before anything is written to the buffer.
			if (value == _PUBLICKEY) ;
			else if (value == _PUBLICKEYCERT) ;
			else if (value == _OTHEROBJECTTYPES) ;
			else
				throw new Asn1InvalidEnumException(value);
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		
		// Writes the value through the base class and returns the number of bytes it produced.
		return super.encode(_buf, explicit);
	}
	
	public static class Decoder implements Asn1BerDecoder {
		
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit,
		int _len)
		throws Asn1Exception, IOException
		{
			// Reads the integer content using the same explicit flag and length that the caller
			// passed in.
			int val = _buf.decodeEnumValue(explicit, _len);
			ObjectDigestInfo_digestedObjectType obj;
			obj = ObjectDigestInfo_digestedObjectType.valueOf(val);
			return obj;
		}
	}
	
	/**
	 * The decoder holds no state, so this one instance can be shared by all callers.
	 */
	public static final Decoder DECODER = new Decoder();
	
	public String toString()
	{
		try {
			// Value 0 maps to labels[2], 1 to labels[4] and 2 to labels[3]; any other value falls
			// back to labels[1] instead of throwing.
			switch (value)
			{
				
				case _PUBLICKEY:
					
					return labels[2];
				
				case _PUBLICKEYCERT:
					
					return labels[4];
				
				case _OTHEROBJECTTYPES:
					
					return labels[3];
				
				default:
					return labels[1];
			}
		}
		catch (Asn1InvalidEnumException ex)
		{
			throw ex;
		}
	}
	
	
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Prints the variable name, the separator labels[0] and the value's label on one line at
		// the given indent.
		_out.println(_varName + labels[0] + toString());
	}
}
