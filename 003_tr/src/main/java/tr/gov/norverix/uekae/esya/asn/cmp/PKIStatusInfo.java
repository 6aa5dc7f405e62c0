/*
 * Holds a status result as a BER SEQUENCE of a required status integer, an optional free-text
 * component and an optional failure-info bit string. decode reads the components in that fixed
 * order within a bounded context, and encode writes them back to front and then prepends the
 * SEQUENCE header. The public static abortOnError flag is shared state that PollRepContent_element
 * also reads; when it is set, both decode and encode here end in a missing-required error.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIStatusInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public PKIStatus status;
	public PKIFreeText statusString;
	public PKIFailureInfo failInfo;

	public static boolean abortOnError;
	private static final String fieldNames[];
	public PKIStatusInfo() { init(); }
	public PKIStatusInfo(PKIStatus status_, PKIFreeText statusString_, PKIFailureInfo failInfo_) { status = status_; statusString = statusString_; failInfo = failInfo_; }
	public PKIStatusInfo(PKIStatus status_) { status = status_; }
	public PKIStatusInfo(long status_, PKIFreeText statusString_, PKIFailureInfo failInfo_) { status = new PKIStatus(status_); statusString = statusString_; failInfo = failInfo_; }
	public PKIStatusInfo(long status_) { status = new PKIStatus(status_); }
	/**
	 * decode calls this first, so an object that is decoded again keeps nothing from its earlier
	 * value.
	 */
	public void init() { status = null; statusString = null; failInfo = null; }

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		int len = (explicit) ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;
		int end = len;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, end);
		IntHolder lenHolder = new IntHolder();
		// Universal class, primitive form, tag 2 is INTEGER; status must come first, so any other
		// leading element fails here.
		if (!context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
			throw new Asn1MissingRequiredException(_buf, fieldNames[5]);
		status = new PKIStatus();
		status.decode(_buf, true, lenHolder.value);
		if (abortOnError)
			throw new Asn1MissingRequiredException(_buf, fieldNames[5]);
		// Form 32 with number 16 matches a constructed SEQUENCE, and tag 3 matches a primitive BIT
		// STRING; each optional part is read only when its tag comes next.
		if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
			statusString = new PKIFreeText();
			statusString.decode(_buf, true, lenHolder.value);
		}
		if (context.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
			failInfo = new PKIFailureInfo();
			failInfo.decode(_buf, true, lenHolder.value);
		}
		// Leftover content that starts with one of the three component tags means a repeated or
		// misplaced component; other trailing tags are not checked.
		if (!context.expired()) {
			Asn1Tag tag = _buf.peekTag();
			if (tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 3))
				throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		// Components are written last to first, and the SEQUENCE header is added once len holds
		// their total size, so the buffer fills from the back. A null status, or abortOnError,
		// ends in a missing-required error. For status 0 alone, a 3-byte INTEGER plus a 2-byte
		// header returns 5.
		int len = 0;
		if (failInfo != null)
			len += failInfo.encode(_buf, true);
		if (statusString != null)
			len += statusString.encode(_buf, true);
		if (status != null) {
			len += status.encode(_buf, true);
			if (!abortOnError) {
				if (explicit)
					len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
				return len;
			}
		}
		throw new Asn1MissingRequiredException(fieldNames[4]);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + fieldNames[3]);
		if (status != null)
			status.print(_out, fieldNames[1], _level+1);
		if (statusString != null)
			statusString.print(_out, fieldNames[0], _level+1);
		if (failInfo != null)
			failInfo.print(_out, fieldNames[2], _level+1);
		indent(_out, _level);
		_out.println("");
	}

	// the strings are stored XOR-masked and unmasked once at class load
	static {
		String[] masked = { "", "", "", "", "", "" };
		String[] names = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 5) {
					case 0: mask = 9; break;
					case 1: mask = 64; break;
					case 2: mask = 14; break;
					case 3: mask = 66; break;
					default: mask = 15; break;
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
