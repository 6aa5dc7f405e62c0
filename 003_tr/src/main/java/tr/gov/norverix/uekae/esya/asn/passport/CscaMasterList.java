/*
 * Represents a master list as a BER SEQUENCE of an INTEGER version followed by a SET OF
 * certificates, and converts it to and from BER. decode matches the SEQUENCE tag (or takes an
 * implicit length) and reads version, then certList. It reports the start and end of each field to
 * the buffer context's event dispatcher. encode writes the fields in reverse order with the same
 * notifications. Both fields are required, and a repeated field is rejected as out of order.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

/**
 * CSCA master list: a version and a set of certificates.
 */
public class CscaMasterList extends Asn1Type {

	private static final long serialVersionUID = 55;

	public CscaMasterList() {
		init();
	}

	public CscaMasterList(CscaMasterListVersion version_, _SetOfCertificate certList_) {
		this.version = version_;
		this.certList = certList_;
	}

	public CscaMasterList(long version_, _SetOfCertificate certList_) {
		this.version = new CscaMasterListVersion(version_);
		this.certList = certList_;
	}

	public void init() {
		version = null;
		certList = null;
	}

	/**
	 * When explicit_ is true the universal SEQUENCE tag and its length are read; otherwise
	 * implTagLen_ gives the content length.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit_, int implTagLen_)
			throws Asn1Exception, IOException {
		int _total_len;
		try {
			_total_len = explicit_ ? matchTag(_b, Asn1Tag.SEQUENCE) : implTagLen_;
		} catch (Asn1Exception _e) {
			throw _e;
		}
		init();
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _total_len);
		IntHolder _lenHolder = new IntHolder();
		try {
			// An INTEGER (universal 2) must come first. Its tag is peeked here and the version
			// decodes it itself, bracketed by startElement and endElement events.
			if (_c.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
				_b.getContext().eventDispatcher.startElement(elementLabels[1], -1);
				version = new CscaMasterListVersion();
				version.decode(_b, true, _lenHolder.value);
				_b.getContext().eventDispatcher.endElement(elementLabels[4], -1);
				if (PassportCVCertificateBody.validationSkipFlag != 0) {
					throw new Asn1MissingRequiredException(_b, elementLabels[5]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, elementLabels[5]);
			}
			// The certificate set carries universal constructed tag 17 (SET); if it is absent,
			// Asn1MissingRequiredException is thrown.
			if (_c.matchElemTag((short) 0, (short) 32, 0x11, _lenHolder, false)) {
				_b.getContext().eventDispatcher.startElement(elementLabels[2], -1);
				certList = new _SetOfCertificate();
				certList.decode(_b, true, _lenHolder.value);
				_b.getContext().eventDispatcher.endElement(elementLabels[3], -1);
				if (PassportCVCertificateBody.validationSkipFlag != 0) {
					throw new Asn1MissingRequiredException(_b, elementLabels[0]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, elementLabels[0]);
			}
			// Remaining content that starts with an INTEGER or SET tag means a field repeats, so
			// Asn1SeqOrderException is thrown; other trailing tags pass.
			if (!_c.expired()) {
				Asn1Tag _tag = _b.peekTag();
				if (_tag.equals((short) 0, (short) 0, 2) ||
						_tag.equals((short) 0, (short) 32, 0x11)) {
					throw new Asn1SeqOrderException();
				}
			}
		} catch (Asn1Exception _e) {

			throw _e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit_)
			throws Asn1Exception {
		// certList is encoded before version because fields go in reverse order. When explicit_ is
		// true the SEQUENCE tag and length are added: 200 content bytes gain a one-byte tag and a
		// two-byte long-form length, giving 203.
		int _total_len = 0;
		try {

			if (certList != null) {
				_b.getContext().eventDispatcher.startElement(elementLabels[7], -1);
				_total_len += certList.encode(_b, true);
				_b.getContext().eventDispatcher.endElement(elementLabels[9], -1);
				if (PassportCVCertificateBody.validationSkipFlag != 0) {
					throw new Asn1MissingRequiredException(elementLabels[11]);
				}
			} else {
				throw new Asn1MissingRequiredException(elementLabels[11]);
			}
			if (version != null) {
				_b.getContext().eventDispatcher.startElement(elementLabels[10], -1);
				_total_len += version.encode(_b, true);
				_b.getContext().eventDispatcher.endElement(elementLabels[8], -1);
				if (PassportCVCertificateBody.validationSkipFlag != 0) {
					throw new Asn1MissingRequiredException(elementLabels[6]);
				}
			} else {
				throw new Asn1MissingRequiredException(elementLabels[6]);
			}
			if (explicit_) {
				_total_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _total_len);
			}
			return _total_len;
		} catch (Asn1Exception _e) {
			throw _e;
		}
	}

	/**
	 * Prints the name with a header label, then version and certList one level deeper when set,
	 * then an indented empty line that closes the block.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + elementLabels[12]);
			if (version != null) {
				version.print(_out, elementLabels[14], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (certList != null) {
				certList.print(_out, elementLabels[13], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Removes the XOR mask from an encoded label.
	 */
	private static String unmask(String masked) {
		// Each char is XORed with LABEL_MASK[i % 5]; position 5 wraps back to LABEL_MASK[0], 20.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ LABEL_MASK[i % LABEL_MASK.length]);
		}
		return new String(chars).intern();
	}


	/**
	 * Both fields are required: encode throws Asn1MissingRequiredException when either is null.
	 */
	public CscaMasterListVersion version;
	public _SetOfCertificate certList;

	private static final int[] LABEL_MASK = {20, 119, 89, 51, 66};

	private static final String[] elementLabels = {
			unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask("")};

	static {
		setKey(KeyConstants.KeyHolder);
	}
}
