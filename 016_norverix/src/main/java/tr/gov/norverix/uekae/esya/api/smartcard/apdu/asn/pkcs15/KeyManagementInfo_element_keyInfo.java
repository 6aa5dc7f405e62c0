/*
 * Holds one of two alternatives, a RecipientInfo under choice id 1 or a PasswordInfo under id 2,
 * and reads and writes it in BER. decode picks the alternative from the first tag. The universal
 * SEQUENCE tag and constructed context tags [1] to [4] select RecipientInfo, context tag [0]
 * selects PasswordInfo, and any other tag throws. encode writes the stored element by its choice
 * id and wraps PasswordInfo in the [0] tag. print labels the element by getElemName.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.RecipientInfo;

public class KeyManagementInfo_element_keyInfo extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * Choice id of the recipientInfo alternative
	 */
	public static final byte _RECIPIENTINFO = 1;
	/**
	 * Choice id of the passwordInfo alternative
	 */
	public static final byte _PASSWORDINFO = 2;

	public KeyManagementInfo_element_keyInfo() {
	}

	/**
	 * choiceId_ should be _RECIPIENTINFO or _PASSWORDINFO, since encode throws for any other id.
	 */
	public KeyManagementInfo_element_keyInfo(final byte choiceId_, final Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Ids 1 and 2 map to their alternative labels, and any other id gets the default label.
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
			case 1:
				return messages[1];
			case 2:
				return messages[2];
			default:
				return messages[0];
			}
		} catch (final Asn1InvalidChoiceOptionException ex) {
			throw ex;
		}

	}

	public void set_recipientInfo(final RecipientInfo value) {
		setElement(_RECIPIENTINFO, value);
	}

	public void set_passwordInfo(final PasswordInfo value) {
		setElement(_PASSWORDINFO, value);
	}

	public void decode(final Asn1BerDecodeBuffer _b, final boolean explicit, int _ml___) throws Asn1Exception, IOException {
		Asn1Tag _valTag = new Asn1Tag();
		int elmLen;
		int _mark___;

		// The mark lets the header be re-read, because RecipientInfo decodes its own tag while the
		// tag for PasswordInfo is consumed here.
		_b.mark(8);
		elmLen = _b.decodeTagAndLength(_valTag);
		_mark___ = _b.getByteCount();

		// RecipientInfo is itself a choice, so all of its tags select it
		if (_valTag.equals((short) 0x0, (short) 0x20, 0x10)
				|| _valTag.equals((short) 0x80, (short) 0x20, 0x1)
				|| _valTag.equals((short) 0x80, (short) 0x20, 0x2)
				|| _valTag.equals((short) 0x80, (short) 0x20, 0x3)
				|| _valTag.equals((short) 0x80, (short) 0x20, 0x4)) {
			_b.reset();
			final RecipientInfo _val = new RecipientInfo();
			_val.decode(_b, true, elmLen);
			setElement(_RECIPIENTINFO, _val);
		} else if (_valTag.equals((short) 0x80, (short) 0x20, 0x0)) {
			final PasswordInfo _val = new PasswordInfo();
			// The [0] header is already read, so PasswordInfo decodes only its contents within
			// elmLen, followed by the end-of-contents octets when the length is indefinite
			// (-9999).
			_val.decode(_b, false, elmLen);
			setElement(_PASSWORDINFO, _val);
			if (elmLen == -9999)
				matchTag(_b, Asn1Tag.EOC);
		} else
			throw new Asn1InvalidChoiceOptionException(_b, _valTag);

		// Unless the length was indefinite, the bytes consumed since the header must equal the
		// declared length, so an element that is too short or too long throws.
		final int _cfrmLen___ = _b.getByteCount() - _mark___;
		if (elmLen != -9999 && elmLen != _cfrmLen___)
			throw new Asn1InvalidLengthException();

	}

	public int encode(final Asn1BerEncodeBuffer _b, final boolean explicit) throws Asn1Exception {
		int _sz___ = 0;
		switch (choiceID) {
		case 1:
			_sz___ += ((RecipientInfo) getElement()).encode(_b, true);
			break;
		case 2: {
			// PasswordInfo is encoded untagged and then given the constructed context [0] header.
			// For example, 12 content bytes plus a two-byte header return 14.
			final int _nested___ = ((PasswordInfo) getElement()).encode(_b, false);
			_sz___ += _nested___ + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0x0, _nested___);
		}
			break;
		default:
			// Reached when the stored choice id is neither 1 nor 2.
			throw new Asn1InvalidChoiceOptionException();
		}

		return _sz___;

	}

	private static final String[] messages = new String[4];
	static {
		// Each literal is stored XOR-ed with a repeating five-value key
		final String[] encoded = { "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			final char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				final int mask;
				switch (j % 5) {
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 63;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			messages[i] = new String(chars).intern();
		}
		setKey(RuntimeKey.VALUE);
	}

	/**
	 * Prints the name with a label, then the selected element one level deeper under its
	 * alternative label.
	 */
	public void print(final PrintStream _out, final String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + messages[3]);
			if (element != null)
				element.print(_out, this.getElemName(), _level + 1);
		} catch (final Asn1InvalidChoiceOptionException _ex) {
			throw _ex;
		}
		indent(_out, _level);
		_out.println("");

	}

}
