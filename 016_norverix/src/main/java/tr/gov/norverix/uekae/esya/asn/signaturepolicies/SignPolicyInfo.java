/*
 * Holds one ASN.1 SEQUENCE of six components and converts it to and from BER: a policy object
 * identifier, an issue time, issuer names, a field of application, a validation policy and
 * optional extensions. decode reads the components front to back through a context bounded by the
 * sequence length, and rejects input that lacks a required component. encode writes the components
 * back to front into the buffer, then adds the SEQUENCE header when explicit is set. print writes
 * the non-null components one indent level deeper. Labels and exception texts come by index from
 * the static messages array, which is filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type {

	public SignPolicyInfo() {
		init();
	}

	/**
	 * Stores the given objects by reference. Extensions may be null, in which case encode omits
	 * them.
	 */
	public SignPolicyInfo(
			Asn1ObjectIdentifier			a_signPolicyIdentifier,
			Asn1GeneralizedTime				a_dateOfIssue,
			GeneralNames					a_policyIssuerName,
			DirectoryString					a_fieldOfApplication,
			SignatureValidationPolicy		a_signatureValidationPolicy,
			SignPolExtensions				a_signPolExtensions
	) {
		signPolicyIdentifier = a_signPolicyIdentifier;
		dateOfIssue = a_dateOfIssue;
		policyIssuerName = a_policyIssuerName;
		fieldOfApplication = a_fieldOfApplication;
		signatureValidationPolicy = a_signatureValidationPolicy;
		signPolExtensions = a_signPolExtensions;
	}

	/**
	 * Leaves signPolExtensions at its default of null, so encode writes only the five required
	 * components.
	 */
	public SignPolicyInfo(
			Asn1ObjectIdentifier			a_signPolicyIdentifier,
			Asn1GeneralizedTime				a_dateOfIssue,
			GeneralNames					a_policyIssuerName,
			DirectoryString					a_fieldOfApplication,
			SignatureValidationPolicy		a_signatureValidationPolicy
	) {
		signPolicyIdentifier = a_signPolicyIdentifier;
		dateOfIssue = a_dateOfIssue;
		policyIssuerName = a_policyIssuerName;
		fieldOfApplication = a_fieldOfApplication;
		signatureValidationPolicy = a_signatureValidationPolicy;
	}

	/**
	 * Wraps raw identifier arcs and a time string in runtime objects; for example, arcs {1, 2, 3}
	 * become an Asn1ObjectIdentifier holding that arc sequence.
	 */
	public SignPolicyInfo(
			int								a_signPolicyIdentifier[],
			String							a_dateOfIssue,
			GeneralNames					a_policyIssuerName,
			DirectoryString					a_fieldOfApplication,
			SignatureValidationPolicy		a_signatureValidationPolicy,
			SignPolExtensions				a_signPolExtensions
	) {
		signPolicyIdentifier = new Asn1ObjectIdentifier(a_signPolicyIdentifier);
		dateOfIssue = new Asn1GeneralizedTime(a_dateOfIssue);
		policyIssuerName = a_policyIssuerName;
		fieldOfApplication = a_fieldOfApplication;
		signatureValidationPolicy = a_signatureValidationPolicy;
		signPolExtensions = a_signPolExtensions;
	}

	public SignPolicyInfo(
			int								a_signPolicyIdentifier[],
			String							a_dateOfIssue,
			GeneralNames					a_policyIssuerName,
			DirectoryString					a_fieldOfApplication,
			SignatureValidationPolicy		a_signatureValidationPolicy
	) {
		signPolicyIdentifier = new Asn1ObjectIdentifier(a_signPolicyIdentifier);
		dateOfIssue = new Asn1GeneralizedTime(a_dateOfIssue);
		policyIssuerName = a_policyIssuerName;
		fieldOfApplication = a_fieldOfApplication;
		signatureValidationPolicy = a_signatureValidationPolicy;
	}

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier			signPolicyIdentifier;

	public Asn1GeneralizedTime				dateOfIssue;

	public GeneralNames					policyIssuerName;

	public DirectoryString					fieldOfApplication;

	public SignatureValidationPolicy		signatureValidationPolicy;

	/**
	 * The only optional component. After decode it stays null unless a constructed SEQUENCE
	 * follows signatureValidationPolicy.
	 */
	public SignPolExtensions				signPolExtensions;

	/** Initialize the members of object*/
	public void init() {
		signPolicyIdentifier = null;
		dateOfIssue = null;
		policyIssuerName = null;
		fieldOfApplication = null;
		signatureValidationPolicy = null;
		signPolExtensions = null;
	}

	public void decode(	Asn1BerDecodeBuffer	buffer,
			boolean					explicit,
			int implicitLength
	) throws Asn1Exception, IOException {
		// When explicit is true, matchTag consumes the outer SEQUENCE tag and returns its content
		// length. Otherwise the caller has already consumed the tag and passes the length in.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clearing first means a reused object keeps nothing from an earlier decode, such as
		// extensions the new input lacks.
		init();
		// The context tracks the bytes left within llen, so matchElemTag and expired can tell when
		// the sequence content ends.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder l = new IntHolder();

		// OBJECT IDENTIFIER
		if (context.matchElemTag((short)0, (short)0, 6, l, false)) {
			signPolicyIdentifier = new Asn1ObjectIdentifier();
			signPolicyIdentifier.decode(buffer, true, l.value);
		}
		else throw new Asn1MissingRequiredException(buffer, messages[10]);

		// GeneralizedTime
		if (context.matchElemTag((short)0, (short)0, 24, l, false)) {
			dateOfIssue = new Asn1GeneralizedTime(true);
			dateOfIssue.decode(buffer, true, l.value);
		}
		else throw new Asn1MissingRequiredException(buffer, messages[9]);

		// constructed SEQUENCE
		if (context.matchElemTag((short)0, (short)32, 16, l, false)) {
			policyIssuerName = new GeneralNames();
			policyIssuerName.decode(buffer, true, l.value);
		}
		else throw new Asn1MissingRequiredException(buffer, messages[7]);

		// Content that ends after three components cannot hold the remaining required ones, so
		// decoding fails early.
		if (context.expired())
			throw new Asn1MissingRequiredException(buffer, messages[12]);

		// DirectoryString choices: UTF8, Printable, Teletex, Universal, BMP
		Asn1Tag tag = buffer.peekTag();
		if (tag.equals((short)0, (short)0, 12)
				||tag.equals((short)0, (short)0, 19)
				||tag.equals((short)0, (short)0, 20)
				||tag.equals((short)0, (short)0, 28)
				||tag.equals((short)0, (short)0, 30)) {
			fieldOfApplication = new DirectoryString();
			fieldOfApplication.decode(buffer, true, l.value);
		}
		else throw new Asn1MissingRequiredException(buffer, messages[8]);

		// The validation policy and the extensions share the constructed SEQUENCE tag, so only
		// position separates them. The first such element after fieldOfApplication is the policy
		// and a second one is the extensions.
		if (context.matchElemTag((short)0, (short)32, 16, l, false)) {
			signatureValidationPolicy = new SignatureValidationPolicy();
			signatureValidationPolicy.decode(buffer, true, l.value);
		}
		else throw new Asn1MissingRequiredException(buffer, messages[11]);

		if (context.matchElemTag((short)0, (short)32, 16, l, false)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, l.value);
		}

		// A leftover element carrying the tag of an earlier component means components are
		// repeated or out of order. Trailing elements with any other tag raise no error here.
		if (!context.expired()) {
			tag = buffer.peekTag();
			if (	  tag.equals((short)0, (short)0, 6)
					||tag.equals((short)0, (short)0, 24)
					||tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

	}

	/**
	 * The encode buffer fills from the end, so components are written last to first. bytesEncoded
	 * accumulates the content length that the header needs. For example, 200 content bytes get tag
	 * 0x30 plus long-form length 0x81 0xC8, and the method returns 203.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

		int bytesEncoded = 0;

		// Skipped when null, since extensions are optional.
		if (signPolExtensions != null) {
			bytesEncoded += signPolExtensions.encode(buffer, true);
		}

		// Each required component that is null stops encoding with an exception before any header
		// is written.
		if (signatureValidationPolicy  != null) {
			bytesEncoded += signatureValidationPolicy.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException(messages[16]);

		if (fieldOfApplication != null) {
			bytesEncoded += fieldOfApplication.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException(messages[17]);

		if (policyIssuerName  != null) {
			bytesEncoded += policyIssuerName.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException(messages[15]);

		if (dateOfIssue  != null) {
			bytesEncoded += dateOfIssue.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException(messages[13]);

		if (signPolicyIdentifier != null) {
			bytesEncoded += signPolicyIdentifier.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException(messages[14]);

		// With explicit false no header is added, so an enclosing type can apply its own tag to
		// the content.
		if (explicit) bytesEncoded+=buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		return bytesEncoded;
	}

	@Override
	public void print(java.io.PrintStream out, String varName, int level) {
		// Writes a header line from varName and a fixed label. Components follow at level + 1.
		indent(out, level); out.println(varName + messages[1]);

		// Null components are skipped, so print also works on partly filled objects.
		try {
			if (signPolicyIdentifier != null)
				signPolicyIdentifier.print(out, messages[2], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (dateOfIssue != null)
				dateOfIssue.print(out, messages[4], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (policyIssuerName != null)
				policyIssuerName.print(out, messages[6], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (fieldOfApplication != null)
				fieldOfApplication.print(out, messages[0], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (signatureValidationPolicy != null)
				signatureValidationPolicy.print(out, messages[3], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (signPolExtensions != null)
				signPolExtensions.print(out, messages[5], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(out, level); out.println("");
	}
	/**
	 * Filled once in the static initializer. Its 18 entries are read by index in decode, encode
	 * and print.
	 */
	private static final String[] messages;
	// XOR-encoded message strings, decoded with a repeating five-value key
	static {
		   final String[] data = {
		   "", "", "", "", "", "", "", "", "",
		   "", "", "", "", "", "", "", "", ""
		   };

	   final int[] key = new int [] {101, 77, 60, 121, 58};

	   String[] decoded = new String[18];
	   for (int n = 0; n < 18; n++ )
	   {
		   char[] crypt = data[n].toCharArray();
		   for (int i = 0; i < crypt.length; i++) {
			   crypt[i] ^= (char) key[i % 5];
		   }
		   decoded[n] = new String(crypt).intern();
	   }
	   // Assigned only after every entry has been built, so the field never refers to a partly
	   // filled array.
	   messages = decoded;
		   setKey(StringKeys.KeyMaterial);
	   }
}
