/*
 * Holds and BER-codes an ASN.1 SEQUENCE OF GeneralName that must contain at least one entry.
 * decode collects GeneralName values into a linked list until the enclosing length is used up,
 * then copies them into elements. encode writes the entries last to first and adds the SEQUENCE
 * header afterwards when explicit is set. The decode and encode loops and print also read the
 * shared static QCStatement.breakAfterOne flag and stop after the first entry when it is set. The
 * constructors leave elements null, create an array of null slots, or store the caller's array.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class NameRegistrationAuthorities extends Asn1Type {

	public	NameRegistrationAuthorities() { 
		elements = null;
	}

	public	NameRegistrationAuthorities(int n) {
		elements = new GeneralName[n];
	}

	public	NameRegistrationAuthorities(GeneralName[] init) { 
		elements = init;
	}

	/**
	 * Throws NullPointerException when the no-argument constructor was used and elements was never
	 * decoded or assigned, since elements is then null.
	 */
	public	int getLength() {
		return elements.length;
	}

	public	void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount)
			throws Asn1Exception, java.io.IOException {
		boolean _ovtc = QCStatement.breakAfterOne;
		int _vtc;
		if (explicit) {
			try {
				// matchTag consumes the SEQUENCE tag and length and returns the content length
				// that bounds the loop below; for implicit decoding the caller supplies that
				// length instead.
				_vtc = this.matchTag(buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		} else {
			_vtc = tlvByteCount;
		}
		java.util.LinkedList _vseq = new java.util.LinkedList();
		// The context tracks how many of the _vtc content bytes remain, so the loop ends at the
		// end of this SEQUENCE.
		Asn1BerDecodeContext _sdc = new Asn1BerDecodeContext(buf, _vtc);
		while (!_sdc.expired()) {
			GeneralName _voftmp = new GeneralName();
			// Each GeneralName reads its own tag, hence explicit true and a zero length.
			_voftmp.decode(buf, true, 0);
			_vseq.add(_voftmp);
			if (_ovtc) break;
		}

		try {
			elements = new GeneralName[_vseq.size()];
			_vseq.toArray(elements);
			// An empty SEQUENCE is rejected only after reading, so content of length zero such as
			// 30 00 fails with a constraint violation carrying the count 0.
			if (elements.length < 1) {
				throw new Asn1ConsVioException(errorMessages[0], elements.length);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	public	int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		boolean _ovtc = QCStatement.breakAfterOne;
		int _bytesEncoded = 0;
		try {
			if (elements.length < 1) {
				throw new Asn1ConsVioException(errorMessages[1], elements.length);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
		// Elements go in reverse because the buffer is filled from the end; with three entries,
		// index 2 is written first and index 0 last, so index 0 comes first in the output.
		for(int i=elements.length-1; i>=0; i--) {
			_bytesEncoded = _bytesEncoded + elements[i].encode(buf, true);
			if (_ovtc) break;
		}
		if (explicit) {
			// The header's length is the sum of the element encodings, so it can only be written
			// after them.
			_bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}
		return _bytesEncoded;
	}

	public	void print(java.io.PrintStream _out, java.lang.String _var, int _level) {
		boolean _ovtc = QCStatement.breakAfterOne;
		if (elements != null) {
			for (int _vci=0; _vci<elements.length; _vci++) {
				// Each child is labelled with the variable name followed by its index, e.g. var0,
				// var1.
				java.lang.String _voftmp = new java.lang.String (_var + "" + _vci + "");
				elements[_vci].print(_out, _voftmp, _level);
				if (_ovtc) break;
			}
		}
	}

	/**
	 * Public and unguarded; encode needs at least one entry, and encode and print need every slot
	 * to be non-null.
	 */
	public	GeneralName[] elements;

	private static final String[] errorMessages;
	private static final long serialVersionUID = 55L;

	// Decodes the message table, then registers the runtime key
	static {
		String[] __als = new String[2];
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
						case 0 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 89); break;
						case 1 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 58); break;
						case 2 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 112); break;
						case 3 : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 55); break;
						default : __msgf[__msgif] = (char)(__msgf[__msgif] ^ 22); break;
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

					// __msgi picks the slot for the string just built: the starting state -1 falls
					// to default and fills slot 0, then state 0 fills slot 1, publishes the table
					// and calls setKey.
					switch (__msgi) {
					case 0 :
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
