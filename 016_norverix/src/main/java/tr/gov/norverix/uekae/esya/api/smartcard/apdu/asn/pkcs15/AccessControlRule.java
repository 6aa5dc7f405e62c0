/*
 * Reads and writes an ASN.1 BER SEQUENCE holding a required access mode and a required security
 * condition, followed by any unknown extension elements. decode fills the public fields in
 * sequence order from a decode buffer, after init clears them. encode writes the components in
 * reverse order and adds the SEQUENCE header last. print dumps whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AccessControlRule extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public AccessControlRule() {
		init();
	}

	/**
	 * Does not call init, so extElem1 keeps its default of null.
	 */
	public AccessControlRule(AccessMode accessMode_, SecurityCondition securityCondition_) {
		accessMode = accessMode_;
		securityCondition = securityCondition_;
	}

	public void init() {
		accessMode = null;
		securityCondition = null;
		extElem1 = null;
	}

	public void decode(Asn1BerDecodeBuffer asnBuf, boolean berflag, int reallen) throws Asn1Exception, IOException {
		int len = 0;

		try {
			if (berflag) {
				// With berflag set, the SEQUENCE tag and length are read here; otherwise the
				// caller has already consumed them and passes the content length in reallen.
				len = matchTag(asnBuf, Asn1Tag.SEQUENCE);
			} else {
				len = reallen;
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		init();
		// The context limits the element reads below to len bytes, and expired() reports when that
		// content is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(asnBuf, len);
		IntHolder lenHolder = new IntHolder();

		try {

			// The access mode must come first, with universal class, primitive form and tag number
			// 3; any other first element raises a missing-required error.
			if (context.matchElemTag((short) (0), (short) (0), 3, lenHolder, false)) {
				accessMode = new AccessMode();
				accessMode.decode(asnBuf, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(asnBuf, messages[4]);
			}

		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {

			// Whatever element comes next is decoded as the security condition, with no tag check
			// here.
			if (!context.expired()) {
				securityCondition = new SecurityCondition();
				securityCondition.decode(asnBuf, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(asnBuf, messages[5]);
			}

		} catch (Asn1Exception ex) {
			throw ex;
		}

		// Any remaining elements belong to the extension
		try {
			if (!context.expired()) {
				Asn1Tag tag = asnBuf.peekTag();

				// Check for SEQUENCE ordering error.
				if (tag.equals((short) 0, (short) 0, 3)) {
					throw new Asn1SeqOrderException();
				}

				extElem1 = new Asn1OpenExt();
				// Every element left before the SEQUENCE ends is kept as an unknown extension.
				do {
					extElem1.decodeComponent(asnBuf);
				} while (!context.expired());
			} else {
				extElem1 = null;
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// A length of -9999 marks the indefinite form, whose content is closed by an
			// end-of-contents tag that must be consumed here.
			if (berflag && (len == -9999)) {
				matchTag(asnBuf, Asn1Tag.EOC);

			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

	}

	/**
	 * Returns the number of bytes written, which includes the SEQUENCE header only when berflag is
	 * set.
	 */
	public int encode(Asn1BerEncodeBuffer asnBuf, boolean berflag) throws Asn1Exception {

		int totalLength = 0;

		if (extElem1 != null) {

			// Extensions are written with false, so they get no SEQUENCE header of their own.
			totalLength += extElem1.encode(asnBuf, false);

		}

		if (securityCondition != null) {

			totalLength += securityCondition.encode(asnBuf, true);

		} else {
			Asn1MissingRequiredException mre = new Asn1MissingRequiredException(messages[6]);
			throw mre;
		}

		if (accessMode != null) {

			totalLength += accessMode.encode(asnBuf, true);

		} else {
			Asn1MissingRequiredException mre = new Asn1MissingRequiredException(messages[7]);
			throw mre;
		}

		if (berflag) {
			int totlen = totalLength;
			totalLength += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
		}

		return (totalLength);

	}

	/**
	 * Null components are skipped rather than reported, and each component set prints one indent
	 * level deeper than the label.
	 */
	public void print(java.io.PrintStream out, String element_name, int indent) {

		try {

			indent(out, indent);
			out.println(element_name + messages[2]);

			if (accessMode != null) {
				accessMode.print(out, messages[3], indent + 1);
			}

		} catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		try {

			if (securityCondition != null) {
				securityCondition.print(out, messages[0], indent + 1);
			}

		} catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		try {

			if (extElem1 != null) {
				extElem1.print(out, messages[1], indent + 1);
			}

		} catch (Asn1MissingRequiredException mre) {
			throw mre;
		}

		indent(out, indent);
		out.println("");

	}

	/**
	 * encode requires both accessMode and securityCondition; extElem1 stays null when no extra
	 * elements were decoded.
	 */
	public AccessMode accessMode;
	public SecurityCondition securityCondition;
	public Asn1OpenExt extElem1;

	private static final String[] messages;

	static {
		String[] result = new String[8];
		result[0] = "";
		result[1] = "";
		result[2] = "";
		result[3] = "";
		result[4] = "";
		result[5] = "";
		result[6] = "";
		result[7] = "";
		messages = result;
		setKey(KeyHolder.KEY);
	}

}
