/*
 * Represents a four-way ASN.1 choice that holds a private key value, and converts it between BER
 * bytes and an object. The constructor and the set_ methods store one alternative together with
 * its choice id. encode switches on that id, and decode picks the id from the tag it reads.
 * getElemName and print use the id to pick a label from the names table, which the static block
 * builds when the class loads. The id constants 1 to 4 are the keys shared by every switch here,
 * so renumbering one means changing all of them.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDSAKeyAttributes_value extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * Choice ids are kept in the inherited choiceID. Any other value, including the unset state,
	 * makes encode throw and makes getElemName fall back to names[0].
	 */
	public static final byte _INDIRECT = 1;
	public static final byte _DIRECT = 2;
	public static final byte _INDIRECT_PROTECTED = 3;
	public static final byte _DIRECT_PROTECTED = 4;

	public PrivateDSAKeyAttributes_value() {
	}

	public PrivateDSAKeyAttributes_value(byte choiceId_,
			Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Returns the label of the current alternative. The mapping from id to names index is not in
	 * order; for example, _INDIRECT reads names[4].
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
			case _INDIRECT:
				return names[4];

			case _DIRECT:
				return names[2];

			case _INDIRECT_PROTECTED:
				return names[1];

			case _DIRECT_PROTECTED:
				return names[3];

			default:
				return names[0];
			}
		} catch (Asn1InvalidChoiceOptionException ex) {
			throw ex;
		}
	}

	public void set_indirect(ReferencedValue value)
	{
		setElement (_INDIRECT, value);
	}

	public void set_direct(Asn1Integer value)
	{
		setElement (_DIRECT, value);
	}

	public void set_indirect_protected(ReferencedValue value)
	{
		setElement (_INDIRECT_PROTECTED, value);
	}

	public void set_direct_protected(EnvelopedData value)
	{
		setElement (_DIRECT_PROTECTED, value);
	}

	/**
	 * Reads one tag and length, then chooses the alternative by that tag. Untagged alternatives
	 * are re-read from the start, while tagged ones continue after the header.
	 */
	public void decode(Asn1BerDecodeBuffer _buf, boolean readLength_,int limit_)
			throws Asn1Exception, IOException {
		int els;
		Asn1Tag _ident = new Asn1Tag();
		boolean cont;

		// The mark lets reset() rewind to the tag when the chosen alternative must parse its own
		// header.
		_buf.mark(8);
		els = _buf.decodeTagAndLength (_ident);
		cont = false;
		int lenStartPos = _buf.getByteCount();

		try {
			// A SEQUENCE, a PrintableString or context tag [3] is taken as ReferencedValue itself.
			// reset gives back the header already read, so that ReferencedValue decodes it with
			// its own tag.
			if (_ident.equals((short)0, (short)32, 16) ||
					_ident.equals((short)0, (short)0, 19) ||
					_ident.equals((short)128, (short)32, 3)) {
				_buf.reset();
				ReferencedValue _indirect = new ReferencedValue();
				_indirect.decode(_buf, true,els);
				setElement (_INDIRECT, _indirect);
				cont = true;
			}

			// Context tag [0] wraps the integer explicitly: the outer header is already consumed
			// and the inner integer reads its own tag. A length of -9999 means indefinite form, so
			// the closing end-of-contents must be matched.
			if (!cont && _ident.equals((short)128, (short)32, 0)) {
				Asn1Integer _direct = new Asn1Integer();
				_direct.decode(_buf, true,els);
				setElement (_DIRECT, _direct);
				cont = true;

				if (els == -9999)
					matchTag(_buf, Asn1Tag.EOC);
			}

			// Tags [1] and [2] are implicit, so the contents are decoded with readLength false and
			// els as their length.
			if (! cont && _ident.equals((short)128, (short)32, 1)) {
				ReferencedValue _indirect_protected = new ReferencedValue();
				_indirect_protected.decode(_buf, false,els);
				setElement (_INDIRECT_PROTECTED, _indirect_protected);
				cont = true;

				if (els == -9999)
					matchTag(_buf, Asn1Tag.EOC);
			}

			if (! cont && _ident.equals((short)128, (short)32, 2)) {
				EnvelopedData _direct_protected = new EnvelopedData();
				_direct_protected.decode(_buf, false,els);
				setElement (_DIRECT_PROTECTED, _direct_protected);
				cont = true;

				if (els == -9999)
					matchTag(_buf, Asn1Tag.EOC);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// No alternative matched the tag. For example, a universal INTEGER is rejected here,
		// because it is only accepted inside [0].
		if (! cont) throw new Asn1InvalidChoiceOptionException(_buf, _ident);

		// Checks that the bytes consumed since the header equal the declared length; the check is
		// skipped for indefinite length.
		int lenEndPos = _buf.getByteCount() - lenStartPos;

		try {
			if (els != -9999 && els != lenEndPos) 
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	/**
	 * Writes the alternative picked by choiceID and returns the byte count. For [0] to [2], the
	 * contents are encoded first and the context tag and length are added after them, carrying
	 * that size _cs1. For example, an integer taking 3 bytes gets a [0] header with length 3, and
	 * the total is 3 plus the header size.
	 */
	public int encode (Asn1BerEncodeBuffer _buf, boolean explicit_) throws Asn1Exception {
		int _totalEncodedBytes = 0;
		try {
			switch (choiceID) {
			case _INDIRECT:
				_totalEncodedBytes += ((ReferencedValue)element).encode (_buf, true);
				break;

			case _DIRECT:
			{
				int _cs1 = ((Asn1Integer)element).encode (_buf, true);
				_totalEncodedBytes += _buf.encodeTagAndLength ((short)128, (short)32, (short)0, _cs1);
				_totalEncodedBytes += _cs1;
				break;
			}

			case _INDIRECT_PROTECTED:
			{
				int _cs1 = ((ReferencedValue)element).encode (_buf, false);
				_totalEncodedBytes += _buf.encodeTagAndLength ((short)128, (short)32, (short)1, _cs1);
				_totalEncodedBytes += _cs1;
				break;
			}

			case _DIRECT_PROTECTED:
			{
				int _cs1 = ((EnvelopedData)element).encode (_buf, false);
				_totalEncodedBytes += _buf.encodeTagAndLength ((short)128, (short)32, (short)2, _cs1);
				_totalEncodedBytes += _cs1;
				break;
			}

			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		return _totalEncodedBytes;
	}

	/**
	 * Prints the choice label, then prints the element one level deeper under its alternative's
	 * name. An unset element prints the label only.
	 */
	public void print (PrintStream _out, String _tag, int _level) {
		try {
			indent (_out, _level);

			_out.println (_tag + names[5]);
			if (element != null) {
				element.print (_out, getElemName(), _level + 1);
			}
		} catch (Asn1InvalidChoiceOptionException ex) {
			throw ex;
		}

		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] names;

	static {
		// The names table is built once at class load, with each entry unmasked and interned.
		// getElemName and print read it by index, so its order must match those indexes.
		String[] encoded = { "", "", "", "", "", "" };
		String[] tmp = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			tmp[i] = unmask(encoded[i]).intern();
		}
		names = tmp;
		setKey(a.a);
	}

	// Reverses the per-position XOR mask on the stored element names
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 5;
				break;
			case 3:
				mask = 95;
				break;
			default:
				mask = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}
}
