/*
 * Holds an ASN.1 SEQUENCE of an OBJECT IDENTIFIER and a SET OF attribute values, and converts it
 * to and from BER with the solnero asn1j runtime. decode reads the identifier and then the set,
 * failing when either is absent or when a member tag appears again after both were read. encode
 * writes the set first and the identifier second, then adds the SEQUENCE header when asked. Error
 * and print labels come from a table decoded at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class Attribute extends Asn1Type {

	public Asn1ObjectIdentifier type;
	public _SetOfAttributeValue values;
	private static final long serialVersionUID = 55L;

	/**
	 * Index 0 heads the print output, 1 and 2 label the members there, 3 and 4 name decode
	 * failures and 5 and 6 name encode failures.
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
			unmask(""),
			/* [6] */
			unmask("") };

	static {
		setKey(LicenseKeyHolder.KEY);
	}

	// Removes the positional XOR mask from an embedded string constant
	private static String unmask(String masked) {
		// Uses its own five-value cycle keyed on index modulo 5; XOR is its own inverse, so
		// masking and unmasking are the same loop.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 31;
					break;
				default:
					mask = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	// Empty constructor
	public Attribute() {
		// Both members begin null; encode throws Asn1MissingRequiredException until each is
		// assigned.
		init();
	}

	// Constructor
	public Attribute(Asn1ObjectIdentifier type_, _SetOfAttributeValue values_) {
		type = type_;
		values = values_;
	}

	// Constructor
	public Attribute(int[] type_, _SetOfAttributeValue values_) {
		type = new Asn1ObjectIdentifier(type_);
		values = values_;
	}

	// Initialise members
	public void init() {
		type = null;
		values = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Attribute))
			return false;

		final Attribute other = (Attribute) obj;

		{
			if (type == null) {
				if (other.type != null)
					return false;
			} else if (!type.equals(other.type))
				return false;
		}

		{
			if (values == null) {
				if (other.values != null)
					return false;
			} else if (!values.equals(other.values))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// A null member adds nothing, so type set with values null hashes to 31 + type.hashCode(),
		// matching any equal object.
		if (type != null)
			result = PRIME * result + type.hashCode();
		if (values != null)
			result = PRIME * result + values.hashCode();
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
		// Clearing happens after the SEQUENCE tag check and before any member is read, so the
		// object never mixes old and new members.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder cmpLen = new IntHolder();

		if ((context.matchElemTag((short) 0, (short) 0, 6, cmpLen, false))) {
			type = new Asn1ObjectIdentifier();
			type.decode(buffer, true, cmpLen.value);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(buffer,
						runtimeStrings[4]);
		} else
			throw new Asn1MissingRequiredException(buffer,
					runtimeStrings[4]);
		// Universal constructed tag 17 is SET; its length in cmpLen bounds the nested values
		// decode.
		if ((context.matchElemTag((short) 0, (short) 32, 17, cmpLen, false))) {
			values = new _SetOfAttributeValue();
			values.decode(buffer, true, cmpLen.value);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(buffer,
						runtimeStrings[3]);
		} else
			throw new Asn1MissingRequiredException(buffer,
					runtimeStrings[3]);
		// When content remains, a further OID or SET tag means a duplicate or reordered member and
		// raises Asn1SeqOrderException; other trailing tags are left unread.
		if (!context.expired()) {
			final Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 6)
					|| tag.equals((short) 0, (short) 32, 17)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	// Encode
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int controlFlag = AlgorithmIdentifier.controlFlag;
		int totalLen = 0;
		// Encoding runs in reverse member order because the buffer is filled back to front, so
		// values precede type in the code but follow it in the output.
		if (values != null) {
			totalLen += values.encode(buffer, true);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(runtimeStrings[5]);
		} else
			throw new Asn1MissingRequiredException(runtimeStrings[5]);
		if (type != null) {
			totalLen += type.encode(buffer, true);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(runtimeStrings[6]);
		} else
			throw new Asn1MissingRequiredException(runtimeStrings[6]);
		// The header length counts only the member bytes in totalLen; with explicit false the
		// caller adds its own tag and the return value excludes it.
		if (explicit)
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		return totalLen;
	}

	// Debug print
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + runtimeStrings[0]);
		// Only members that are present are printed, each at the next indent level, between a
		// header line and an empty closing line.
		if (type != null)
			type.print(_out, runtimeStrings[1], _level + 1);
		if (values != null)
			values.print(_out, runtimeStrings[2], _level + 1);
		indent(_out, _level);
		_out.println("");
	}
}
