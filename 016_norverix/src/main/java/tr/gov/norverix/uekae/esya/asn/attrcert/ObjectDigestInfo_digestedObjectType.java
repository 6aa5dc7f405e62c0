/*
 * Models an ASN.1 ENUMERATED whose only accepted values are 0, 1 and 2, each backed by one shared
 * instance that the static initializer creates. valueOf turns a decoded integer into that
 * instance, and the nested Decoder reads an enumerated value from a BER buffer and passes it to
 * valueOf. encode rejects any other value before handing off to Asn1Enumerated. toString and print
 * take their text from a label table that is built at class load, before the shared instances
 * exist.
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
	
	private static final long serialVersionUID = 55L;
	public static final int _PUBLICKEY = 0;
	public static final int _PUBLICKEYCERT = 1;
	public static final int _OTHEROBJECTTYPES = 2;
	
	/**
	 * Shared instances returned by the three accessors and by valueOf, so decoding the same number
	 * twice yields the same object; they are assigned in the static block below.
	 */
	protected static final ObjectDigestInfo_digestedObjectType _publicKey;
	protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert;
	protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes;

protected ObjectDigestInfo_digestedObjectType(int value_) {
		super(value_);
	}
	
	public static ObjectDigestInfo_digestedObjectType publicKey() {return _publicKey;}
	
	public static ObjectDigestInfo_digestedObjectType publicKeyCert() {return _publicKeyCert;}
	
	public static ObjectDigestInfo_digestedObjectType otherObjectTypes() {return _otherObjectTypes;}
	
	/**
	 * Maps 0, 1 or 2 to the matching shared instance; any other number, such as 3 or -1, falls out
	 * of the switch and raises Asn1InvalidEnumException.
	 */
	public static ObjectDigestInfo_digestedObjectType valueOf(int _value) throws Asn1InvalidEnumException {
		switch (_value) {
		case _PUBLICKEY:
			return publicKey();
			
		case _PUBLICKEYCERT:
			return publicKeyCert();
			
		case _OTHEROBJECTTYPES:
			return otherObjectTypes();
			
		}
		throw new Asn1InvalidEnumException(_value);
	}
	
public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
		// Only the defined enumeration values may be encoded
		switch (value) {
		case _PUBLICKEY:
		case _PUBLICKEYCERT:
		case _OTHEROBJECTTYPES:
			break;
		default:
			throw new Asn1InvalidEnumException(value);
		}
		// Writing the tag, length and content is left to Asn1Enumerated once the value is known to
		// be 0, 1 or 2.
		return super.encode(_b, _explicit);
	}

	static {
		// Labels are kept XOR-masked with a five-character key and unmasked at class load
		String[] masked = { "", "", "", "", "" };
		String[] labelArray = new String[5];
		for (int idx = 0; idx < masked.length; idx++) {
			char[] chars = masked[idx].toCharArray();
			// The key index cycles every five characters, so character 5 is unmasked with 0x13
			// again, like character 0.
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 0x13;
					break;
				case 1:
					mask = 0x38;
					break;
				case 2:
					mask = 0x64;
					break;
				case 3:
					mask = 0x21;
					break;
				default:
					mask = 0x32;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			// Each unmasked entry is interned before it is stored in the table.
			labelArray[idx] = new String(chars).intern();
		}
		labels = labelArray;
		setKey(KeyConstants.KeyMaterial);
		// The instances are created only after labels is assigned, so calling toString on any of
		// them can already read the table.
		_publicKey = new ObjectDigestInfo_digestedObjectType(_PUBLICKEY);
		_publicKeyCert = new ObjectDigestInfo_digestedObjectType(_PUBLICKEYCERT);
		_otherObjectTypes = new ObjectDigestInfo_digestedObjectType(_OTHEROBJECTTYPES);
		DECODER = new Decoder();
	}

	public static final Decoder DECODER;
	private static final String labels [];
/**
 * Stateless decoder: it reads the enumerated integer using the caller's explicit flag and length,
 * and returns the shared instance through valueOf, so unknown numbers fail there.
 */
public static class Decoder implements Asn1BerDecoder {
public Asn1Type decode(Asn1BerDecodeBuffer b, boolean e, int l) throws Asn1Exception , IOException {
return valueOf(b.decodeEnumValue(e, l));
}
}
	
	/**
	 * labels[2] to labels[4] name the three values in order; any other value falls back to
	 * labels[1].
	 */
	public String toString() {
		switch (value) {
		case _PUBLICKEY:
			return labels[2];
			
		case _PUBLICKEYCERT:
			return labels[3];
			
		case _OTHEROBJECTTYPES:
			return labels[4];
			
		}
		return labels[1];
	}

	/**
	 * Writes one indented line: the variable name, then labels[0], then toString().
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out,_level);
		_out.println(_varName + labels[0] + toString());
		return;
	}

};
