/*
 * Holds one CMS signer-info record and converts it between its fields and BER bytes. decode reads
 * the SEQUENCE components in order: version, signer identifier, digest algorithm, optional [0]
 * signed attributes, signature algorithm, signature and optional [1] unsigned attributes. It
 * throws when a required component is missing or a known tag appears out of place. encode writes
 * the same components from last to first and adds the SEQUENCE header when explicit. print dumps
 * the non-null fields as an indented tree, and a static block fills the label table used by error
 * messages and printing.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Fields are public and are set directly; every field except signedAttrs and unsignedAttrs must be
 * non-null before encode, or encode throws a missing-required exception.
 */
public class SignerInfo extends Asn1Type
{
	/** Root level values */
	public CMSVersion version;
	public SignerIdentifier sid;
	public AlgorithmIdentifier digestAlgorithm;
	public SignedAttributes signedAttrs;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1OctetString signature;
	public UnsignedAttributes unsignedAttrs;


	/**
	 * Leaves every field null, so the object can be filled by decode or by direct assignment.
	 */
	public SignerInfo() {
		init();
	}

	public SignerInfo(CMSVersion version_,
			SignerIdentifier sid_,
			AlgorithmIdentifier digestAlgorithm_,
			SignedAttributes signedAttrs_,
			AlgorithmIdentifier signatureAlgorithm_,
			Asn1OctetString signature_,
			UnsignedAttributes unsignedAttrs_)
	{
		version = version_;
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signedAttrs = signedAttrs_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
		unsignedAttrs = unsignedAttrs_;
	}

