/*
 * Models an ASN.1 SEQUENCE of a required OBJECT IDENTIFIER followed by an optional open-type
 * value, with BER decode, encode and print. decode reads the identifier, takes the next element,
 * whatever its tag, as the open type, and rejects another identifier tag after it as out of order.
 * encode writes the open type before the identifier because the buffer fills from the end. The
 * public static breakAfterOne flag declared here is also read by NameRegistrationAuthorities. The
 * no-argument constructor and decode both start by clearing the two fields to null.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class QCStatement extends Asn1Type {

	public	QCStatement() { 
		init();
	}

	public	QCStatement(Asn1ObjectIdentifier new_statementId,
		Asn1OpenType new_statementInfo) { 
		statementId = new_statementId;
		statementInfo = new_statementInfo;
	}

	public	QCStatement(Asn1ObjectIdentifier new_statementId) { 
		statementId = new_statementId;
	}

	public	QCStatement(int[] new_statementId,
		Asn1OpenType new_statementInfo) { 
		statementId = new Asn1ObjectIdentifier(new_statementId);
		statementInfo = new_statementInfo;
	}

	public	QCStatement(int[] new_statementId) {
		statementId = new Asn1ObjectIdentifier(new_statementId);
	}

	public	void init () {
		statementId = null;
		statementInfo = null;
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

		// Clearing first means an absent statementInfo reads as null rather than a value left over
		// from an earlier decode into this object.
		init();
		Asn1BerDecodeContext elementContext = new Asn1BerDecodeContext(buf, vtc);
		IntHolder length = new IntHolder();
		try {
			// Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag; length
			// receives its content length for the decode call.
			if (elementContext.matchElemTag((short)0x00, (short)0x00, 6, length, false)) {
				statementId = new Asn1ObjectIdentifier();
				statementId.decode(buf, true, length.value);
				if (breakAfterOne) throw new Asn1MissingRequiredException(buf, errorMessages[1]);
			} else {
				// A missing identifier fails the whole decode, since the field is required.
				throw new Asn1MissingRequiredException(buf, errorMessages[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Any remaining content is taken as the open type without checking its tag, since it
			// may carry any type.
			if (!elementContext.expired()) {
				statementInfo = new Asn1OpenType();
				statementInfo.decode(buf, true, 0);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// If content still remains, a further OBJECT IDENTIFIER tag is reported as a
		// sequence-order error; any other trailing tag is left unread without an error.
		if (!elementContext.expired()) {
			Asn1Tag vtag = buf.peekTag();
			try {
				if (vtag.equals((short)0x00, (short)0x00, 6)) {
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

		// Optional, so a null statementInfo adds nothing.
		if (statementInfo != null)
			 totalEncodedLength += statementInfo.encode(buf, true);

		try {
			if (statementId != null) {
				totalEncodedLength += statementId.encode(buf, true);
				if (breakAfterOne) throw new Asn1MissingRequiredException(errorMessages[0]);
			} else {
				// A null statementId fails encode after statementInfo has already been written
				// into the buffer.
				throw new Asn1MissingRequiredException(errorMessages[0]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		if(explicit) {
			// For example, a 9-byte identifier plus a 4-byte open type gives 13 content bytes; the
			// SEQUENCE tag and one-byte length add 2, returning 15.
			totalEncodedLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLength);
		}

		return totalEncodedLength;
	}

	public	void print(java.io.PrintStream _out, java.lang.String _var, int _level) {

		try {
			indent(_out, _level);
			// Labels come from the message table: slot 4 heads the block, slots 2 and 3 name the
			// two fields, and a blank indented line closes it.
			_out.println(_var + errorMessages[4]);
			if (statementId != null) {
				statementId.print(_out, errorMessages[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (statementInfo != null) {
				statementInfo.print(_out, errorMessages[3], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	public	Asn1OpenType statementInfo;
	public	Asn1ObjectIdentifier statementId;

	/**
	 * Public, mutable and static, so one assignment changes the behaviour of every instance and of
	 * NameRegistrationAuthorities.
	 */
	public static boolean breakAfterOne = false;

	private static final String[] errorMessages;
	private static final long serialVersionUID = 55L;

	// Decodes the message table, then registers the runtime key
	static {
		// Five slots, filled in index order 0 through 4 as the state moves -1, 0, 1, 2, 3; state 3
		// stores the last string, publishes the table and calls setKey.
		String[] __als = new String[5];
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
						case 0 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 78); break;
						case 1 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 91); break;
						case 2 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 29); break;
						case 3 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 4); break;
						default : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 116); break;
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
						__vtab = __als;
						__vtabi = 3;
						__vtabs = "";
						__vtabst = 2;
						continue outer;

					case 2 :
						__vtab[__vtabi] = __vtabss;
						__vtab = __als;
						__vtabi = 4;
						__vtabs = "";
						__vtabst = 3;
						continue outer;

					case 3 :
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
