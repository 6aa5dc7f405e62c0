/*
 * Reads and writes, in BER, a SEQUENCE made of an OCTET STRING key identifier of at most 255 bytes
 * followed by a KeyManagementInfo_element_keyInfo choice. decode clears both fields and requires
 * the identifier first. It then checks that the next tag belongs to one of the choice alternatives
 * and hands the rest to the choice's own decoder. encode throws if either field is null, writes
 * keyInfo before keyId, and wraps both in a SEQUENCE header when explicit is set. print writes an
 * indented dump that nests each present field one level deeper.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class KeyManagementInfo_element extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1OctetString keyId;
	public KeyManagementInfo_element_keyInfo keyInfo;

	/**
	 * Leaves both fields null, so both must be set before encode, which throws on a null field.
	 */
	public KeyManagementInfo_element() {
		init();
	}

	public KeyManagementInfo_element(final Asn1OctetString keyId_, final KeyManagementInfo_element_keyInfo keyInfo_) {
		keyId = keyId_;
		keyInfo = keyInfo_;
	}

	/**
	 * Wraps the raw bytes in an Asn1OctetString; the 255-byte limit is checked only when encoding
	 * or decoding, not here.
	 */
	public KeyManagementInfo_element(final byte[] keyId_, final KeyManagementInfo_element_keyInfo keyInfo_) {
		keyId = new Asn1OctetString(keyId_);
		keyInfo = keyInfo_;
	}

	public void init() {
		keyId = null;
		keyInfo = null;
	}

	public void decode(final Asn1BerDecodeBuffer _b, final boolean explicit, int _ml___) throws Asn1Exception, IOException {
		// When explicit is set, the outer SEQUENCE tag is read here and its length replaces the
		// passed one; otherwise the caller has already consumed the header.
		if (explicit)
			try {
				_ml___ = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (final Asn1Exception ex) {
				throw ex;
			}
		final int valueLen = _ml___;

		// Clears old values first so that fields from an earlier decode cannot survive a failed
		// one.
		init();
		final Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, valueLen);
		final IntHolder _lh___ = new IntHolder();

		// The first element must carry universal primitive tag 4, an OCTET STRING; any other tag
		// means keyId is missing.
		if (!_bc.matchElemTag((short) 0x0, (short) 0x0, 4, _lh___, false))
			throw new Asn1MissingRequiredException(_b, messages[6]);
		try {
			keyId = new Asn1OctetString();
			keyId.decode(_b, true, _lh___.value);
			// A 256-byte identifier fails here with a constraint exception, while 0 to 255 bytes
			// pass.
			if (keyId.getLength() < 0 || keyId.getLength() > 0xff)
				throw new Asn1ConsVioException(messages[3], keyId.getLength());
		} catch (final Asn1Exception ex) {
			throw ex;
		}

		// Content that ends right after keyId means the required keyInfo is absent.
		if (_bc.expired())
			throw new Asn1MissingRequiredException(_b, messages[5]);
		Asn1Tag _tmpTag;

		_tmpTag = _b.peekTag();

		// keyInfo must carry one of the tags of its choice alternatives
		if (_tmpTag.equals((short) 0x0, (short) 0x20, 0x10))
			;
		else if (_tmpTag.equals((short) 0x80, (short) 0x20, 0x1))
			;
		else if (_tmpTag.equals((short) 0x80, (short) 0x20, 0x2))
			;
		else if (_tmpTag.equals((short) 0x80, (short) 0x20, 0x3))
			;
		else if (_tmpTag.equals((short) 0x80, (short) 0x20, 0x4))
			;
		else if (_tmpTag.equals((short) 0x80, (short) 0x20, 0x0))
			;
		else
			throw new Asn1MissingRequiredException(_b, messages[4]);

		try {
			keyInfo = new KeyManagementInfo_element_keyInfo();
			keyInfo.decode(_b, true, _lh___.value);
		} catch (final Asn1Exception ex) {
			throw ex;
		}

		// A second OCTET STRING after keyInfo is out of order and is rejected; other trailing tags
		// are not checked here.
		if (!_bc.expired()) {
			_tmpTag = _b.peekTag();

			if (_tmpTag.equals((short) 0x0, (short) 0x0, 0x4))
				throw new Asn1SeqOrderException();
		}
		// A length of -9999 marks indefinite length, so the closing end-of-contents octets must be
		// consumed.
		if (explicit && _ml___ == -9999)
			matchTag(_b, Asn1Tag.EOC);

	}

	public int encode(final Asn1BerEncodeBuffer _b, final boolean explicit) throws Asn1Exception {
		int _sz___ = 0;
		if (keyInfo == null)
			throw new Asn1MissingRequiredException(messages[8]);
		// Fields are written last first, keyInfo before keyId, which is the reverse of decode
		// order.
		_sz___ += keyInfo.encode(_b, true);

		if (keyId == null)
			throw new Asn1MissingRequiredException(messages[9]);
		try {
			if (keyId.getLength() < 0 || keyId.getLength() > 0xff)
				throw new Asn1ConsVioException(messages[7], keyId.getLength());
		} catch (final Asn1Exception ex) {
			throw ex;
		}
		_sz___ += keyId.encode(_b, true);

		if (explicit)
			_sz___ += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _sz___);
		return _sz___;

	}

	/**
	 * Holds the texts used for exception messages and print labels, filled once by the static
	 * block below.
	 */
	private static final String[] messages = new String[10];
	static {
		// Each literal is stored XOR-ed with a repeating five-value key
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			final char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				final int mask;
				switch (j % 5) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 122;
					break;
				default:
					mask = 22;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			messages[i] = new String(chars).intern();
		}
		setKey(RuntimeKey.VALUE);
	}

	/**
	 * Prints the name with a label, then each non-null field one level deeper, then a blank
	 * indented line.
	 */
	public void print(final PrintStream _out, final String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + messages[1]);
			if (keyId != null)
				keyId.print(_out, messages[2], _level + 1);
		} catch (final Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if (keyInfo != null)
				keyInfo.print(_out, messages[0], _level + 1);
		} catch (final Asn1ConsVioException _ex) {
			throw _ex;
		}
		indent(_out, _level);
		_out.println("");

	}

}
