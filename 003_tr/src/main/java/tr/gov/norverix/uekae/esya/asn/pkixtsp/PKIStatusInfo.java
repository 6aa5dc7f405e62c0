/*
 * Holds a status record of a required status integer, an optional free-text string and an optional
 * failure bit string, and converts it to and from BER as an ASN.1 SEQUENCE. decode reads the three
 * elements in that fixed order, creating each field object only when its tag appears. encode
 * writes them back and adds the SEQUENCE header on request. Both methods also check the shared
 * MessageImprint.controlFlag.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class PKIStatusInfo extends com.solnero.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;
	public PKIStatus status;

	public  tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText statusString;

	public  PKIFailureInfo failInfo;

	public PKIStatusInfo() {
		super();
		init();
	}

	public PKIStatusInfo(PKIStatus status_, tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText statusString_, PKIFailureInfo failInfo_) {
		super();
		status = status_;
		statusString = statusString_;
		failInfo = failInfo_;
	}

	/**
	 * The optional fields stay null here, and encode leaves null fields out.
	 */
	public PKIStatusInfo(PKIStatus status_) {
		super();
		status = status_;
	}

	public PKIStatusInfo(long status_, tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText statusString_, PKIFailureInfo failInfo_) {
		super();
		status = new PKIStatus(status_);
		statusString = statusString_;
		failInfo = failInfo_;
	}

	public PKIStatusInfo(long  status_) {
		super();
		status = new PKIStatus(status_);
	}

	/**
	 * decode calls this before reading, so a reused object does not keep optional fields from an
	 * earlier message.
	 */
	public void init() {
		status = null;
		statusString = null;
		failInfo = null;
	}

	static private final String[] fieldLabels;

	// Unmasks the label strings with a repeating 5-byte XOR key
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				char key;
				switch (index % 5) {
					case 0:
						key = '\35';
						break;
					case 1:
						key = 'B';
						break;
					case 2:
						key = '?';
						break;
					case 3:
						key = '7';
						break;
					default:
						key = '\31';
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		fieldLabels = decoded;
		setKey(tr.gov.norverix.uekae.esya.asn.pkixtsp.KeyConstants.KeyHolder);
	}

	@Override
	public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
		int dataLength;
		boolean statusPresent = false;
		// With explicit set, the outer SEQUENCE tag is matched here and its length is read;
		// otherwise the caller has already consumed the tag and passes in the content length.
		if (explicit) {
			try {
				dataLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception   e) {
				throw e;
			}
		}
		else {
			dataLength = implicitLength;
		}
		implicitLength = dataLength;
		init();
		Asn1BerDecodeContext   BerCxt = new Asn1BerDecodeContext(buffer, implicitLength);
		IntHolder elemLength = new IntHolder();
		try {
			// Class 0, form 0, number 2 is a universal primitive INTEGER. Status counts as present
			// only when it matches and MessageImprint.controlFlag is zero; otherwise the
			// missing-required error is thrown.
			if (BerCxt.matchElemTag((short) 0, (short) 0, 2, elemLength, false)) {
				status = new PKIStatus();
				status.decode(buffer, true, elemLength.value);
				statusPresent = MessageImprint.controlFlag == 0;
			}
			if (!statusPresent) {
				throw new Asn1MissingRequiredException(buffer, fieldLabels[5]);
			}
		}
		catch (Asn1Exception   e) {
			throw e;
		}
		try {
			// Universal constructed tag 16 is a SEQUENCE; when the next tag is anything else,
			// statusString stays null.
			if (BerCxt.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
				statusString = new tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText();
				statusString.decode(buffer, true, elemLength.value);
			}
		}
		catch (Asn1Exception   e) {
			throw e;
		}
		try {
			// Universal primitive tag 3 is a BIT STRING, and failInfo is optional like
			// statusString.
			if (BerCxt.matchElemTag((short) 0, (short) 0, 3, elemLength, false)) {
				failInfo = new PKIFailureInfo();
				failInfo.decode(buffer, true, elemLength.value);
			}
		}
		catch (Asn1Exception   e) {
			throw e;
		}
		// Leftover content that starts with one of the three field tags means a field came twice
		// or out of order, for example an INTEGER after the BIT STRING. Other trailing tags are
		// not checked.
		if (!BerCxt.expired()) {
			try {
				Asn1Tag tag = buffer.peekTag();
				if (tag.equals((short) 0, (short) 0, 2))
					throw new Asn1SeqOrderException();
				if (tag.equals((short) 0, (short) 32, 16))
					throw new Asn1SeqOrderException();
				if (tag.equals((short) 0, (short) 0, 3))
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception   e) {
				throw e;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
		int dataLength = 0;
		// Fields are written last to first, so that a buffer filled from its end reads status,
		// statusString, failInfo. dataLength sums the size of each encoded field.
		if (failInfo != null) {
			dataLength += failInfo.encode(buffer, true);
		}
		if (statusString != null) {
			dataLength += statusString.encode(buffer, true);
		}
		if (status == null) {
			throw new Asn1MissingRequiredException(fieldLabels[4]);
		}
		dataLength += status.encode(buffer, true);
		// Even after status has been written, a nonzero MessageImprint.controlFlag makes encode
		// fail.
		if (MessageImprint.controlFlag != 0) {
			throw new Asn1MissingRequiredException(fieldLabels[4]);
		}
		if (explicit) {
			// The tag and length go in front of the contents and their size is added, so the
			// return value is the full element length.
			dataLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLength);
		}
		return dataLength;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Prints a header line, then each set field one level deeper, then an indented blank line.
		_out.println(_varName + fieldLabels[1]);
		if (status != null) {
			status.print(_out, fieldLabels[0], _level + 1);
		}
		if (statusString != null) {
			statusString.print(_out, fieldLabels[2], _level + 1);
		}
		if (failInfo != null) {
			failInfo.print(_out, fieldLabels[3], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
}
