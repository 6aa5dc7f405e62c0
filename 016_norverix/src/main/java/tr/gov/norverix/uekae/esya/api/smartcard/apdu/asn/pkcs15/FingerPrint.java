/*
 * Encodes, decodes and prints a BER SEQUENCE of two required ENUMERATED components, a hand value
 * then a finger value, followed by optional extension elements kept in an open-extension holder.
 * decode reads the components in order through a context bounded by the sequence length, and turns
 * each number into a shared instance through the FingerPrint_hand and FingerPrint_finger valueOf
 * lookups. encode writes the same parts in reverse order and adds the SEQUENCE header last. Both
 * methods read ReferencedValue.flag into a local before starting, and print labels its output with
 * entries from a string table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class FingerPrint extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Both start null, and encode throws Asn1MissingRequiredException while either hand or finger
	 * is still null.
	 */
	public FingerPrint_hand hand = null;
	public FingerPrint_finger finger = null;
	/**
	 * Holds any components found after finger; it is null when none were present and after init.
	 */
	public Asn1OpenExt extElem1;

	public FingerPrint() {
		init();
	}

	/**
	 * This constructor does not call init, but extElem1 still starts null as an unassigned field,
	 * so the result encodes with no extensions.
	 */
	public FingerPrint(FingerPrint_hand hand, FingerPrint_finger finger) {
		this.hand = hand;
		this.finger = finger;
	}

	public void init() {
		hand = null;
		finger = null;
		this.extElem1 = null;
	}

	/**
	 * When explicit is true, the SEQUENCE tag is read from the buffer and its length is used.
	 * Otherwise implicitLength is taken as the content length of a tag already read. init clears
	 * any earlier field values before reading.
	 */
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {

		boolean implementationCompleted = ReferencedValue.flag;
		int _length;
		if (explicit) {
			try {
				_length = this.matchTag(_bb, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception asn1exception) {
				throw asn1exception;
			}
		} else
			_length = implicitLength;
		init();
		int _seqLen = _length;
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bb, _seqLen);
		IntHolder _lenHolder = new IntHolder();
		// Class 0, form 0, number 10 is the universal primitive ENUMERATED tag. Because hand is
		// required, a missing tag fails at once.
		if (!_context
				.matchElemTag((short) 0, (short) 0, 10, _lenHolder, false))
			throw new Asn1MissingRequiredException(_bb, strings[1]);
		int _elemLen = _lenHolder.value;
		// decodeEnumValue reads the integer and valueOf maps it to a shared instance; any number
		// other than 0 or 1 raises Asn1InvalidEnumException.
		this.hand = FingerPrint_hand.valueOf(_bb.decodeEnumValue(
				FingerPrint_hand.TAG, true, _elemLen));
		if (implementationCompleted)
			throw new Asn1MissingRequiredException(_bb, strings[1]);
		if (!_context.matchElemTag((short) 0, (short) 0, 10,
				_lenHolder, false))
			throw new Asn1MissingRequiredException(_bb, strings[0]);
		_elemLen = _lenHolder.value;
		this.finger = FingerPrint_finger.valueOf(_bb.decodeEnumValue(
				FingerPrint_finger.TAG, true, _elemLen));
		if (implementationCompleted)
			throw new Asn1MissingRequiredException(_bb, strings[0]);
		// Bytes left in the sequence are treated as extensions. A further ENUMERATED directly
		// after finger is rejected as out of order instead of being taken as an extension.
		if (!_context.expired()) {
			Asn1Tag next = _bb.peekTag();
			try {
				if (next.equals((short) 0, (short) 0, 10))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception asn1exception1) {
				throw asn1exception1;
			}
			extElem1 = new Asn1OpenExt();
			// With the flag clear, this loop collects every remaining component until the context
			// is used up; with it set, only one component is read.
			do {
				if (_context.expired())
					break;
				extElem1.decodeComponent(_bb);
			} while (!implementationCompleted);
		} else
			extElem1 = null;
		try {
			// If the explicit tag read returned a length of -9999, an EOC tag must follow the
			// contents.
			if (explicit && _seqLen == -9999)
				this.matchTag(_bb, Asn1Tag.EOC);
		} catch (Asn1Exception asn1exception2) {
			throw asn1exception2;
		}
	}

	/**
	 * Returns the total number of bytes written, and counts the SEQUENCE header only when explicit
	 * is true. Contents go in reverse order so the header can come last with the summed length.
	 * For example, two one-byte enums at 3 bytes each give 6 content bytes, plus a 2-byte header,
	 * for 8 bytes in all.
	 */
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
			throws Asn1Exception {
		boolean implementationCompleted = ReferencedValue.flag;
		int _bytesEncoded = 0;
		if (this.extElem1 != null)
			_bytesEncoded += this.extElem1.encode(_bb, false);
		// finger is checked before hand, so when both are null the exception carries strings[3]
		// rather than strings[2]. Any extension bytes may already be in the buffer when it throws.
		if (finger != null) {
			_bytesEncoded += finger.encode(_bb, true);
			if (implementationCompleted)
				throw new Asn1MissingRequiredException(strings[3]);
			if (hand != null) {
				_bytesEncoded += hand.encode(_bb, true);
				if (implementationCompleted)
					throw new Asn1MissingRequiredException(strings[2]);
				if (explicit)
					_bytesEncoded += _bb.encodeTagAndLength(
							Asn1Tag.SEQUENCE, _bytesEncoded);
				return _bytesEncoded;
			} else {
				throw new Asn1MissingRequiredException(strings[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[3]);
		}
	}

	/**
	 * Prints the variable name with a suffix from strings, then each non-null member one level
	 * deeper. It ends with a blank line at the starting indent.
	 */
	public void print(PrintStream _ps, String _varName, int _level) {
		indent(_ps, _level);
		_ps.println((new StringBuilder(String.valueOf(_varName)))
				.append(strings[6]).toString());
		try {
			if (hand != null)
				hand.print(_ps, strings[4], _level + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception) {
			throw asn1missingrequiredexception;
		}
		try {
			if (finger != null)
				finger.print(_ps, strings[7], _level + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception1) {
			throw asn1missingrequiredexception1;
		}
		try {
			if (this.extElem1 != null)
				this.extElem1.print(_ps, strings[5], _level + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception2) {
			throw asn1missingrequiredexception2;
		}
		indent(_ps, _level);
		_ps.println("");
	}

	private static final String[] strings;

	static {
		// literals are stored XOR-scrambled and restored here
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] d = new String[8];
		char[] ds;

		// Each character is XORed with keyChar of its position, and the result is interned so that
		// equal labels share one instance.
		for (int index = 0; index < d.length; index++) {
			ds = encoded[index].toCharArray();
			for (int i = 0, n = ds.length; i < n; i++) {
				ds[i] = (char) (ds[i] ^ keyChar(i));
			}
			d[index] = new String(ds).intern();
		}
		strings = d;
		setKey(RuntimeKey.KEY);
	}

	/**
	 * Returns the mask for a character position, repeating every five positions; for example,
	 * position 7 uses the same mask as position 2, namely 33.
	 */
	private static int keyChar(int i) {
		switch (i % 5) {
		case 0:
			return 4;
		case 1:
			return 59;
		case 2:
			return 33;
		case 3:
			return 124;
		default:
			return 108;
		}
	}
}
