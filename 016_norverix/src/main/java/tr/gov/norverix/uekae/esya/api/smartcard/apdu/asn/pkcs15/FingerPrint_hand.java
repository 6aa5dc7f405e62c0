/*
 * Represents the hand component as an ENUMERATED with two values, 0 and 1, each backed by a single
 * shared instance made in the static initializer. valueOf maps a decoded integer onto those
 * instances, and the nested Decoder and DECODER send generic decoding through it. encode rejects
 * any other value before Asn1Enumerated writes it. Display labels for toString and print come from
 * a string table built at class load.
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

public class FingerPrint_hand extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;
	public static final int _LEFT = 0;
	public static final int _RIGHT = 1;
	protected static final FingerPrint_hand _left;
	protected static final FingerPrint_hand _right;
	protected FingerPrint_hand(int _v) {
		super(_v);
	}

	public static FingerPrint_hand left() {
		return _left;
	}

	public static FingerPrint_hand right() {
		return _right;
	}

	/**
	 * Returns left or right as the shared instance. Anything else, for example 2 from a malformed
	 * stream, throws Asn1InvalidEnumException.
	 */
	public static FingerPrint_hand valueOf(int _v) throws Asn1InvalidEnumException {
		try {
			switch (_v) {
			case 0: // '\0'
				return left();

			case 1: // '\001'
				return right();
			}
		} catch (Asn1InvalidEnumException asn1invalidenumexception) {
			throw asn1invalidenumexception;
		}
		throw new Asn1InvalidEnumException(_v);
	}

	/**
	 * Only 0 and 1 reach the superclass encoder; any other value throws before any bytes are
	 * written.
	 */
	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
			throws Asn1Exception {
		try {
			switch (value) {
			case 0: // '\0'
			case 1: // '\001'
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
	 * 0 uses strings[2], 1 uses strings[1], and every other value falls back to strings[0].
	 */
	public String toString() {
		try {
			switch (value) {
			case 0: // '\0'
				return strings[2];

			case 1: // '\001'
				return strings[1];
			}
		} catch (Asn1InvalidEnumException asn1invalidenumexception) {
			throw asn1invalidenumexception;
		}
		return strings[0];
	}

	/**
	 * strings[3] sits between the name and the label on a single indented line.
	 */
	public void print(PrintStream _ps, String _varName, int _level) {
		indent(_ps, _level);
		_ps.println((new StringBuilder(String.valueOf(_varName)))
				.append(strings[3]).append(toString()).toString());
	}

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
		String[] encoded = { "", "", "", "" };
		String[] d = new String[4];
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
		// The instances are created after the string table, so strings is complete before any
		// instance exists.
		_left = new FingerPrint_hand(0);
		_right = new FingerPrint_hand(1);
		DECODER = new Decoder();
	}

	/**
	 * Mask for each character position during the table restore, repeating every five characters;
	 * position 9 gives 9 % 5 = 4 and so the default, 63.
	 */
	private static int keyChar(int i) {
		switch (i % 5) {
		case 0:
			return 70;
		case 1:
			return 120;
		case 2:
			return 32;
		case 3:
			return 77;
		default:
			return 63;
		}
	}
}
