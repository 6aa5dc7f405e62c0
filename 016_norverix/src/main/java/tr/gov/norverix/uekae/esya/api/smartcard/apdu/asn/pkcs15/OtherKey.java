/*
 * Holds a key type object identifier and its key attributes, and converts them to and from a BER
 * SEQUENCE in which keyType precedes keyAttr. decode reads the two elements in that order through
 * an Asn1BerDecodeContext bounded by the sequence length. encode writes them in the reverse order.
 * Both fields are required, and a null or absent one raises Asn1MissingRequiredException on either
 * path.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherKey extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier keyType;
	public OtherKey_keyAttr keyAttr;

	/**
	 * Leaves both fields null, so they must be set before encode.
	 */
	public OtherKey() {
		init();
	}

	public OtherKey(Asn1ObjectIdentifier keyType_, OtherKey_keyAttr keyAttr_) {
		keyType = keyType_;
		keyAttr = keyAttr_;
	}

	/**
	 * Builds the identifier from its arcs, such as {1, 2, 840}.
	 */
	public OtherKey(int[] keyType_, OtherKey_keyAttr keyAttr_) {
		keyType = new Asn1ObjectIdentifier(keyType_);
		keyAttr = keyAttr_;
	}

	public void init() {
		keyType = null;
		keyAttr = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLen) throws Asn1Exception, java.io.IOException {
		IntHolder elemLen = new IntHolder();
		int seqLen;

		// Check for explicit call on complex type with implicit tagging
		if (explicit) {
			try {
				seqLen = matchTag (buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else seqLen = implicitLen;

		// Clears earlier values, so a decode that fails partway leaves no stale field from a
		// previous use.
		init();
		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(buffer, seqLen);


		// Decode mandatory element keyType

		if (context.matchElemTag ((short)0,
				(short)0,
				(short)0x06,
				elemLen,
				false)) {
			// The OID is universal primitive tag 6.
			keyType = new Asn1ObjectIdentifier();
			keyType.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, names[6]);

		// Decode mandatory element keyAttr

		if (context.matchElemTag ((short)0,
				(short)32,
				(short)0x10,
				elemLen,
				false)) {
			// Tag 0x10 in constructed form 32 is the universal SEQUENCE tag.
			keyAttr = new OtherKey_keyAttr();
			keyAttr.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, names[5]);

		// Leftover content is rejected only when it starts with another OID or SEQUENCE, that is,
		// a repeated element; other trailing tags pass.
		if (! context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals( (short) 0, (short) 0, 0x06 ) ||
					tag.equals( (short) 0, (short) 32, 0x10 ))
				throw new Asn1SeqOrderException();
		}

		// -9999 marks an indefinite length
		if (explicit && seqLen == -9999) matchTag (buffer, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		// keyAttr is written first so that keyType ends up in front. For example, a 7-byte keyType
		// TLV and a 10-byte keyAttr TLV give seqLen 17, and the explicit header 30 11 makes the
		// return value 19.
		int seqLen = 0;


		// Encode mandatory element keyAttr

		if (keyAttr != null)
			seqLen += keyAttr.encode(buffer, true);
		else throw new Asn1MissingRequiredException (names[3]);

		// Encode mandatory element keyType

		if (keyType != null)
			seqLen += keyType.encode(buffer, true);
		else throw new Asn1MissingRequiredException (names[4]);

		// Encode sequence
		if (explicit) seqLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLen);
		return(seqLen);
	}


	/**
	 * Prints the label, then each non-null field one level deeper, then an indented blank line.
	 * Null fields are skipped rather than reported.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println (_varName + names[2]);
			if (keyType != null)
				keyType.print(_out, names[1], _level+1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (keyAttr != null)
				keyAttr.print(_out, names[0], _level+1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * This is declared before the static block, so names is filled before setKey runs.
	 */
	private static final String[] names = decodeNames();

	static {
		setKey(a.a);
	}

	private static String[] decodeNames() {
		String[] _names = new String[7];

		int i = 0;
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");

		return _names;
	}

	// Stored strings are XOR-masked with a repeating five-value key.
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		// For example, the char at index 3 uses 3 % 5 = 3 and is XORed with 91. The result is
		// interned, so equal labels share one instance.
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0: k = 73; break;
			case 1: k = 62; break;
			case 2: k = 114; break;
			case 3: k = 91; break;
			default: k = 43; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
}
