/*
 * Models an ASN.1 SEQUENCE with two optional components, an OBJECT IDENTIFIER and a
 * NameRegistrationAuthorities list, each decoded only when its tag appears, in that order. decode
 * clears both fields, tries the identifier tag and then the constructed SEQUENCE tag, and reports
 * either tag found again in the leftover content as a sequence-order error. encode writes the list
 * before the identifier, since the buffer fills backwards, and skips whichever field is null.
 * print labels its output with strings from a message table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class SemanticsInformation extends Asn1Type {

	public	SemanticsInformation() { 
		init();
	}

	public	SemanticsInformation(Asn1ObjectIdentifier new_semanticsIndentifier,
		NameRegistrationAuthorities new_nameRegistrationAuthorities) { 
		semanticsIndentifier = new_semanticsIndentifier;
		nameRegistrationAuthorities = new_nameRegistrationAuthorities;
	}

	public	SemanticsInformation(int[] new_semanticsIndentifier,
		NameRegistrationAuthorities new_nameRegistrationAuthorities) { 
		semanticsIndentifier = new Asn1ObjectIdentifier(new_semanticsIndentifier);
		nameRegistrationAuthorities = new_nameRegistrationAuthorities;
	}

	public	void init () {
		semanticsIndentifier = null;
		nameRegistrationAuthorities = null;
	}

	public	void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount) 
		throws Asn1Exception, java.io.IOException {

		int vtc;

		try {
			if (explicit) {
				vtc = matchTag(buf, Asn1Tag.SEQUENCE);
			} else {
				vtc = tlvByteCount;
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		init();
		Asn1BerDecodeContext elementContext = new Asn1BerDecodeContext(buf, vtc);
		IntHolder length = new IntHolder();
		try {
			// Universal primitive tag 6 is OBJECT IDENTIFIER; if the next tag differs, the field
			// stays null and the same element is then tried as the list.
			if (elementContext.matchElemTag((short)0x00, (short)0x00, 6, length, false)) {
				semanticsIndentifier = new Asn1ObjectIdentifier();
				semanticsIndentifier.decode(buf, true, length.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Class 0 with constructed form 0x20 and number 16 is the universal SEQUENCE tag; the
			// list decodes its own tag because explicit is true.
			if (elementContext.matchElemTag((short)0x00, (short)0x20, 16, length, false)) {
				nameRegistrationAuthorities = new NameRegistrationAuthorities();
				nameRegistrationAuthorities.decode(buf, true, length.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Leftover content is only inspected: a repeated identifier or list tag means the
		// components are out of order, e.g. a list followed by an identifier; other tags are
		// ignored.
		if (!elementContext.expired()) {
			Asn1Tag vtag = buf.peekTag();
			try {
				if (vtag.equals((short)0x00, (short)0x00, 6)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			try {
				if (vtag.equals((short)0x00, (short)0x20, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public	int encode(Asn1BerEncodeBuffer buf, boolean explicit) 
		throws Asn1Exception {

		int totalEncodedLength = 0;

		// Both fields are optional; with both null and explicit true the result is 2, just the
		// SEQUENCE tag and a zero length.
		if (nameRegistrationAuthorities != null)
			 totalEncodedLength += nameRegistrationAuthorities.encode(buf, true);

		if (semanticsIndentifier != null)
			 totalEncodedLength += semanticsIndentifier.encode(buf, true);

		if(explicit) {
			totalEncodedLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLength);
		}

		return totalEncodedLength;
	}

	public	void print(java.io.PrintStream _out, java.lang.String _var, int _level) {

		try {
			indent(_out, _level);
			// Labels come from the message table: slot 1 heads the block, slot 2 names the
			// identifier and slot 0 the list.
			_out.println(_var + errorMessages[1]);
			if (semanticsIndentifier != null) {
				semanticsIndentifier.print(_out, errorMessages[2], _level + 1);
			}
		} catch (Asn1SeqOrderException e) {
			throw e;
		}
		try {
			if (nameRegistrationAuthorities != null) {
				nameRegistrationAuthorities.print(_out, errorMessages[0], _level + 1);
			}
		} catch (Asn1SeqOrderException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	public	NameRegistrationAuthorities nameRegistrationAuthorities;
	public	Asn1ObjectIdentifier semanticsIndentifier;

	private static final String[] errorMessages;
	private static final long serialVersionUID = 55L;

	// Decodes the message table, then registers the runtime key
	static {
		// Slots fill in order 0, 1, 2 as the state moves -1, 0, 1; state 1 stores the last string,
		// publishes the table and calls setKey.
		String[] __als = new String[3];
		String[] __vtab = __als;
		int __vtabi = 0;
		String __vtabs = "";
		int __vtabst = -1;

		outer:
		while (true) {
			int __msgi = __vtabst;
			char[] __msgc = __vtabs.toCharArray();
			final int __vtabsl = __msgc.length;
			int __passi = 0;
			char[] __descc = __msgc;
			boolean __fehtyp = (__vtabsl > 1);

			while (true) {
				if (!__fehtyp) {
					char[] __msgf = __descc;
					int __msgif = __passi;

					while (true) {
						switch (__passi % 5) {
						case 0 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 85); break;
						case 1 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 64); break;
						case 2 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 60); break;
						case 3 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 21); break;
						default : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 40); break;
						}
						__passi++;
						if (__vtabsl != 0) break;
						__msgf = __descc;
						__msgif = __vtabsl;
					}
					__fehtyp = true;
					continue;
				}
				if (__vtabsl <= __passi) {
					String __vtabss = (new String(__descc)).intern();

					switch (__msgi) {
					case 0 :
						__vtab[__vtabi] = __vtabss;
						__vtab = __als;
						__vtabi = 2;
						__vtabs = "";
						__vtabst = 1;
						continue outer;

					case 1 :
						__vtab[__vtabi] = __vtabss;
						errorMessages = __als;
						setKey(KeyHolder.KEY);
						break outer;

					default :
						__vtab[__vtabi] = __vtabss;
						__vtab = __als;
						__vtabi = 1;
						__vtabs = "";
						__vtabst = 0;
						continue outer;
					}
				}
				__fehtyp = false;
			}
		}
	}
}
