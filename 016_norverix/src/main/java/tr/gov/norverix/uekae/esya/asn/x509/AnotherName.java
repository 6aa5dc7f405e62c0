/*
 * Holds an ASN.1 SEQUENCE of an OBJECT IDENTIFIER followed by a context-specific [0] open-type
 * value, and converts it to and from BER with the solnero asn1j runtime. decode reads the members
 * in order and rejects a missing member or a repeated identifier. encode writes them last-first
 * and returns the byte count. Both members are required by encode, while equals, hashCode and
 * print handle null members.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class AnotherName extends Asn1Type {

	public Asn1ObjectIdentifier type_id;
	public Asn1OpenType value;
	private static final long serialVersionUID = 55L;

	/**
	 * Labels built once at class load; decode and encode pass entries to
	 * Asn1MissingRequiredException and print uses others as member names, so indices must stay
	 * matched to those uses.
	 */
	private static final String[] runtimeStrings = new String[] {
			/* [0] */
			unmask(""),
			/* [1] */
			unmask(""),
			/* [2] */
			unmask(""),
			/* [3] */
			unmask(""),
			/* [4] */
			unmask(""),
			/* [5] */
			unmask("") };

	static {
		setKey(RuntimeKeyHolder.KEY);
	}

	// Removes the positional XOR mask from an embedded string constant
	private static String unmask(String masked) {
		// Each character is XORed with a value picked by its index modulo 5, so the pattern
		// repeats every five characters and applying it twice restores the input; the result is
		// interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 76;
					break;
				default:
					mask = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	// Empty constructor
	public AnotherName() {
		init();
	}

	// Constructor
	public AnotherName(Asn1ObjectIdentifier type_id_, Asn1OpenType value_) {
		type_id = type_id_;
		value = value_;
	}

	// Constructor
	public AnotherName(int[] type_id_, Asn1OpenType value_) {
		type_id = new Asn1ObjectIdentifier(type_id_);
		value = value_;
	}

	// Initialise members
	public void init() {
		type_id = null;
		value = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AnotherName))
			return false;

		final AnotherName other = (AnotherName) obj;

		{
			if (type_id == null) {
				if (other.type_id != null)
					return false;
			} else if (!type_id.equals(other.type_id))
				return false;
		}

		{
			if (value == null) {
				if (other.value != null)
					return false;
			} else if (!value.equals(other.value))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Null members are skipped rather than hashed, so both null gives 1 and only value set
		// gives 31 + value.hashCode(); equal objects still agree because equals pairs null only
		// with null.
		if (type_id != null)
			result = PRIME * result + type_id.hashCode();
		if (value != null)
			result = PRIME * result + value.hashCode();
		return result;
	}

	// Decode
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, java.io.IOException {
		int controlFlag = AlgorithmIdentifier.controlFlag;
		int len;
		if (explicit)
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		else
			len = implicitLength;
		// Members are cleared only after the outer tag matched, so a wrong SEQUENCE tag leaves old
		// contents, while a later failure leaves a partly filled object.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder cmpLen = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER; cmpLen receives the matched element's
		// length, which is handed to the identifier's decode.
		if ((context.matchElemTag((short) 0, (short) 0, 6, cmpLen, false))) {
			type_id = new Asn1ObjectIdentifier();
			type_id.decode(buffer, true, cmpLen.value);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(buffer,
						runtimeStrings[0]);
		} else
			throw new Asn1MissingRequiredException(buffer,
					runtimeStrings[0]);
		// Context-specific constructed tag [0] wraps the value; the open type is given 0 instead
		// of cmpLen and reads the inner element itself.
		if ((context.matchElemTag((short) 128, (short) 32, 0, cmpLen, true))) {
			value = new Asn1OpenType();
			value.decode(buffer, true, 0);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(buffer);
		} else
			throw new Asn1MissingRequiredException(buffer);
		// Bytes left inside the SEQUENCE starting with another OBJECT IDENTIFIER mean a repeated
		// or misplaced member; any other leftover tag is not rejected here.
		if (!context.expired()) {
			final Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	// Encode
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int controlFlag = AlgorithmIdentifier.controlFlag;
		int totalLen = 0;
		// The value goes in before the identifier, and each header after its content, because the
		// encode buffer grows from the end toward the start; valueLen sizes the [0] header.
		if (value != null) {
			int valueLen = value.encode(buffer, true);
			totalLen += valueLen
					+ buffer.encodeTagAndLength((short) 128, (short) 32, 0,
							valueLen);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(runtimeStrings[4]);
		} else
			throw new Asn1MissingRequiredException(runtimeStrings[4]);
		if (type_id != null) {
			totalLen += type_id.encode(buffer, true);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(runtimeStrings[5]);
		} else
			throw new Asn1MissingRequiredException(runtimeStrings[5]);
		if (explicit)
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		return totalLen;
	}

	// Debug print
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + runtimeStrings[2]);
		// Absent members are left out of the dump; present ones print one level deeper, and the
		// closing line returns to the starting indent.
		if (type_id != null)
			type_id.print(_out, runtimeStrings[1], _level + 1);
		if (value != null)
			value.print(_out, runtimeStrings[3], _level + 1);
		indent(_out, _level);
		_out.println("");
	}
}
