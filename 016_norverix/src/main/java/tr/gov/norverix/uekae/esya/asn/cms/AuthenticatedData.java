/*
 * Holds the CMS AuthenticatedData structure and converts it to and from BER. decode reads the nine
 * elements in sequence order, requiring version, recipientInfos, macAlgorithm, encapContentInfo
 * and mac and accepting the four context-tagged elements when present. encode writes the same
 * elements from last to first and then adds the SEQUENCE header, so its element order is the
 * reverse of decode's. print writes an indented dump of the non-null members. All three methods
 * take their exception and print names from the labels table, which the static initializer fills
 * once when the class loads.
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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Authenticated data.
 */
public class AuthenticatedData extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Java Type: CMSVersion
	 */
	public CMSVersion version;

	/**
	 * Java Type: OriginatorInfo
	 */
	public OriginatorInfo originatorInfo;

	/**
	 * Java Type: RecipientInfos
	 */
	public RecipientInfos recipientInfos;

	/**
	 * Java Type: AlgorithmIdentifier
	 */
	public AlgorithmIdentifier macAlgorithm;

	/**
	 * Java Type: AlgorithmIdentifier
	 */
	public AlgorithmIdentifier digestAlgorithm;

	/**
	 * Java Type: EncapsulatedContentInfo
	 */
	public EncapsulatedContentInfo encapContentInfo;

	/**
	 * Java Type: AuthAttributes
	 */
	public AuthAttributes authAttrs;

	/**
	 * Java Type: Asn1OctetString
	 */
	public Asn1OctetString mac;

	/**
	 * Java Type: UnauthAttributes
	 */
	public UnauthAttributes unauthAttrs;

	/**
	 * Constructor
	 */
	public AuthenticatedData() {
		// Starts with every element null, so encode on a fresh object fails with
		// Asn1MissingRequiredException at mac, the first required element it reaches, until the
		// fields are set.
		init();
	}

	/**
	 * Constructor
	 */
	public AuthenticatedData(final CMSVersion version_,
			final OriginatorInfo originatorInfo_,
			final RecipientInfos recipientInfos_,
			final AlgorithmIdentifier macAlgorithm_,
			final AlgorithmIdentifier digestAlgorithm_,
			final EncapsulatedContentInfo encapContentInfo_,
			final AuthAttributes authAttrs_, final Asn1OctetString mac_,
			final UnauthAttributes unauthAttrs_) {

		// Stores the given references as they are; null arguments are accepted here, and only
		// encode rejects a missing required element.
		version = version_;
		originatorInfo = originatorInfo_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		digestAlgorithm = digestAlgorithm_;
		encapContentInfo = encapContentInfo_;
		authAttrs = authAttrs_;
		mac = mac_;
		unauthAttrs = unauthAttrs_;
	}

	/**
	 * Constructor
	 */
	public AuthenticatedData(final CMSVersion version_,
			final RecipientInfos recipientInfos_,
			final AlgorithmIdentifier macAlgorithm_,
			final EncapsulatedContentInfo encapContentInfo_,
			final Asn1OctetString mac_) {

		// Sets only the required elements; originatorInfo, digestAlgorithm, authAttrs and
		// unauthAttrs stay at their default null, so encode leaves them out.
		version = version_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		encapContentInfo = encapContentInfo_;
		mac = mac_;
	}

	/**
	 * Constructor
	 */
	public AuthenticatedData(final long version_,
			final OriginatorInfo originatorInfo_,
			final RecipientInfos recipientInfos_,
			final AlgorithmIdentifier macAlgorithm_,
			final AlgorithmIdentifier digestAlgorithm_,
			final EncapsulatedContentInfo encapContentInfo_,
			final AuthAttributes authAttrs_, final byte[] mac_,
			final UnauthAttributes unauthAttrs_) {

		// Wraps the plain number as a CMSVersion and the raw bytes as an Asn1OctetString; the
		// other arguments are stored as given.
		version = new CMSVersion(version_);
		originatorInfo = originatorInfo_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		digestAlgorithm = digestAlgorithm_;
		encapContentInfo = encapContentInfo_;
		authAttrs = authAttrs_;
		mac = new Asn1OctetString(mac_);
		unauthAttrs = unauthAttrs_;
	}

	/**
	 * Constructor
	 */
	public AuthenticatedData(final long version_,
			final RecipientInfos recipientInfos_,
			final AlgorithmIdentifier macAlgorithm_,
			final EncapsulatedContentInfo encapContentInfo_,
			final byte[] mac_) {

		// Same wrapping as the constructor above, with the optional elements left null.
		version = new CMSVersion(version_);
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		encapContentInfo = encapContentInfo_;
		mac = new Asn1OctetString(mac_);
	}

	/**
	 * Initialize object
	 */
	public void init() {
		// Resets all nine elements; decode depends on this so that optional elements absent from
		// the input end up null instead of keeping earlier values.
		version = null;
		originatorInfo = null;
		recipientInfos = null;
		macAlgorithm = null;
		digestAlgorithm = null;
		encapContentInfo = null;
		authAttrs = null;
		mac = null;
		unauthAttrs = null;
	}

	/**
	 * Decode this component from BER-encoded message buffer.
	 */
	public void decode(final Asn1BerDecodeBuffer _b, final boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		final boolean failFlag = CMSVersion.failFlag;
		// Without an outer tag the caller supplies the content length; with one, the length comes
		// from the SEQUENCE header instead.
		int decodedLength = implicitLength;
		Asn1Tag t;

		if (explicit) {
			try {
				// The returned length is -9999 for the indefinite form, which is why the end of
				// decode may have to consume an end-of-contents tag.
				decodedLength = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (final Asn1Exception e) {
				throw e;
			}
		}
		// Clears earlier values before reading; the context created next limits matching to
		// decodedLength bytes of content.
		init();
		final Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b,
				decodedLength);

		final IntHolder size = new IntHolder();

		try {
			// Universal primitive tag 2 is INTEGER; version must come first, so any other tag here
			// fails as a missing required element.
			if (_context.matchElemTag((short) 0, (short) 0, 2, size, false)) {

				version = new CMSVersion();
				version.decode(_b, true, size.value);

				if (failFlag) {
					BaseASNWrapper.failCount++;
					throw new Asn1MissingRequiredException(_b, labels[1]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, labels[1]);
			}
		} catch (final Asn1Exception e) {
			throw e;
		}

		// Context tag [0], constructed and implicitly tagged, so OriginatorInfo decodes only its
		// content, with explicit false and the length taken from this tag.
		if (_context.matchElemTag((short) 128, (short) 32, 0, size, true)) {
			// The byte count taken before and after the decode gives how many bytes OriginatorInfo
			// consumed.
			final int originatorInfoIndefSize = _b.getByteCount();

			originatorInfo = new OriginatorInfo();
			originatorInfo.decode(_b, false, size.value);

			final int originatorInfoSeqBytes = _b.getByteCount()
					- originatorInfoIndefSize;
			try {
				// A definite length must equal the bytes consumed, so a declared length of 40 with
				// 38 bytes read throws Asn1InvalidLengthException; with the indefinite form
				// (-9999) the end is instead marked by an end-of-contents tag, matched next.
				if (originatorInfoSeqBytes != size.value
						&& size.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			} catch (final Asn1Exception e) {
				throw e;
			}

			try {
				if (size.value == -9999) {
					matchTag(_b, Asn1Tag.EOC);
				}
			} catch (final Asn1Exception e) {
				throw e;
			}

		}

		try {

			// Universal constructed tag 17 is SET, the encoding RecipientInfos is read with.
			if (_context.matchElemTag((short) 0, (short) 32, 17, size,
					false)) {

				recipientInfos = new RecipientInfos();
				recipientInfos.decode(_b, true, size.value);

				if (failFlag) {
					throw new Asn1MissingRequiredException(_b, labels[3]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, labels[3]);
			}
		} catch (final Asn1Exception e) {
			throw e;
		}

		try {

			// Universal constructed tag 16 is SEQUENCE; the first SEQUENCE after recipientInfos is
			// taken as macAlgorithm and a later one as encapContentInfo, so the two cannot be told
			// apart by tag and depend on this order.
			if (_context.matchElemTag((short) 0, (short) 32, 16, size,
					false)) {

				macAlgorithm = new AlgorithmIdentifier();
				macAlgorithm.decode(_b, true, size.value);

				if (failFlag) {
					throw new Asn1MissingRequiredException(_b, labels[2]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, labels[2]);
			}
		} catch (final Asn1Exception e) {
			throw e;
		}

		try {
			// Optional [1] digestAlgorithm, also implicitly tagged; when its tag used the
			// indefinite form, the closing end-of-contents tag is consumed here.
			if (_context.matchElemTag((short) 128, (short) 32, 1, size,
					true)) {

				digestAlgorithm = new AlgorithmIdentifier();
				digestAlgorithm.decode(_b, false, size.value);

				if (size.value == -9999) {

					try {
						matchTag(_b, Asn1Tag.EOC);
					} catch (final Asn1Exception e) {
						throw e;
					}

				}

			}
		} catch (final Asn1Exception e) {
			throw e;
		}

		try {
			// The next universal SEQUENCE is encapContentInfo, required whether or not
			// digestAlgorithm was present.
			if (_context.matchElemTag((short) 0, (short) 32, 16, size,
					false)) {

				encapContentInfo = new EncapsulatedContentInfo();
				encapContentInfo.decode(_b, true, size.value);

				if (failFlag) {
					throw new Asn1MissingRequiredException(_b, labels[0]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, labels[0]);
			}
		} catch (final Asn1Exception e) {
			throw e;
		}

		// Optional [2] authAttrs, handled like originatorInfo: consumed bytes are checked against
		// a definite length, or an end-of-contents tag is matched for the indefinite form.
		if (_context.matchElemTag((short) 128, (short) 32, 2, size, true)) {
			final int authAttrsIndefSize = _b.getByteCount();

			authAttrs = new AuthAttributes();
			authAttrs.decode(_b, false, size.value);

			final int authAttrsSeqBytes = _b.getByteCount()
					- authAttrsIndefSize;
			try {
				if (authAttrsSeqBytes != size.value && size.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			} catch (final Asn1Exception e) {
				throw e;
			}

			try {
				if (size.value == -9999) {
					matchTag(_b, Asn1Tag.EOC);
				}
			} catch (final Asn1Exception e) {
				throw e;
			}

		}

		try {
			// Universal primitive tag 4 is OCTET STRING; mac is required and decodes with its own
			// tag.
			if (_context.matchElemTag((short) 0, (short) 0, 4, size, false)) {
				mac = new Asn1OctetString();
				mac.decode(_b, true, size.value);

				if (failFlag) {
					throw new Asn1MissingRequiredException(_b, labels[4]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, labels[4]);
			}
		} catch (final Asn1Exception e) {
			throw e;
		}

		// Optional [3] unauthAttrs, the last element, with the same length and end-of-contents
		// handling as the other implicit context-tagged elements.
		if (_context.matchElemTag((short) 128, (short) 32, 3, size, true)) {
			final int unauthAttrsIndefSize = _b.getByteCount();

			unauthAttrs = new UnauthAttributes();
			unauthAttrs.decode(_b, false, size.value);

			final int unauthAttrsSeqBytes = _b.getByteCount()
					- unauthAttrsIndefSize;
			try {
				if (unauthAttrsSeqBytes != size.value
						&& size.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			} catch (final Asn1Exception e) {
				throw e;
			}

			try {
				if (size.value == -9999) {
					matchTag(_b, Asn1Tag.EOC);
				}
			} catch (final Asn1Exception e) {
				throw e;
			}

		}

		// If content remains inside the SEQUENCE after the last element, its next tag is looked at
		// with peekTag.
		if (!_context.expired()) {
			t = _b.peekTag();

			// A known element appearing again is out of order; unknown ones are skipped
			try {

				if (t.equals((short) 0, (short) 0, 2)
						|| t.equals((short) 128, (short) 32, 0)
						|| t.equals((short) 0, (short) 32, 17)
						|| t.equals((short) 0, (short) 32, 16)
						|| t.equals((short) 128, (short) 32, 1)
						|| t.equals((short) 128, (short) 32, 2)
						|| t.equals((short) 0, (short) 0, 4)
						|| t.equals((short) 128, (short) 32, 3)) {
					throw new Asn1SeqOrderException();
				}
			} catch (final Asn1Exception e) {
				throw e;
			}
		}

		try {
			// An outer SEQUENCE in indefinite form ends with an end-of-contents tag, which must be
			// consumed here so the buffer position lands after this whole value.
			if (explicit && decodedLength == -9999) {
				matchTag(_b, Asn1Tag.EOC);
			}
		} catch (final Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Encode this type into BER encoding buffer.
	 */
	public int encode(final Asn1BerEncodeBuffer _b, final boolean explicit)
			throws Asn1Exception {
		// Each element's encode returns its byte count and elements go from last to first, with
		// the header added after its content, so the buffer is filled back to front; _enclen sums
		// the counts for that header.
		final boolean failFlag = CMSVersion.failFlag;
		int _enclen = 0;
		int _bytes;

		// Implicitly tagged optional element: its content goes first and then its [3] tag and
		// length, so for example 30 content bytes plus one tag byte and one length byte give 32.
		if (unauthAttrs != null) {
			_bytes = unauthAttrs.encode(_b, false);

			_bytes += _b.encodeTagAndLength((short) 128, (short) 32, 3, _bytes);

			_enclen += _bytes;
		}

		// Required elements encode with their own universal tag; a null one throws
		// Asn1MissingRequiredException and ends the encode.
		if (mac != null) {
			_bytes = mac.encode(_b, true);

			_enclen += _bytes;

			if (failFlag) {
				throw new Asn1MissingRequiredException(labels[6]);
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[6]);
			} catch (final Asn1Exception e) {
				throw e;
			}
		}

		if (authAttrs != null) {
			_bytes = authAttrs.encode(_b, false);

			_bytes += _b.encodeTagAndLength((short) 128, (short) 32, 2, _bytes);

			_enclen += _bytes;
		}

		if (encapContentInfo != null) {
			_bytes = encapContentInfo.encode(_b, true);

			_enclen += _bytes;

			if (failFlag) {
				throw new Asn1MissingRequiredException(labels[7]);
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[7]);
			} catch (final Asn1Exception e) {
				throw e;
			}
		}

		// digestAlgorithm is written with [1] in place of its SEQUENCE tag, matching the implicit
		// decode.
		if (digestAlgorithm != null) {
			_bytes = digestAlgorithm.encode(_b, false);

			_bytes += _b.encodeTagAndLength((short) 128, (short) 32, 1, _bytes);

			_enclen += _bytes;
		}

		if (macAlgorithm != null) {
			_bytes = macAlgorithm.encode(_b, true);

			_enclen += _bytes;

			if (failFlag) {
				throw new Asn1MissingRequiredException(labels[5]);
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[5]);
			} catch (final Asn1Exception e) {
				throw e;
			}
		}

		if (recipientInfos != null) {
			_bytes = recipientInfos.encode(_b, true);

			_enclen += _bytes;

			if (failFlag) {
				throw new Asn1MissingRequiredException(labels[8]);
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[8]);
			} catch (final Asn1Exception e) {
				throw e;
			}
		}

		// originatorInfo is given its [0] tag the same way; version, first in the encoding, is
		// written last.
		if (originatorInfo != null) {
			_bytes = originatorInfo.encode(_b, false);

			_bytes += _b.encodeTagAndLength((short) 128, (short) 32, 0, _bytes);

			_enclen += _bytes;
		}

		if (version != null) {
			_bytes = version.encode(_b, true);

			_enclen += _bytes;

			if (failFlag) {
				throw new Asn1MissingRequiredException(labels[9]);
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[9]);
			} catch (final Asn1Exception e) {
				throw e;
			}
		}

		// With explicit false only the content is written and its length returned, for a caller
		// that adds its own tag, as this method does for the implicit elements.
		if (explicit) {
			_enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
		}

		return _enclen;
	}

	/**
	 * Print members of this component into the specified output stream.
	 */
	@Override
	public void print(final PrintStream _out, final String _varName,
			final int _level) {
		// Prints a header line, then each non-null member one level deeper in sequence order; null
		// members are skipped without mention.
		try {
			indent(_out, _level);

			_out.println(_varName + labels[14]);

			if (version != null) {
				version.print(_out, labels[18], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (originatorInfo != null) {
				originatorInfo.print(_out, labels[17], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (recipientInfos != null) {
				recipientInfos.print(_out, labels[13], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (macAlgorithm != null) {
				macAlgorithm.print(_out, labels[16], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (digestAlgorithm != null) {
				digestAlgorithm.print(_out, labels[15], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (encapContentInfo != null) {
				encapContentInfo.print(_out, labels[10], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (authAttrs != null) {
				authAttrs.print(_out, labels[11], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mac != null) {
				mac.print(_out, labels[12], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (unauthAttrs != null) {
				unauthAttrs.print(_out, labels[19], _level + 1);
			}
		} catch (final Asn1MissingRequiredException e) {
			throw e;
		}
		// Closes the block with an indented empty line at the starting level.
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Twenty entries, split by use: indices 0 to 4 are passed to the missing-element exceptions in
	 * decode, 5 to 9 to those in encode, and 10 to 19 are the print header and member names.
	 */
	private static final String[] labels;

	// Builds the element labels used by decode, encode and print
	static {
		// One slot per label; the loop below fills them strictly in index order.
		final String[] parts = new String[20];
		int lastIndex = 0;
		String fragment = "";

		// Each pass of the outer loop turns the current fragment into one label: mode -1 stores
		// slot 0, mode k stores slot k+1, and mode 18 stores slot 19 and leaves the loop, giving
		// twenty passes in all.
		decoding: for (int mode = -1;;) {
			final char[] chars = fragment.toCharArray();
			final int L = chars.length;
			int offset = 0;
			while (true) {
				// Each character is XORed with one of five constants chosen by its position modulo
				// 5, so the key repeats every five characters and applying it twice gives back the
				// input.
				if (L > offset) {
					chars[offset] ^= (offset % 5 == 0 ? 27
							: (offset % 5 == 1 ? 53 : (offset % 5 == 2 ? 29
									: (offset % 5 == 3 ? 97 : 73))));
					offset++;
					continue;
				}

				// Interning makes equal labels share one String instance.
				final String str = new String(chars).intern();

				switch (mode) {
				case 0:
					parts[lastIndex] = str;
					lastIndex = 2;
					fragment = "";
					mode = 1;
					break;
				case 1:
					parts[lastIndex] = str;
					lastIndex = 3;
					fragment = "";
					mode = 2;
					break;
				case 2:
					parts[lastIndex] = str;
					lastIndex = 4;
					fragment = "";
					mode = 3;
					break;
				case 3:
					parts[lastIndex] = str;
					lastIndex = 5;
					fragment = "";
					mode = 4;
					break;
				case 4:
					parts[lastIndex] = str;
					lastIndex = 6;
					fragment = "";
					mode = 5;
					break;
				case 5:
					parts[lastIndex] = str;
					lastIndex = 7;
					fragment = "";
					mode = 6;
					break;
				case 6:
					parts[lastIndex] = str;
					lastIndex = 8;
					fragment = "";
					mode = 7;
					break;
				case 7:
					parts[lastIndex] = str;
					lastIndex = 9;
					fragment = "";
					mode = 8;
					break;
				case 8:
					parts[lastIndex] = str;
					lastIndex = 10;
					fragment = "";
					mode = 9;
					break;
				case 9:
					parts[lastIndex] = str;
					lastIndex = 11;
					fragment = "";
					mode = 10;
					break;
				case 10:
					parts[lastIndex] = str;
					lastIndex = 12;
					fragment = "";
					mode = 11;
					break;
				case 11:
					parts[lastIndex] = str;
					lastIndex = 13;
					fragment = "";
					mode = 12;
					break;
				case 12:
					parts[lastIndex] = str;
					lastIndex = 14;
					fragment = "";
					mode = 13;
					break;
				case 13:
					parts[lastIndex] = str;
					lastIndex = 15;
					fragment = "";
					mode = 14;
					break;
				case 14:
					parts[lastIndex] = str;
					lastIndex = 16;
					fragment = "";
					mode = 15;
					break;
				case 15:
					parts[lastIndex] = str;
					lastIndex = 17;
					fragment = "";
					mode = 16;
					break;
				case 16:
					parts[lastIndex] = str;
					lastIndex = 18;
					fragment = "";
					mode = 17;
					break;
				case 17:
					parts[lastIndex] = str;
					lastIndex = 19;
					fragment = "";
					mode = 18;
					break;
				case 18:
					parts[lastIndex] = str;
					break decoding;
				default:
					parts[lastIndex] = str;
					lastIndex = 1;
					fragment = "";
					mode = 0;
				}

				// Leaves the inner loop so that the outer loop starts its next pass with the
				// fragment and mode just set.
				break;
			}
		}

		// The field is assigned only after all twenty slots are filled.
		labels = parts;
		setKey(KeyHolder.key);
	}

}
