/*
 * Holds a signed extended certificate as three required parts (the certificate info, the signature
 * algorithm and the signature bits) and converts it to and from BER. decode reads the parts in
 * that order from a SEQUENCE and hands each nested type the length found by the decode context.
 * encode writes them in reverse order and adds the SEQUENCE header once the total content length
 * is known. Both directions throw Asn1MissingRequiredException when a part is absent, and print
 * walks the same fields for a readable dump.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ExtendedCertificate extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * All three public fields are required: decode fills each one or throws, and encode throws
	 * Asn1MissingRequiredException on the first null it meets, checking signature first.
	 */
	public ExtendedCertificateInfo extendedCertificateInfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;
	/**
	 * Fixed positions are used: 3 to 5 name missing parts in decode errors, 0 to 2 in encode
	 * errors, and 6 to 9 are print headings.
	 */
	private static final String[] labels;

	static {
		// labels are stored XOR-masked with a rolling five-value key
		String[] masked = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[10];
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 115;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			// Interning makes each label share the canonical String instance for its text.
			decoded[index] = new String(chars).intern();
		}
		labels = decoded;
		setKey(CertKeyConstants.KeyHolder);
	}

	/**
	 * All parts start null, so the object must be filled or decoded before encode succeeds.
	 */
	public ExtendedCertificate() {
		init();
	}

	/**
	 * The given references are stored as they are, with no null check, so a null part only fails
	 * later in encode.
	 */
	public ExtendedCertificate(ExtendedCertificateInfo extendedCertificateInfo_,
			AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
		this.extendedCertificateInfo = extendedCertificateInfo_;
		this.signatureAlgorithm = signatureAlgorithm_;
		this.signature = signature_;
	}

	public void init() {
		this.extendedCertificateInfo = null;
		this.signatureAlgorithm = null;
		this.signature = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) throws Asn1Exception,
			IOException {
		try {
			if (explicit)
				implicitLength = matchTag(buffer,
						Asn1Tag.SEQUENCE);
		} catch (Asn1Exception e) {
			throw e;
		}

		// Old values are cleared before reading, so a decode that fails partway leaves the earlier
		// parts filled and the rest null, never a mix with previous contents.
		init();
		// The context limits element matching to implicitLength bytes, the content length taken
		// from the header or passed in by an enclosing type.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, implicitLength);

		IntHolder holder = new IntHolder();
		try {
			// Class 0, form 32, number 16 is a universal constructed SEQUENCE. On a match
			// holder.value gets the element length, and explicit true makes the nested decode
			// match that tag itself.
			if (context.matchElemTag((short) 0, (short) 32,
					16, holder, false)) {
				this.extendedCertificateInfo = new ExtendedCertificateInfo();

				this.extendedCertificateInfo.decode(buffer,
						true, holder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						labels[5]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// The algorithm identifier is also a SEQUENCE, so the same tag test applies; only
			// position tells it apart from the info.
			if (context.matchElemTag((short) 0, (short) 32,
					16, holder, false)) {
				this.signatureAlgorithm = new AlgorithmIdentifier();

				this.signatureAlgorithm.decode(buffer, true,
						holder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						labels[4]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Universal primitive tag 3 is a BIT STRING.
			if (context.matchElemTag((short) 0, (short) 0,
					3, holder, false)) {
				this.signature = new Asn1BitString();

				this.signature.decode(buffer, true,
						holder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						labels[3]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// If content remains and the next tag is one already consumed, a part repeats or is out of
		// order; a trailing element with any other tag passes this check.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)
					|| tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		// -9999 marks an indefinite length that ends with an end-of-contents tag
		if (explicit && implicitLength == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit) throws Asn1Exception {
		int i = 0;

		// Parts are encoded last to first and the header after them, so i sums all content first.
		// For example, 300 bytes of info, 15 of algorithm and 260 of signature give i = 575 before
		// the header is added.
		if (this.signature != null) {
			i += this.signature.encode(buffer, true);
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[2]);
			} catch (Asn1Exception e) {
				throw e;
			}

		}

		if (this.signatureAlgorithm != null) {
			i += this.signatureAlgorithm
					.encode(buffer, true);
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[1]);
			} catch (Asn1Exception e) {
				throw e;
			}

		}

		if (this.extendedCertificateInfo != null) {
			i += this.extendedCertificateInfo.encode(buffer,
					true);
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[0]);
			} catch (Asn1Exception e) {
				throw e;
			}

		}

		// With explicit false the caller writes its own tag, so only the content length is
		// returned.
		if (explicit) {
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					i);
		}

		return i;
	}

	/**
	 * The heading comes first, then each non-null part one level deeper (null parts are skipped
	 * silently), then a closing line at the original level.
	 */
	@Override
	public void print(PrintStream out, String varName,
			int level) {
		indent(out, level);
		out.println(varName + labels[7]);
		if (this.extendedCertificateInfo != null)
			this.extendedCertificateInfo.print(out,
					labels[9], level + 1);
		if (this.signatureAlgorithm != null)
			this.signatureAlgorithm.print(out, labels[6],
					level + 1);
		if (this.signature != null)
			this.signature.print(out, labels[8],
					level + 1);
		indent(out, level);
		out.println("");
	}
}
