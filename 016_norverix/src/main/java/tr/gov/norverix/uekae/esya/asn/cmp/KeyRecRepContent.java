/*
 * Holds a required PKIStatusInfo and three optional parts, and converts them to and from a BER
 * SEQUENCE. decode reads the fields in a fixed order through one Asn1BerDecodeContext bound to the
 * sequence length, and creates a new object for each field it finds. encode writes the fields in
 * reverse order so that every header can be placed in front of content already written. caCerts
 * and keyPairHist handle their own [1] and [2] wrappers, while this class adds the [0] wrapper
 * around newSigCert itself.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class KeyRecRepContent extends Asn1Type {

	static private final long serialVersionUID = 0x0037L;

	/**
	 * The only required element: decode throws when it is absent, and encode throws when it is
	 * null.
	 */
	public PKIStatusInfo status;
	/**
	 * Optional; it sits inside an explicit [0] wrapper, which this class writes on encode and
	 * checks for length on decode.
	 */
	public CMPCertificate newSigCert;
	public KeyRecRepContent_caCerts caCerts;
	public KeyRecRepContent_keyPairHist keyPairHist;

	public KeyRecRepContent() {
		init();
	}

	/**
	 * Labels used in exception messages and print output, unmasked once at class load by
	 * decodeNames; indexes 5 and 6 name the missing-status errors.
	 */
	static final private String[] fieldNames = decodeNames(
			"",
			"",
			"",
			"",
			"",
			"",
			"");

	static {
		setKey(RuntimeLicense.key);
	}

	/**
	 * Sets only the required field; the optional fields stay null, which encode and print treat as
	 * absent.
	 */
	public KeyRecRepContent(
			PKIStatusInfo status) {
		this.status = status;
	}

	public KeyRecRepContent(
			PKIStatusInfo status,
			CMPCertificate newSigCert,
			KeyRecRepContent_caCerts caCerts,
			KeyRecRepContent_keyPairHist keyPairHist) {
		this.status = status;
		this.newSigCert = newSigCert;
		this.caCerts = caCerts;
		this.keyPairHist = keyPairHist;
	}

	public void init() {
		status = null;
		newSigCert = null;
		caCerts = null;
		keyPairHist = null;
	}

	/**
	 * When explicit is false, the caller has already consumed the SEQUENCE header and passes its
	 * content length as expTaglen.
	 */
	public void decode(
			Asn1BerDecodeBuffer buffer,
			boolean explicit,
			int expTaglen)
			throws Asn1Exception, IOException {
		int elmtTaglen;
		Asn1Exception except;
		Asn1BerDecodeContext context;
		IntHolder taglen;

		if (explicit) {
			try {
				expTaglen = matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				except = e;
				throw except;

			}
		}
		// Clears values left from an earlier decode, so that absent optional fields end up null
		// rather than stale.
		init();
		context = new Asn1BerDecodeContext(buffer, expTaglen);

		taglen = new IntHolder();
		try {
			// The status must come first with a universal constructed SEQUENCE tag (class 0, form
			// 32, number 16); any other tag counts as a missing required field.
			if (!context.matchElemTag((short)0, (short)32, (int)16, taglen, false)) {
				except = new Asn1MissingRequiredException(buffer, fieldNames[6]);
				throw except;

			}
			this.status = new PKIStatusInfo();
			this.status.decode(buffer, true, taglen.value);

			if (PKIStatusInfo.skipChecks) {
				except = new Asn1MissingRequiredException(buffer, fieldNames[6]);
				throw except;

			}
			try {
				// Optional [0] tag, context-specific and constructed. The byte count read before
				// and after the inner decode gives how many bytes the certificate used.
				if (context.matchElemTag((short)128, (short)32, (int)0, taglen, true)) {
					// If length is indefinite, taglen will be -9999
					elmtTaglen = buffer.getByteCount();
					this.newSigCert = new CMPCertificate();
					this.newSigCert.decode(buffer, true, taglen.value);

					elmtTaglen = buffer.getByteCount() - elmtTaglen;
					// A definite length must equal the bytes consumed. For example, a [0] header
					// announcing 120 bytes around a certificate that used 118 is rejected.
					if (elmtTaglen != taglen.value && taglen.value != -9999) {
						except = new Asn1InvalidLengthException();
						throw except;

					}
				}
			} catch (Asn1Exception e) {
				except = e;
				throw except;

			}
			try {
				// Optional fields are tested in schema order. If [1] arrives before [0], the [0]
				// test fails and [1] is read; the stray [0] is then caught by the order check
				// below.
				if (context.matchElemTag((short)128, (short)32, (int)1, taglen, false)) {
					this.caCerts = new KeyRecRepContent_caCerts();
					this.caCerts.decode(buffer, true, taglen.value);
				}
			} catch (Asn1Exception e) {
				except = e;
				throw except;

			}
			try {
				if (context.matchElemTag((short)128, (short)32, (int)2, taglen, false)) {
					this.keyPairHist = new KeyRecRepContent_keyPairHist();
					this.keyPairHist.decode(buffer, true, taglen.value);
				}
			} catch (Asn1Exception e) {
				except = e;
				throw except;

			}
			// Leftover content is accepted unless its tag is one this type already reads, because
			// such a tag means a repeated or misplaced element.
			if (!context.expired()) {
				Asn1Tag tag = buffer.peekTag();
				try {
					// A known element tag here means the elements came out of order
					if (tag.equals((short)0, (short)32, (int)16) ||
							tag.equals((short)128, (short)32, (int)0) ||
							tag.equals((short)128, (short)32, (int)1) ||
							tag.equals((short)128, (short)32, (int)2)) {
						except = new Asn1SeqOrderException();
						throw except;

					}
				} catch (Asn1Exception e) {
					except = e;
					throw except;

				}
			}
		} catch (Asn1Exception e) {
			except = e;
			throw except;

		}
	}

	/**
	 * Returns the bytes written, counting the outer SEQUENCE header only when explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int encodeLength = 0, multipleEncodeLen;
		Asn1Exception except;
		// Fields go last to first because each one is placed in front of what was written before,
		// so the final byte order follows the schema.
		if (this.keyPairHist != null) {
			encodeLength += this.keyPairHist.encode(buffer, true);
		}
		if (this.caCerts != null) {
			encodeLength += this.caCerts.encode(buffer, true);
		}
		if (this.newSigCert != null) {
			// The [0] header needs the inner length, so it is written after the certificate. For
			// example, 118 content bytes plus a 2-byte header add 120.
			multipleEncodeLen = this.newSigCert.encode(buffer, true);
			encodeLength += multipleEncodeLen;
			encodeLength += buffer.encodeTagAndLength((short)128, (short)32, (int)0, multipleEncodeLen);
		}
		if (this.status != null) {
			encodeLength += this.status.encode(buffer, true);
		}
		else {
			except = new Asn1MissingRequiredException(fieldNames[5]);
			throw except;

		}
		if (PKIStatusInfo.skipChecks) {
			except = new Asn1MissingRequiredException(fieldNames[5]);
			throw except;

		}
		if (explicit) {
			// By this point encodeLength covers every field and the [0] header, so the SEQUENCE
			// length spans all of them.
			encodeLength += buffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, encodeLength);
		}
		return encodeLength;
	}

	@Override
	public void print(java.io.PrintStream out, String varName, int level) {
		this.indent(out, level);
		out.println(varName + fieldNames[0]);
		if (this.status != null) {
			status.print(out, fieldNames[4], level+1);
		}
		if (this.newSigCert != null) {
			newSigCert.print(out, fieldNames[1], level+1);
		}
		if (this.caCerts != null) {
			caCerts.print(out, fieldNames[2], level+1);
		}
		if (this.keyPairHist != null) {
			keyPairHist.print(out, fieldNames[3], level+1);
		}
		this.indent(out, level);
		out.println("");
	}

	/**
	 * Removes the XOR mask from the embedded names.
	 */
	private static String[] decodeNames(String... encoded) {
		String[] names = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// Each character is XORed with a key that repeats every five positions, so
				// applying the same step twice returns the input.
				chars[pos] = (char) (chars[pos] ^ maskAt(pos));
			}
			// Interning lets equal labels share one String instance.
			names[index] = new String(chars).intern();
		}
		return names;
	}

	/**
	 * Supplies the key for each position in decodeNames, cycling through five values by pos modulo
	 * 5.
	 */
	private static int maskAt(int pos) {
		switch (pos % 5) {
			case 0:
				return 44;
			case 1:
				return 25;
			case 2:
				return 61;
			case 3:
				return 17;
			default:
				return 73;
		}
	}
}
