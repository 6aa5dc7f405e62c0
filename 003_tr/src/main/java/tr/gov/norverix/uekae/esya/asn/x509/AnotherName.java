/*
 * Holds a pair of an object identifier and an open-type value, and converts it to and from its BER
 * form. In that form it is a SEQUENCE with the identifier first and the value inside a constructed
 * context tag [0]. decode clears both fields, reads them in that order under one decode context,
 * and rejects a trailing identifier. encode writes the same two fields and can add the SEQUENCE
 * header. Both codecs read AlgorithmIdentifier.controlFlag, and the static block fills the label
 * table used in the exceptions and in print.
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

import java.io.IOException;
import java.io.PrintStream;

public class AnotherName extends Asn1Type {
	private static final long serialVersionUID = 0x37L;

	/**
	 * Required in both directions: encode throws Asn1MissingRequiredException when it is null, and
	 * decode throws when the first element is not an OBJECT IDENTIFIER (universal tag 6).
	 */
	public Asn1ObjectIdentifier type_id;
	public Asn1OpenType value;

	private static final String strings[];

	public AnotherName() {
		init();
	}

	public AnotherName(Asn1ObjectIdentifier type_id, Asn1OpenType value) {
		this.type_id = type_id;
		this.value = value;
	}

	public AnotherName(int[] type_id, Asn1OpenType value) {
		this.type_id = new Asn1ObjectIdentifier(type_id);
		this.value = value;
	}

	/**
	 * decode calls this first, so fields from an earlier decode never survive, though a field read
	 * before a later failure stays set.
	 */
	public void init() {
		type_id = null;
		value = null;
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

		if (!(obj instanceof AnotherName)) {
			return false;
		}

		/* field: type_id */
		if (type_id == null) {
			if (((AnotherName) obj).type_id != null) {
				return false;
			}
		} else {
			if (!type_id.equals(((AnotherName) obj).type_id)) {
				return false;
			}
		}

		/* field: value */
		if (value == null) {
			if (((AnotherName) obj).value != null) {
				return false;
			}
		} else {
			if (!value.equals(((AnotherName) obj).value)) {
				return false;
			}
		}

		return true;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields are skipped rather than hashed, which keeps this consistent with equals; for
		// example, an instance with both fields null hashes to 1.
		if (type_id != null) {
			result = prime * result + type_id.hashCode();
		}
		if (value != null) {
			result = prime * result + value.hashCode();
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

		// With explicit set, the outer SEQUENCE tag is consumed here and its length bounds the
		// context; otherwise the caller has already matched the tag and implTag is taken as that
		// length.
		int bufLen = explicit ? matchTag(binBuf, Asn1Tag.SEQUENCE) : implTag;

		init();

		context = new Asn1BerDecodeContext(binBuf, bufLen);

		/* field: type_id */
		if (context
				.matchElemTag((short) 0x0, (short) 0x0, 0x06, lenHolder, false)) {
			type_id = new Asn1ObjectIdentifier();
			type_id.decode(binBuf, true, lenHolder.value);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(binBuf, strings[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(binBuf, strings[2]);
		}
		/* field: value */
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0x0, lenHolder,
				true)) {
			value = new Asn1OpenType();
			value.decode(binBuf, true, 0);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(binBuf);
			}
		} else {
			throw new Asn1MissingRequiredException(binBuf);
		}
		// Leftover content that starts with another OBJECT IDENTIFIER means the elements are out
		// of order and raises Asn1SeqOrderException; any other trailing tag is not rejected here.
		if (!context.expired()) {
			elemTag = binBuf.peekTag();
			if (elemTag.equals((short) 0x0, (short) 0x0, 0x06)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Fields are encoded last to first, with each tag and length after its content, because the
	 * buffer fills from the end; the output therefore reads type_id then value. Example: a 10-byte
	 * value gets a 2-byte [0] header (12), a 5-byte type_id makes 17, and explicit adds a 2-byte
	 * SEQUENCE header for a return of 19.
	 */
	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit)
			throws Asn1Exception {
		int flag = AlgorithmIdentifier.controlFlag;
		int totalLen = 0;
		/* field: value */
		if (value != null) {
			int len = value.encode(binBuf, true);
			totalLen += len;
			totalLen += binBuf.encodeTagAndLength((short) 0x80, (short) 0x20,
					0x0, len);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(strings[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[0]);
		}

		/* field: type_id */
		if (type_id != null) {
			totalLen += type_id.encode(binBuf, true);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(strings[1]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[1]);
		}

		if (explicit) {
			totalLen += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	/**
	 * Prints the name line at _level, each non-null field one level deeper, and a closing empty
	 * line at _level.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + strings[3]);

		if (type_id != null) {
			type_id.print(_out, strings[5], _level + 1);
		}
		if (value != null) {
			value.print(_out, strings[4], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	static {
		// Builds the label table by XORing each character with one of five masks chosen by its
		// position modulo 5 and interning the result; setKey then passes the inherited runtime the
		// key read from RuntimeLicenseKey.
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 43;
					break;
				default:
					mask = 38;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;

		setKey(RuntimeLicenseKey.key);
	}
}
