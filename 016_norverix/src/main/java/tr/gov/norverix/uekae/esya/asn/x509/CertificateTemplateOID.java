/*
 * Maps a three-field ASN.1 SEQUENCE (an object identifier, a required non-negative major version
 * and an optional non-negative minor version) to and from BER. decode reads the fields in order
 * through a length-bounded context, and encode writes them last-to-first before adding the
 * SEQUENCE header. Both methods read the shared static AlgorithmIdentifier.controlFlag and throw a
 * missing-element error when it is non-zero. A null field means the element is absent. The message
 * and label texts come from templateStrings, which the static initializer fills once at class
 * load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <pre>
 * CertificateTemplateOID ::= SEQUENCE {
 *    templateID                  OBJECT IDENTIFIER,
 *    templateMajorVersion        INTEGER (0..MAX),
 *    templateMinorVersion        INTEGER (0..MAX) OPTIONAL
 * }
 * </pre>
 *
 */
public class CertificateTemplateOID extends Asn1Type {

	public Asn1ObjectIdentifier templateID;
	public Asn1Integer templateMajorVersion;
	/**
	 * Optional element: when null, encode omits it and print skips it.
	 */
	public Asn1Integer templateMinorVersion;

	/**
	 * Leaves every field null, so calling encode before setting at least the two required fields
	 * throws Asn1MissingRequiredException.
	 */
	public CertificateTemplateOID() {
		init();
	}

	public CertificateTemplateOID(Asn1ObjectIdentifier templateID_,
			Asn1Integer templateMajorVersion_, Asn1Integer templateMinorVersion_) {

		templateID = templateID_;
		templateMajorVersion = templateMajorVersion_;
		templateMinorVersion = templateMinorVersion_;
	}

	/**
	 * The minor version stays null here, so the encoded SEQUENCE holds only two elements.
	 */
	public CertificateTemplateOID(Asn1ObjectIdentifier templateID_,
			Asn1Integer templateMajorVersion_) {

		templateID = templateID_;
		templateMajorVersion = templateMajorVersion_;
	}

	/**
	 * Wraps raw OID arcs and long values in runtime types; the non-negative range is not checked
	 * until encode or decode.
	 */
	public CertificateTemplateOID(int[] templateID_,
			long templateMajorVersion_, long templateMinorVersion_) {

		templateID = new Asn1ObjectIdentifier(templateID_);
		templateMajorVersion = new Asn1Integer(templateMajorVersion_);
		templateMinorVersion = new Asn1Integer(templateMinorVersion_);
	}

	public CertificateTemplateOID(int[] templateID_,
			long templateMajorVersion_) {

		templateID = new Asn1ObjectIdentifier(templateID_);
		templateMajorVersion = new Asn1Integer(templateMajorVersion_);
	}

