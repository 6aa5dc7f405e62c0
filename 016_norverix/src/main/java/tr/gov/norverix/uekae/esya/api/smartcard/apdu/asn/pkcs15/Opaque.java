/*
 * Holds one of four alternative values and converts it to and from BER. The alternatives are a
 * ReferencedValue carried under its own tags, an open type under context tag [0], a
 * ReferencedValue under implicit tag [1], or EnvelopedData under implicit tag [2]. decode picks
 * the alternative from the first tag it reads and stores it with setElement, together with a
 * choice id. encode and getElemName switch on that same id, to write the matching tag and to label
 * the value for print.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class Opaque extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * These choice ids are stored by setElement, and decode and encode each map one id to one tag,
	 * so changing a value changes which tag is read or written.
	 */
	public static final byte _INDIRECT = 1;
	public static final byte _DIRECT = 2;
	public static final byte _INDIRECT_PROTECTED = 3;
	public static final byte _DIRECT_PROTECTED = 4;

	public Opaque() {
	}

	public Opaque(byte id, Asn1Type val) {
		setElement(id, val);
	}

	/**
	 * The names table is not in id order, and any other id, including an unset choice, falls
	 * through to names[4].
	 */
	public String getElemName() {
		switch (choiceID) {
		case _INDIRECT: 
			return names[2];
		case _DIRECT: 
			return names[3];
		case _INDIRECT_PROTECTED: 
			return names[1];
		case _DIRECT_PROTECTED: 
			return names[5];
		}
		return names[4];
	}

	public void set_indirect(ReferencedValue val) {
		setElement(Opaque._INDIRECT,val);
	}

	public void set_direct(Asn1OpenType val) {
		setElement(Opaque._DIRECT,val);
	}

	public void set_indirect_protected(ReferencedValue val) {
		setElement(Opaque._INDIRECT_PROTECTED,val);
	}

	public void set_direct_protected(EnvelopedData val) {
		setElement(Opaque._DIRECT_PROTECTED,val);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLen) throws Asn1Exception, java.io.IOException {
		int expectedLen;
		int totalLen = 0;
		Asn1Tag tag = new Asn1Tag();

		// mark(8) keeps the next bytes replayable, so the first branch can rewind to before the
		// tag.
		buffer.mark(8);
		expectedLen = buffer.decodeTagAndLength(tag);
		// This is the byte count after the header. The final check subtracts it: for A1 05, the
		// contents must consume exactly 5 bytes, or Asn1InvalidLengthException is thrown.
		totalLen = buffer.getByteCount();
		// Choice element first tag decoded.
		if ( tag.equals((short) 0, (short) 32, 16) ||
				tag.equals((short) 0, (short) 0, 19) ||
				tag.equals((short) 128, (short) 32, 3)) {
			// A universal SEQUENCE, a universal PrintableString (19) or a constructed context [3]
			// tag starts an untagged ReferencedValue, so the header is unread and ReferencedValue
			// decodes it again with explicit=true.
			buffer.reset();

			ReferencedValue val = new ReferencedValue();

			val.decode(buffer, true, expectedLen);
			setElement(Opaque._INDIRECT,val);
		}
		else if (tag.equals((short) 128, (short) 32, 0))  {
			// For context [0], the outer header is already consumed and the open type decodes the
			// contents. For an indefinite length, the end-of-contents marker that closes [0] is
			// read here.
			Asn1OpenType val = new Asn1OpenType();

			val.decode(buffer, true, expectedLen);
			setElement(Opaque._DIRECT,val);
			// -9999 marks an indefinite length
			if (expectedLen == -9999){
				matchTag (buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 1))  {
			ReferencedValue val = new ReferencedValue();

			// Passing false means [1] replaces ReferencedValue's own tag, so only the expectedLen
			// bytes of contents are decoded.
			val.decode(buffer, false, expectedLen);
			setElement(Opaque._INDIRECT_PROTECTED,val);
			if (expectedLen == -9999){
				matchTag (buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 2))  {
			EnvelopedData val = new EnvelopedData();

			val.decode(buffer, false, expectedLen);
			setElement(Opaque._DIRECT_PROTECTED,val);
			if (expectedLen == -9999){
				matchTag (buffer, Asn1Tag.EOC);
			}
		}
		else throw new Asn1InvalidChoiceOptionException (buffer, tag);

		totalLen = buffer.getByteCount() - totalLen;
		// An indefinite length ends at the EOC matched above, so no byte count is compared.
		if (expectedLen != -9999){
			if (expectedLen != totalLen) throw new Asn1InvalidLengthException();
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int dataLen = 0;

		// Contents are encoded before their tag and length because the header length comes from
		// elemLen, so the buffer grows from the back.
		switch (choiceID) {
		case Opaque._INDIRECT: 
			// No outer tag is written here, because ReferencedValue writes its own; this matches
			// the untagged decode branch.
			dataLen += ((ReferencedValue)getElement()).encode(buffer, true);
			break;
		case Opaque._DIRECT: 
			Asn1OpenType oval = (Asn1OpenType)getElement();
			int elemLen = oval.encode(buffer, true);

			// For example, a 10-byte open type gets the [0] header A0 0A, so 12 is added.
			dataLen += elemLen +
			buffer.encodeTagAndLength(
					(short) 128,
					(short) 32,
					0x00,
					elemLen);
			break;
		case Opaque._INDIRECT_PROTECTED: 
			elemLen =
				((ReferencedValue)getElement()).encode(buffer, false);

			dataLen += elemLen +
			buffer.encodeTagAndLength(
					(short) 128,
					(short) 32,
					0x01,
					elemLen);
			break;
		case Opaque._DIRECT_PROTECTED: 
			elemLen =
				((EnvelopedData)getElement()).encode(buffer, false);

			dataLen += elemLen +
			buffer.encodeTagAndLength(
					(short) 128,
					(short) 32,
					0x02,
					elemLen);
			break;
		// An unset choice matches no case and cannot be encoded.
		default: throw new Asn1InvalidChoiceOptionException();
		}

		return (dataLen);
	}


	/**
	 * Prints the label at _level, then the chosen element one level deeper under its getElemName
	 * label, then an indented blank line. An empty choice prints only the label and the blank
	 * line.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println (_varName + names[0]);
			if (element != null) element.print
				(_out, getElemName(), _level+1);
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * This is declared before the static block, so names is filled before setKey runs.
	 */
	private static final String[] names = decodeNames();

	static {
		setKey(a.a);
	}

	private static String[] decodeNames() {
		String[] _names = new String[6];

		int i = 0;
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");
		_names[i++] = unmask("");

		return _names;
	}

	// Stored strings are XOR-masked with a repeating five-value key.
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		// For example, the char at index 7 uses 7 % 5 = 2 and is XORed with 15. Applying the same
		// key again restores the input.
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0: k = 119; break;
			case 1: k = 1; break;
			case 2: k = 15; break;
			case 3: k = 78; break;
			default: k = 74; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
}
