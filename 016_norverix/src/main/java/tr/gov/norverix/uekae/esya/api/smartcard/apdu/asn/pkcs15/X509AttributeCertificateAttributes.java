/*
 * Holds a sequence made of one required value followed by an optional issuer, an optional
 * serialNumber and an optional attrTypes, and converts it to and from BER. decode reads value
 * first, then tries each optional component once in that fixed order, and gathers anything left
 * into extElem1. encode writes the same fields back from last to first, which puts value first in
 * the output. print shows the fields that are not null as an indented tree, using labels from the
 * strings table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class X509AttributeCertificateAttributes extends Asn1Type {

	private static final long serialVersionUID = 0x37L;
	/**
	 * The only required component: encode throws if it is null, and decode throws if the content
	 * does not start with it.
	 */
	public X509AttributeCertificateAttributes_value value;
	public GeneralNames issuer;
	public Asn1BigInteger serialNumber;
	public X509AttributeCertificateAttributes_attrTypes attrTypes;
	public Asn1OpenExt extElem1;

	/**
	 * Leaves every field null through init, so value must be assigned before encode.
	 */
	public X509AttributeCertificateAttributes() {
		init();
	}

	public X509AttributeCertificateAttributes(
			X509AttributeCertificateAttributes_value value_,
			GeneralNames issuer_, Asn1BigInteger serialNumber_,
			X509AttributeCertificateAttributes_attrTypes attrTypes_) {
		this.value = value_;
		this.issuer = issuer_;
		this.serialNumber = serialNumber_;
		this.attrTypes = attrTypes_;
	}

	/**
	 * Sets only the required component; the optional fields stay null and encode skips them.
	 */
	public X509AttributeCertificateAttributes(
			X509AttributeCertificateAttributes_value value_) {
		this.value = value_;
	}

	public void init() {
		value = null;
		issuer = null;
		serialNumber = null;
		attrTypes = null;
		extElem1 = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit,
			int elmLen) throws Asn1Exception, IOException {
		boolean flag = ReferencedValue.b;
		try {
			if (explicit)
				elmLen = matchTag(_decBuf, Asn1Tag.SEQUENCE);
		} catch (Asn1Exception ae) {
			throw ae;
		}
		// Clears anything left from an earlier decode, so an optional component that is absent
		// ends up null.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decBuf,
				elmLen);
		IntHolder _lenHolder = new IntHolder();

		// Empty content means the required value is missing, which is reported with message
		// strings[6].
		if (context.expired())
			throw new Asn1MissingRequiredException(_decBuf, strings[6]);

		// the required value must start with one of its alternative tags
		Asn1Tag _tmpTag = _decBuf.peekTag();
		// Accepted first tags are a universal SEQUENCE, a universal PrintableString (tag 19), or
		// the context-specific constructed tags [0] to [3].
		if (!(_tmpTag.equals((short) 0, (short) 32, 16)
				|| _tmpTag.equals((short) 0, (short) 0, 19)
				|| _tmpTag.equals((short) 128, (short) 32, 3)
				|| _tmpTag.equals((short) 128, (short) 32, 0)
				|| _tmpTag.equals((short) 128, (short) 32, 1)
				|| _tmpTag.equals((short) 128, (short) 32, 2)))
			throw new Asn1MissingRequiredException(_decBuf, strings[7]);

		value = new X509AttributeCertificateAttributes_value();
		// Decoded with explicit true so that its own tag supplies the length; _lenHolder.value is
		// still 0 at this point.
		value.decode(_decBuf, true, _lenHolder.value);
		if (flag)
			throw new Asn1MissingRequiredException(_decBuf, strings[7]);

		if (context.matchElemTag((short) 0, (short) 32, 16, _lenHolder,
				false)) {
			issuer = new GeneralNames();
			issuer.decode(_decBuf, true, _lenHolder.value);
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, _lenHolder,
				false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(_decBuf, true, _lenHolder.value);
		}
		// Value can also start with [0], but value has already been consumed, so a [0] found here
		// belongs to attrTypes.
		if (context.matchElemTag((short) 128, (short) 32, 0, _lenHolder,
				false)) {
			attrTypes = new X509AttributeCertificateAttributes_attrTypes();
			attrTypes.decode(_decBuf, true, _lenHolder.value);
		}

		if (!context.expired()) {
			_tmpTag = _decBuf.peekTag();
			// A leftover tag of any optional component means it came out of order, for example an
			// INTEGER after attrTypes, so decoding fails instead of treating it as an extension.
			if (_tmpTag.equals((short) 0, (short) 32, 16)
					|| _tmpTag.equals((short) 0, (short) 0, 2)
					|| _tmpTag.equals((short) 128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
			// remaining components belong to the extension
			extElem1 = new Asn1OpenExt();
			// Every remaining element goes into extElem1 until the context's length is used up.
			while (!context.expired()) {
				extElem1.decodeComponent(_decBuf);
				if (flag)
					break;
			}
			if (flag)
				extElem1 = null;
		} else {
			extElem1 = null;
		}

		// End-of-contents octets need consuming only after an explicit decode whose length was the
		// indefinite value -9999; a definite length ends when the context expires.
		if (!explicit || elmLen != -9999)
			return;
		try {
			matchTag(_decBuf, Asn1Tag.EOC);
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
			throws Asn1Exception {
		boolean flag = ReferencedValue.b;
		int _bytesEncoded = 0;
		// Fields are encoded from last to first and the header is added after them, so the buffer
		// fills backward and reads back as value, issuer, serialNumber, attrTypes, extensions.
		if (extElem1 != null)
			_bytesEncoded += extElem1.encode(_encBuf, false);
		if (attrTypes != null)
			_bytesEncoded += attrTypes.encode(_encBuf, true);
		if (serialNumber != null)
			_bytesEncoded += serialNumber.encode(_encBuf, true);
		if (issuer != null)
			_bytesEncoded += issuer.encode(_encBuf, true);
		if (value == null)
			throw new Asn1MissingRequiredException(strings[8]);
		_bytesEncoded += value.encode(_encBuf, true);
		if (flag)
			throw new Asn1MissingRequiredException(strings[8]);
		// The header wraps the running total: if the components came to 40 bytes, a SEQUENCE tag
		// with length 40 is put in front of them.
		if (explicit)
			_bytesEncoded += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE,
					_bytesEncoded);
		return _bytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints a heading line, then each field that is not null one level deeper, then a closing
		// line at the starting level.
		indent(_out, _level);
		_out.println(_varName + strings[1]);
		if (value != null)
			value.print(_out, strings[2], _level + 1);
		if (issuer != null)
			issuer.print(_out, strings[0], _level + 1);
		if (serialNumber != null)
			serialNumber.print(_out, strings[4], _level + 1);
		if (attrTypes != null)
			attrTypes.print(_out, strings[5], _level + 1);
		if (extElem1 != null)
			extElem1.print(_out, strings[3], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Indices 0 to 5 are the field labels used by print; 6 to 8 are the messages for a missing
	 * value.
	 */
	private static final String[] strings;

	static {
		String masked[] = { "", "", "", "", "", "", "", "", "" };
		String pieces[] = new String[9];
		for (int index = 0; index < pieces.length; index++) {
			// each entry is unmasked with a repeating five-value key
			char chars[] = masked[index].toCharArray();
			int offset = 0;
			while (offset < chars.length) {
				int key;
				switch (offset % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 76;
					break;
				}
				chars[offset] = (char) (chars[offset] ^ key);
				offset++;
			}
			// Each unmasked entry is interned before it is stored, and the array is published only
			// after all nine entries are done.
			pieces[index] = (new String(chars)).intern();
		}
		strings = pieces;
		setKey(a.a);
	}
}