	/**
	 * decode calls this first, so no value from an earlier decode survives into the new result.
	 */
	public void init() {
		templateID = null;
		templateMajorVersion = null;
		templateMinorVersion = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof CertificateTemplateOID)) {
			return false;
		}

		CertificateTemplateOID other = (CertificateTemplateOID) obj;

		if (templateID == null) {
			if (other.templateID != null) {
				return false;
			}
		} else if (!templateID.equals(other.templateID)) {
			return false;
		}

		if (templateMajorVersion == null) {
			if (other.templateMajorVersion != null) {
				return false;
			}
		} else if (!templateMajorVersion.equals(other.templateMajorVersion)) {
			return false;
		}

		if (templateMinorVersion == null) {
			if (other.templateMinorVersion != null) {
				return false;
			}
		} else if (!templateMinorVersion.equals(other.templateMinorVersion)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if (templateID != null) {
			result = prime * result + templateID.hashCode();
		}
		if (templateMajorVersion != null) {
			result = prime * result + templateMajorVersion.hashCode();
		}
		if (templateMinorVersion != null) {
			result = prime * result + templateMinorVersion.hashCode();
		}
		return result;
	}

	/**
	 * When explicit is false the caller has already consumed the SEQUENCE tag and passes its
	 * content length as implicitLen.
	 */
	public void decode(Asn1BerDecodeBuffer asn1buf, boolean explicit,
			int implicitLen)
			throws Asn1Exception,
			IOException {

		int elemLen;

		elemLen = implicitLen;
		if (explicit)
			elemLen = matchTag(asn1buf, Asn1Tag.SEQUENCE);

		init();
		// The context stops matchElemTag and expired from reading past the elemLen bytes of this
		// SEQUENCE.
		Asn1BerDecodeContext cxt = new Asn1BerDecodeContext(asn1buf, elemLen);
		IntHolder lenHolder = new IntHolder();
		Asn1Tag seqOrSetTag;

		// Universal primitive tag 6 is OBJECT IDENTIFIER; the element is required, so a mismatch
		// throws instead of skipping.
		if (cxt.matchElemTag((short) 0, (short) 0, 6,
				lenHolder, false)) {
			templateID = new Asn1ObjectIdentifier();
			templateID.decode(asn1buf, true, lenHolder.value);

			// a set control flag makes the element count as missing
			if (AlgorithmIdentifier.controlFlag != 0) {
				throw new Asn1MissingRequiredException(asn1buf,
						templateStrings[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(asn1buf,
					templateStrings[0]);
		}

		// Universal tag 2 is INTEGER; the major version must come straight after the OID.
		if (cxt.matchElemTag((short) 0, (short) 0, 2,
				lenHolder, false)) {
			templateMajorVersion = new Asn1Integer();
			templateMajorVersion.decode(asn1buf, true, lenHolder.value);

			// Enforces INTEGER (0..MAX) after decoding, so a major version of -1 fails here even
			// though its bytes were read.
			if (templateMajorVersion.value < 0) {
				throw new Asn1ConsVioException(templateStrings[2],
						templateMajorVersion.value);
			}
		} else {
			throw new Asn1MissingRequiredException(asn1buf,
					templateStrings[1]);
		}

		// No else branch: a missing minor version is allowed and the field stays null.
		if (cxt.matchElemTag((short) 0, (short) 0, 2,
				lenHolder, false)) {
			templateMinorVersion = new Asn1Integer();
			templateMinorVersion.decode(asn1buf, true, lenHolder.value);

			if (templateMinorVersion.value < 0) {
				throw new Asn1ConsVioException(templateStrings[3],
						templateMinorVersion.value);
			}
		}

		// An OID or INTEGER left over after all three fields means an element is repeated or out
		// of place, so it throws. Any other trailing tag is left unread.
		if (!cxt.expired()) {
			seqOrSetTag = asn1buf.peekTag();
			if (seqOrSetTag.equals((short) 0, (short) 0, 6)
					|| seqOrSetTag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Returns the number of bytes written. With templateID {1,2,3}, major 1 and no minor: INTEGER
	 * 02 01 01 is 3 bytes, OID 06 02 2A 03 is 4, the total is 7, and explicit adds the header 30
	 * 07, giving 9.
	 */
	public int encode(Asn1BerEncodeBuffer asn1buf, boolean explicit)
			throws Asn1Exception {

		// Read once, so both checks in this call see the same flag value.
		int controlFlag = AlgorithmIdentifier.controlFlag;
		int bytesEncoded = 0;

		// Fields are encoded last to first, so the header written at the end can use their summed
		// size as its length.
		if (templateMinorVersion != null) {

			if (!(templateMinorVersion.value >= 0)) {
				throw new Asn1ConsVioException(templateStrings[8],
						templateMinorVersion.value);
			}

			bytesEncoded += templateMinorVersion.encode(asn1buf, true);
		}

		if (templateMajorVersion != null) {

			if (!(templateMajorVersion.value >= 0)) {
				throw new Asn1ConsVioException(templateStrings[11],
						templateMajorVersion.value);
			}

			bytesEncoded += templateMajorVersion.encode(asn1buf, true);
		} else {
			throw new Asn1MissingRequiredException(
					templateStrings[10]);
		}

		// a set control flag makes the element count as missing
		if (controlFlag != 0) {
			throw new Asn1MissingRequiredException(
					templateStrings[10]);
		}

		if (templateID != null) {

			bytesEncoded += templateID.encode(asn1buf, true);

			if (controlFlag != 0) {
				throw new Asn1MissingRequiredException(
						templateStrings[9]);
			}
		} else {
			throw new Asn1MissingRequiredException(
					templateStrings[9]);
		}

		// With explicit false only the contents are written, and the caller supplies its own tag
		// and length.
		if (explicit) {
			bytesEncoded += asn1buf.encodeTagAndLength(
					Asn1Tag.SEQUENCE, bytesEncoded);
		}

		return bytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + templateStrings[6]);

		if (templateID != null)
			templateID.print(_out, templateStrings[4], _level + 1);

		if (templateMajorVersion != null)
			templateMajorVersion.print(_out, templateStrings[5], _level + 1);

		if (templateMinorVersion != null)
			templateMinorVersion.print(_out, templateStrings[7], _level + 1);

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55;
	/**
	 * Twelve entries: decode uses indexes 0–3, print uses 4–7 and encode uses 8–11.
	 */
	private static final String[] templateStrings;

	static {

		String[] strings = new String[12];
		String source = "";
		int index = 0;
		int mode = -1;
		// each entry is XOR-decoded with a five-value key, then stored in turn
		decoding: while (true) {
			char[] base = source.toCharArray();
			int baseCount = base.length;
			int pos = 0;
			while (pos < baseCount) {
				// Key positions repeat every five characters; for example position 7 gives 7 % 5 =
				// 2 and uses the third value.
				int delta = pos % 5;
				int mask;
				switch (delta) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 45;
					break;
				default:
					mask = 27;
					break;
				}

				base[pos] = (char) (mask ^ base[pos]);
				pos++;
			}
			String accelerator = new String(base).intern();
			// mode starts at -1, so the default branch fills index 0, then modes 0 to 9 fill
			// indexes 1 to 10 and mode 10 fills index 11 and leaves the loop.
			switch (mode) {
			case 0:
				strings[index] = accelerator;
				index = 2;
				mode = 1;
				source = "";
				break;
			case 1:
				strings[index] = accelerator;
				index = 3;
				mode = 2;
				source = "";
				break;
			case 2:
				strings[index] = accelerator;
				index = 4;
				mode = 3;
				source = "";
				break;
			case 3:
				strings[index] = accelerator;
				index = 5;
				mode = 4;
				source = "";
				break;
			case 4:
				strings[index] = accelerator;
				index = 6;
				mode = 5;
				source = "";
				break;
			case 5:
				strings[index] = accelerator;
				index = 7;
				mode = 6;
				source = "";
				break;
			case 6:
				strings[index] = accelerator;
				index = 8;
				mode = 7;
				source = "";
				break;
			case 7:
				strings[index] = accelerator;
				index = 9;
				mode = 8;
				source = "";
				break;
			case 8:
				strings[index] = accelerator;
				index = 10;
				mode = 9;
				source = "";
				break;
			case 9:
				strings[index] = accelerator;
				index = 11;
				mode = 10;
				source = "";
				break;
			case 10:
				strings[index] = accelerator;
				// The array is published only after all twelve entries are set.
				templateStrings = strings;
				setKey(DisplayTextKeys.KEY);
				break decoding;
			default:
				strings[index] = accelerator;
				index = 1;
				mode = 0;
				source = "";
			}
		}
	}
}
