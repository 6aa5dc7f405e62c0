/*
 * Holds one attribute certificate body as nine public fields and converts it to and from BER.
 * decode reads the fields in declaration order from a SEQUENCE, and each required field raises
 * Asn1MissingRequiredException when its tag is absent, while the two optional trailing fields are
 * read only when their tag matches. encode walks the same fields last to first, sums their byte
 * counts and adds the SEQUENCE header only afterwards, when asked. decode and encode both read the
 * shared static IssuerSerial.bypassChecks switch, and decode, encode and print all take their
 * error and display text from the fieldLabels table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * ASN.1 <code>SEQUENCE</code> Java class for the ASN.1 type
 * <code>AttributeCertificateInfo</code>.
 * 
 */
public class AttributeCertificateInfo
	extends Asn1Type /* SEQUENCE */ {
	private static final long serialVersionUID = 55L;

	/**
	 * Java class constructor for ASN.1 defined type
	 * <code>AttributeCertificateInfo</code>.
	 */
	public AttributeCertificateInfo() {
		// Starts with every field null, so an empty instance has no value until decode fills it or
		// its fields are assigned; encoding it as it is throws for attributes, the first required
		// field encode checks.
		init();
	}

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.version</code>.
	 * <pre>
	 * <code>     <b>version</b>  AttCertVersion</code>
	 * </pre>
	 */
	public AttCertVersion version;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.holder</code>.
	 * <pre>
	 * <code>     <b>holder</b>   Holder</code>
	 * </pre>
	 */
	public Holder holder;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.issuer</code>.
	 * <pre>
	 * <code>     <b>issuer</b>   AttCertIssuer</code>
	 * </pre>
	 */
	public AttCertIssuer issuer;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.signature</code>.
	 * <pre>
	 * <code>     <b>signature</b>        AlgorithmIdentifier</code>
	 * </pre>
	 */
	public AlgorithmIdentifier signature;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.serialNumber</code>.
	 * <pre>
	 * <code>     <b>serialNumber</b>     INTEGER</code>
	 * </pre>
	 */
	public Asn1BigInteger serialNumber;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.attrCertValidityPeriod</code>.
	 * <pre>
	 * <code>     <b>attrCertValidityPeriod</b>   AttCertValidityPeriod</code>
	 * </pre>
	 */
	public AttCertValidityPeriod attrCertValidityPeriod;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.attributes</code>.
	 * <pre>
	 * <code>     <b>attributes</b>       SEQUENCE OF Attribute</code>
	 * </pre>
	 */
	public _SeqOfAttribute attributes;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.issuerUniqueID</code>.
	 * <pre>
	 * <code>     <b>issuerUniqueID</b>   BIT STRING OPTIONAL</code>
	 * </pre>
	 */
	public Asn1BitString issuerUniqueID;

	/**
	 * ASN.1 defined field <code>AttributeCertificateInfo.extensions</code>.
	 * <pre>
	 * <code>     <b>extensions</b>       Extensions OPTIONAL</code>
	 * </pre>
	 */
	public Extensions extensions;

	/**
	 * Java constructor for ASN.1 defined type
	 * <code>AttributeCertificateInfo</code>.
	 */
	public AttributeCertificateInfo(
		AttCertVersion inVersion,
		Holder inHolder,
		AttCertIssuer inIssuer,
		AlgorithmIdentifier inSignature,
		Asn1BigInteger inSerialNumber,
		AttCertValidityPeriod inAttrCertValidityPeriod,
		_SeqOfAttribute inAttributes,
		Asn1BitString inIssuerUniqueID,
		Extensions inExtensions) {
		// Stores the given references as they are, with no null check here, so a missing required
		// value only shows up when encode throws.
		version = inVersion;
		holder = inHolder;
		issuer = inIssuer;
		signature = inSignature;
		serialNumber = inSerialNumber;
		attrCertValidityPeriod = inAttrCertValidityPeriod;
		attributes = inAttributes;
		issuerUniqueID = inIssuerUniqueID;
		extensions = inExtensions;
	}

	/**
	 * Java constructor for ASN.1 defined type
	 * <code>AttributeCertificateInfo</code> (with non-OPTIONAL fields).
	 */
	public AttributeCertificateInfo(
		AttCertVersion inVersion,
		Holder inHolder,
		AttCertIssuer inIssuer,
		AlgorithmIdentifier inSignature,
		Asn1BigInteger inSerialNumber,
		AttCertValidityPeriod inAttrCertValidityPeriod,
		_SeqOfAttribute inAttributes) {
		// Leaves issuerUniqueID and extensions null, which encode treats as absent and skips.
		version = inVersion;
		holder = inHolder;
		issuer = inIssuer;
		signature = inSignature;
		serialNumber = inSerialNumber;
		attrCertValidityPeriod = inAttrCertValidityPeriod;
		attributes = inAttributes;
	}

	/**
	 * Java constructor for ASN.1 defined type
	 * <code>AttributeCertificateInfo</code> using intrinsic Java types.
	 */
	public AttributeCertificateInfo(
		long inVersion,
		Holder inHolder,
		AttCertIssuer inIssuer,
		AlgorithmIdentifier inSignature,
		Asn1BigInteger inSerialNumber,
		AttCertValidityPeriod inAttrCertValidityPeriod,
		_SeqOfAttribute inAttributes,
		Asn1BitString inIssuerUniqueID,
		Extensions inExtensions) {
		// Wraps the plain number in a new AttCertVersion; the other arguments are kept as passed.
		version = new AttCertVersion(inVersion);
		holder = inHolder;
		issuer = inIssuer;
		signature = inSignature;
		serialNumber = inSerialNumber;
		attrCertValidityPeriod = inAttrCertValidityPeriod;
		attributes = inAttributes;
		issuerUniqueID = inIssuerUniqueID;
		extensions = inExtensions;
	}

	/**
	 * Java constructor for ASN.1 defined type
	 * <code>AttributeCertificateInfo</code> using intrinsic Java types (with
	 * non-OPTIONAL fields).
	 */
	public AttributeCertificateInfo(
		long inVersion,
		Holder inHolder,
		AttCertIssuer inIssuer,
		AlgorithmIdentifier inSignature,
		Asn1BigInteger inSerialNumber,
		AttCertValidityPeriod inAttrCertValidityPeriod,
		_SeqOfAttribute inAttributes) {
		// Same as the long-based constructor above, but with both optional fields left null.
		version = new AttCertVersion(inVersion);
		holder = inHolder;
		issuer = inIssuer;
		signature = inSignature;
		serialNumber = inSerialNumber;
		attrCertValidityPeriod = inAttrCertValidityPeriod;
		attributes = inAttributes;
	}

	/**
	 * Resets all fields to <code>null</code>.
	 */
	public void init() {
		// decode calls this before reading, so values from an earlier decode never carry over, and
		// an optional field absent from the input stays null.
		version = null;
		holder = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attrCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;
	}

	/**
	 * Decode value from a Basic Encoding Rules (BER) encoding in
	 * <code>buffer</code>.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		int decodeLength;
		// when set, every decoded required field is reported as missing
		boolean flag = IssuerSerial.bypassChecks;
		Asn1Tag tag;

		// With explicit set, the outer SEQUENCE tag must be present and its length is taken from
		// the input; otherwise the caller has already handled the tag and passes the content
		// length in implicitLength.
		try {
			if (explicit) {
				decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			else {
				decodeLength = implicitLength;
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		init();

		// The context bounds reading to decodeLength bytes, so expired() tells when the SEQUENCE
		// content is used up.
		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(buffer, decodeLength);

		// elemLen is shared by all fields: each successful matchElemTag stores that field's length
		// in it, and the decode call that follows uses that length.
		IntHolder elemLen = new IntHolder();

		/* version */
		try {
			// version must carry a universal primitive INTEGER tag (class 0, form 0, number 2);
			// any other tag means the required field is missing.
			if (context.matchElemTag(
				(short) 0,
				(short) 0,
				2,
				elemLen,
				false)) {
				version = new AttCertVersion();
				version.decode(buffer, true, elemLen.value);

				// With bypassChecks set, the shared BaseASNWrapper.counter is incremented before
				// the throw; version is the only field whose check touches it.
				if (flag) {
					BaseASNWrapper.counter++;
					throw new Asn1MissingRequiredException(
						buffer,
						fieldLabels[18]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[18]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* holder */
		try {
			// holder must carry a universal constructed SEQUENCE tag (form 32, number 16).
			if (context.matchElemTag(
				(short) 0,
				(short) 32,
				16,
				elemLen,
				false)) {
				holder = new Holder();
				holder.decode(buffer, true, elemLen.value);
				if (flag) {
					throw new Asn1MissingRequiredException(
						buffer,
						fieldLabels[23]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[23]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* issuer */
		try {
			// issuer is checked for remaining content first, because this step peeks at the tag
			// itself instead of matching through the context.
			if (context.expired()) {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[19]);
			}
			// CHOICE: the tag is only peeked, the choice decodes it itself
			tag = buffer.peekTag();
			// Two tags are accepted: a universal SEQUENCE or a context-specific constructed [0]
			// (class 128, form 32, number 0); any other tag means the issuer is missing.
			if (tag.equals((short) 0, (short) 32, 16)
				|| tag.equals((short) 128, (short) 32, 0)) {
				issuer = new AttCertIssuer();
				issuer.decode(buffer, true, elemLen.value);
				if (flag) {
					throw new Asn1MissingRequiredException(
						buffer,
						fieldLabels[17]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[17]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* signature */
		try {
			if (context.matchElemTag(
				(short) 0,
				(short) 32,
				16,
				elemLen,
				false)) {
				signature = new AlgorithmIdentifier();
				signature.decode(buffer, true, elemLen.value);
				if (flag) {
					throw new Asn1MissingRequiredException(
						buffer,
						fieldLabels[20]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[20]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* serialNumber */
		try {
			// serialNumber uses the same INTEGER tag as version, so only its position in the
			// sequence tells the two apart; reordering these steps would swap them.
			if (context.matchElemTag(
				(short) 0,
				(short) 0,
				2,
				elemLen,
				false)) {
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(buffer, true, elemLen.value);
				if (flag) {
					throw new Asn1MissingRequiredException(
						buffer,
						fieldLabels[21]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[21]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* attrCertValidityPeriod */
		try {
			if (context.matchElemTag(
				(short) 0,
				(short) 32,
				16,
				elemLen,
				false)) {
				attrCertValidityPeriod = new AttCertValidityPeriod();
				attrCertValidityPeriod.decode(buffer, true, elemLen.value);
				if (flag) {
					throw new Asn1MissingRequiredException(
						buffer,
						fieldLabels[24]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[24]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* attributes */
		try {
			// attributes is the last required field, and its SEQUENCE OF content is decoded by
			// _SeqOfAttribute.
			if (context.matchElemTag(
				(short) 0,
				(short) 32,
				16,
				elemLen,
				false)) {
				attributes = new _SeqOfAttribute();
				attributes.decode(buffer, true, elemLen.value);
				if (flag) {
					throw new Asn1MissingRequiredException(
						buffer,
						fieldLabels[22]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(
					buffer,
					fieldLabels[22]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* issuerUniqueID */
		try {
			// issuerUniqueID is optional: a tag other than BIT STRING (number 3) just leaves it
			// null and decoding moves on, with no bypassChecks test.
			if (context.matchElemTag(
				(short) 0,
				(short) 0,
				3,
				elemLen,
				false)) {
				issuerUniqueID = new Asn1BitString();
				issuerUniqueID.decode(buffer, true, elemLen.value);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		/* extensions */
		try {
			// extensions is optional too; because it is matched by the SEQUENCE tag, any SEQUENCE
			// that follows attributes and an optional BIT STRING is taken as extensions.
			if (context.matchElemTag(
				(short) 0,
				(short) 32,
				16,
				elemLen,
				false)) {
				extensions = new Extensions();
				extensions.decode(buffer, true, elemLen.value);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		// Leftover content that starts with an INTEGER, SEQUENCE or BIT STRING tag is rejected as
		// out of order, for example a second BIT STRING after issuerUniqueID; any other tag ends
		// decoding and leaves the remaining bytes unread.
		if (!context.expired()) {
			tag = buffer.peekTag();

			try {
				if (tag.equals((short) 0, (short) 0, 2)) {
					throw new Asn1SeqOrderException();
				}
				else if (tag.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
				else if (
					tag.equals((short) 0, (short) 0, 3)) {
					throw new Asn1SeqOrderException();
				}
				else return;
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Encode value to a Basic Encoding Rules (BER) encoding in
	 * <code>buffer</code>.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		int size = 0;
		// when set, every encoded required field is reported as missing
		boolean flag = IssuerSerial.bypassChecks;

		// SEQUENCE

		// extensions
		if (extensions != null) {
			// Fields are encoded from last to first and their sizes summed, and the SEQUENCE
			// header is added only after all of them, once the content length is known; this order
			// must stay the reverse of the order decode reads.
			size += extensions.encode(buffer, true);
		}

		// issuerUniqueID
		if (issuerUniqueID != null) {
			size += issuerUniqueID.encode(buffer, true);
		}

		// attributes
		if (attributes != null) {
			// attributes is the first required field reached here, so an instance with several
			// null required fields reports attributes in the exception.
			size += attributes.encode(buffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(fieldLabels[2]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[2]);
		}

		// attrCertValidityPeriod
		if (attrCertValidityPeriod != null) {
			size += attrCertValidityPeriod.encode(buffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(fieldLabels[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[4]);
		}

		// serialNumber
		if (serialNumber != null) {
			size += serialNumber.encode(buffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(fieldLabels[5]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[5]);
		}

		// signature
		if (signature != null) {
			size += signature.encode(buffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(fieldLabels[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[0]);
		}

		// issuer
		if (issuer != null) {
			size += issuer.encode(buffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(fieldLabels[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[1]);
		}

		// holder
		if (holder != null) {
			size += holder.encode(buffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(fieldLabels[3]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[3]);
		}

		// version
		if (version != null) {
			size += version.encode(buffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(fieldLabels[6]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[6]);
		}

		// With explicit false, only the content is written and counted, leaving the caller to
		// supply its own tag and length.
		if (explicit) {
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		// The result is the number of bytes written: the content alone, plus the SEQUENCE tag and
		// length when explicit is set.
		return size;
	}

	@Override
	public void print(PrintStream ps, String id, int level) {
		// Prints a heading line at the given level, then each non-null field one level deeper in
		// declaration order, and ends with an indented blank line; null fields are skipped without
		// a placeholder.
		indent(ps, level);
		ps.println(id + fieldLabels[8]);

		if (version != null) {
			version.print(ps, fieldLabels[11], level + 1);
		}

		if (holder != null) {
			holder.print(ps, fieldLabels[12], level + 1);
		}

		if (issuer != null) {
			issuer.print(ps, fieldLabels[10], level + 1);
		}

		if (signature != null) {
			signature.print(ps, fieldLabels[15], level + 1);
		}

		if (serialNumber != null) {
			serialNumber.print(ps, fieldLabels[9], level + 1);
		}

		if (attrCertValidityPeriod != null) {
			attrCertValidityPeriod.print(
				ps,
				fieldLabels[14],
				level + 1);
		}

		if (attributes != null) {
			attributes.print(ps, fieldLabels[7], level + 1);
		}

		if (issuerUniqueID != null) {
			issuerUniqueID.print(ps, fieldLabels[16], level + 1);
		}

		if (extensions != null) {
			extensions.print(ps, fieldLabels[13], level + 1);
		}

		indent(ps, level);
		ps.println("");
	}

	// ASN.1 field labels

	private static final String fieldLabels[];

	/**
	 * Reverses the XOR scrambling of a stored label.
	 */
	private static String decodeLabel(String encoded) {
		// Each char is XORed with a key chosen by its position modulo 5, so the five fixed values
		// repeat along the string; for index 7, 7 % 5 = 2 selects 71. The result has the same
		// length as the input, and applying the method twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}

	static {

		// All 25 labels are built once at class load; decode uses indexes 17 to 24, encode 0 to 6
		// and print 7 to 16, so the array must reach index 24.
		String[] arit = new String [25];

		// Each result is interned, so equal labels share one String instance.
		arit[0] = decodeLabel("").intern();
		arit[1] = decodeLabel("").intern();
		arit[2] = decodeLabel("").intern();
		arit[3] = decodeLabel("").intern();
		arit[4] = decodeLabel("").intern();
		arit[5] = decodeLabel("").intern();
		arit[6] = decodeLabel("").intern();
		arit[7] = decodeLabel("").intern();
		arit[8] = decodeLabel("").intern();
		arit[9] = decodeLabel("").intern();
		arit[10] = decodeLabel("").intern();
		arit[11] = decodeLabel("").intern();
		arit[12] = decodeLabel("").intern();
		arit[13] = decodeLabel("").intern();
		arit[14] = decodeLabel("").intern();
		arit[15] = decodeLabel("").intern();
		arit[16] = decodeLabel("").intern();
		arit[17] = decodeLabel("").intern();
		arit[18] = decodeLabel("").intern();
		arit[19] = decodeLabel("").intern();
		arit[20] = decodeLabel("").intern();
		arit[21] = decodeLabel("").intern();
		arit[22] = decodeLabel("").intern();
		arit[23] = decodeLabel("").intern();
		arit[24] = decodeLabel("").intern();

		fieldLabels = arit;
		setKey(KeyConstants.KeyMaterial);
	}
}
