/*
 * Represents a choice between a non-negative INTEGER reference and a SEQUENCE holding
 * paramsAndOps. choiceID is set through setElement and records which alternative the held element
 * is. decode picks the alternative from the next tag, encode casts the element according to
 * choiceID, and getElemName and print use it for display. Neither decode nor encode reads its
 * explicit argument, because each alternative is coded with its own tag.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PublicRSAKeyAttributes_keyInfo
	extends Asn1Choice
{

	public PublicRSAKeyAttributes_keyInfo () 
	{
		super ();
	}


	public PublicRSAKeyAttributes_keyInfo (byte whichElement, Asn1Type element) 
	{
		setElement (whichElement, element);
	}

	/**
	 * When choiceID is neither constant, the default name is returned.
	 */
	public String getElemName () {
		switch (choiceID) {
			case _REFERENCE:
				return messages[2];
			case _PARAMSANDOPS:
				return messages[4];
			default:
				return messages[3];
		}
	}

	public void set_reference (Asn1Integer value)
	{
		setElement (_REFERENCE, value);
	}

	public void set_paramsAndOps (PublicRSAKeyAttributes_keyInfo_paramsAndOps value)
	{
		setElement (_PARAMSANDOPS, value);
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen) 
		throws Asn1Exception, IOException
	{
		Asn1Tag tmpTag = new Asn1Tag ();

		// The mark lets reset rewind to before the tag just read. The chosen element's decode,
		// called with explicit true, then matches that tag itself.
		buffer.mark (8);
    int sLen = buffer.decodeTagAndLength (tmpTag);
    int startingCount = buffer.getByteCount ();

			// check if element _REFERENCE
			if (tmpTag.equals ((short)0, (short)0, 2)) {

				buffer.reset ();

				Asn1Integer element = new Asn1Integer();
				element.decode (buffer, true, sLen);

    // A negative reference such as -1 is rejected as a constraint violation before it is stored.
    if (element.value < 0) {
        throw new Asn1ConsVioException
                (messages[5], element.value);
    }

				setElement (_REFERENCE, element);
	}

			// check if element _PARAMSANDOPS
			else if (tmpTag.equals ((short)0, (short)32, 16)) {

				buffer.reset ();

				PublicRSAKeyAttributes_keyInfo_paramsAndOps element = new PublicRSAKeyAttributes_keyInfo_paramsAndOps();
				element.decode (buffer, true, sLen);

				setElement (_PARAMSANDOPS, element);
	}

			else {
			// Any tag other than INTEGER or SEQUENCE matches no alternative.
			throw new Asn1InvalidChoiceOptionException
				(buffer, tmpTag);
			}

		// For a definite length, the bytes counted since startingCount must equal sLen, otherwise
		// the length is reported invalid. Indefinite lengths skip this check.
		int len = buffer.getByteCount () - startingCount;
		if (sLen != Asn1Type.INDEFINITE_LENGTH
			&& sLen != len) {
			throw new Asn1InvalidLengthException ();
		}
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws com.solnero.asn1j.runtime.Asn1Exception
	{
		int len = 0;

		switch (choiceID) {
			case _REFERENCE:
				{

					Asn1Integer element = (Asn1Integer)getElement ();

				    // The same non-negative rule is applied on encode, so a reference set to a
				    // negative number fails here.
				    if (element.value < 0) {
				        throw new Asn1ConsVioException
				                (messages[1], element.value);
				    }

						len += element.encode (buffer, true);
				}
				break;
			case _PARAMSANDOPS:
				{

			len += ((PublicRSAKeyAttributes_keyInfo_paramsAndOps)getElement ()).encode (buffer, true);
				}
				break;
			default: 
				// Reached when choiceID matches neither alternative.
				throw new Asn1InvalidChoiceOptionException ();
		}

		return len;
	}


	@Override
	public void print (PrintStream ps, String varName, int offset) {

		indent (ps, offset);
		ps.println (varName + messages[0]);
		// A held element is printed one level deeper, under the name getElemName gives.
		if (element != null)
			element.print (ps, getElemName (), offset + 1);
		indent (ps, offset);
		ps.println ("");
	}

		  private static final long serialVersionUID = (long)55L;

    public static final byte _REFERENCE = 1;
    public static final byte _PARAMSANDOPS = 2;

    private static final String[] messages;

	// XOR-masked strings used for error messages and printing
	static {
		String[] encoded = { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			// Each character is combined with one of five masks chosen by pos % 5, so the sixth
			// character reuses the first mask.
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 120;
						break;
					case 1:
						mask = 127;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 65;
						break;
					default:
						mask = 109;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			messages[index] = new String(chars).intern();
		}
		setKey(a.a);
	}

}
