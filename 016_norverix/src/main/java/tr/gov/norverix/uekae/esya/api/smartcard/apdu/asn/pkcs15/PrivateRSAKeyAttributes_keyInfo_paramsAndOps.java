/*
 * Encodes and decodes, in BER, a SEQUENCE that holds a required NULL named parameters and then an
 * optional supportedOperations element. decode clears both fields and then reads them in order:
 * the NULL must come first, the universal tag 3 element may follow, and a repeat of either tag
 * after them is rejected. encode writes the components in the reverse of decode order and adds the
 * SEQUENCE header last, over their summed length. print shows whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateRSAKeyAttributes_keyInfo_paramsAndOps extends Asn1Type {
	public PrivateRSAKeyAttributes_keyInfo_paramsAndOps() {
		init();
	}

	public PrivateRSAKeyAttributes_keyInfo_paramsAndOps(Asn1Null parameters,
			Operations supportedOperations) {
		this.parameters = parameters;
		this.supportedOperations = supportedOperations;
	}

	public PrivateRSAKeyAttributes_keyInfo_paramsAndOps(Asn1Null parameters) {
		this.parameters = parameters;
	}

	public void init() {
		parameters = null;
		supportedOperations = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenImplicit) throws Asn1Exception, IOException {
			int explicitLen;
			try {
				// When explicit, matchTag consumes the SEQUENCE tag and returns the content
				// length; otherwise the caller has already read the tag and passes the length in.
				explicitLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : lenImplicit;
			} catch (Asn1Exception ex) {
				throw ex;
			}

			// Clearing the fields first means a reused instance cannot keep an old
			// supportedOperations when the optional element is absent this time.
			init();
			Asn1BerDecodeContext rootContext = new Asn1BerDecodeContext(buf, explicitLen);
			IntHolder lenHolder = new IntHolder();
			try {
				// Class 0, form 0, number 5 is the universal primitive NULL tag; because
				// parameters is required, its absence ends decoding with an exception.
				if (rootContext.matchElemTag((short) 0, (short) 0, 5, lenHolder,
						false)) {
					parameters = new Asn1Null();
					parameters.decode(buf, true, lenHolder.value);
				} else {
					throw new Asn1MissingRequiredException(buf,
							messages[0]);
				}
				// Number 3 is the universal BIT STRING tag; if it does not match,
				// supportedOperations stays null.
				if (rootContext.matchElemTag((short) 0, (short) 0, 3, lenHolder,
						false)) {
					supportedOperations = new Operations();
					supportedOperations.decode(buf, true, lenHolder.value);
				}
				// Content left over that starts with a tag already consumed means an element is
				// repeated or out of order.
				if (!rootContext.expired()) {
					Asn1Tag tag = buf.peekTag();
					if (tag.equals((short) 0, (short) 0, 5)
							|| tag.equals((short) 0, (short) 0, 3)) {
						throw new Asn1SeqOrderException();
					}
				}
				// A length of -9999 marks indefinite length, so the end-of-contents marker must be
				// consumed to leave the buffer after this value.
				if (explicit && explicitLen == -9999)
					matchTag(buf, Asn1Tag.EOC);
			} catch (Asn1Exception ex) {
				throw ex;
			}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
			int totallen = 0;

			if (supportedOperations != null)
				totallen += supportedOperations.encode(buf, true);

			// A null parameters throws here, after supportedOperations has already been written
			// into the buffer.
			if (parameters != null)
				totallen += parameters.encode(buf, true);
			else
				throw new Asn1MissingRequiredException(messages[1]);

			if (explicit)
				totallen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen);

			return totallen;
	}

	/**
	 * Prints a header line, then each set field one indent level deeper; null fields are skipped.
	 */
	public void print(PrintStream ps, String identifier, int indentLevel) {
		try {
			indent(ps, indentLevel);
			ps.println(identifier + messages[4]);
			if (parameters != null)
				parameters.print(ps, messages[2], indentLevel + 1);

			if (supportedOperations != null)
				supportedOperations.print(ps, messages[3], indentLevel + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent(ps, indentLevel);
		ps.println("");
	}

	// Strings are stored XOR-obfuscated and decoded when the class is loaded.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 3;
				break;
			case 1:
				mask = 80;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 62;
				break;
			default:
				mask = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public Asn1Null parameters;

	public Operations supportedOperations;

	private static final long serialVersionUID = 55L;

	private static final String[] messages = { decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString("") };

	static {
		setKey(a.a);
	}
}
