/*
 * Holds one of four alternatives for a KEA public key value and converts the chosen one to and
 * from BER. setElement stores the alternative in choiceID. The indirect alternative is a
 * ReferencedValue with its own untagged encoding. The direct alternative is wrapped explicitly in
 * context tag [0], and the two protected alternatives are tagged implicitly with [1] and [2].
 * decode picks the alternative from the first tag it reads and then checks the consumed length.
 * encode, getElemName and print all switch on the same choiceID.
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

public class PublicKEAKeyAttributes_value extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * Values stored in choiceID; encode throws for any other value.
	 */
	public static final byte _INDIRECT = 1;

	public static final byte _DIRECT = 2;

	public static final byte _INDIRECT_PROTECTED = 3;

	public static final byte _DIRECT_PROTECTED = 4;

	/**
	 * Labels for getElemName and print, filled by the static block below.
	 */
	private static final String[] strings;

    static {
        // Encrypted string table, decoded by XOR with a repeating five-value key
        String[] encrypted = { "", "", "", "", "", "" };
        int[] key = { 115, 94, 126, 124, 126 };
        String[] decoded = new String[encrypted.length];
        for (int index = 0; index < encrypted.length; index++) {
            char[] chars = encrypted[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                chars[position] = (char) (chars[position] ^ key[position % key.length]);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(a.a);
    }

	/**
	 * Leaves the choice unset until a set_ method, setElement or decode is called.
	 */
	public PublicKEAKeyAttributes_value ()
	{
	}

	public PublicKEAKeyAttributes_value (byte which, Asn1Type value)
	{
		setElement (which, value);
	}

	/**
	 * Returns the label for the current choiceID, or strings[0] for any id outside the four
	 * constants.
	 */
	public String getElemName ()
	{
		try
		{
			switch (choiceID)
			{
				case _INDIRECT_PROTECTED:
					return strings[2];
				case _DIRECT:
					return strings[1];
				case _DIRECT_PROTECTED:
					return strings[3];
				case _INDIRECT:
					return strings[4];
			}
		}
		catch (Asn1InvalidChoiceOptionException ex)
		{
			throw ex;
		}
		return strings[0];
	}

	public void set_indirect (ReferencedValue value)
	{
		this.setElement (_INDIRECT, value);
	}

	public void set_direct (KEAPublicKeyChoice value)
	{
		this.setElement (_DIRECT, value);
	}

	public void set_indirect_protected (ReferencedValue value)
	{
		this.setElement (_INDIRECT_PROTECTED, value);
	}

	public void set_direct_protected (EnvelopedData value)
	{
		this.setElement (_DIRECT_PROTECTED, value);
	}

	/**
	 * __expl and __sel_len are not used; the alternative is always found from the tag read here.
	 */
	public void decode
		(Asn1BerDecodeBuffer __b, boolean __expl, int
					__sel_len) throws
					Asn1Exception, java.io.IOException
	{
		int cur_len = 0, sub_len = 0;

		Asn1Tag __t = new Asn1Tag ();
		// mark lets the indirect branch rewind to the tag, because ReferencedValue reads its own
		// tag; the other branches continue from just after the [n] header.
		__b.mark (8);
		int len = __b.decodeTagAndLength (__t);
		sub_len = len;
		int start_count = __b.getByteCount ();
		try
		{
			// A SEQUENCE, universal 19 (PrintableString) or constructed context tag [3] each begin
			// a ReferencedValue, so all three lead to the indirect alternative.
			if (__t.equals ((short) 0x0, (short) 0x20, 16) ||
				__t.equals ((short) 0x0, (short) 0x0, 19) ||
				__t.equals ((short) 0x80, (short) 0x20, 3))
			{
				__b.reset ();
				ReferencedValue value = new ReferencedValue ();
				value.decode (__b, true, len);
				setElement (_INDIRECT, value);
			}
			else
				if (__t.equals ((short) 0x80, (short) 0x20, 0))
			{
				// [0] wraps the key explicitly, so the inner value reads its own tag again and
				// decode passes true.
				KEAPublicKeyChoice value = new KEAPublicKeyChoice ();
				value.decode (__b, true, len);
				setElement (_DIRECT, value);
				// An indefinite-length [0] needs its closing end-of-contents octets consumed here.
				if (len == -9999)
				{
					matchTag (__b, Asn1Tag.EOC);
				}
			}
			else
				if (__t.equals ((short) 0x80, (short) 0x20, 1))
			{
				// [1] replaces the ReferencedValue's own tag (implicit tagging), so decode gets
				// false and the content length from this header.
				ReferencedValue value = new ReferencedValue ();
				value.decode (__b, false, len);
				setElement (_INDIRECT_PROTECTED, value);
				if (len == -9999)
				{
					matchTag (__b, Asn1Tag.EOC);
				}
			}
			else
				if (__t.equals ((short) 0x80, (short) 0x20, 2))
			{
				// [2] is implicit in the same way, so EnvelopedData is decoded without reading its
				// own tag.
				EnvelopedData value = new EnvelopedData ();
				value.decode (__b, false, len);
				setElement (_DIRECT_PROTECTED, value);
				if (len == -9999)
				{
					matchTag (__b, Asn1Tag.EOC);
				}
			}
			else
				throw new Asn1InvalidChoiceOptionException (__b, __t);
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		int end_count = __b.getByteCount ();
		cur_len = end_count - start_count;
		try
		{
			// A definite length must match the bytes consumed; for example, a header announcing 30
			// bytes fails if the alternative used 28. Indefinite lengths skip this check.
			if (sub_len != -9999 && sub_len != cur_len)
				throw new Asn1InvalidLengthException ();
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Each tagged alternative writes its content first and then its [n] header with that content
	 * length. Because the buffer fills back to front, the header ends up in front.
	 */
	public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
		throws Asn1Exception
	{
		int bytes_encoded = 0, sub_len = 0;
		switch (choiceID)
		{
			// The indirect alternative carries its own tag and gets no wrapper.
			case _INDIRECT:
				bytes_encoded += ((ReferencedValue) getElement ())
					.encode (__b, true);
				break;
			case _DIRECT:
				sub_len = ((KEAPublicKeyChoice) getElement ())
					.encode (__b, true);
				// For example, a 70-byte key encoding plus a 2-byte [0] header adds 72.
				bytes_encoded += sub_len +
					__b.encodeTagAndLength ((short) 0x80, (short) 0x20, 0,
					sub_len);
				break;
			case _INDIRECT_PROTECTED:
				// Encoding with false leaves out the inner tag, so [1] stands in its place.
				sub_len = ((ReferencedValue) getElement ())
					.encode (__b, false);
				bytes_encoded += sub_len +
					__b.encodeTagAndLength ((short) 0x80, (short) 0x20, 1,
					sub_len);
				break;
			case _DIRECT_PROTECTED:
				sub_len = ((EnvelopedData) getElement ())
					.encode (__b, false);
				bytes_encoded += sub_len +
					__b.encodeTagAndLength ((short) 0x80, (short) 0x20, 2,
					sub_len);
				break;
			// Reached when no known alternative has been set.
			default:
				throw new Asn1InvalidChoiceOptionException ();
		}
		return bytes_encoded;
	}

	/**
	 * Prints the chosen element under its alternative's label, one level deeper; with no element
	 * only the name and closing lines appear.
	 */
	public void print (java.io.PrintStream __out, java.lang.String
					__varName, int __indent)
	{
		try
		{
			indent (__out, __indent);
			__out.println (__varName + strings[5]);
		}
		catch (Asn1InvalidChoiceOptionException ex)
		{
			throw ex;
		}
		if (element != null)
		{
			try
			{
				element.print (__out, getElemName (), __indent + 1);
			}
			catch (Asn1InvalidChoiceOptionException ex)
			{
				throw ex;
			}
		}
		indent (__out, __indent);
		__out.println ("");
	}

}
