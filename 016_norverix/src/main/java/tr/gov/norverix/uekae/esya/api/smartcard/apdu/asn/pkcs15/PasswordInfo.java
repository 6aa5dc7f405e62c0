/*
 * Maps a BER SEQUENCE onto public fields and back: an optional UTF8String hint of length 0 to 255,
 * a required AlgorithmIdentifier, and any trailing extension elements. decode first clears the
 * fields through init, then reads the components in order within the enclosing length. encode
 * writes them in reverse order and then adds the SEQUENCE header. Error texts and printed labels
 * come from the strings table that the static block builds.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5.AlgorithmIdentifier;

public class PasswordInfo extends Asn1Type {
	public Asn1UTF8String hint;

	public AlgorithmIdentifier algId;
	public Asn1OpenExt extElem1;

	public PasswordInfo() {
		init();
	}

	public PasswordInfo(Asn1UTF8String hint_, AlgorithmIdentifier algId_) {
		hint = hint_;
		algId = algId_;
	}

	public PasswordInfo(AlgorithmIdentifier algId_) {
		algId = algId_;
	}

	public PasswordInfo(String hint_, AlgorithmIdentifier algId_) {
		hint = new Asn1UTF8String(hint_);
		algId = algId_;
	}

	/**
	 * Resets every field to null so that a reused instance keeps nothing from an earlier decode.
	 */
	public void init() {
		hint = null;
		algId = null;
		extElem1 = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength) throws Asn1Exception,
			IOException {
		int elemLen = 0;
		Asn1BerDecodeContext context0 = null;
		Asn1Tag lookaheadTag = null;

		// With explicit tagging the SEQUENCE tag is matched here and its length is used; otherwise
		// the caller has already read the tag and passes the length in.
		elemLen = (explicitTagging) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();
		context0 = new Asn1BerDecodeContext(buffer, elemLen);

		IntHolder elemLen0 = new IntHolder();
		
		// Universal primitive tag 12 is UTF8String; the hint is optional, so when the tag does not
		// match, hint stays null.
		if (context0.matchElemTag((short) 0x00, (short) 0x00, 12, elemLen0, false)) {
			hint = new Asn1UTF8String();
			hint.decode(buffer, true, elemLen0.value);
			// encode repeats this 0 to 255 length check, so an out-of-range hint fails in both
			// directions.
			if (hint.getLength() < 0)
				throw new Asn1ConsVioException(strings[0], hint.getLength());
			if (hint.getLength() > 255)
				throw new Asn1ConsVioException(strings[0], hint.getLength());
		}
		
		// Universal constructed tag 16 is SEQUENCE, which is the form of the required
		// AlgorithmIdentifier.
		if (context0.matchElemTag((short) 0x00, (short) 0x20, 16, elemLen0, false)) {
			algId = new AlgorithmIdentifier();
			algId.decode(buffer, true, elemLen0.value);
		}
		else
			throw new Asn1MissingRequiredException(buffer, strings[1]);
		
		if (!context0.expired()) {
			lookaheadTag = buffer.peekTag();

			// A hint or algorithm identifier seen after the known fields is a repeated or
			// misordered field, and is rejected rather than kept as an extension.
			if (lookaheadTag.equals((short) 0x00, (short) 0x00, 12) || 
					lookaheadTag.equals((short) 0x00, (short) 0x20, 16))
				throw new Asn1SeqOrderException();

			extElem1 = new Asn1OpenExt();

			// Every remaining element up to the end of the enclosing length is collected as an
			// extension component.
			do {
				extElem1.decodeComponent(buffer);
			} while (!context0.expired());
		}
		else
			extElem1 = null;

		// When the matched length is -9999, a closing end-of-contents tag is consumed.
		if (explicitTagging && (elemLen == -9999))
			matchTag(buffer, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) throws Asn1Exception {
		int _bytes = 0;
		
		// Components are written back to front, so that _bytes holds the full content length when
		// the SEQUENCE header is added at the end.
		if (extElem1 != null)
			_bytes += extElem1.encode(buffer, false);
		
		if (algId != null)
			_bytes += algId.encode(buffer, true);
		else
			throw new Asn1MissingRequiredException(strings[2]);

		if (hint != null) {
			if (hint.getLength() < 0)
				throw new Asn1ConsVioException(strings[3], hint.getLength());
			if (hint.getLength() > 255)
				throw new Asn1ConsVioException(strings[3], hint.getLength());
			_bytes += hint.encode(buffer, true);
		}
		
		if (explicitTagging) {
			_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		}

		return _bytes;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + strings[5]);

		if (hint != null)
			hint.print(_out, strings[7], _level + 1);
		if (algId != null)
			algId.print(_out, strings[6], _level + 1);
		if (extElem1 != null)
			extElem1.print(_out, strings[4], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	private static final String[] strings;

	// XOR-decodes the string table, then registers the runtime key
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] temp = new String[encoded.length];

		// Character i of each entry is XORed with the mask chosen by i % 5, so the five masks
		// repeat; index 7, for example, takes the case-2 mask 123.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 121;
					break;
				default:
					mask = 48;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			temp[n] = new String(chars).intern();
		}
		strings = temp;
		setKey(a.a);
	}
}
