/*
 * Reads and writes one BER-encoded record built from four attribute groups: two required leading
 * SEQUENCE components, an optional context [0] component and a required context [1] component.
 * Decode consumes these in order, checking each wrapped component's declared length against the
 * bytes actually read. Encode emits them in reverse and returns the total byte count. The static
 * table of unmasked strings supplies the error-message and print labels that all three routines
 * share.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PublicKeyType_publicECKey extends Asn1Type {
	/**
	 * Class 128 is context-specific and 32 marks a constructed form, so this is [0] constructed;
	 * it is matched or written only when the explicit flag is set.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 0);

	// BER indefinite length marker
	private static final int INDEFINITE_LENGTH = -9999;
	
	public CommonObjectAttributes commonObjectAttributes;
	public CommonKeyAttributes classAttributes;
	/**
	 * Optional: when null, encode writes no [0] element and print skips it.
	 */
	public CommonPublicKeyAttributes subClassAttributes;
	public PublicECKeyAttributes typeAttributes;

	public PublicKeyType_publicECKey () {
		init ();
	}

	public PublicKeyType_publicECKey (CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonPublicKeyAttributes subClassAttributes_, PublicECKeyAttributes typeAttributes_) {
		this.commonObjectAttributes = commonObjectAttributes_;
		this.classAttributes = classAttributes_;
		this.subClassAttributes = subClassAttributes_;
		this.typeAttributes = typeAttributes_;
	}

	/**
	 * Leaves subClassAttributes null, so the encoded form carries no optional [0] element.
	 */
	public PublicKeyType_publicECKey (CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, PublicECKeyAttributes typeAttributes_) {
		this.commonObjectAttributes = commonObjectAttributes_;
		this.classAttributes = classAttributes_;
		this.typeAttributes = typeAttributes_;
	}

	private static final long serialVersionUID = 55;

	/**
	 * Decode calls this first so a reused instance keeps no component from an earlier decode,
	 * including an absent optional one.
	 */
	public void init () {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer __b, boolean __explicit, int __len) throws Asn1Exception, IOException {
		// Starts as the caller's length and is replaced by the outer tag's length when explicit;
		// it bounds the decode context below.
		int __tlen = __len;
		com.solnero.asn1j.runtime.Asn1BerDecodeContext __dc;
		com.solnero.asn1j.runtime.IntHolder val = new com.solnero.asn1j.runtime.IntHolder ();
		boolean b = ReferencedValue.b;
		if (__explicit) {
			try {
				__tlen = matchTag (__b, TAG);
			}
			catch (Asn1Exception _e) {
				throw _e;
			}
		}

		init ();
		// The context tracks how many content bytes remain, which lets expired() report when the
		// record's contents are used up.
		__dc = new com.solnero.asn1j.runtime.Asn1BerDecodeContext (__b, __tlen);
		try {
			if (! __dc.matchElemTag ((short)0, (short)32, 16, val, false)) throw new Asn1MissingRequiredException (__b, strings[10]);
			this.commonObjectAttributes = new CommonObjectAttributes ();
			this.commonObjectAttributes.decode (__b, true, val.value);
			if (b) throw new Asn1MissingRequiredException (__b, strings[10]);
			if (! __dc.matchElemTag ((short)0, (short)32, 16, val, false)) throw new Asn1MissingRequiredException (__b, strings[9]);
			this.classAttributes = new CommonKeyAttributes ();
			this.classAttributes.decode (__b, true, val.value);
			if (b) throw new Asn1MissingRequiredException (__b, strings[9]);
			if (__dc.matchElemTag ((short)128, (short)32, 0, val, true)) {
				// Records the buffer position so the bytes consumed can be compared with the
				// declared length; for example, a declared length of 12 passes only if exactly 12
				// bytes were read.
				int __elemLen = __b.getByteCount ();

				this.subClassAttributes = new CommonPublicKeyAttributes ();
				this.subClassAttributes.decode (__b, true, val.value);

				__elemLen = __b.getByteCount () - __elemLen;
				if (__elemLen != val.value && val.value != INDEFINITE_LENGTH) throw new Asn1InvalidLengthException ();

				// An indefinite-length element ends with an end-of-contents marker that the inner
				// decode does not consume, so it is matched here.
				if (val.value == INDEFINITE_LENGTH) {
					matchTag (__b, Asn1Tag.EOC);
				}
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}
		// Unlike [0], the [1] element is required, so its absence raises a missing-required error.
		if (! __dc.matchElemTag ((short)128, (short)32, 1, val, true)) throw new Asn1MissingRequiredException (__b, strings[8]);
		{
			int __elemLen = __b.getByteCount ();

			this.typeAttributes = new PublicECKeyAttributes ();
			this.typeAttributes.decode (__b, true, val.value);

			__elemLen = __b.getByteCount () - __elemLen;
			if (__elemLen != val.value && val.value != INDEFINITE_LENGTH) throw new Asn1InvalidLengthException ();

			if (val.value == INDEFINITE_LENGTH) {
				matchTag (__b, Asn1Tag.EOC);
			}
		}
		if (b) throw new Asn1MissingRequiredException (__b, strings[8]);
		// any further known element here is out of sequence
		if (! __dc.expired ()) {
			// The tag is only peeked, so a trailing element with a different tag is left unread in
			// the buffer.
			com.solnero.asn1j.runtime.Asn1Tag tag = __b.peekTag ();

			if (tag.equals ((short)0, (short)32, 16) ||
				tag.equals ((short)128, (short)32, 0) ||
				tag.equals ((short)128, (short)32, 1)) throw new Asn1SeqOrderException ();
		}
		// The outer indefinite form needs its own closing end-of-contents marker after all
		// components.
		if (__explicit && __tlen == INDEFINITE_LENGTH) {
			matchTag (__b, Asn1Tag.EOC);
		}
	}

	/**
	 * Each component's contents are encoded before its tag and length, which works because the
	 * buffer builds its output from the back. As a result, the last component is written first.
	 */
	public int encode (Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
		int len = 0;
		int sublen = 0;
		boolean b = ReferencedValue.b;
		if (this.typeAttributes != null) {
			sublen = this.typeAttributes.encode (__b, true);
			len += sublen;
			// Adds the [1] wrapper's own tag and length bytes to the running total, on top of the
			// content length.
			len += __b.encodeTagAndLength ((short)128, (short)32, 1, sublen);
			if (b) throw new Asn1MissingRequiredException (strings[6]);
		}
		else
			throw new Asn1MissingRequiredException (strings[6]);
		if (this.subClassAttributes != null) {
			sublen = this.subClassAttributes.encode (__b, true);
			len += sublen;
			len += __b.encodeTagAndLength ((short)128, (short)32, 0, sublen);
		}
		if (this.classAttributes != null) {
			sublen = this.classAttributes.encode (__b, true);
			len += sublen;
			if (b) throw new Asn1MissingRequiredException (strings[5]);
		}
		else
			throw new Asn1MissingRequiredException (strings[5]);
		if (this.commonObjectAttributes != null) {
			sublen = this.commonObjectAttributes.encode (__b, true);
			len += sublen;
			if (b) throw new Asn1MissingRequiredException (strings[7]);
		}
		else
			throw new Asn1MissingRequiredException (strings[7]);
		if (__explicit) {
			// With 40 content bytes, the [0] tag is written with length 40, and its header bytes
			// are added to the returned total.
			sublen = len;
			len += __b.encodeTagAndLength (TAG, sublen);
		}
		return len;
	}

	private static final String[] strings;
	static {
		String[] s = new String[] {
			"", "", "", "", 
			"", "", "", "", 
			"", "", ""
		};

		// Each entry is unmasked once at class load, so later lookups by index cost nothing.
		for (int i = 0; i < s.length; i++)
			s[i] = unmask (s[i]).intern ();

		strings = s;
		// register the ASN.1 runtime key
		setKey (a.a);
	}

	// strings are stored XOR-masked with a five-value rolling key
	private static String unmask (String masked) {
		char[] chars = masked.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int k;
			// Position i uses the key for i mod 5; for example, index 7 uses the case-2 value 102.
			// Because XOR undoes itself, applying this twice restores the input.
			switch (i % 5) {
				case 0:
					k = 59;
					break;
				case 1:
					k = 44;
					break;
				case 2:
					k = 102;
					break;
				case 3:
					k = 87;
					break;
				default:
					k = 98;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars);
	}

	@Override
	public void print (PrintStream __out, String __var, int __nestLevel) {

		indent (__out, __nestLevel);
		// Children are printed one nesting level deeper, and null components are skipped.
		__out.println (__var + strings[4]);
		if (this.commonObjectAttributes != null)
			this.commonObjectAttributes.print (__out, strings[3], __nestLevel + 1);
		if (this.classAttributes != null)
			this.classAttributes.print (__out, strings[1], __nestLevel + 1);
		if (this.subClassAttributes != null)
			this.subClassAttributes.print (__out, strings[0], __nestLevel + 1);
		if (this.typeAttributes != null)
			this.typeAttributes.print (__out, strings[2], __nestLevel + 1);
		indent (__out, __nestLevel);
		// Ends the block with an empty line at the starting indent.
		__out.println ("");
	}
}
