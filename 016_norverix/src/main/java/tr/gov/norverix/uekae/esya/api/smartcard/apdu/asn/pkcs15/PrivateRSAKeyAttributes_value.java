/*
 * Holds one of four alternatives for a private RSA key value: a plain ReferencedValue, an
 * RSAPrivateKeyObject under context tag [0], a ReferencedValue under [1], or EnvelopedData under
 * [2]. decode picks the alternative from the first tag read and stores it through setElement with
 * its choice ID. encode and getElemName switch on that stored ID, so a value built with a setter
 * encodes the same way a decoded one does. print labels the nested element with getElemName.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateRSAKeyAttributes_value extends Asn1Choice {
	public PrivateRSAKeyAttributes_value() {
	}

	public PrivateRSAKeyAttributes_value(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}

	/**
	 * Maps the current choiceID to its display name; any ID other than the four constants falls
	 * through to the default entry.
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
			case _INDIRECT:
				return messages[1];
			case _DIRECT:
				return messages[2];
			case _INDIRECT_PROTECTED:
				return messages[4];
			case _DIRECT_PROTECTED:
				return messages[0];
			default:
				return messages[3];
			}
		} catch (Asn1InvalidChoiceOptionException ex) {
			throw ex;
		}
	}

	public void set_indirect(ReferencedValue element) {
		setElement(_INDIRECT, element);
	}

	public void set_direct(RSAPrivateKeyObject element) {
		setElement(_DIRECT, element);
	}

	public void set_indirect_protected(ReferencedValue element) {
		setElement(_INDIRECT_PROTECTED, element);
	}

	public void set_direct_protected(EnvelopedData element) {
		setElement(_DIRECT_PROTECTED, element);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenImplicit) throws Asn1Exception, IOException {
        Asn1Type element;
        Asn1Tag tag = new Asn1Tag();
        // Marking before reading the tag and length lets the untagged alternative rewind and
        // decode from its own tag.
        buf.mark(8);
        int length = buf.decodeTagAndLength(tag);
        int lenDecoded = buf.getByteCount();
        try {
            // Three tags select the untagged indirect alternative: universal constructed 16
            // (SEQUENCE), universal primitive 19, and context-specific constructed [3]. The buffer
            // is reset so that ReferencedValue reads the tag itself.
            if (tag.equals((short) 0, (short) 32, 16)
                    || tag.equals((short) 0, (short) 0, 19)
                    || tag.equals((short) 128, (short) 32, 3)) {
                buf.reset();
                element = new ReferencedValue();
                element.decode(buf, true, length);
                setElement(_INDIRECT, element);
            } else if (tag.equals((short) 128, (short) 32, 0)) {
                element = new RSAPrivateKeyObject();
                element.decode(buf, true, length);
                setElement(_DIRECT, element);
                // An indefinite-length wrapper (-9999) is closed by an end-of-contents marker,
                // which must be consumed here.
                if (length == -9999)
                    matchTag(buf, Asn1Tag.EOC);
            } else if (tag.equals((short) 128, (short) 32, 1)) {
                element = new ReferencedValue();
                element.decode(buf, false, length);
                setElement(_INDIRECT_PROTECTED, element);
                if (length == -9999)
                    matchTag(buf, Asn1Tag.EOC);
            } else if (tag.equals((short) 128, (short) 32, 2)) {
                element = new EnvelopedData();
                element.decode(buf, false, length);
                setElement(_DIRECT_PROTECTED, element);
                if (length == -9999)
                    matchTag(buf, Asn1Tag.EOC);
            } else {
                throw new Asn1InvalidChoiceOptionException(buf, tag);
            }
            // For a definite length, the bytes consumed after the header must equal the declared
            // length. For example, a declared 10 with 12 bytes consumed throws.
            if (length != -9999 && length != buf.getByteCount() - lenDecoded)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
			int totallen = 0;
			int explicitlen;

			// This mirrors decode. The indirect alternative is written with its own tag. [0] wraps
			// a fully tagged RSAPrivateKeyObject in a constructed context header. [1] and [2]
			// write their element without its own tag and put the context header in its place.
			switch (choiceID) {
			case _INDIRECT:
				totallen += ((ReferencedValue) element).encode(buf, true);
				break;

			case _DIRECT:
				explicitlen = ((RSAPrivateKeyObject) element).encode(buf, true);
				totallen += explicitlen
						+ buf.encodeTagAndLength((short) 128, (short) 32, 0,
								explicitlen);
				break;

			case _INDIRECT_PROTECTED:
				explicitlen = ((ReferencedValue) element).encode(buf, false);
				totallen += explicitlen
						+ buf.encodeTagAndLength((short) 128, (short) 32, 1,
								explicitlen);
				break;

			case _DIRECT_PROTECTED:
				explicitlen = ((EnvelopedData) element).encode(buf, false);
				totallen += explicitlen
						+ buf.encodeTagAndLength((short) 128, (short) 32, 2,
								explicitlen);
				break;

			// Reached when no setter or decode has stored one of the four choice IDs.
			default:
				throw new Asn1InvalidChoiceOptionException();
			}

			return totallen;
	}

	/**
	 * Prints a header line and then the chosen element one level deeper under its alternative
	 * name; nothing nested is printed if no element is set.
	 */
	public void print(PrintStream ps, String identifier, int indentLevel) {
		try {
			indent(ps, indentLevel);
			ps.println(identifier + messages[5]);
			if (element != null)
				element.print(ps, getElemName(), indentLevel + 1);
		} catch (Asn1InvalidChoiceOptionException ex) {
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
				mask = 127;
				break;
			case 1:
				mask = 108;
				break;
			case 2:
				mask = 85;
				break;
			case 3:
				mask = 63;
				break;
			default:
				mask = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * The choice IDs passed to setElement and matched by encode and getElemName; all four must
	 * stay distinct.
	 */
	public static final byte _INDIRECT = 1;

	public static final byte _DIRECT = 2;

	public static final byte _INDIRECT_PROTECTED = 3;

	public static final byte _DIRECT_PROTECTED = 4;

	private static final long serialVersionUID = 55L;

	private static final String[] messages = { decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString("") };

	static {
		setKey(a.a);
	}
}
