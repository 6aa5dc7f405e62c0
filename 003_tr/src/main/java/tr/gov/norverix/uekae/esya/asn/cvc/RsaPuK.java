/*
 * Reads, writes and prints an RSA public key held as a constructed [APPLICATION 73] BER value
 * whose four members are all kept as octet strings. decode matches the outer tag or takes a length
 * from the caller, then reads members in this order through one shared decode context: an optional
 * element with universal tag 6, an optional [0], a required [1] and a required [2]. encode writes
 * the same members back from last to first, and print lists them top down. Every member is a
 * public field that a caller may set directly or through a constructor before encode; decode
 * clears them all with init before filling them.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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

public class RsaPuK extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Application class (64), constructed form (32), tag number 73. decode matches it only when
	 * explicit is true, and encode writes it only in that case.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64,
			(short) 32, 73);

	public Asn1OctetString oid;
	public Asn1OctetString algRef;
	public Asn1OctetString modulus;
	public Asn1OctetString exponent;

	public RsaPuK() {
		init();
	}

	public RsaPuK(Asn1OctetString oid_, Asn1OctetString algRef_,
			Asn1OctetString modulus_, Asn1OctetString exponent_) {
		oid = oid_;
		algRef = algRef_;
		modulus = modulus_;
		exponent = exponent_;
	}

	/**
	 * Leaves oid and algRef null, so encode writes only the [1] and [2] elements for an object
	 * built this way.
	 */
	public RsaPuK(Asn1OctetString modulus_, Asn1OctetString exponent_) {
		modulus = modulus_;
		exponent = exponent_;
	}

	public RsaPuK(byte[] oid_, byte[] algRef_, byte[] modulus_, byte[] exponent_) {
		oid = new Asn1OctetString(oid_);
		algRef = new Asn1OctetString(algRef_);
		modulus = new Asn1OctetString(modulus_);
		exponent = new Asn1OctetString(exponent_);
	}

	/**
	 * Wraps the given arrays in octet strings; oid and algRef stay null and are therefore skipped
	 * by encode.
	 */
	public RsaPuK(byte[] modulus_, byte[] exponent_) {
		modulus = new Asn1OctetString(modulus_);
		exponent = new Asn1OctetString(exponent_);
	}

	/**
	 * Clears every member so that no value from an earlier decode survives into a new one; decode
	 * calls it once the outer tag is matched.
	 */
	public void init() {
		oid = null;
		algRef = null;
		modulus = null;
		exponent = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen)
			throws Asn1Exception, IOException {
		boolean strictMode = NonSelfDescCVCwithHeader.strictMode;
		int len;
		try {
			// With explicit false the caller has already read the outer tag and passes its length
			// in tlen. A length of -9999 marks the indefinite form, which later makes decode
			// expect an end-of-contents marker.
			if (explicit)
				len = matchTag(buffer, TAG);
			else
				len = tlen;
		} catch (Asn1Exception e) {
			throw e;
		}
		init();

		// The sub-context is bounded by len, so expired can later report whether this value's
		// content is used up.
		Asn1BerDecodeContext subContext = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();

		try {
			// Universal tag 6 is tried first. If the next tag differs, the element is absent and
			// oid stays null, because no else branch throws.
			if (subContext.matchElemTag((short) 0, (short) 0,
					6, lenHolder, true)) {
				int startingCount = buffer.getByteCount();
				oid = new Asn1OctetString();
				oid.decode(buffer, false, lenHolder.value);

				int numBytes = buffer.getByteCount() - startingCount;
				// Rejects an element whose content decode consumed a different number of bytes
				// than its length declared. For example, a stated length of 128 with 130 bytes
				// read raises Asn1InvalidLengthException. The check is skipped for the indefinite
				// marker -9999.
				if ((numBytes != lenHolder.value) && (lenHolder.value != -9999))
					throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Context-specific [0] for algRef is optional and handled the same way as oid.
			if (subContext.matchElemTag((short) 128, (short) 0, 0,
					lenHolder, true)) {
				int startingCount = buffer.getByteCount();
				algRef = new Asn1OctetString();
				algRef.decode(buffer, false, lenHolder.value);

				int numBytes = buffer.getByteCount() - startingCount;
				if ((numBytes != lenHolder.value) && (lenHolder.value != -9999))
					throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			CS_1: {

				try {
					try {

						// The modulus under [1] is required: a missing tag leaves CS_1 and reaches
						// the Asn1MissingRequiredException after that block.
						if (subContext.matchElemTag((short) 128,
								(short) 0, 1, lenHolder, true)) {
							int startingCount = buffer.getByteCount();
							modulus = new Asn1OctetString();
							modulus.decode(buffer, false, lenHolder.value);

							int numBytes = buffer.getByteCount()
									- startingCount;
							if ((numBytes != lenHolder.value)
									&& (lenHolder.value != -9999))
								throw new Asn1InvalidLengthException();
						} else {
							break CS_1;
						}
					} catch (Asn1Exception e) {
						throw e;
					}
					if (strictMode)
						break CS_1;
					CS_2: {
						try {
							// The exponent under [2] is also required; leaving CS_2 reaches the
							// exception that follows that block.
							if (subContext.matchElemTag((short) 128,
									(short) 0, 2, lenHolder, true)) {
								int startingCount = buffer.getByteCount();
								exponent = new Asn1OctetString();
								exponent.decode(buffer, false, lenHolder.value);

								int numBytes = buffer.getByteCount()
										- startingCount;
								if ((numBytes != lenHolder.value)
										&& (lenHolder.value != -9999))
									throw new Asn1InvalidLengthException();
							} else {
								break CS_2;
							}
						} catch (Asn1Exception e) {
							throw e;
						}
						if (strictMode)
							break CS_2;
						// Content left after the four members is accepted unless its next tag is
						// one of theirs. Such a tag means a repeated or misplaced member and
						// raises Asn1SeqOrderException.
						if (!subContext.expired()) {
							Asn1Tag tag = buffer.peekTag();

							if (tag.equals((short) 0, (short) 0, 6)
									|| tag.equals((short) 128,
											(short) 0, 0)
									|| tag.equals((short) 128,
											(short) 0, 1)
									|| tag.equals((short) 128,
											(short) 0, 2)) {
								throw new Asn1SeqOrderException();
							}
						}
						try {
							// An explicitly tagged value of indefinite length ends with an
							// end-of-contents marker. It must be consumed here so that the
							// enclosing decoder resumes at the right byte.
							if (explicit && (len == -9999))
								matchTag(buffer, Asn1Tag.EOC);
						} catch (Asn1Exception e) {
							throw e;
						}

						return;
					}
					throw new Asn1MissingRequiredException(buffer, strings[7]);
				} catch (Asn1Exception e) {
					throw e;
				}
			}
			throw new Asn1MissingRequiredException(buffer, strings[8]);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean strictMode = NonSelfDescCVCwithHeader.strictMode;
		int codeLength = 0;

		try {
			// Each content goes into the buffer before its own tag and length, so the buffer fills
			// from the end toward the front. Encoding exponent first therefore places it last in
			// the byte stream.
			if (exponent != null) {
				int seqOstringLen = exponent.encode(buffer, false);
				// codeLength sums content plus header for each member. For example, a 3-byte
				// exponent gets a one-byte [2] tag and a one-byte length, adding 5.
				codeLength += seqOstringLen
						+ buffer.encodeTagAndLength((short) 128,
								(short) 0, 2, seqOstringLen);
				if (strictMode)
					throw new Asn1MissingRequiredException(strings[1]);
				if (modulus != null) {
					seqOstringLen = modulus.encode(buffer, false);
					codeLength += seqOstringLen
							+ buffer.encodeTagAndLength((short) 128,
									(short) 0, 1, seqOstringLen);
					if (strictMode)
						throw new Asn1MissingRequiredException(strings[0]);
					// algRef and oid are optional and are left out of the output when null.
					if (algRef != null) {
						seqOstringLen = algRef.encode(buffer, false);
						codeLength += seqOstringLen
								+ buffer.encodeTagAndLength((short) 128,
										(short) 0, 0,
										seqOstringLen);
					}
					if (oid != null) {
						seqOstringLen = oid.encode(buffer, false);
						codeLength += seqOstringLen
								+ buffer.encodeTagAndLength((short) 0,
										(short) 0, 6,
										seqOstringLen);
					}
					// The outer tag and length are written last, in front of everything else, and
					// cover the summed member length.
					if (explicit)
						codeLength += buffer
								.encodeTagAndLength(TAG, codeLength);
					return codeLength;
				}
			} else {
				throw new Asn1MissingRequiredException(strings[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Reached only when exponent is set but modulus is null.
		throw new Asn1MissingRequiredException(strings[0]);
	}

	@Override
	public void print(PrintStream _ps, String _varName, int level) {
		try {
			indent(_ps, level);
			_ps.println(_varName + strings[2]);
			if (oid != null)
				oid.print(_ps, strings[6], level + 1);
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}
		try {
			if (algRef != null)
				algRef.print(_ps, strings[4], level + 1);
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}
		try {
			if (modulus != null)
				modulus.print(_ps, strings[5], level + 1);
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}
		try {
			if (exponent != null)
				exponent.print(_ps, strings[3], level + 1);
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}
		indent(_ps, level);
		_ps.println("");
	}

	private static final String[] strings;

	// Encoded strings are decoded with a repeating five-value XOR mask.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		// Each character is XORed with a mask chosen by its index modulo 5, so index 7 uses the
		// same mask as index 2.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 122;
					break;

				case 1:
					mask = 86;
					break;

				case 2:
					mask = 38;
					break;

				case 3:
					mask = 114;
					break;

				default:
					mask = 32;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interning lets equal labels share one String instance.
			strings[index] = (new String(chars)).intern();
		}
		setKey(KeyConstants.KeyHolder);
	}
}
