/*
 * Models a signature-policy information record as an ASN.1 BER SEQUENCE of six fields: an object
 * identifier, a generalized time, general names, a directory string, a validation policy and
 * optional extensions. decode resets the object, then reads the fields in their fixed order and
 * throws Asn1MissingRequiredException when a mandatory one is absent. encode visits the fields in
 * reverse and adds the SEQUENCE header last, so that a buffer filled from the back holds them in
 * declaration order. The static messages table supplies the exception texts and the labels that
 * print writes.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * First element, universal primitive tag 6 (OBJECT IDENTIFIER); required by both decode and
	 * encode.
	 */
	public Asn1ObjectIdentifier signPolicyIdentifier;

	/**
	 * Universal primitive tag 24 (GeneralizedTime); required.
	 */
	public Asn1GeneralizedTime dateOfIssue;

	/**
	 * Constructed universal tag 16 (SEQUENCE); required.
	 */
	public GeneralNames policyIssuerName;

	/**
	 * Required; decode accepts it only under one of five universal string tags.
	 */
	public DirectoryString fieldOfApplication;

	/**
	 * Required constructed SEQUENCE that directly follows fieldOfApplication.
	 */
	public SignatureValidationPolicy signatureValidationPolicy;

	/**
	 * The only optional field: encode skips it when null, and decode leaves it null when no
	 * further SEQUENCE follows the validation policy.
	 */
	public SignPolExtensions signPolExtensions;

	/**
	 * Indices in use: 0 to 4 for encode errors, 5 to 11 for print labels, 12 to 17 for decode
	 * errors.
	 */
	private static final String[] messages;

	static {
		String[] issuedKeys = new String[18];

		String keyString = "";
		int keyIndex = -1, arrayIndex = 0;
		char[] eArray;
		char c;
		// Each pass XORs the current keyString and stores the result in the next slot of
		// issuedKeys.
		outer: for (;;) {
			eArray = keyString.toCharArray();
			c = 0;
			// each character is XORed with a key cycling over five values
			do {
				eArray[c] ^= (char) (c % 5 == 0 ? 17
						: (c % 5 == 1 ? 124
								: (c % 5 == 2 ? 98 : (c % 5 == 3 ? 10 : 56))));
				++c;
			} while (c < eArray.length);
			issuedKeys[arrayIndex++] = new String(eArray).intern();
			// keyIndex starts at -1, so the first pass takes default and sets it to 0; each later
			// case advances it by one, and case 16 leaves the loop.
			switch (keyIndex) {
			case 0:
				keyString = "";
				keyIndex = 1;
				continue outer;
			case 1:
				keyString = "";
				keyIndex = 2;
				continue outer;
			case 2:
				keyString = "";
				keyIndex = 3;
				continue outer;
			case 3:
				keyString = "";
				keyIndex = 4;
				continue outer;
			case 4:
				keyString = "";
				keyIndex = 5;
				continue outer;
			case 5:
				keyString = "";
				keyIndex = 6;
				continue outer;
			case 6:
				keyString = "";
				keyIndex = 7;
				continue outer;
			case 7:
				keyString = "";
				keyIndex = 8;
				continue outer;
			case 8:
				keyString = "";
				keyIndex = 9;
				continue outer;
			case 9:
				keyString = "";
				keyIndex = 10;
				continue outer;
			case 10:
				keyString = "";
				keyIndex = 11;
				continue outer;
			case 11:
				keyString = "";
				keyIndex = 12;
				continue outer;
			case 12:
				keyString = "";
				keyIndex = 13;
				continue outer;
			case 13:
				keyString = "";
				keyIndex = 14;
				continue outer;
			case 14:
				keyString = "";
				keyIndex = 15;
				continue outer;
			case 15:
				keyString = "";
				keyIndex = 16;
				continue outer;
			case 16:
				break outer;
			default:
				keyString = "";
				keyIndex = 0;
				continue outer;
			}
		}
		messages = issuedKeys;
		setKey(KeyHolder.key);
	}

	/**
	 * Leaves every field null, so the required fields must be set before encode is called.
	 */
	public SignPolicyInfo() {
		init();
	}

	/**
	 * Keeps the given references rather than copies, so later changes to those objects show up in
	 * this record.
	 */
	public SignPolicyInfo(Asn1ObjectIdentifier new_signPolicyIdentifier,
			Asn1GeneralizedTime new_dateOfIssue,
			GeneralNames new_policyIssuerName,
			DirectoryString new_fieldOfApplication,
			SignatureValidationPolicy new_signatureValidationPolicy,
			SignPolExtensions new_signPolExtensions) {
		signPolicyIdentifier = new_signPolicyIdentifier;

		dateOfIssue = new_dateOfIssue;

		policyIssuerName = new_policyIssuerName;

		fieldOfApplication = new_fieldOfApplication;

		signatureValidationPolicy = new_signatureValidationPolicy;

		signPolExtensions = new_signPolExtensions;
	}

	/**
	 * Leaves signPolExtensions null, so encode omits the optional element.
	 */
	public SignPolicyInfo(Asn1ObjectIdentifier new_signPolicyIdentifier,
			Asn1GeneralizedTime new_dateOfIssue,
			GeneralNames new_policyIssuerName,
			DirectoryString new_fieldOfApplication,
			SignatureValidationPolicy new_signatureValidationPolicy) {
		signPolicyIdentifier = new_signPolicyIdentifier;

		dateOfIssue = new_dateOfIssue;

		policyIssuerName = new_policyIssuerName;

		fieldOfApplication = new_fieldOfApplication;

		signatureValidationPolicy = new_signatureValidationPolicy;
	}

	/**
	 * Builds the identifier from its int arcs and the time from its string form, then stores the
	 * other arguments as given.
	 */
	public SignPolicyInfo(int[] new_signPolicyIdentifier,
			String new_dateOfIssue, GeneralNames new_policyIssuerName,
			DirectoryString new_fieldOfApplication,
			SignatureValidationPolicy new_signatureValidationPolicy,
			SignPolExtensions new_signPolExtensions) {
		signPolicyIdentifier = new Asn1ObjectIdentifier(
				new_signPolicyIdentifier);

		dateOfIssue = new Asn1GeneralizedTime(new_dateOfIssue);

		policyIssuerName = new_policyIssuerName;

		fieldOfApplication = new_fieldOfApplication;

		signatureValidationPolicy = new_signatureValidationPolicy;

		signPolExtensions = new_signPolExtensions;
	}

	/**
	 * Same as the int[]/String constructor above, but without extensions.
	 */
	public SignPolicyInfo(int[] new_signPolicyIdentifier,
			String new_dateOfIssue, GeneralNames new_policyIssuerName,
			DirectoryString new_fieldOfApplication,
			SignatureValidationPolicy new_signatureValidationPolicy) {
		signPolicyIdentifier = new Asn1ObjectIdentifier(
				new_signPolicyIdentifier);

		dateOfIssue = new Asn1GeneralizedTime(new_dateOfIssue);

		policyIssuerName = new_policyIssuerName;

		fieldOfApplication = new_fieldOfApplication;

		signatureValidationPolicy = new_signatureValidationPolicy;
	}

	/**
	 * decode calls this first so that a reused object does not keep fields from an earlier value,
	 * above all an old signPolExtensions.
	 */
	public void init() {
		signPolicyIdentifier = null;

		dateOfIssue = null;

		policyIssuerName = null;

		fieldOfApplication = null;

		signatureValidationPolicy = null;

		signPolExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _len)
			throws Asn1Exception, IOException {

		// With an explicit tag the outer SEQUENCE header is read here and its length replaces
		// _len; otherwise the caller has already consumed the tag and passes the content length.
		if (_explicit) {
			_len = matchTag(_buf, Asn1Tag.SEQUENCE);
		}

		init();

		// The context bounds all element matching to the _len content bytes; expired() reports
		// when they are used up.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, _len);

		Asn1Tag _mt;
		IntHolder elemLen = new IntHolder();

		// Arguments are class 0 (universal), form 0 (primitive) and tag number 6. Each field's
		// decode gets explicit true, so it reads its own tag and length.
		if (_bc.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			signPolicyIdentifier = new Asn1ObjectIdentifier();
			signPolicyIdentifier.decode(_buf, true, elemLen.value);

		} else {
			throw new Asn1MissingRequiredException(_buf, messages[14]);
		}

		if (_bc.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
			dateOfIssue = new Asn1GeneralizedTime(true);
			dateOfIssue.decode(_buf, true, elemLen.value);

		} else {
			throw new Asn1MissingRequiredException(_buf, messages[12]);
		}

		// Form 32 marks a constructed encoding, and tag 16 is SEQUENCE.
		if (_bc.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			policyIssuerName = new GeneralNames();
			policyIssuerName.decode(_buf, true, elemLen.value);

		} else {
			throw new Asn1MissingRequiredException(_buf, messages[16]);
		}

		// The CHOICE has no tag of its own, so the next tag is peeked: running out of content
		// raises messages[15], and a tag outside UTF8String (12), PrintableString (19),
		// TeletexString (20), UniversalString (28) and BMPString (30) raises messages[13].
		if (!_bc.expired()) {
			_mt = _buf.peekTag();
			// DirectoryString is a CHOICE of the string types below
			if (_mt.equals((short) 0, (short) 0, 12)
					|| _mt.equals((short) 0, (short) 0, 19)
					|| _mt.equals((short) 0, (short) 0, 20)
					|| _mt.equals((short) 0, (short) 0, 28)
					|| _mt.equals((short) 0, (short) 0, 30)) {

				fieldOfApplication = new DirectoryString();
				fieldOfApplication.decode(_buf, true, elemLen.value);

			} else {
				throw new Asn1MissingRequiredException(_buf, messages[13]);
			}

		} else {
			throw new Asn1MissingRequiredException(_buf, messages[15]);
		}

		// The validation policy and the extensions share the SEQUENCE tag, so only position tells
		// them apart: the first SEQUENCE after the string is the policy.
		if (_bc.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signatureValidationPolicy = new SignatureValidationPolicy();
			signatureValidationPolicy.decode(_buf, true, elemLen.value);

		} else {
			throw new Asn1MissingRequiredException(_buf, messages[17]);
		}

		// No else branch: a missing second SEQUENCE simply leaves the extensions null.
		if (_bc.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(_buf, true, elemLen.value);

		}

		// Once all fields are read, a leftover element tagged like one of the fields means a
		// misordered or repeated field and raises Asn1SeqOrderException; any other leftover tag is
		// not checked here.
		if (!_bc.expired()) {
			_mt = _buf.peekTag();
			if (_mt.equals((short) 0, (short) 0, 6)
					|| _mt.equals((short) 0, (short) 0, 24)
					|| _mt.equals((short) 0, (short) 32, 16)) {

				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int _total_len = 0;

		// Fields are written last to first; a null required field stops encoding with messages[0]
		// to messages[4].
		if (signPolExtensions != null) {
			_total_len += signPolExtensions.encode(_buf, true);
		}

		if (signatureValidationPolicy != null) {
			_total_len += signatureValidationPolicy.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(messages[4]);
		}

		if (fieldOfApplication != null) {
			_total_len += fieldOfApplication.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(messages[3]);
		}

		if (policyIssuerName != null) {
			_total_len += policyIssuerName.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(messages[2]);
		}

		if (dateOfIssue != null) {
			_total_len += dateOfIssue.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(messages[0]);
		}

		if (signPolicyIdentifier != null) {
			_total_len += signPolicyIdentifier.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(messages[1]);
		}

		// The header covers the summed content length. For 200 content bytes, the tag byte plus
		// the long-form length 0x81 0xC8 add 3 bytes, so 203 is returned.
		if (_explicit) {
			_total_len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
					_total_len);
		}
		return _total_len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + messages[8]);

		if (signPolicyIdentifier != null) {
			signPolicyIdentifier.print(_out, messages[9], _level + 1);
		}
		if (dateOfIssue != null) {
			dateOfIssue.print(_out, messages[7], _level + 1);
		}
		if (policyIssuerName != null) {
			policyIssuerName.print(_out, messages[10], _level + 1);
		}
		if (fieldOfApplication != null) {
			fieldOfApplication.print(_out, messages[11], _level + 1);
		}
		if (signatureValidationPolicy != null) {
			signatureValidationPolicy.print(_out, messages[6], _level + 1);
		}
		if (signPolExtensions != null) {
			signPolExtensions.print(_out, messages[5], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
}
