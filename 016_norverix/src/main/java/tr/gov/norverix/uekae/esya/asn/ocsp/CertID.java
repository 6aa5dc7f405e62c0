/*
 * Holds a four-part certificate identifier (hash algorithm, issuer name hash, issuer key hash,
 * serial number) and converts it to and from BER as a SEQUENCE of those elements in that order.
 * decode reads the fields front to back from a buffer, encode writes them back to front and adds
 * up their lengths, and print shows whichever fields are set. A missing field makes both encode
 * and decode throw Asn1MissingRequiredException. The texts for those errors and for print come
 * from messages, which the static block builds once.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertID extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * encode and decode require all four fields. A null field means it is unset, and print skips
	 * it.
	 */
	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString issuerNameHash;
	public Asn1OctetString issuerKeyHash;
	public Asn1BigInteger serialNumber;

	public CertID() {
		init();
	}

	public CertID(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString issuerNameHash_,
			Asn1OctetString issuerKeyHash_, Asn1BigInteger serialNumber_) {
		hashAlgorithm = hashAlgorithm_;
		issuerNameHash = issuerNameHash_;
		issuerKeyHash = issuerKeyHash_;
		serialNumber = serialNumber_;
	}

	public CertID(AlgorithmIdentifier hashAlgorithm_, byte[] issuerNameHash_,
			byte[] issuerKeyHash_, Asn1BigInteger serialNumber_) {
		hashAlgorithm = hashAlgorithm_;
		// Each raw hash array is wrapped in a new Asn1OctetString, so encode sees the same types
		// as with the other constructor.
		issuerNameHash = new Asn1OctetString(issuerNameHash_);
		issuerKeyHash = new Asn1OctetString(issuerKeyHash_);
		serialNumber = serialNumber_;
	}

	/**
	 * decode calls this before reading, so fields from an earlier decode never survive a failed or
	 * partial one.
	 */
	public void init() {
		hashAlgorithm = null;
		issuerNameHash = null;
		issuerKeyHash = null;
		serialNumber = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_len)
			throws Asn1Exception, IOException {
		boolean flowFlag = _ocspValues.flowFlag;
		int len;
		try {
			// With explicit set, the SEQUENCE tag and length are read from the buffer. Otherwise
			// the caller has already consumed them and passes the content length in.
			len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicit_len;
		} catch (Asn1Exception ex) {
			throw ex;
		}

		init();
		// The context bounds the element checks to the len content bytes of this sequence.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();
		try {
			// The tag triple is class, form, number: universal constructed 16 is SEQUENCE. The
			// later checks use primitive 4 for OCTET STRING and primitive 2 for INTEGER.
			if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode(buffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer, messages[8]);
			}

			// When the shared flag read at entry is set, decoding stops here with the
			// hash-algorithm error, even though that element was read.
			if (flowFlag)
				throw new Asn1MissingRequiredException(buffer, messages[8]);

			if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
				issuerNameHash = new Asn1OctetString();
				issuerNameHash.decode(buffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer, messages[5]);
			}

			if (flowFlag)
				throw new Asn1MissingRequiredException(buffer, messages[5]);

			if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
				issuerKeyHash = new Asn1OctetString();
				issuerKeyHash.decode(buffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer, messages[6]);
			}

			if (flowFlag)
				throw new Asn1MissingRequiredException(buffer, messages[6]);

			if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(buffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer, messages[7]);
			}

			if (flowFlag)
				throw new Asn1MissingRequiredException(buffer, messages[7]);

			// Once all len bytes have been used, the sequence is complete.
			if (context.expired()) {
				return;
			}

			// a known element after the last one means the sequence is out of order
			Asn1Tag tag = buffer.peekTag();
			// A tag that is not one of these is left in the buffer and does not raise an error.
			if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 4)
					|| tag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	/**
	 * Fields are encoded last to first, each adding its byte count to total_len, before the header
	 * that needs the sum. For example, elements of 9, 22, 22 and 15 bytes give 68. An explicit
	 * header adds a SEQUENCE tag byte and a one-byte length, for 70 bytes in total.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		boolean flowFlag = _ocspValues.flowFlag;
		int total_len = 0;
		if (serialNumber != null) {
			total_len += serialNumber.encode(buffer, true);
			if (flowFlag)
				throw new Asn1MissingRequiredException(messages[9]);
			if (issuerKeyHash != null) {
				total_len += issuerKeyHash.encode(buffer, true);
				if (flowFlag)
					throw new Asn1MissingRequiredException(messages[11]);
				if (issuerNameHash != null) {
					total_len += issuerNameHash.encode(buffer, true);
					if (flowFlag)
						throw new Asn1MissingRequiredException(messages[10]);
					if (hashAlgorithm != null) {
						total_len += hashAlgorithm.encode(buffer, true);
						if (flowFlag)
							throw new Asn1MissingRequiredException(messages[12]);

						if (explicit) {
							// The length passed here covers only the content, so this must come
							// after all four fields.
							total_len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total_len);
						}
						return total_len;
					} else {
						throw new Asn1MissingRequiredException(messages[12]);
					}
				} else {
					throw new Asn1MissingRequiredException(messages[10]);
				}
			} else {
				throw new Asn1MissingRequiredException(messages[11]);
			}
		} else {
			throw new Asn1MissingRequiredException(messages[9]);
		}
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			out.println(varName + messages[0]);

			if (hashAlgorithm != null) {
				hashAlgorithm.print(out, messages[4], level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		try {
			if (issuerNameHash != null) {
				issuerNameHash.print(out, messages[3], level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		try {
			if (issuerKeyHash != null) {
				issuerKeyHash.print(out, messages[1], level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		try {
			if (serialNumber != null) {
				serialNumber.print(out, messages[2], level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		indent(out, level);
		out.println("");
	}

	/**
	 * Indexed by encode, decode and print for their error and label texts.
	 */
	private static final String[] messages;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Each entry passes through unmask once, at class load.
			decoded[i] = unmask(encoded[i]);
		}
		messages = decoded;
		setKey(KeyConstants.KeyMaterial);
	}

	/** XORs each character with a repeating five-value mask. */
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		// Index i takes the mask for i % 5. For example, the character at index 7 uses the case 2
		// value, 96.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 100;
				break;
			case 1:
				mask = 18;
				break;
			case 2:
				mask = 96;
				break;
			case 3:
				mask = 82;
				break;
			default:
				mask = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal results share a single String instance.
		return new String(chars).intern();
	}
}
