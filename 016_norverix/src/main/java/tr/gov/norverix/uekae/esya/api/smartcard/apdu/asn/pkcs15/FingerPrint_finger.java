/*
 * Represents the finger component as an ENUMERATED with values 0 through 4, each backed by one
 * shared instance created when the class loads. valueOf turns a decoded integer into that
 * instance, and the nested Decoder uses it so decoding through DECODER also yields shared
 * instances. encode refuses any value outside 0 to 4 before passing control to Asn1Enumerated.
 * toString and print take display labels from a string table that the static block fills before
 * the instances are made.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class FingerPrint_finger extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;
	/**
	 * These are the numbers sent on the wire; valueOf, encode and toString all switch on the same
	 * five values.
	 */
	public static final int _THUMB = 0;
	public static final int _POINTERFINGER = 1;
	public static final int _MIDDLEFINGER = 2;
	public static final int _RINGFINGER = 3;
	public static final int _LITTLEFINGER = 4;
	protected static final FingerPrint_finger _thumb;
	protected static final FingerPrint_finger _pointerFinger;
	protected static final FingerPrint_finger _middleFinger;
	protected static final FingerPrint_finger _ringFinger;
	protected static final FingerPrint_finger _littleFinger;
	/**
	 * The constructor is protected, so outside code gets instances through the static accessors or
	 * valueOf rather than building new ones.
	 */
	protected FingerPrint_finger(int _v) {
		super(_v);
	}

	public static FingerPrint_finger thumb() {
		return _thumb;
	}

	public static FingerPrint_finger pointerFinger() {
		return _pointerFinger;
	}

	public static FingerPrint_finger middleFinger() {
		return _middleFinger;
	}

	public static FingerPrint_finger ringFinger() {
		return _ringFinger;
	}

	public static FingerPrint_finger littleFinger() {
		return _littleFinger;
	}

	/**
	 * Returns the shared instance, so results can be compared with ==. Any number outside 0 to 4,
	 * negatives included, throws Asn1InvalidEnumException carrying that number.
	 */
	public static FingerPrint_finger valueOf(int _v) throws Asn1InvalidEnumException {
		try {
			switch (_v) {
			case 0: // '\0'
				return thumb();

			case 1: // '\001'
				return pointerFinger();

			case 2: // '\002'
				return middleFinger();

			case 3: // '\003'
				return ringFinger();

			case 4: // '\004'
				return littleFinger();
			}
		} catch (Asn1Exception asn1exception) {
			throw asn1exception;
		}
		throw new Asn1InvalidEnumException(_v);
	}

	/**
	 * Checks value against the five known numbers first, so an instance holding any other value
	 * throws instead of being written.
	 */
	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
			throws Asn1Exception {
		try {
			switch (value) {
			case 0: // '\0'
			case 1: // '\001'
			case 2: // '\002'
			case 3: // '\003'
			case 4: // '\004'
				break;

			default:
				throw new Asn1InvalidEnumException(value);
			}
		} catch (Asn1Exception asn1exception) {
			throw asn1exception;
		}
		return super.encode(_bb, _explicit);
	}

	/**
	 * Labels are not stored in value order: 0 maps to strings[5], 1 to strings[0], 2 to
	 * strings[3], 3 to strings[4] and 4 to strings[2]. Any other value falls back to strings[1].
	 */
	public String toString() {
		try {
			switch (value) {
			case 0: // '\0'
				return strings[5];

			case 1: // '\001'
				return strings[0];

			case 2: // '\002'
				return strings[3];

			case 3: // '\003'
				return strings[4];

			case 4: // '\004'
				return strings[2];
			}
		} catch (Asn1InvalidEnumException asn1invalidenumexception) {
			throw asn1invalidenumexception;
		}
		return strings[1];
	}

	/**
	 * Writes one indented line: the name, strings[6] as separator, then the label from toString.
	 */
	public void print(PrintStream _ps, String _varName, int _level) {
		indent(_ps, _level);
		_ps.println((new StringBuilder(String.valueOf(_varName)))
				.append(strings[6]).append(toString()).toString());
	}

	/**
	 * decode returns the shared instance through valueOf, so unknown numbers fail the same way as
	 * in direct lookups.
	 */
	public static class Decoder implements Asn1BerDecoder {

		public Asn1Type decode(Asn1BerDecodeBuffer _bb, boolean _explicit,
				int _length) throws Asn1Exception, IOException {
			return valueOf(_bb.decodeEnumValue(_explicit, _length));
		}

		public Decoder() {
		}
	}

	public static final Decoder DECODER;
	private static final String[] strings;

	static {
		// literals are stored XOR-scrambled and restored here
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] d = new String[7];
		char[] ds;

		for (int index = 0; index < d.length; index++) {
			ds = encoded[index].toCharArray();
			for (int i = 0, n = ds.length; i < n; i++) {
				ds[i] = (char) (ds[i] ^ keyChar(i));
			}
			d[index] = new String(ds).intern();
		}
		strings = d;
		setKey(RuntimeKey.KEY);
		// The instances are built only after strings is filled, and DECODER is created last.
		_thumb = new FingerPrint_finger(0);
		_pointerFinger = new FingerPrint_finger(1);
		_middleFinger = new FingerPrint_finger(2);
		_ringFinger = new FingerPrint_finger(3);
		_littleFinger = new FingerPrint_finger(4);
		DECODER = new Decoder();
	}

	/**
	 * Gives the mask for each character position, cycling every five; for example, position 5
	 * wraps to the first case and uses 124.
	 */
	private static int keyChar(int i) {
		switch (i % 5) {
		case 0:
			return 124;
		case 1:
			return 114;
		case 2:
			return 43;
		case 3:
			return 4;
		default:
			return 51;
		}
	}
}
