/*
 * Holds one polling reply entry as a BER SEQUENCE of two required integers, a request id and then
 * a check-after value, followed by an optional free-text reason. decode reads them in that order,
 * encode writes them in reverse before prepending the SEQUENCE header, and print lists the fields
 * that are set. Both decode and encode read the static abortOnError flag from PKIStatusInfo, so
 * setting it there also changes this class.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PollRepContent_element extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1Integer certReqId;
	public Asn1Integer checkAfter;
	public PKIFreeText reason;

	private static final String fieldNames[];
	public PollRepContent_element() { init(); }
	public PollRepContent_element(Asn1Integer certReqId_, Asn1Integer checkAfter_, PKIFreeText reason_) { certReqId = certReqId_; checkAfter = checkAfter_; reason = reason_; }
	public PollRepContent_element(Asn1Integer certReqId_, Asn1Integer checkAfter_) { certReqId = certReqId_; checkAfter = checkAfter_; }
	public PollRepContent_element(long certReqId_, long checkAfter_, PKIFreeText reason_) { certReqId = new Asn1Integer(certReqId_); checkAfter = new Asn1Integer(checkAfter_); reason = reason_; }
	public PollRepContent_element(long certReqId_, long checkAfter_) { certReqId = new Asn1Integer(certReqId_); checkAfter = new Asn1Integer(checkAfter_); }
	public void init() { certReqId = null; checkAfter = null; reason = null; }

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		// The flag is copied once per call, so if the shared value changes while decoding runs,
		// this call does not see it.
		boolean abortOnError = PKIStatusInfo.abortOnError;
		int len = (explicit) ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;
		int end = len;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, end);
		IntHolder lenHolder = new IntHolder();
		// Both integers carry universal tag 2, so only their position tells them apart: the first
		// match becomes certReqId and the second becomes checkAfter, and a missing one throws.
		if (!context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
			throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
		certReqId = new Asn1Integer();
		certReqId.decode(_buf, true, lenHolder.value);
		// When the shared flag is set, decoding stops right after certReqId with a
		// missing-required error.
		if (abortOnError)
			throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
		if (!context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
			throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
		checkAfter = new Asn1Integer();
		checkAfter.decode(_buf, true, lenHolder.value);
		if (abortOnError)
			throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
		// The reason is read only when a constructed SEQUENCE tag comes next.
		if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
			reason = new PKIFreeText();
			reason.decode(_buf, true, lenHolder.value);
		}
		// Another INTEGER or SEQUENCE before the end means an extra or out-of-order component;
		// other trailing tags pass.
		if (!context.expired()) {
			Asn1Tag tag = _buf.peekTag();
			if (tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		boolean abortOnError = PKIStatusInfo.abortOnError;
		// Fields are written as reason, checkAfter, certReqId, the reverse of decode, because the
		// SEQUENCE header is prepended only once len holds the content size. A null required field
		// throws before anything more is written, and with abortOnError set the call throws after
		// checkAfter is written. Example: ids 1 and 30 with no reason give two 3-byte INTEGERs and
		// a 2-byte header, so the call returns 8 when explicit.
		int len = 0;
		if (reason != null)
			len += reason.encode(_buf, true);
		if (checkAfter == null)
			throw new Asn1MissingRequiredException(fieldNames[2]);
		len += checkAfter.encode(_buf, true);
		if (abortOnError)
			throw new Asn1MissingRequiredException(fieldNames[2]);
		if (certReqId == null)
			throw new Asn1MissingRequiredException(fieldNames[3]);
		len += certReqId.encode(_buf, true);
		if (abortOnError)
			throw new Asn1MissingRequiredException(fieldNames[3]);
		if (explicit)
			len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + fieldNames[4]);
		if (certReqId != null)
			certReqId.print(_out, fieldNames[7], _level+1);
		if (checkAfter != null)
			checkAfter.print(_out, fieldNames[6], _level+1);
		if (reason != null)
			reason.print(_out, fieldNames[5], _level+1);
		indent(_out, _level);
		_out.println("");
	}

	// the strings are stored XOR-masked and unmasked once at class load
	static {
		String[] masked = { "", "", "", "", "", "", "", "" };
		String[] names = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 5) {
					case 0: mask = 114; break;
					case 1: mask = 42; break;
					case 2: mask = 56; break;
					case 3: mask = 50; break;
					default: mask = 114; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
				i++;
			} while (i < chars.length);
			names[n] = new String(chars).intern();
		}
		fieldNames = names;
		setKey(RuntimeKey.key);
	}
}
