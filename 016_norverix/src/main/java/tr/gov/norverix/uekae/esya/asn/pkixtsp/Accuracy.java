/*
 * Encodes and decodes a BER SEQUENCE of three optional integers: seconds as a plain INTEGER, then
 * millis and micros under implicit context tags [0] and [1], each of which must lie in 1..999.
 * decode reads the fields in that order and skips any that are absent. It checks each tagged
 * field's declared length against the bytes it consumed, and it rejects a repeated or misordered
 * tag left over at the end. encode writes micros, millis, seconds and finally the SEQUENCE header,
 * applying the same range checks, while print lists the non-null fields.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class Accuracy extends com.solnero.asn1j.runtime.Asn1Type {

	public Accuracy() {
		init();
	}

	public Accuracy(Asn1Integer seconds_, Asn1Integer millis_, Asn1Integer micros_) {
		seconds = seconds_;
		millis = millis_;
		micros = micros_;
	}

	/**
	 * All three fields are always set here, so encode later range-checks millis and micros. For
	 * example, new Accuracy(1, 0, 5) makes encode throw Asn1ConsVioException, because millis 0 is
	 * below 1.
	 */
	public Accuracy(long seconds_, long millis_, long micros_) {
		seconds = new Asn1Integer(seconds_);
		millis = new Asn1Integer(millis_);
		micros = new Asn1Integer(micros_);
	}

	/**
	 * Null means absent: decode leaves any field whose tag is missing at null, and encode writes
	 * nothing for it.
	 */
	public void init() {
		seconds = null;
		millis = null;
		micros = null;

	}

	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws
		com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {

		Asn1BerDecodeContext _bc;
		IntHolder _lh = new IntHolder();
		int _elemLen;

		try {
			_len = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _len;
		}
		catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		init();

		_bc = new Asn1BerDecodeContext(_b, _len);

		try {
			// seconds is optional, so any other tag here just leaves it null and decoding moves on
			// to [0].
			if (_bc.matchElemTag((short) 0, (short) 0, 2, _lh, false)) {
				seconds = new Asn1Integer();
				seconds.decode(_b, true, _lh.value);

			}
		}
		catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		try {
			// Context class 128, tag [0], implicitly tagged. The element carries no INTEGER tag of
			// its own, so decode is called with explicit false and the length from _lh.
			if (_bc.matchElemTag( (short) 128, (short) 0, 0, _lh, true)) {
				// This is the byte count read so far. The difference after decoding is the number
				// of bytes millis consumed.
				_elemLen = _b.getByteCount();
				millis = new Asn1Integer();
				millis.decode(_b, false, _lh.value);
				// Out-of-range values fail even when well formed. For example, a millis of 1000 or
				// 0 throws Asn1ConsVioException carrying that value.
				if (millis.value >= 1 && millis.value <= 999) {
					int fl_0 = _b.getByteCount() - _elemLen;

					// The consumed byte count must equal the declared length, unless the length
					// holder holds -9999.
					if (! (fl_0 == _lh.value || _lh.value == -9999))
						throw new Asn1InvalidLengthException();
				}
				else {
					throw new Asn1ConsVioException(strings[2], millis.value);
				}
			}
		}
		catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		try {
			// Follows the same pattern as millis, under context tag [1]. Decoding micros does not
			// require millis to be present.
			if (_bc.matchElemTag( (short) 128, (short) 0, 1, _lh, true)) {
				_elemLen = _b.getByteCount();
				micros = new Asn1Integer();
				micros.decode(_b, false, _lh.value);
				if (micros.value >= 1 && micros.value <= 999) {
					int fl_1 = _b.getByteCount() - _elemLen;

					if (! (fl_1 == _lh.value || _lh.value == -9999))
						throw new Asn1InvalidLengthException();
				}
				else {
					throw new Asn1ConsVioException(strings[3], micros.value);
				}
			}
		}
		catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		// A leftover tag equal to one already handled means a duplicate or a field out of order,
		// for example [0] after [1]. Other tags stay unread.
		if (!_bc.expired()) {
			Asn1Tag _t = _b.peekTag();
			try {
				if (_t.equals( (short) 0, (short) 0, 2)) {
					throw new Asn1SeqOrderException();
				}
				if (_t.equals( (short) 128, (short) 0, 0)) {
					throw new Asn1SeqOrderException();
				}
				if (_t.equals( (short) 128, (short) 0, 1)) {
					throw new Asn1SeqOrderException();
				}

			}
			catch (Asn1Exception thrownError) {
				throw thrownError;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
		throws com.solnero.asn1j.runtime.Asn1Exception {
		int _totalLen = 0, encodeTagAndLengthRet, encodeTagAndLengthRet_1;
		try {
			// The content of micros is written first and then its [1] header, and both lengths are
			// added to the total. For example, micros 500 has 2 content bytes and a 2-byte header,
			// adding 4.
			if (micros != null) {
				if (micros.value >= 1 && micros.value <= 999) {
					int fl_70 = micros.encode(_b, false);

					_totalLen += fl_70;
					encodeTagAndLengthRet = _b.encodeTagAndLength( (short) 128,
						(short) 0, 1, fl_70);

					_totalLen += encodeTagAndLengthRet;
				}
				else {
					throw new Asn1ConsVioException(strings[1], micros.value);
				}
			}
		}
		catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		try {
			if (millis != null) {
				if (millis.value >= 1 && millis.value <= 999) {
					int fl_71 = millis.encode(_b, false);

					_totalLen += fl_71;
					encodeTagAndLengthRet_1 = _b.encodeTagAndLength( (short) 128,
						(short) 0, 0, fl_71);

					_totalLen += encodeTagAndLengthRet_1;
				}
				else {
					throw new Asn1ConsVioException(strings[0], millis.value);
				}
			}
		}
		catch (Asn1Exception thrownError) {
			throw thrownError;
		}

		// seconds is encoded with its own universal INTEGER tag and has no range check.
		if (seconds != null)
			_totalLen += seconds.encode(_b, true);

		if (_tagAndLen)
			_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

		return _totalLen;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		// Prints a header line at _level, then each non-null field one level deeper in the order
		// seconds, millis, micros, then an indented empty line.
		try {
			indent(_out, _level);
			_out.println(_varName + strings[4]);

			if (seconds != null)
				seconds.print(_out, strings[6], _level + 1);
		}
		catch (Asn1ConsVioException ue) {
			throw ue;
		}

		try {
			if (millis != null)
				millis.print(_out, strings[5], _level + 1);
		}
		catch (Asn1ConsVioException ue) {
			throw ue;
		}

		try {
			if (micros != null)
				micros.print(_out, strings[7], _level + 1);
		}
		catch (Asn1ConsVioException ue) {
			throw ue;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	public Asn1Integer seconds;
	public Asn1Integer millis;
	public Asn1Integer micros;
	private static final String[] strings;

	// XOR-decodes the message strings, key chosen by character position
	static {
		String[] allStrings = { "", "", "", "", "", "", "", "" };
		int i;

		for (i = 0; i < allStrings.length; i++) {
			char thisString[] = allStrings[i].toCharArray();
			int thisStringLength = thisString.length;
			int j;

			// Positions cycle through five XOR keys, so positions 0, 5 and 10 share the first key.
			for (j = 0; j < thisStringLength; j++) {
				switch (j % 5) {
				case 0:
					thisString[j] ^= 118;
					break;

				case 1:
					thisString[j] ^= 12;
					break;

				case 2:
					thisString[j] ^= 31;
					break;

				case 3:
					thisString[j] ^= 52;
					break;

				default:
					thisString[j] ^= 101;
					break;
				}
			}
			allStrings[i] = new String(thisString).intern();
		}
		strings = allStrings;
		setKey(RuntimeKey.KEY);
	}

}
