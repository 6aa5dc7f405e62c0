/*
 * Holds an object identifier together with a set of attribute values, and converts the pair to and
 * from a BER SEQUENCE holding the identifier and then a SET. decode clears the fields, reads the
 * OBJECT IDENTIFIER (universal tag 6) and then the constructed SET (universal tag 17), and throws
 * if either is absent. encode writes the same two fields back and can add the SEQUENCE header.
 * equals, hashCode and print treat both fields as nullable, and the static block builds the labels
 * used in print and in the exceptions.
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

import java.io.IOException;
import java.io.PrintStream;

public class Attribute extends Asn1Type {
	private static final long serialVersionUID = 0x37L;

	public Asn1ObjectIdentifier type;
	/**
	 * Required in both codecs; decoding expects it directly after type, with no context tag around
	 * it.
	 */
	public _SetOfAttributeValue values;

	private static final String strings[];

	public Attribute() {
		init();
	}

	public Attribute(Asn1ObjectIdentifier type, _SetOfAttributeValue values) {
		this.type = type;
		this.values = values;
	}

	public Attribute(int[] type, _SetOfAttributeValue values) {
		this.type = new Asn1ObjectIdentifier(type);
		this.values = values;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode, so a reused instance
	 * starts each decode empty.
	 */
	public void init() {
		type = null;
		values = null;
	}

	/**
	 * Checks this instance is equal to the provided one.
	 * 
	 * @return <code>true</code> if this object is equal to <code>obj</code>,
	 *         <code>false</code> otherwise.
	 * @param obj
	 *            object to compare with.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// An instanceof test, so a subclass instance can compare equal; each field then matches
		// when both are null or the non-null one's equals accepts the other.
		if (!(obj instanceof Attribute)) {
			return false;
		}

		/* field: type */
		if (type == null) {
			if (((Attribute) obj).type != null) {
				return false;
			}
		} else {
			if (!type.equals(((Attribute) obj).type)) {
				return false;
			}
		}

		/* field: values */
		if (values == null) {
			if (((Attribute) obj).values != null) {
				return false;
			}
		} else {
			if (!values.equals(((Attribute) obj).values)) {
				return false;
			}
		}

		return true;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if (type != null) {
			result = prime * result + type.hashCode();
		}
		if (values != null) {
			result = prime * result + values.hashCode();
		}

		return result;
	}

	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit,
			int implTag) throws Asn1Exception, IOException {
		/* a non-zero flag makes each field count as missing */
		int flag = AlgorithmIdentifier.controlFlag;
		Asn1BerDecodeContext context;
		Asn1Tag elemTag;
		IntHolder lenHolder = new IntHolder();

		// With explicit set, the SEQUENCE tag is matched here and its length limits the context;
		// otherwise implTag is used as the already-known length.
		int bufLen = explicit ? matchTag(binBuf, Asn1Tag.SEQUENCE) : implTag;
		init();

		context = new Asn1BerDecodeContext(binBuf, bufLen);

		/* field: type */
		if (context
				.matchElemTag((short) 0x0, (short) 0x0, 0x06, lenHolder, false)) {
			type = new Asn1ObjectIdentifier();
			type.decode(binBuf, true, lenHolder.value);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(binBuf, strings[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(binBuf, strings[0]);
		}
		/* field: values */
		if (context.matchElemTag((short) 0x0, (short) 0x20, 0x11, lenHolder,
				false)) {
			values = new _SetOfAttributeValue();
			values.decode(binBuf, true, lenHolder.value);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(binBuf, strings[1]);
			}
		} else {
			throw new Asn1MissingRequiredException(binBuf, strings[1]);
		}
		// Leftover content that starts with another identifier or SET means a field is repeated or
		// out of order, and raises Asn1SeqOrderException; other trailing tags pass.
		if (!context.expired()) {
			elemTag = binBuf.peekTag();
			if (elemTag.equals((short) 0x0, (short) 0x0, 0x06)
					|| elemTag.equals((short) 0x0, (short) 0x20, 0x11)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * values is written first because the buffer fills back to front, which leaves type ahead of
	 * values in the output. values is encoded with explicit set, so it carries its own SET header
	 * and nothing is wrapped around it here. For example, a 12-byte SET and a 5-byte type give 17,
	 * plus 2 for an explicit SEQUENCE header, returning 19.
	 */
	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit)
			throws Asn1Exception {
		int flag = AlgorithmIdentifier.controlFlag;
		int totalLen = 0;
		/* field: values */
		if (values != null) {
			totalLen += values.encode(binBuf, true);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(strings[5]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[5]);
		}

		/* field: type */
		if (type != null) {
			totalLen += type.encode(binBuf, true);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(strings[6]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[6]);
		}

		if (explicit) {
			totalLen += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	/**
	 * Field lines go one level deeper than the header, and null fields print nothing.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + strings[4]);

		if (type != null) {
			type.print(_out, strings[2], _level + 1);
		}
		if (values != null) {
			values.print(_out, strings[3], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	static {
		// Each label is produced by XORing its characters with five position-based masks (index
		// modulo 5) and then interned; the class key is then set from RuntimeKey.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 76;
					break;
				default:
					mask = 76;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;

		setKey(RuntimeKey.key);
	}
}
