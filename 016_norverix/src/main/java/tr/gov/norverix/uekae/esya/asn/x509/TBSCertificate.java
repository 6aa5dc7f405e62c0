/*
 * Holds the to-be-signed part of an X.509 certificate as a BER SEQUENCE of ten components, and
 * converts it to and from bytes. decode reads the components in schema order from a decode buffer
 * and rejects missing required ones and misplaced known tags. encode writes them back in reverse
 * into an encode buffer and returns the byte count. init resets the state that decode relies on,
 * equals and hashCode compare field by field, and print dumps a nested text view. Error and print
 * labels come from a table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TBSCertificate extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Starts as 0 after init, and encode omits it when it equals 0.
	 */
	public Version version;
	public Asn1BigInteger serialNumber;
	public AlgorithmIdentifier signature;
	public Name issuer;
	public Validity validity;
	public Name subject;
	public SubjectPublicKeyInfo subjectPublicKeyInfo;
	/**
	 * Optional, and carried under implicit context tag [1] as a primitive bit string.
	 */
	public Asn1BitString issuerUniqueID;
	public Asn1BitString subjectUniqueID;
	public Extensions extensions;

	public TBSCertificate() {
		init();
	}

	public TBSCertificate(Version version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_,
			Name issuer_, Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_,
			Asn1BitString issuerUniqueID_, Asn1BitString subjectUniqueID_,
			Extensions extensions_) {
		version = version_;
		serialNumber = serialNumber_;
		signature = signature_;
		issuer = issuer_;
		validity = validity_;
		subject = subject_;
		subjectPublicKeyInfo = subjectPublicKeyInfo_;
		issuerUniqueID = issuerUniqueID_;
		subjectUniqueID = subjectUniqueID_;
		extensions = extensions_;
	}

	/**
	 * Leaves the optional fields null and sets version to 0, so encode writes no version.
	 */
	public TBSCertificate(Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_, Name issuer_,
			Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_) {
		this.version = new Version(0L);
		this.serialNumber = serialNumber_;
		this.signature = signature_;
		this.issuer = issuer_;
		this.validity = validity_;
		this.subject = subject_;
		this.subjectPublicKeyInfo = subjectPublicKeyInfo_;
	}
        
	/**
	 * Works like the full constructor but builds the Version from a plain number.
	 */
	public TBSCertificate(long version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_,
			Name issuer_, Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_,
			Asn1BitString issuerUniqueID_, Asn1BitString subjectUniqueID_,
			Extensions extensions_) {
		version = new Version(version_);
		serialNumber = serialNumber_;
		signature = signature_;
		issuer = issuer_;
		validity = validity_;
		subject = subject_;
		subjectPublicKeyInfo = subjectPublicKeyInfo_;
		issuerUniqueID = issuerUniqueID_;
		subjectUniqueID = subjectUniqueID_;
		extensions = extensions_;
	}

	public void init() {
		// Version starts at 0 rather than null, matching its DEFAULT, so encode leaves it out.
		version = new Version(0L);
		serialNumber = null;
		signature = null;
		issuer = null;
		validity = null;
		subject = null;
		subjectPublicKeyInfo = null;
		issuerUniqueID = null;
		subjectUniqueID = null;
		extensions = null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof lets a subclass instance compare equal when all fields match.
		if (!(o instanceof TBSCertificate)) {
			return false;
		}
		TBSCertificate that = (TBSCertificate) o;
		// Each field is compared null-safely: two nulls match, and null against a value does not.
		if (version == null ? that.version != null : !version.equals(that.version)) {
			return false;
		}
		if (serialNumber == null ? that.serialNumber != null : !serialNumber.equals(that.serialNumber)) {
			return false;
		}
		if (signature == null ? that.signature != null : !signature.equals(that.signature)) {
			return false;
		}
		if (issuer == null ? that.issuer != null : !issuer.equals(that.issuer)) {
			return false;
		}
		if (validity == null ? that.validity != null : !validity.equals(that.validity)) {
			return false;
		}
		if (subject == null ? that.subject != null : !subject.equals(that.subject)) {
			return false;
		}
		if (subjectPublicKeyInfo == null ? that.subjectPublicKeyInfo != null
				: !subjectPublicKeyInfo.equals(that.subjectPublicKeyInfo)) {
			return false;
		}
		if (issuerUniqueID == null ? that.issuerUniqueID != null : !issuerUniqueID.equals(that.issuerUniqueID)) {
			return false;
		}
		if (subjectUniqueID == null ? that.subjectUniqueID != null
				: !subjectUniqueID.equals(that.subjectUniqueID)) {
			return false;
		}
		return extensions == null ? that.extensions == null : extensions.equals(that.extensions);
	}

        
	@Override
	public int hashCode() {
		// Starts at 1 and folds in each non-null field with a factor of 31, over the same fields
		// as equals, so equal objects hash alike. A null field is skipped rather than mixed in, so
		// fields a, null, b give 31*(31+ha)+hb.
		int h = 1;
		if (version != null) {
			h = 31 * h + version.hashCode();
		}
		if (serialNumber != null) {
			h = 31 * h + serialNumber.hashCode();
		}
		if (signature != null) {
			h = 31 * h + signature.hashCode();
		}
		if (issuer != null) {
			h = 31 * h + issuer.hashCode();
		}
		if (validity != null) {
			h = 31 * h + validity.hashCode();
		}
		if (subject != null) {
			h = 31 * h + subject.hashCode();
		}
		if (subjectPublicKeyInfo != null) {
			h = 31 * h + subjectPublicKeyInfo.hashCode();
		}
		if (issuerUniqueID != null) {
			h = 31 * h + issuerUniqueID.hashCode();
		}
		if (subjectUniqueID != null) {
			h = 31 * h + subjectUniqueID.hashCode();
		}
		if (extensions != null) {
			h = 31 * h + extensions.hashCode();
		}
		return h;
	}

	/**
	 * Indexed by decode, encode and print for exception messages and printed names, and filled by
	 * the static block below.
	 */
	private static final String[] fieldLabels;

	// the labels are stored masked and unmasked once when the class is loaded
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		String[] labels = new String[encoded.length];
		for (int j = 0; j < encoded.length; j++) {
			labels[j] = unmaskLabel(encoded[j]);
		}
		fieldLabels = labels;
		// Passes the runtime key to the inherited setKey once, after the labels are built.
		setKey(RuntimeKey.key);
	}

	/**
	 * XORs each character with one of five fixed masks chosen by its position modulo 5, so the
	 * character at index 7 takes 7 % 5 = 2 and mask 49. The result is interned, so equal labels
	 * share one instance.
	 */
	private static String unmaskLabel(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 5) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 114;
					break;
			}
			chars[j] = (char) (chars[j] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * _explicit says whether the outer SEQUENCE tag is still in the buffer. When it is false the
	 * caller has already read that tag and passes its length as implicitLen.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implicitLen) throws Asn1Exception, IOException {

		int elmtLen1 = 0;
		Asn1BerDecodeContext _bc;
		if (_explicit) {
			elmtLen1 = matchTag(_b, Asn1Tag.SEQUENCE);;
		} else {
			elmtLen1 = implicitLen;
		}
		// Clears any earlier contents, so absent optional fields end up null and version falls
		// back to 0.
		init();
		// The context tracks how much of the SEQUENCE remains, so each matchElemTag looks only
		// inside it.
		_bc = new Asn1BerDecodeContext(_b, elmtLen1);
		IntHolder ih = new IntHolder();
		//tag: 00
		if (_bc.matchElemTag((short) 128, (short) 32, 0, ih, true)) {
			// Version sits inside explicit context tag [0] (class 128, constructed 32). The byte
			// count taken before and after is compared with the wrapper length, so the inner value
			// must fill it exactly.
			int _saveLen = _b.getByteCount();
			version = new Version();
			version.decode(_b, true, ih.value);
			int _curLen = _b.getByteCount() - _saveLen;
			// -9999 marks an indefinite length
			if ((_curLen != ih.value) && (ih.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		//tag: 01
		if (_bc.matchElemTag((short) 0, (short) 0, 2, ih, false)) {
			// The serial number is a universal primitive INTEGER (tag 2). Because it is required,
			// its absence throws with a label from the table.
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(_b, true, ih.value);
		} else {
			throw new Asn1MissingRequiredException(_b, fieldLabels[17]);
		}
		//tag: 02
		if (_bc.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
			// Signature, issuer, validity, subject and key info each start with a universal
			// constructed SEQUENCE tag (16), so only their order tells them apart. Each must
			// appear, or decoding stops with a missing-required error.
			signature = new AlgorithmIdentifier();
			signature.decode(_b, true, ih.value);
		} else {
			throw new Asn1MissingRequiredException(_b, fieldLabels[21]);
		}
		//tag: 03
		if (_bc.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
			issuer = new Name();
			issuer.decode(_b, true, ih.value);
		} else {
			throw new Asn1MissingRequiredException(_b, fieldLabels[22]);
		}
		//tag: 04
		if (_bc.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
			validity = new Validity();
			validity.decode(_b, true, ih.value);
		} else {
			throw new Asn1MissingRequiredException(_b, fieldLabels[18]);
		}
		//tag: 05
		if (_bc.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
			subject = new Name();
			subject.decode(_b, true, ih.value);
		} else {
			throw new Asn1MissingRequiredException(_b, fieldLabels[20]);
		}
		//tag: 06
		if (_bc.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
			subjectPublicKeyInfo = new SubjectPublicKeyInfo();
			subjectPublicKeyInfo.decode(_b, true, ih.value);
		} else {
			throw new Asn1MissingRequiredException(_b, fieldLabels[19]);
		}
		//tag: 07
		if (_bc.matchElemTag((short) 128, (short) 0, 1, ih, true)) {
			// The unique IDs use primitive implicit tags [1] and [2], so the bit string decodes
			// its content without reading its own tag (false).
			issuerUniqueID = new Asn1BitString();
			issuerUniqueID.decode(_b, false, ih.value);
		}
		//tag: 08
		if (_bc.matchElemTag((short) 128, (short) 0, 2, ih, true)) {
			subjectUniqueID = new Asn1BitString();
			subjectUniqueID.decode(_b, false, ih.value);
		}
		//tag: 09
		if (_bc.matchElemTag((short) 128, (short) 32, 3, ih, true)) {
			// Extensions come under explicit constructed tag [3] and get the same exact-length
			// check as version.
			int _saveLen = _b.getByteCount();
			extensions = new Extensions();
			extensions.decode(_b, true, ih.value);
			int _curLen = _b.getByteCount() - _saveLen;
			if ((_curLen != ih.value) && (ih.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		// If bytes remain and the next tag is one this sequence already handles, that element came
		// out of place or twice, which is a sequence order error. Other trailing tags do not raise
		// it here.
		if (!_bc.expired()) {
			Asn1Tag lastTag = _b.peekTag();
			if (lastTag.equals((short) 128, (short) 32, 0) || lastTag.equals((short) 0, (short) 0, 2) || lastTag.equals((short) 0, (short) 32, 16) || lastTag.equals((short) 128, (short) 0, 1) || lastTag.equals((short) 128, (short) 0, 2) || lastTag.equals((short) 128, (short) 32, 3)) {
				throw new Asn1SeqOrderException();
			}

		}
	}

	/**
	 * Returns the total bytes written. Components are encoded from last to first, and each tag and
	 * length is written after the content it measures, so the buffer has to grow backward for the
	 * output to read in schema order.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _enclen = 0;
		//tag : 09
		if (extensions != null) {
			// Explicit [3]: the inner SEQUENCE is encoded with its own tag, then wrapped in
			// context tag 3 over its length.
			int _sublen1 = extensions.encode(_b, true);
			_enclen += (_sublen1 + _b.encodeTagAndLength((short) 128, (short) 32, 3, _sublen1));
		}
		//tag : 08
		if (subjectUniqueID != null) {
			// Implicit [2]: false leaves out the universal BIT STRING tag, which the context tag
			// replaces.
			int _sublen1 = subjectUniqueID.encode(_b, false);
			_enclen += (_sublen1 + _b.encodeTagAndLength((short) 128, (short) 0, 2, _sublen1));
		}
		//tag : 07
		if (issuerUniqueID != null) {
			int _sublen1 = issuerUniqueID.encode(_b, false);
			_enclen += (_sublen1 + _b.encodeTagAndLength((short) 128, (short) 0, 1, _sublen1));
		}
		//mandatory
		if (subjectPublicKeyInfo != null) {
			// Required components encode with their own tags. A null one aborts the whole encode
			// with an exception, after the later components are already in the buffer.
			_enclen += subjectPublicKeyInfo.encode(_b, true);
		} else {
			throw new Asn1MissingRequiredException(fieldLabels[11]);
		}
		//mandatory
		if (subject != null) {
			_enclen += subject.encode(_b, true);
		} else {
			throw new Asn1MissingRequiredException(fieldLabels[12]);
		}
		//mandatory
		if (validity != null) {
			_enclen += validity.encode(_b, true);
		} else {
			throw new Asn1MissingRequiredException(fieldLabels[15]);
		}
		//mandatory
		if (issuer != null) {
			_enclen += issuer.encode(_b, true);
		} else {
			throw new Asn1MissingRequiredException(fieldLabels[13]);
		}
		//mandatory
		if (signature != null) {
			_enclen += signature.encode(_b, true);
		} else {
			throw new Asn1MissingRequiredException(fieldLabels[14]);
		}
		//mandatory
		if (serialNumber != null) {
			_enclen += serialNumber.encode(_b, true);
		} else {
			throw new Asn1MissingRequiredException(fieldLabels[16]);
		}
		//DEFAULT
		if (!((version == null) || version.equals(0L))) {
			// DEFAULT handling: version is written only when it is set and not 0. A value of 2 is
			// encoded and wrapped in explicit tag [0], while 0 or null adds no bytes, which
			// matches decode leaving 0 when the tag is absent.
			int _sublen1 = version.encode(_b, true);
			_enclen += (_sublen1 + _b.encodeTagAndLength((short) 128, (short) 32, 0, _sublen1));
		}
		if (explicit) {
			// When explicit is set, the outer SEQUENCE tag and length are added over the summed
			// component lengths and counted in the result.
			_enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);

		}
		return _enclen;
	}
        
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the header at _level and each present field at _level + 1, skipping nulls, then
		// ends with an indented blank line.
		indent(_out, _level);
		_out.println(_varName + fieldLabels[3]);
		if (version != null) {
			version.print(_out, fieldLabels[8], _level + 1);
		}
		if (serialNumber != null) {
			serialNumber.print(_out, fieldLabels[0], _level + 1);
		}
		if (signature != null) {
			signature.print(_out, fieldLabels[4], _level + 1);
		}
		if (issuer != null) {
			issuer.print(_out, fieldLabels[5], _level + 1);
		}
		if (validity != null) {
			validity.print(_out, fieldLabels[10], _level + 1);
		}
		if (subject != null) {
			subject.print(_out, fieldLabels[9], _level + 1);
		}
		if (subjectPublicKeyInfo != null) {
			subjectPublicKeyInfo.print(_out, fieldLabels[6], _level + 1);
		}
		if (issuerUniqueID != null) {
			issuerUniqueID.print(_out, fieldLabels[1], _level + 1);
		}
		if (subjectUniqueID != null) {
			subjectUniqueID.print(_out, fieldLabels[2], _level + 1);
		}
		if (extensions != null) {
			extensions.print(_out, fieldLabels[7], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

}
