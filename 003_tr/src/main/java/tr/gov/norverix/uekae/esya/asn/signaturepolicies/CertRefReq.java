/*
 * Models an ASN.1 enumerated type with exactly two legal values, 1 and 2; the number 0 has no
 * meaning here. Each value is one shared instance returned by its factory method. Decoding maps a
 * BER enumerated integer through valueOf, and encoding checks the value before delegating to the
 * base class. Any other number raises Asn1InvalidEnumException, and printing draws its text from a
 * static label table.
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

public class CertRefReq extends Asn1Enumerated {
	public static final int _SIGNERONLY = 1;
	public static final int _FULLPATH = 2;

	// Labels used for printing the enumerated values.
	static {
		// print uses index 3 as the separator. toString uses indexes 0 and 1 for the two values
		// and index 2 for any other number.
		labels = new String[] {unmask(""), unmask(""),
		  unmask(""), unmask("")};
		setKey(KeyConstants.KeyHolder);
	}
	private static final String[] labels;

	// Restores an encoded label by XOR-ing each character with a rolling key.
	private static String unmask(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Position 6 uses the same key as position 1 (6 % 5 = 1, key 37).
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected CertRefReq(int value_) {
		super(value_);
	}
	
	public static CertRefReq signerOnly() {
		return _signerOnly;
	}
	protected static final CertRefReq _signerOnly = new CertRefReq(1);

	public static CertRefReq fullPath() {
		return _fullPath;
	}
	protected static final CertRefReq _fullPath = new CertRefReq(2);

	/**
	 * Unlike the three-valued enumeration, 0 is rejected here, so a 0 read from the buffer throws.
	 */
	public static CertRefReq valueOf(int _value) throws Asn1InvalidEnumException {
		switch (_value) {
		case 1:
			return signerOnly();
		case 2:
			return fullPath();
		default:
			throw new Asn1InvalidEnumException(_value);
		}
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean reverse, int _length)
		  throws Asn1Exception, IOException {
			// The decoded integer goes through valueOf, so unknown numbers fail during decoding.
			return CertRefReq.valueOf(buffer.decodeEnumValue(reverse, _length));
		}
	}
	public static final Decoder DECODER = new Decoder();

	/**
	 * The protected constructor accepts any int, so the value is checked again before encoding.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean reverse)
	  throws Asn1Exception {
		// Check enumeration is valid.
		switch (value) {
		case 1:
		case 2:
			break;
		default:
			throw new Asn1InvalidEnumException(value);
		}
		return super.encode(buffer,reverse);
	}


	public String toString() {
		switch (value) {
		case 1:
			return labels[1];
		case 2:
			// The mapping is crossed: value 2 reads labels[0] and value 1 reads labels[1].
			return labels[0];
		default:
			return labels[2];
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[3] + toString());
	}

	private static final long serialVersionUID = 55;

}
