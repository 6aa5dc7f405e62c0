/*
 * Holds a two-field ASN.1 SEQUENCE, an object identifier followed by an open-type value, and
 * converts it to and from BER. decode reads the identifier, then takes the remaining content as
 * the open value. encode writes both fields into a back-filled buffer and wraps them in a SEQUENCE
 * header, and print dumps them indented. Both fields are required for encoding and decoding, and a
 * static table of six strings, built once when the class loads, supplies the labels used in errors
 * and print output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import java.io.IOException;
import java.io.PrintStream;

public class EncryptionInfo extends Asn1Type {
	public Asn1ObjectIdentifier encryptionInfoType;
	public Asn1OpenType encryptionInfoValue;

	public EncryptionInfo() {
		init();
	}

	public EncryptionInfo(Asn1ObjectIdentifier encryptionInfoType_, Asn1OpenType encryptionInfoValue_) {
		this.encryptionInfoType = encryptionInfoType_;
		this.encryptionInfoValue = encryptionInfoValue_;
	}

	/**
	 * Builds the identifier from its arc numbers, so {1, 2, 3} gives the identifier 1.2.3.
	 */
	public EncryptionInfo(int[] encryptionInfoType_, Asn1OpenType encryptionInfoValue_) {
		this.encryptionInfoType = new Asn1ObjectIdentifier(encryptionInfoType_);
		this.encryptionInfoValue = encryptionInfoValue_;
	}

	/**
	 * decode calls this before reading, so values from an earlier decode are not mixed with the
	 * new ones.
	 */
	public void init() {
		encryptionInfoType = null;
		encryptionInfoValue = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen) throws Asn1Exception, IOException {
		// When set, every element is reported as missing
		boolean failFlag = CMSVersion.failFlag;
		int implicitLen;
		try {
			// With explicit tagging the SEQUENCE tag and length are read here; otherwise the
			// caller has already consumed them and passes the content length in implLen.
			if (explicit) {
				implicitLen = this.matchTag(buf, Asn1Tag.SEQUENCE);
			}
			else {
				implicitLen = implLen;
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		init();
		// The context stops element matching at the end of the SEQUENCE content, whether the
		// length is definite or indefinite.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, implicitLen);
		IntHolder elemLen = new IntHolder();
		try {
			// Class 0, form 0, number 6 is the universal OBJECT IDENTIFIER tag; anything else in
			// first position means the required type is missing.
			if (context.matchElemTag((short)0, (short)0, 6, elemLen, false)) {
				encryptionInfoType = new Asn1ObjectIdentifier();
				encryptionInfoType.decode(buf, true, elemLen.value);
				if (failFlag) {
					throw new Asn1MissingRequiredException(buf, lookupStrings[2]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(buf, lookupStrings[2]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			// The value's tag is not fixed, so whatever content remains is taken whole as the open
			// type; an empty remainder means the required value is missing.
			if (!context.expired()) {
				encryptionInfoValue = new Asn1OpenType();
				encryptionInfoValue.decode(buf, true, 0);
				if (failFlag) {
					throw new Asn1MissingRequiredException(buf);
				}
			}
			else {
				throw new Asn1MissingRequiredException(buf);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		// Another identifier after the value means the elements arrived out of order.
		if (!context.expired()) {
			Asn1Tag tag = buf.peekTag();
			if (tag.equals((short)0, (short)0, 6)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
		// consumed so the caller's buffer position is correct.
		if (explicit && implicitLen == Asn1BerDecodeBuffer.indefinite) {
			matchTag(buf, Asn1Tag.EOC);
		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		// When set, every element is reported as missing
		boolean failFlag = CMSVersion.failFlag;
		int totalLen = 0;
		// The buffer is filled from its end, so the last field, the value, is encoded first and
		// the identifier second.
		if (encryptionInfoValue != null) {
			totalLen += encryptionInfoValue.encode(buf, true);
			if (failFlag) {
				throw new Asn1MissingRequiredException(lookupStrings[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(lookupStrings[0]);
		}
		if (encryptionInfoType != null) {
			totalLen += encryptionInfoType.encode(buf, true);
			if (failFlag) {
				throw new Asn1MissingRequiredException(lookupStrings[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(lookupStrings[1]);
		}
		if (explicit) {
			// For example, a 5-byte identifier and a 10-byte value give totalLen 15; a short-form
			// header adds 2 bytes, so 17 is returned.
			totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {

		try {
			// Null fields are skipped, and nested fields are printed one level deeper.
			indent(out, level);
			out.println(varName + lookupStrings[4]);
			if (encryptionInfoType != null) {
				encryptionInfoType.print(out, lookupStrings[5], level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (encryptionInfoValue != null) {
				encryptionInfoValue.print(out, lookupStrings[3], level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent(out, level);
		out.println("");
	}

	private static final long serialVersionUID = 55L;
	private static final String[] lookupStrings;
	// Decodes the XOR-masked lookup strings, then sets the key
	static {
		// Each pass XORs the current string's characters with a five-value cycle chosen by i4 % 5
		// and stores the result at index i; i1 then picks the next slot, so the slots fill in
		// order 0 through 5.
		int i = 0;
		int i1 = -1;
		String[] strings = new String[6];
		String string = "";
		outer:
		while (true) {
			int i2 = i1;
			char[] chars = string.toCharArray();
			int i3 = chars.length;
			int i4 = 0;
			boolean bool;
			if (i3 != 1) {
				bool = true;
			} else {
				bool = false;
			}
			while (true) {
				if (!bool) {
					int i6 = i4;
					while (true) {
						char c = chars[i6];
						int i8;
						switch (i4 % 5) {
						case 0:	i8 = 46; break;
						case 1:	i8 = 23; break;
						case 2:	i8 = 115; break;
						case 3:	i8 = 108; break;
						default:i8 = 9; break;
						}
						chars[i6] = ((char) (c ^ i8));
						i4++;
						if (i3 != 0) {
							break;
						}
						i6 = i3;
					}
					bool = true;
				}
				else {
					if (i3 <= i4) {
						string = new String(chars);
						string = string.intern();
						switch (i2) {
						case 0: strings[i] = string; i = 2; i1 = 1; string = ""; continue outer;
						case 1: strings[i] = string; i = 3; i1 = 2; string = ""; continue outer;
						case 2: strings[i] = string; i = 4; i1 = 3; string = ""; continue outer;
						case 3: strings[i] = string; i = 5; i1 = 4; string = ""; continue outer;
						case 4: strings[i] = string; break outer;

						default: strings[i] = string; i = 1; i1 = 0; string = ""; continue outer;
						}
					}
					bool = false;
				}
			}
		}
		lookupStrings = strings;
		// The key is set only after all six table entries are stored.
		setKey(CipherKeyStore.KEY);
	}
}
