/*
 * Reads and writes a SEQUENCE of an integer version, an algorithm identifier, an octet string
 * holding the key, and optional attributes under implicit context tag [0], the PrivateKeyInfo
 * layout of PKCS #8. decode clears the fields, reads them in that order from a length-bounded
 * context, stops with a missing-field error at the first absent required one, and rejects any
 * known field tag left after them. encode writes the fields in reverse order, wraps the attributes
 * in their [0] header, and adds the SEQUENCE header when asked. The public static checkFlag is
 * also read by EncryptedPrivateKeyInfo.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends Asn1Type {

	public Version version;

	public AlgorithmIdentifier privateKeyAlgorithm;

	public Asn1OctetString privateKey;

	public Attributes attributes;

	/**
	 * Constructor. Sets all fields to null.
	 */
	public PrivateKeyInfo() {
		init();
	}

	/**
	 * Constructor. Sets all fields to the supplied values.
	 */
	public PrivateKeyInfo(Version version_, AlgorithmIdentifier privateKeyAlgorithm_, Asn1OctetString privateKey_, Attributes attributes_) {
		version = version_;
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = privateKey_;
		attributes = attributes_;

	}

	/**
	 * Constructor. Sets all fields to the supplied values and leaves out the
	 * optional attributes field.
	 */
	public PrivateKeyInfo(Version version_, AlgorithmIdentifier privateKeyAlgorithm_, Asn1OctetString privateKey_) {
		// The attributes field stays null, so encode leaves out the optional [0] element.
		version = version_;
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = privateKey_;

	}

	/**
	 * Constructor. Wraps the version number and the raw key bytes.
	 */
	public PrivateKeyInfo(long version_, AlgorithmIdentifier privateKeyAlgorithm_, byte[] privateKey_, Attributes attributes_) {
		// The version number is wrapped in a new Version and the key bytes in a new octet string;
		// no range check is made on either.
		version = new Version(version_);
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = new Asn1OctetString(privateKey_);
		attributes = attributes_;

	}

	/**
	 * Constructor. Wraps the version number and the raw key bytes and leaves
	 * out the optional attributes field.
	 */
	public PrivateKeyInfo(long version_, AlgorithmIdentifier privateKeyAlgorithm_, byte[] privateKey_) {
		version = new Version(version_);
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = new Asn1OctetString(privateKey_);

	}

	/**
	 * Sets all members of the object to null.
	 */
	public void init() {
		version = null;
		privateKeyAlgorithm = null;
		privateKey = null;
		attributes = null;

	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expectedLen) throws Asn1Exception, IOException {
		// The flag is copied once, so every check in this call sees the same value even if the
		// static field changes meanwhile.
		int tempCheckFlag = checkFlag;
		int explicitLen = _expectedLen;
		if (_explicit) {
			try {
				// With explicit tagging the outer SEQUENCE tag is consumed and its length bounds
				// the fields; otherwise the caller's expected length is used.
				explicitLen = matchTag(_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e1) {

				throw e1;
			}
		}

		// Clearing first means a failed decode leaves only the fields read before the failure,
		// never values from an earlier use of this object.
		init();

		Asn1BerDecodeContext _lcontext = new Asn1BerDecodeContext(_buf, explicitLen);
		IntHolder _lenHolder = new IntHolder();
		boolean _empty;

		try {
			// Universal primitive tag 2 is INTEGER, the form of the version; each matched length
			// in _lenHolder bounds the nested decode that follows.
			_empty = (!_lcontext.matchElemTag((short) 0x00, (short) 0x00, 0x02, _lenHolder, false));
			if (_empty)
				throw new Asn1MissingRequiredException(_buf, labels[4]);

			version = new Version();
			version.decode(_buf, true, _lenHolder.value);

			// a set check flag rejects the field as missing
			if (tempCheckFlag != 0)
				throw new Asn1MissingRequiredException(_buf, labels[4]);
		} catch (Asn1Exception e1) {

			throw e1;
		}
		try {
			// Universal constructed tag 16 is SEQUENCE, the form of the algorithm identifier.
			_empty = (!_lcontext.matchElemTag((short) 0x00, (short) 0x20, 0x10, _lenHolder, false));
			if (_empty)
				throw new Asn1MissingRequiredException(_buf, labels[5]);

			privateKeyAlgorithm = new AlgorithmIdentifier();
			privateKeyAlgorithm.decode(_buf, true, _lenHolder.value);

			if (tempCheckFlag != 0)
				throw new Asn1MissingRequiredException(_buf, labels[5]);
		} catch (Asn1Exception e1) {

			throw e1;
		}
		try {
			// Universal primitive tag 4 is OCTET STRING, which carries the key bytes.
			_empty = (!_lcontext.matchElemTag((short) 0x00, (short) 0x00, 0x04, _lenHolder, false));
			if (_empty)
				throw new Asn1MissingRequiredException(_buf, labels[3]);

			privateKey = new Asn1OctetString();
			privateKey.decode(_buf, true, _lenHolder.value);

			if (tempCheckFlag != 0)
				throw new Asn1MissingRequiredException(_buf, labels[3]);
		} catch (Asn1Exception e1) {

			throw e1;
		}
		try {
			// Context-specific constructed tag [0] marks the optional attributes; when it does not
			// match, attributes stays null and decoding goes on.
			_empty = (!_lcontext.matchElemTag((short) 0x80, (short) 0x20, 0x00, _lenHolder, true));
			if (!_empty) {
				int _sublen = _lenHolder.value;
				int _substartcount = _buf.getByteCount();

				attributes = new Attributes();
				// The [0] tag stands in place of the attributes' own tag, so they are decoded with
				// explicit set to false.
				attributes.decode(_buf, false, _lenHolder.value);

				// The byte count before and after shows how much the attributes consumed, which
				// must equal the [0] length unless that length is -9999. Example: a [0] length of
				// 20 with 18 bytes read throws Asn1InvalidLengthException.
				int _endcount = _buf.getByteCount();
				int _diffcount = _endcount - _substartcount;
				if (_diffcount != _sublen && _sublen != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception e1) {

			throw e1;
		}

		// check for sequence close or following optional or default fields
		if (!_lcontext.expired()) {
			// Leftover bytes may not start with any of the four field tags, so a repeated or
			// misordered field fails; any other tag is left unread.
			Asn1Tag _tag = null;
			_tag = _buf.peekTag();
			try {
				if (_tag.equals((short) 0x00, (short) 0x00, 0x02) || _tag.equals((short) 0x00, (short) 0x20, 0x10) || _tag.equals((short) 0x00, (short) 0x00, 0x04) || _tag.equals((short) 0x80, (short) 0x20, 0x00)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
		int tempCheckFlag = checkFlag;
		int _totallen = 0;
		int _seqlen = 0;

		// Encoding runs from the last field to the first, as the buffer fills from the end. The
		// attributes go in without their own tag, then their size _seqlen goes into the [0]
		// header: 18 bytes of attributes get the header A0 12 and add 20 to the total.
		if (attributes != null) {
			_seqlen = attributes.encode(_buf, false);
			_totallen += _seqlen;

			_totallen += _buf.encodeTagAndLength((short) 0x80, (short) 0x20, 0x00, _seqlen);
		}

		// A null required field throws before the fields in front of it are written, so bytes
		// already written stay in the buffer.
		if (privateKey != null) {
			_totallen += privateKey.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		// a set check flag rejects the field as missing
		if (tempCheckFlag != 0) {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		if (privateKeyAlgorithm != null) {
			_totallen += privateKeyAlgorithm.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[1]);
		}

		if (tempCheckFlag != 0) {
			throw new Asn1MissingRequiredException(labels[1]);
		}

		if (version != null) {
			_totallen += version.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[2]);
		}

		if (tempCheckFlag != 0) {
			throw new Asn1MissingRequiredException(labels[2]);
		}

		// The SEQUENCE header is added only after every field, since it needs the summed content
		// length.
		if (_explicit) {
			_totallen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
		}

		return _totallen;

	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		// Prints the name line, then each non-null field one level deeper in sequence order; null
		// fields are skipped.
		try {
			indent(_out, _level);
			_out.println(_varName + labels[6]);
			if (version != null) {

				version.print(_out, labels[8], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (privateKeyAlgorithm != null) {

				privateKeyAlgorithm.print(_out, labels[7], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (privateKey != null) {

				privateKey.print(_out, labels[9], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try {
			if (attributes != null) {

				attributes.print(_out, labels[10], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent(_out, _level);
		_out.println(""); //$NON-NLS-1$
	}

	private static final long serialVersionUID = 55L;
	/**
	 * Read once at the start of each encode and decode here and in EncryptedPrivateKeyInfo; only
	 * zero lets the required fields pass their checks.
	 */
	public static int checkFlag;
	/**
	 * Field names used in exceptions and printing, built once when the class loads.
	 */
	private static final String[] labels;
	static {
		String[] constant = new String[11];
		String[] data = { "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < data.length; index++) {
			char[] data_c = data[index].toCharArray();
			int char_index = 0;
			// XOR each character with a repeating five-character mask
			do {
				char mask;
				switch (char_index % 5) {
				case 0:
					mask = (char) 0x76;
					break;
				case 1:
					mask = (char) 0x45;
					break;
				case 2:
					mask = (char) 0x73;
					break;
				case 3:
					mask = (char) 0x2e;
					break;
				default:
					mask = (char) 0x0e;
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
