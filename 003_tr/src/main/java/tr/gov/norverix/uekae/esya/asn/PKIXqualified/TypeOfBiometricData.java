/*
 * Encodes, decodes and prints an ASN.1 CHOICE. Its alternative is either a PredefinedBiometricType
 * integer limited to 0 or 1, or an object identifier. The selected alternative is kept as choiceID
 * plus element in the Asn1Choice base. Decode picks the alternative from the BER tag of the next
 * element, encode dispatches on choiceID, and getElemName supplies the label that print uses.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TypeOfBiometricData
		extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * Choice IDs stored in choiceID: 1 is the predefined integer alternative and 2 is the object
	 * identifier. getElemName, decode and encode switch on these same numbers.
	 */
	public static final byte _PREDEFINEDBIOMETRICTYPE = 1;
	public static final byte _BIOMETRICDATAOID = 2;

	/**
	 * Holds element names and constraint-error labels, looked up by position and filled once in
	 * the static block.
	 */
	private static final String[] strings;

	static {
		String[] masked = { "\000$\005b\031Π棑献칬왈\000$椑况j閳⠯콟\026\037䳎繕\030\030蟾\n仵퉖<>\000$\005b\031Π棑献릳\000$\")~痜᜹㾦娕\nLH\007HKXF\000$\0138콗ퟸ㦪䪂絕\f\n7⥜\000$\005b\031Π棑献蜴烡\021P秦\tCG\021FHXA\000$\")~痜᜹㾦孜か\006B\"4⩈웩\021⩒\f梫v통\000$\0138콗ퟸ㦪䱍蛥ㄷ\">?섋㍔\f_<kpsy" };
		for (int i = 0; i < masked.length; i++) {
			masked[i] = unmask(masked[i]);
		}
		strings = masked;
		setKey(AsnRuntimeKey.KEY);
	}

	// Strings are stored XOR-masked with a five-value cycle and unmasked at class load.
	private static String unmask(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 31;
				break;
			case 3:
				mask = 56;
				break;
			default:
				mask = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public TypeOfBiometricData()
	{
	}

	public TypeOfBiometricData(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Maps the current choiceID to its name. Any other value, including an unset choice, falls
	 * back to strings[2].
	 */
	public String getElemName()
	{
		switch (choiceID) { 
		case 1:
			return strings[1];
		case 2:
			return strings[3];
		}
		return strings[2];
	}

	public void set_predefinedBiometricType(PredefinedBiometricType element_)
	{
		setElement(_PREDEFINEDBIOMETRICTYPE, element_);
	}

	public void set_biometricDataOid(Asn1ObjectIdentifier element_)
	{
		setElement(_BIOMETRICDATAOID, element_);
	}

	public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit_, int explicitTagLen_)
			throws Asn1Exception, IOException
	{
		boolean b = QCStatement.breakAfterOne;

		Asn1Tag tag = new Asn1Tag();
		// Marks the position before the tag, so the chosen branch can reset and let the element
		// decode its own tag and length.
		decBuf.mark(8);

		int i = decBuf.decodeTagAndLength(tag);

		int startCount = decBuf.getByteCount();

		chk: {
			// Universal tag 2 is INTEGER. After decoding, any value other than 0 or 1 raises a
			// constraint violation; for example, a value of 2 is rejected.
			if (tag.equals((short) 0, (short) 0, 2)) {
				decBuf.reset();
				PredefinedBiometricType anon1 = new PredefinedBiometricType();
				anon1.decode(decBuf, true, i);
				if ((anon1.value == 0L) || (anon1.value == 1L)) {
					setElement(1, anon1);
					if (!b) break chk;
				}
				else {
					throw new Asn1ConsVioException(strings[0], anon1.value);
				}
			}

			// Universal tag 6 is OBJECT IDENTIFIER.
			if (tag.equals((short) 0, (short) 0, 6)) {
				decBuf.reset();
				Asn1ObjectIdentifier oidValue = new Asn1ObjectIdentifier();
				oidValue.decode(decBuf, true, i);
				setElement(2, oidValue);
				if (!b) break chk;
			}
			throw new Asn1InvalidChoiceOptionException(decBuf, tag);
		}

		// Unless the decoded length is the runtime's -9999 value, the bytes consumed must match
		// the declared length, or decoding fails.
		int encLen = decBuf.getByteCount() - startCount;
		if ((i != -9999) && (i != encLen)) {
			throw new Asn1InvalidLengthException();
		}
		if (BaseASNWrapper.controlCounter == 0) {
			return;
		}
		QCStatement.breakAfterOne = !b;
	}

	/**
	 * Returns the number of bytes written. Each alternative carries its own universal tag because
	 * explicit is passed as true.
	 */
	public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit_)
			throws Asn1Exception
	{
		boolean b = QCStatement.breakAfterOne;

		int totalBytes = 0;
		chk: {
			switch (choiceID) {
			case 1:
				PredefinedBiometricType el1 = (PredefinedBiometricType)getElement();
				// Repeats the 0-or-1 check from decode, so an out-of-range value set directly on
				// the element is not encoded.
				if ((el1.value == 0L) || (el1.value == 1L)) {
					totalBytes += el1.encode(encBuf, true);
					if (!b) break chk;
				}
				else {
					throw new Asn1ConsVioException(strings[4], el1.value);
				}
			case 2:
				totalBytes += ((Asn1ObjectIdentifier)getElement()).encode(encBuf, true);
				if (!b) break chk;
			}
			throw new Asn1InvalidChoiceOptionException();
		}

		return totalBytes;
	}

	/**
	 * Prints the variable name line, then the selected element one level deeper under its choice
	 * name, then an indented blank line. An unset element prints only the outer lines.
	 */
	public void print(PrintStream out, String varName, int level)
	{
		indent(out, level);
		out.println(varName + strings[5]);
		if (element != null)
			element.print(out, getElemName(), level + 1);
		indent(out, level);
		out.println("");
	}
}
