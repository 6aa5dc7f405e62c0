/*
 * Models a BER SEQUENCE of two required Time values, a start and an end, and moves it between BER
 * buffers of the asn1j runtime. decode first resets both fields, then reads notBefore and after it
 * notAfter. It accepts each only if its next tag is universal 23 or 24 (UTCTime or
 * GeneralizedTime) and otherwise throws a missing-required error. encode writes notAfter, then
 * notBefore, then the SEQUENCE header that needs their total length. The messages table supplies
 * both the error texts and the labels used by print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Validity extends Asn1Type {

	private static final long serialVersionUID = 55;
	public Time notBefore;
	public Time notAfter;

	/**
	 * Both fields start null, so this object must be filled or decoded before encode can succeed.
	 */
	public Validity () {
		init();
	}

	/**
	 * Nulls are accepted here; they only fail later, when encode runs.
	 */
	public Validity (Time notBefore_, Time notAfter_) {
		notBefore = notBefore_;
		notAfter = notAfter_;
	}

	public void init () {
		notBefore = null;
		notAfter = null;
	}

	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof Validity) {
			Validity other = (Validity) obj;

			// Two null fields count as equal, and a null against a non-null counts as unequal.
			if (
				(notBefore == null && other.notBefore != null) ||
				(notBefore != null && !notBefore.equals (other.notBefore))
			)
				return false;

			if (
				(notAfter == null && other.notAfter != null) ||
				(notAfter != null && !notAfter.equals (other.notAfter))
			)
				return false;

			return true;
		}

		return false;
	}

	/**
	 * Null fields are skipped, so an instance with both fields null hashes to 1.
	 */
	public int hashCode() {
		int hc = 1;

		if (notBefore != null)
			hc = 31*hc + notBefore.hashCode(); 

		if (notAfter != null)
			hc = 31*hc + notAfter.hashCode(); 

		return hc;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {

		int sublen;

		// With explicit set, the SEQUENCE tag and length are read here; otherwise the caller has
		// consumed them and passes the content length.
		if (explicit)
			sublen = super.matchTag (buffer, Asn1Tag.SEQUENCE);
		else
			sublen = implicitLength;

		// Clears any fields left by an earlier decode, so a failed decode does not leave stale
		// values behind.
		init();

		Asn1BerDecodeContext subbuffer = new Asn1BerDecodeContext (buffer, sublen);

		IntHolder lst = new IntHolder();

		if (subbuffer.expired())
			throw new Asn1MissingRequiredException(buffer, (messages[1]));

		Asn1Tag tagnotBefore = buffer.peekTag();

		if (tagnotBefore.equals ((short) 0, (short) 0, 0x17) ||
			tagnotBefore.equals ((short) 0, (short) 0, 0x18)) {
			notBefore = new Time();
			// lst is never set, so 0 is passed as the length; with explicit true, Time reads its
			// own tag.
			notBefore.decode (buffer, true, lst.value);
			// This check comes before the peek, so content holding only notBefore fails as
			// missing-required instead of reading past the sequence.
			if (subbuffer.expired())
				throw new Asn1MissingRequiredException(buffer, (messages[3]));

			Asn1Tag tagnotAfter = buffer.peekTag();

			if (tagnotAfter.equals ((short) 0, (short) 0, 0x17) ||
				tagnotAfter.equals ((short) 0, (short) 0, 0x18)) {
				notAfter = new Time();
				notAfter.decode (buffer, true, lst.value);
			}
			else {
				throw new Asn1MissingRequiredException(buffer, (messages[2]));
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, (messages[0]));
		}
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

		int total = 0;

		if (notAfter != null) {
			total += notAfter.encode (buffer, true);
		} else {
			throw new Asn1MissingRequiredException(messages[4]);
		}


		if (notBefore != null) {
			total += notBefore.encode (buffer, true);
		} else {
			throw new Asn1MissingRequiredException(messages[5]);
		}


		if (explicit) {
			int implicitLength = total;

			total += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, implicitLength);
		}

		return total;
	}


	/**
	 * Entries 0 to 3 are decode errors, 4 and 5 are encode errors, and 6 to 8 are print labels.
	 */
	private static final String[] messages;

	static {
		messages = new String[] {
			decrypt (""),
			decrypt (""),
			decrypt (""),
			decrypt (""),
			decrypt (""),
			decrypt (""),
			decrypt (""),
			decrypt (""),
			decrypt ("")
		};
		setKey (KeyConstants.KeyMaterial);
	}

	// Message texts are stored masked; each char is XORed with a repeating five-value mask
	private static String decrypt (String text) {
		char[] array = text.toCharArray ();
		for (int i = 0; i < array.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 77;
					break;
				default:
					mask = 53;
					break;
			}
			// XOR with the same mask undoes itself, so masking a text twice returns it unchanged.
			array[i] = (char) (array[i] ^ mask);
		}
		return new String (array).intern ();
	}

	/**
	 * Prints the name line, then each non-null field one level deeper, then a closing line at the
	 * original indent.
	 */
	public void print (PrintStream _out, String _varName, int _level) {

		indent (_out, _level);

		_out.println (_varName + messages[6]);

		if (notBefore != null) {
			notBefore.print (_out, messages[7], _level + 1);
		}
		if (notAfter != null) {
			notAfter.print (_out, messages[8], _level + 1);
		}

		indent (_out, _level);

		_out.println ("");
	}
}
