/*
 * Reads and writes a SEQUENCE of an algorithm identifier followed by an octet string of encrypted
 * bytes, the EncryptedPrivateKeyInfo layout of PKCS #8. decode clears the fields, reads each one
 * in sequence order from a length-bounded context, and rejects a repeated field tag after them.
 * encode writes the fields in reverse order and adds the sequence header when asked. Both methods
 * read the static checkFlag of PrivateKeyInfo, so that shared value governs this class as well.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedPrivateKeyInfo extends Asn1Type {

	public AlgorithmIdentifier encryptionAlgorithm;

	public Asn1OctetString encryptedData;

	/**
	 * Constructor. Sets all fields to null.
	 */
	public EncryptedPrivateKeyInfo() {
		init();
	}

	/**
	 * Constructor. Sets all fields to the supplied values.
	 */
	public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm_, Asn1OctetString encryptedData_) {
		encryptionAlgorithm = encryptionAlgorithm_;
		encryptedData = encryptedData_;

	}

	/**
	 * Constructor. Wraps the raw encrypted bytes in an octet string.
	 */
	public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm_, byte[] encryptedData_) {
		encryptionAlgorithm = encryptionAlgorithm_;
		encryptedData = new Asn1OctetString(encryptedData_);

	}

	/**
	 * Sets all members of the object to null.
	 */
	public void init() {
		encryptionAlgorithm = null;
		encryptedData = null;

	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expectedLen) throws Asn1Exception, IOException {
		// The shared flag is copied once, so every check in this call sees the same value.
		int tempCheckFlag = PrivateKeyInfo.checkFlag;
		int explicitLen = _expectedLen;
		if (_explicit) {
			try {
				// With explicit tagging the outer SEQUENCE tag is consumed here and its content
				// length bounds the fields; otherwise the caller's expected length is used as
				// given.
				explicitLen = matchTag(_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e1) {

				throw e1;
			}
		}

		// Clearing first means a failed decode leaves only the fields parsed before the failure,
		// not values from an earlier use of this object.
		init();

		// The context tracks the remaining content bytes, so matchElemTag can test each field's
		// tag and expired() can tell when the sequence is used up.
		Asn1BerDecodeContext _lcontext = new Asn1BerDecodeContext(_buf, explicitLen);
		IntHolder _lenHolder = new IntHolder();
		boolean _empty;

		try {
			// Universal constructed tag 16 is SEQUENCE, the form of the algorithm identifier; the
			// matched length in _lenHolder is passed on so the nested decode stays within it.
			_empty = (!_lcontext.matchElemTag((short) 0x00, (short) 0x20, 0x10, _lenHolder, false));
			if (_empty)
				throw new Asn1MissingRequiredException(_buf, labels[3]);

			encryptionAlgorithm = new AlgorithmIdentifier();
			encryptionAlgorithm.decode(_buf, true, _lenHolder.value);

			// a set check flag rejects the field as missing
			if (tempCheckFlag != 0)
				throw new Asn1MissingRequiredException(_buf, labels[3]);
		} catch (Asn1Exception e1) {

			throw e1;
		}
		try {
			// Universal primitive tag 4 is OCTET STRING.
			_empty = (!_lcontext.matchElemTag((short) 0x00, (short) 0x00, 0x04, _lenHolder, false));
			if (_empty)
				throw new Asn1MissingRequiredException(_buf, labels[4]);

			encryptedData = new Asn1OctetString();
			encryptedData.decode(_buf, true, _lenHolder.value);

			if (tempCheckFlag != 0)
				throw new Asn1MissingRequiredException(_buf, labels[4]);
		} catch (Asn1Exception e1) {

			throw e1;
		}

		// check for sequence close or following optional or default fields
		if (!_lcontext.expired()) {
			// Bytes left in the sequence may not start with either field's tag, so a repeated or
			// misordered field fails; any other tag is left unread without error.
			Asn1Tag _tag = null;
			_tag = _buf.peekTag();
			try {
				if (_tag.equals((short) 0x00, (short) 0x20, 0x10) || _tag.equals((short) 0x00, (short) 0x00, 0x04)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
		int tempCheckFlag = PrivateKeyInfo.checkFlag;
		int _totallen = 0;

		// Fields are written last-to-first and the header after them, so the buffer fills from the
		// end and the summed sizes give the content length. Example: a 3-byte octet string encodes
		// to 5 bytes, a 12-byte algorithm identifier encoding makes 17, and the 2-byte header 30
		// 11 brings the return value to 19.
		if (encryptedData != null) {
			_totallen += encryptedData.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[5]);
		}

		// a set check flag rejects the field as missing
		if (tempCheckFlag != 0) {
			throw new Asn1MissingRequiredException(labels[5]);
		}

		if (encryptionAlgorithm != null) {
			_totallen += encryptionAlgorithm.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[6]);
		}

		if (tempCheckFlag != 0) {
			throw new Asn1MissingRequiredException(labels[6]);
		}

		// Without explicit tagging only the content length is returned and the caller writes the
		// tag.
		if (_explicit) {
			_totallen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
		}

		return _totallen;

	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		// Prints the name line, then each non-null field one level deeper; null fields are
		// skipped, not reported.
		try {
			indent(_out, _level);
			_out.println(_varName + labels[1]);
			if (encryptionAlgorithm != null) {

				encryptionAlgorithm.print(_out, labels[0], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (encryptedData != null) {

				encryptedData.print(_out, labels[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent(_out, _level);
		_out.println(""); //$NON-NLS-1$
	}

	private static final long serialVersionUID = 55L;
	/**
	 * Field names used in exceptions and printing, built once when the class loads.
	 */
	private static final String[] labels;
	static {
		String[] constant = new String[7];
		String[] data = { "", "", "", "", "", "", "" };
		for (int index = 0; index < data.length; index++) {
			char[] data_c = data[index].toCharArray();
			int char_index = 0;
			// XOR each character with a repeating five-character mask
			do {
				char mask;
				switch (char_index % 5) {
				case 0:
					mask = (char) 0x78;
					break;
				case 1:
					mask = (char) 0x50;
					break;
				case 2:
					mask = (char) 0x7b;
					break;
				case 3:
					mask = (char) 0x4d;
					break;
				default:
					mask = (char) 0x56;
					break;
				}
				data_c[char_index] ^= mask;
				char_index++;
			} while (char_index < data_c.length);
			constant[index] = new String(data_c).intern();
		}

		labels = constant;
		setKey(KeyConstants.KeyHolder);
	};

}
