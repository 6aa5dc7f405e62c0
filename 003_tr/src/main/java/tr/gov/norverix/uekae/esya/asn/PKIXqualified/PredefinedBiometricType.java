/*
 * Constrains an ASN.1 INTEGER to the two values 0 (picture) and 1 (handwritten_signature), checked
 * on both decode and encode, with the BER work delegated to Asn1Integer. decode reads the value
 * first and checks it afterwards, so on failure the bytes are already consumed and value holds the
 * out-of-range number. print writes one indented line with the variable name, a fixed label from
 * the message table and the value.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

public class PredefinedBiometricType extends Asn1Integer {

	public	PredefinedBiometricType() { 
	}

	public	PredefinedBiometricType(long new_val) { 
		super(new_val);
	}
	public	void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount) 
		throws Asn1Exception, java.io.IOException {

		try {
			super.decode(buf, explicit, tlvByteCount);
			// Only 0 and 1 pass; a decoded 2, for example, throws a constraint violation carrying
			// the value 2.
			if (this.value == 0L) {
				return;
			}
			if (this.value == 1L) {
				return;
			}
			throw new Asn1ConsVioException(errorMessages[1], this.value);
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	public	int encode(Asn1BerEncodeBuffer buf, boolean explicit) 
		throws Asn1Exception {

		try {
			// The check comes before anything is written, so a rejected value such as -1 leaves
			// the buffer untouched.
			if (this.value == 0L) {
				return super.encode(buf, explicit);
			}
			if (this.value == 1L) {
				return super.encode(buf, explicit);
			}
			throw new Asn1ConsVioException(errorMessages[0], this.value);
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	public	void print(java.io.PrintStream _out, java.lang.String _var, int _level) {
		indent(_out, _level);
		_out.println(_var + errorMessages[2] + toString());
	}

	/**
	 * Named constants for the only two values that encode and decode accept.
	 */
	public static final int picture = 0;
	public static final int handwritten_signature = 1;

	private static final String[] errorMessages;
	private static final long serialVersionUID = 55L;

	// Decodes the message table, then registers the runtime key
	static {
		// Three slots: slot 0 holds the encode error, slot 1 the decode error and slot 2 the print
		// label.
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
						case 0 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 15); break;
						case 1 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 7); break;
						case 2 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 71); break;
						case 3 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 81); break;
						default : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 106); break;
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

					// Each state stores into the index set by the previous one, so slots fill in
					// order 0, 1, 2 as the state moves -1, 0, 1; state 1 then publishes the table
					// and calls setKey.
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