	/**
	 * Both attribute sets stay null here, so encode leaves out the optional [0] and [1] elements.
	 */
	public SignerInfo(CMSVersion version_,
			SignerIdentifier sid_,
			AlgorithmIdentifier digestAlgorithm_,
			AlgorithmIdentifier signatureAlgorithm_,
			Asn1OctetString signature_)
	{
		version = version_;
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	/**
	 * Wraps the raw version number and signature bytes in their ASN.1 types; the other arguments
	 * are stored as given.
	 */
	public SignerInfo(long version_,
			SignerIdentifier sid_,
			AlgorithmIdentifier digestAlgorithm_,
			SignedAttributes signedAttrs_,
			AlgorithmIdentifier signatureAlgorithm_,
			byte[] signature_,
			UnsignedAttributes unsignedAttrs_)
	{
		version = new CMSVersion(version_);
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signedAttrs = signedAttrs_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = new Asn1OctetString(signature_);
		unsignedAttrs = unsignedAttrs_;
	}

	public SignerInfo(long version_,
			SignerIdentifier sid_,
			AlgorithmIdentifier digestAlgorithm_,
			AlgorithmIdentifier signatureAlgorithm_,
			byte[] signature_)
	{
		version = new CMSVersion(version_);
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = new Asn1OctetString(signature_);
	}

	/**
	 * Initialize the contents of the class to initial values
	 *              (called by the default constructor and before decoding)
	 */
	public void init() {
		version = null;
		sid = null;
		digestAlgorithm = null;
		signedAttrs = null;
		signatureAlgorithm = null;
		signature = null;
		unsignedAttrs = null;
	}


	/**
	 * With explicit true the outer SEQUENCE tag and length are read here; with false the caller
	 * has already read them and passes the content length in implicitLength.
	 */
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
	                   int implicitLength)
			throws Asn1Exception, IOException
	{
		// If explicit tagging decode header
		if (explicit) {
			try {
				implicitLength = matchTag (buf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		// Decode the components
		init();
		// The context limits reads to implicitLength content bytes, so expired() reports when the
		// sequence body is used up.
		Asn1BerDecodeContext context =
				new Asn1BerDecodeContext(buf, implicitLength);
		IntHolder lenHolder = new IntHolder();

		// Tag class 0, form 0, number 2 is a universal primitive INTEGER, which the version must
		// be.
		if (context.matchElemTag ((short)0, (short)0, 2,
		                          lenHolder, false)) {
			version = new CMSVersion();
			version.decode (buf, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException
					(buf, decodedStrings[10]);

		// Running out of content straight after the version means the required signer identifier
		// is absent.
		if (context.expired()) {
			throw new Asn1MissingRequiredException
					(buf, decodedStrings[7]);
		}
		// The signer identifier is a choice, so its tag is only peeked. Either a universal
		// constructed SEQUENCE (16) or a context-specific primitive [0] selects it, and
		// SignerIdentifier.decode then reads the tag itself.
		Asn1Tag tag = buf.peekTag();
		if (tag.equals
				((short)0, (short)32, 16) ||
		    tag.equals
				    ((short)128, (short)0, 0))
			sid = new SignerIdentifier();
		else
			throw new Asn1MissingRequiredException
					(buf, decodedStrings[9]);
		sid.decode (buf, true, lenHolder.value);

		if (context.matchElemTag ((short)0, (short)32, 16,
		                          lenHolder, false)) {
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode (buf, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException
					(buf, decodedStrings[5]);

		// The optional [0] constructed tag replaces the SET header, so the attributes are decoded
		// with explicit false. Byte counts taken before and after check that exactly the declared
		// length was used; for example, a [0] length of 40 with 38 bytes consumed throws. A length
		// of -9999 marks the indefinite form, which has no count to compare and instead ends with
		// an end-of-contents tag matched here.
		if (context.matchElemTag ((short)128, (short)32, 0,
		                          lenHolder, true)) {
			int lenVal_1 = buf.getByteCount();
			signedAttrs = new SignedAttributes();
			signedAttrs.decode (buf, false, lenHolder.value);
			int explicitLength = buf.getByteCount() - lenVal_1;
			if ((explicitLength != lenHolder.value) &&
			    (lenHolder.value != -9999))
			{
				throw new Asn1InvalidLengthException ();
			}
			if (lenHolder.value == -9999)
				matchTag (buf, Asn1Tag.EOC);
		}

		if (context.matchElemTag ((short)0, (short)32, 16,
		                          lenHolder, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode (buf, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException
					(buf, decodedStrings[8]);

		if (context.matchElemTag ((short)0, (short)0, 4,
		                          lenHolder, false)) {
			signature = new Asn1OctetString();
			signature.decode (buf, true, lenHolder.value);
		}
		else
			throw new Asn1MissingRequiredException
					(buf, decodedStrings[6]);

		// Same handling as the [0] signed attributes, but for the optional [1] constructed tag; it
		// must come after the signature to be picked up.
		if (context.matchElemTag ((short)128, (short)32, 1,
		                          lenHolder, true)) {
			int lenVal_2 = buf.getByteCount();
			unsignedAttrs = new UnsignedAttributes();
			unsignedAttrs.decode (buf, false, lenHolder.value);
			int explicitLength = buf.getByteCount() - lenVal_2;
			if ((explicitLength != lenHolder.value) &&
			    (lenHolder.value != -9999))
			{
				throw new Asn1InvalidLengthException ();
			}
			if (lenHolder.value == -9999)
				matchTag (buf, Asn1Tag.EOC);
		}
		// A known element still left here is out of order
		if (!context.expired()) {
			tag = buf.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
			    tag.equals
					    ((short)0, (short)32, 16) ||
			    tag.equals
					    ((short)128, (short)32, 0) ||
			    tag.equals((short)0, (short)0, 4) ||
			    tag.equals
					    ((short)128, (short)32, 1))
				throw new Asn1SeqOrderException ();
		}

		// An explicit outer SEQUENCE of indefinite length is closed by its own end-of-contents
		// marker, after all components.
		if (explicit && (implicitLength == -9999))
			matchTag (buf, Asn1Tag.EOC);
	}

	/**
	 * Returns the number of bytes written, including the SEQUENCE header when explicit.
	 */
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception
	{
		int tmpLen = 0, totalLen = 0;

		// Components go in last to first, and each tag and length is written after its contents.
		// The buffer therefore fills from its end, which leaves the final bytes in declared order.
		if (unsignedAttrs != null) {
			tmpLen = unsignedAttrs.encode (buf,
					false);
			// The context tag [1] replaces the SET tag, so the contents are encoded without their
			// own tag (false). The tag and length bytes are added to totalLen along with the
			// contents.
			totalLen += tmpLen
					+ buf.encodeTagAndLength
					((short)128, (short)32,
					 1, tmpLen);
		}

		if (signature != null) {
			tmpLen = signature.encode (buf, true);
			totalLen += tmpLen;
		}
		else
			throw new Asn1MissingRequiredException
					(decodedStrings[3]);

		if (signatureAlgorithm != null) {
			tmpLen = signatureAlgorithm.encode (buf,
					true);
			totalLen += tmpLen;
		}
		else
			throw new Asn1MissingRequiredException
					(decodedStrings[2]);

		if (signedAttrs != null) {
			tmpLen = signedAttrs.encode (buf, false);
			// Same as [1] above but with context tag [0]; skipped when null, since the element is
			// optional.
			totalLen += tmpLen
					+ buf.encodeTagAndLength
					((short)128, (short)32,
					 0, tmpLen);
		}

		if (digestAlgorithm != null) {
			tmpLen = digestAlgorithm.encode (buf, true);
			totalLen += tmpLen;
		}
		else
			throw new Asn1MissingRequiredException
					(decodedStrings[1]);

		if (sid != null) {
			tmpLen = sid.encode (buf, true);
			totalLen += tmpLen;
		}
		else
			throw new Asn1MissingRequiredException
					(decodedStrings[4]);

		if (version != null) {
			tmpLen = version.encode (buf, true);
			totalLen += tmpLen;
		}
		else
			throw new Asn1MissingRequiredException
					(decodedStrings[0]);

		// Written last, so it lands in front of all component bytes, and its length covers their
		// sum.
		if (explicit) {
			tmpLen = buf.encodeTagAndLength
					(Asn1Tag.SEQUENCE, totalLen);
			totalLen += tmpLen;
		}
		return totalLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			// Prints the variable name with its label at this level, each non-null child one level
			// deeper, then an indented blank line.
			indent (_out, _level);
			_out.println(_varName + decodedStrings[14]);
			if (version != null)
				version.print(_out, decodedStrings[13], _level+1);
			if (sid != null)
				sid.print(_out, decodedStrings[15], _level+1);
			if (digestAlgorithm != null)
				digestAlgorithm.print(_out, decodedStrings[17], _level+1);
			if (signedAttrs != null)
				signedAttrs.print(_out, decodedStrings[12], _level+1);
			if (signatureAlgorithm != null)
				signatureAlgorithm.print(_out, decodedStrings[18], _level+1);
			if (signature != null)
				signature.print(_out, decodedStrings[16], _level+1);
			if (unsignedAttrs != null)
				unsignedAttrs.print(_out, decodedStrings[11], _level+1);
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent (_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	/* encoded strings of normal strings */
	private static final String[] decodedStrings;
	static {
		// Builds the 19-entry label table read by decode, encode and print. Each pass transforms
		// the characters of current, interns the result and stores it at index.
		String[] strings = new String[19];
		int index = 0;
		String current = "";
		int state = -1;
		while (true)
		{
			char[] _chars = current.toCharArray();
			for (int _i = 0; _i < _chars.length; _i++)
			{
				int mask;
				// The mask cycles through five values by character position (i % 5), and each
				// character is XORed with the one for its position.
				switch (_i % 5)
				{
					case 0:
						mask = 70;
						break;
					case 1:
						mask = 58;
						break;
					case 2:
						mask = 111;
						break;
					case 3:
						mask = 70;
						break;
					default:
						mask = 3;
						break;
				}
				_chars[_i] ^= mask;
			}
			String s = (new String(_chars)).intern();
			// Each state stores s at the current index, then sets index and state for the next
			// slot. The initial state -1 falls to default and fills slot 0, and state k fills slot
			// k+1. State 17 fills slot 18 and leaves the switch, so the break after it ends the
			// loop with all 19 slots set in order.
			switch (state)
			{
				case 0:
					strings[index] = s;
					current = "";
					index = 2;
					state = 1;
					continue;
				case 1:
					strings[index] = s;
					current = "";
					index = 3;
					state = 2;
					continue;
				case 2:
					strings[index] = s;
					current = "";
					index = 4;
					state = 3;
					continue;
				case 3:
					strings[index] = s;
					current = "";
					index = 5;
					state = 4;
					continue;
				case 4:
					strings[index] = s;
					current = "";
					index = 6;
					state = 5;
					continue;
				case 5:
					strings[index] = s;
					current = "";
					index = 7;
					state = 6;
					continue;
				case 6:
					strings[index] = s;
					current = "";
					index = 8;
					state = 7;
					continue;
				case 7:
					strings[index] = s;
					current = "";
					index = 9;
					state = 8;
					continue;
				case 8:
					strings[index] = s;
					current = "";
					index = 10;
					state = 9;
					continue;
				case 9:
					strings[index] = s;
					current = "";
					index = 11;
					state = 10;
					continue;
				case 10:
					strings[index] = s;
					current = "";
					index = 12;
					state = 11;
					continue;
				case 11:
					strings[index] = s;
					current = "";
					index = 13;
					state = 12;
					continue;
				case 12:
					strings[index] = s;
					current = "";
					index = 14;
					state = 13;
					continue;
				case 13:
					strings[index] = s;
					current = "";
					index = 15;
					state = 14;
					continue;
				case 14:
					strings[index] = s;
					current = "";
					index = 16;
					state = 15;
					continue;
				case 15:
					strings[index] = s;
					current = "";
					index = 17;
					state = 16;
					continue;
				case 16:
					strings[index] = s;
					current = "";
					index = 18;
					state = 17;
					continue;
				case 17:
					strings[index] = s;
					break;
				default:
					strings[index] = s;
					current = "";
					index = 1;
					state = 0;
					continue;
			}
			break;
		}
		decodedStrings = strings;
		setKey(KeyConstants.KeyMaterial);
	} //static
} // SignerInfo
