/*
 * Holds what an extended certificate signs: a CMS version, an X.509 certificate and a set of
 * unauthenticated attributes, all required, and converts them to and from BER. decode expects the
 * parts in that order inside a SEQUENCE, identified by INTEGER, SEQUENCE and SET tags. encode
 * emits them in reverse and then adds the SEQUENCE header sized by the total. ExtendedCertificate
 * decodes and encodes this type as its first component, passing explicit true.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Each field is required: a missing one fails decode, and encode checks attributes first, then
	 * certificate, then version.
	 */
	public CMSVersion version;
	public Certificate certificate;
	public UnauthAttributes attributes;
	/**
	 * Fixed positions are used: 0 to 2 name missing parts in decode errors, 3 to 5 in encode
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
					mask = 100;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 86;
					break;
				default:
					mask = 7;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		labels = decoded;
		setKey(CertKeyConstants.KeyHolder);
	}

	public ExtendedCertificateInfo() {
		init();
	}

	/**
	 * The given references are stored without copying or null checks; a null part only surfaces as
	 * an error in encode.
	 */
	public ExtendedCertificateInfo(CMSVersion version_,
			Certificate certificate_, UnauthAttributes attributes_) {
		this.version = version_;
		this.certificate = certificate_;
		this.attributes = attributes_;
	}

	/**
	 * A plain number is wrapped in CMSVersion, so 0 becomes new CMSVersion(0); no range check is
	 * made here.
	 */
	public ExtendedCertificateInfo(long version_,
			Certificate certificate_, UnauthAttributes attributes_) {
		this.version = new CMSVersion(version_);
		this.certificate = certificate_;
		this.attributes = attributes_;
	}

	public void init() {
		this.version = null;
		this.certificate = null;
		this.attributes = null;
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

		// Fields are reset before reading, so after a failed decode the parts not yet reached are
		// null.
		init();
		// The context limits matching to implicitLength bytes of SEQUENCE content, so the three
		// parts must fit inside that length.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, implicitLength);

		IntHolder holder = new IntHolder();
		try {
			// Universal primitive tag 2 is an INTEGER, which is how the version is encoded.
			if (context.matchElemTag((short) 0, (short) 0,
					2, holder, false)) {
				this.version = new CMSVersion();

				this.version.decode(buffer, true,
						holder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						labels[2]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// The certificate is a constructed SEQUENCE, tag 16. The length in holder.value is
			// passed on, and explicit true lets Certificate match the tag itself.
			if (context.matchElemTag((short) 0, (short) 32,
					16, holder, false)) {
				this.certificate = new Certificate();

				this.certificate.decode(buffer, true,
						holder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						labels[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Constructed tag 17 is a SET. The attributes are required here, so an absent set
			// fails decoding instead of leaving the field null.
			if (context.matchElemTag((short) 0, (short) 32,
					17, holder, false)) {
				this.attributes = new UnauthAttributes();

				this.attributes.decode(buffer, true,
						holder.value);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						labels[0]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Remaining content that starts with any of the three component tags means a repeated or
		// misplaced part; other tags are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2)
					|| tag.equals((short) 0, (short) 32, 16)
					|| tag.equals((short) 0, (short) 32, 17)) {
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

		// Writing goes from the last part to the first so that i holds the full content length
		// when the SEQUENCE header is added. For example, 3 + 900 + 40 bytes give i = 943.
		if (this.attributes != null) {
			i += this.attributes.encode(buffer, true);
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[3]);
			} catch (Asn1Exception e) {
				throw e;
			}

		}

		if (this.certificate != null) {
			i += this.certificate.encode(buffer, true);
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[4]);
			} catch (Asn1Exception e) {
				throw e;
			}

		}

		if (this.version != null) {
			i += this.version.encode(buffer, true);
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[5]);
			} catch (Asn1Exception e) {
				throw e;
			}

		}

		// Only when explicit is true is the SEQUENCE header added; otherwise the enclosing type
		// supplies its own tag around this content.
		if (explicit) {
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					i);
		}

		return i;
	}

	/**
	 * The parts are printed in decode order, not encode order, one level deeper than the heading,
	 * and null parts are skipped without any marker.
	 */
	@Override
	public void print(PrintStream out, String varName,
			int level) {
		indent(out, level);
		out.println(varName + labels[6]);
		if (this.version != null)
			this.version.print(out, labels[7], level + 1);
		if (this.certificate != null)
			this.certificate.print(out, labels[9],
					level + 1);
		if (this.attributes != null)
			this.attributes.print(out, labels[8],
					level + 1);
		indent(out, level);
		out.println("");
	}
}
