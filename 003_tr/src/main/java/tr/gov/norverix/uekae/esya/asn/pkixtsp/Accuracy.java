/*
 * Holds a time accuracy made of optional seconds, millis and micros and converts it to and from
 * BER as a SEQUENCE. seconds is a plain INTEGER, while millis and micros carry context tags [0]
 * and [1] in place of the INTEGER tag and must lie in 1..999. decode and encode both enforce that
 * range, and print writes whichever fields are set. Labels come from decodedStrings, which the
 * static initializer fills when the class loads.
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
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

@SuppressWarnings("unused")
public class Accuracy extends Asn1Type {
	private static final long serialVersionUID = (long) 0x00000037;

	public com.solnero.asn1j.runtime.Asn1Integer seconds;

	/**
	 * Milliseconds, 1..999
	 */
	public com.solnero.asn1j.runtime.Asn1Integer millis;

	/**
	 * Microseconds, 1..999
	 */
	public com.solnero.asn1j.runtime.Asn1Integer micros;

	public Accuracy() {
		init();
	}

	/**
	 * Stores the given objects as they are; any of them may be null, and encode then skips that
	 * field.
	 */
	public Accuracy(Asn1Integer seconds_, Asn1Integer millis_, Asn1Integer micros_) {

		this.seconds = seconds_;
		this.millis = millis_;
		this.micros = micros_;
	}

	/**
	 * Always creates all three fields with no range check, so a millis or micros outside 1..999 is
	 * only rejected when encode runs.
	 */
	public Accuracy(long seconds_, long millis_, long micros_) {

		seconds = new Asn1Integer(seconds_);
		millis = new Asn1Integer(millis_);
		micros = new Asn1Integer(micros_);
	}

	public void init() {
		seconds = null;
		millis = null;
		micros = null;
	}

	public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicit, int explicitLen) throws Asn1Exception,
			java.io.IOException {

		int totalLenHolder = 0;

		// explicit means a SEQUENCE tag is read here; otherwise explicitLen is the content length
		// taken from an outer tag.
		totalLenHolder = explicit ? matchTag(berDecBuf, Asn1Tag.SEQUENCE) : explicitLen;
		init();

		int lengthFound = totalLenHolder;
		Asn1BerDecodeContext berDecContext = new Asn1BerDecodeContext(berDecBuf, lengthFound);
		IntHolder lenHolder = new IntHolder();

		// seconds is optional: if the next element is not a universal INTEGER, nothing is read and
		// the field stays null from init.
		if (berDecContext.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			seconds = new Asn1Integer();
			seconds.decode(berDecBuf, true, lenHolder.value);
		}

		// millis is decoded with explicit false, using the length from its [0] tag. Its value must
		// be 1..999, so 0 or 1000 throws Asn1ConsVioException.
		if (berDecContext.matchElemTag((short) 128, (short) 0, 0, lenHolder, true)) {
			int sublen = berDecBuf.getByteCount();

			millis = new Asn1Integer();
			millis.decode(berDecBuf, false, lenHolder.value);
			if (millis.value < 1 || millis.value > 999)
				throw new Asn1ConsVioException(decodedStrings[0], millis.value);

			// The number of bytes consumed is compared with the length from the tag; a mismatch
			// throws unless the length holder is -9999.
			sublen = berDecBuf.getByteCount() - sublen;
			if (!(sublen == lenHolder.value || lenHolder.value == -9999))
				throw new Asn1InvalidLengthException();
		}

		// micros goes through the same steps under context tag [1].
		if (berDecContext.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
			int sublen = berDecBuf.getByteCount();

			micros = new Asn1Integer();
			micros.decode(berDecBuf, false, lenHolder.value);
			if (micros.value < 1 || micros.value > 999)
				throw new Asn1ConsVioException(decodedStrings[1], micros.value);

			sublen = berDecBuf.getByteCount() - sublen;
			if (!(sublen == lenHolder.value || lenHolder.value == -9999))
				throw new Asn1InvalidLengthException();
		}

		// If content is left, any of the three field tags appearing again means a repeated or
		// out-of-order element.
		if (!berDecContext.expired()) {
			Asn1Tag tag = berDecBuf.peekTag();
			if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 128, (short) 0, 0)
					|| tag.equals((short) 128, (short) 0, 1))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * The buffer is filled back to front, so the fields are encoded in reverse (micros, millis,
	 * seconds), which gives seconds, [0], [1] in the output. Null fields are skipped.
	 */
	public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicit) throws Asn1Exception {

		int encLen, dataLen = 0;

		if (!(micros == null)) {
			if (micros.value < 1 || micros.value > 999)
				throw new Asn1ConsVioException(decodedStrings[7], micros.value);

			// encLen counts only the INTEGER content, and the [1] tag and length are then written
			// over it. For micros 500 this is 2 content bytes plus 2 bytes of tag and length,
			// adding 4 to dataLen.
			encLen = micros.encode(berEncBuf, false);
			dataLen += encLen + berEncBuf
					.encodeTagAndLength((short) 128, (short) 0, 1, encLen);
		}

		if (!(millis == null)) {
			if (millis.value < 1 || millis.value > 999)
				throw new Asn1ConsVioException(decodedStrings[6], millis.value);

			encLen = millis.encode(berEncBuf, false);
			dataLen += encLen + berEncBuf
					.encodeTagAndLength((short) 128, (short) 0, 0, encLen);
		}

		// seconds keeps its universal INTEGER tag, so it is encoded with explicit true.
		if (seconds != null) {
			dataLen += seconds.encode(berEncBuf, true);
		}

		if (explicit) {
			dataLen += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
		}

		return dataLen;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + decodedStrings[3]);

		if (seconds != null)
			seconds.print(_out, decodedStrings[5], _level + 1);

		if (millis != null)
			millis.print(_out, decodedStrings[4], _level + 1);

		if (micros != null)
			micros.print(_out, decodedStrings[2], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	private static final String decodedStrings[];
	// Decodes the XOR-masked string table, then registers the key.
	static {

		// This runs the same state machine for 8 slots: rnd steps from -1 through 6, filling slots
		// 0 to 7 in order, and case 6 stops the loop.
		String strings[] = new String[8], temp = "";
		int nextIndex = 0, rnd = -1;
		boolean go = true;
		for (; go;) {
			char[] chars = temp.toCharArray();
			int index = 0, len = chars.length;
			do {
				char mod = chars[index];
				switch (index % 5) {
				case 0:
					mod ^= /* [ */91;
					break;
				case 1:
					mod ^= /* V */86;
					break;
				case 2:
					mod ^= /* h */104;
					break;
				case 3:
					mod ^= /* Z */90;
					break;
				default:
					mod ^= /* $ */36;
					break;
				}
				chars[index] = mod;
				index++;
			} while (index < len);
			String intern = new String(chars).intern();
			switch (rnd) {
			case 0:
				strings[nextIndex] = intern;
				nextIndex = 2;
				rnd = 1;
				temp = "";
				continue;

			case 1:
				strings[nextIndex] = intern;
				nextIndex = 3;
				rnd = 2;
				temp = "";
				continue;

			case 2:
				strings[nextIndex] = intern;
				rnd = 3;
				temp = "";
				nextIndex = 4;
				continue;

			case 3:
				strings[nextIndex] = intern;
				nextIndex = 5;
				rnd = 4;
				temp = "";
				continue;

			case 4:
				strings[nextIndex] = intern;
				temp = "";
				nextIndex = 6;
				rnd = 5;
				continue;

			case 5:
				strings[nextIndex] = intern;
				temp = "";
				nextIndex = 7;
				rnd = 6;
				continue;

			case 6:
				strings[nextIndex] = intern;
				go = false;
				break;

			default:
				strings[nextIndex] = intern;
				temp = "";
				nextIndex = 1;
				rnd = 0;
				continue;
			}
			break;
		}
		decodedStrings = strings;
		setKey(KeyConstants.KeyHolder);
	}

}
