/*
 * Implements a BER-coded ASN.1 CHOICE among five string types: UTF8String, PrintableString,
 * TeletexString, UniversalString and BMPString. Each setter, and the two-argument constructor,
 * passes a fixed alternative number to setElement. decode peeks at the universal tag, rewinds, and
 * lets the matching string type read the whole element. encode writes whichever alternative is
 * selected. Both directions reject strings whose getLength is outside 1 to 128. getElemName and
 * print label the chosen alternative using entries from the errorMessages table, which is filled
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

public class X520Title extends com.solnero.asn1j.runtime.Asn1Choice {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 55L;

	// Alternative present field constants
	public static final byte _UTF8STRING = 1;
	/**
	 * These numbers are the ids that getElemName, encode and decode test; a choiceID outside 1 to
	 * 5 sends encode to Asn1InvalidChoiceOptionException and getElemName to its fallback entry.
	 */
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	// Element names and error messages, stored encoded and decoded at class load
	private static final String[] errorMessages;

	static {
		// The 17 slots are used by index: 0 to 4 by encode, 5 by print, 6 to 10 by decode and 11
		// to 16 by getElemName, so entries must not be reordered or removed.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		errorMessages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			errorMessages[i] = decodeString (encoded[i]);
		}
		// Registers the runtime key
		setKey (RuntimeKey.KEY);
	}

	// XORs each character with a repeating five-value key
	private static String decodeString (String s)
	{
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Character i is XORed with the (i % 5)-th value in this cycle, so i = 5 reuses the
			// first value, 32, and i = 7 reuses the third, 1.
			switch (i % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern makes equal decoded texts share one String instance.
		return new String (chars).intern ();
	}

	public X520Title ()
	{ }

	/**
	 * The value's runtime type must match id, because encode casts getElement() to the class for
	 * choiceID; for example, id 2 with a UTF8String fails with ClassCastException at encode time.
	 */
	public X520Title (byte id, com.solnero.asn1j.runtime.Asn1Type value)
	{
		setElement (id, value);
	}

	/**
	 * The case order differs from the index order: for example, _TELETEXSTRING maps to 15 and
	 * _PRINTABLESTRING to 13, and any unset or unknown choiceID returns index 14.
	 */
	public String getElemName ()
	{
		switch (choiceID) {
		case _BMPSTRING:
			return errorMessages[11];
		case _UNIVERSALSTRING:
			return errorMessages[12];
		case _TELETEXSTRING:
			return errorMessages[15];
		case _PRINTABLESTRING:
			return errorMessages[13];
		case _UTF8STRING:
			return errorMessages[16];
		}
		return errorMessages[14];
	}

	public void set_utf8String (Asn1UTF8String value)
	{
		setElement (_UTF8STRING, value);
	}

	public void set_printableString (Asn1PrintableString value)
	{
		setElement (_PRINTABLESTRING, value);
	}

	public void set_teletexString (Asn1T61String value)
	{
		setElement (_TELETEXSTRING, value);
	}

	public void set_universalString (Asn1UniversalString value)
	{
		setElement (_UNIVERSALSTRING, value);
	}

	public void set_bmpString (Asn1BMPString value)
	{
		setElement (_BMPSTRING, value);
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean expTag, int expTaglen)
	throws Asn1Exception, java.io.IOException
	{
		int tlen = -1, llen;
		Asn1Tag atag = new Asn1Tag ();
		// The header is read only to learn the tag, then reset rewinds, so each alternative's
		// decode is called with explicit tagging and reads the tag and length again itself.
		_b.mark (8);
		llen = _b.decodeTagAndLength (atag);
		tlen = llen;
		// startPos is the position just after the tag and length, and llen is the content length
		// taken from the header.
		int startPos = _b.getByteCount ();

		
		// UTF8String
		if (atag.equals ((short) 0, (short) 0, 12)) {
			_b.reset ();
			Asn1UTF8String o = new Asn1UTF8String ();
			try {
				o.decode (_b, true, llen);
				// The bound is checked only after the bytes are consumed, so a 129-character
				// string is read completely from the buffer and then rejected.
				if (o.getLength() < 1 ||
				    o.getLength() > 128) {
					throw new Asn1ConsVioException (errorMessages[6], o.getLength());
				}
				setElement (_UTF8STRING, o);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}


		// PrintableString
		else if (atag.equals ((short) 0, (short) 0, 19)) {
			_b.reset ();
			Asn1PrintableString o = new Asn1PrintableString ();
			try {
				o.decode (_b, true, llen);
				if (o.getLength() < 1 ||
				    o.getLength() > 128) {
					throw new Asn1ConsVioException (errorMessages[7], o.getLength());
				}
				setElement (_PRINTABLESTRING, o);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}



		// TeletexString		
		else if (atag.equals ((short) 0, (short) 0, 20)) {
			_b.reset ();
			Asn1T61String o = new Asn1T61String ();
			try {
				o.decode (_b, true, llen);
				if (o.getLength() < 1 ||
				    o.getLength() > 128) {
					throw new Asn1ConsVioException (errorMessages[10], o.getLength());
				}
				setElement (_TELETEXSTRING, o);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}



		// UniversalString		
		else if (atag.equals ((short) 0, (short) 0, 28)) {
			_b.reset ();
			Asn1UniversalString o = new Asn1UniversalString ();
			try {
				o.decode (_b, true, llen);
				if (o.getLength() < 1 ||
				    o.getLength() > 128) {
					throw new Asn1ConsVioException (errorMessages[9], o.getLength());
				}
				setElement (_UNIVERSALSTRING, o);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}



		// BMPString		
		else if (atag.equals ((short) 0, (short) 0, 30)) {
			_b.reset ();
			Asn1BMPString o = new Asn1BMPString ();
			try {
				o.decode (_b, true, llen);
				if (o.getLength() < 1 ||
				    o.getLength() > 128) {
					throw new Asn1ConsVioException (errorMessages[8], o.getLength());
				}
				setElement (_BMPSTRING, o);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}

		else {
			try {
				// Throwing with the buffer and tag lets the exception report the unmatched tag;
				// any tag other than 12, 19, 20, 28 or 30 ends here.
				throw new Asn1InvalidChoiceOptionException (_b, atag);
			}
			catch (Asn1Exception e) {
				throw(e);
			}
		}
		// -9999 marks an indefinite length
		if (tlen != -9999 && tlen != (_b.getByteCount () - startPos))
			throw new Asn1InvalidLengthException ();
	}

	/**
	 * expTag is not used; each alternative always writes its own universal tag, and the return
	 * value is the byte count reported by that alternative's encode.
	 */
	public int encode (Asn1BerEncodeBuffer _b, boolean expTag)
	throws Asn1Exception
	{
		int bytesEncoded = 0;


		// UTF8String
		if (choiceID == _UTF8STRING) {
			Asn1UTF8String o_msg = (Asn1UTF8String) getElement ();
			try {
				// The length is checked before anything is written, so a violation leaves the
				// buffer unchanged by this call.
				if (o_msg.getLength() > 128 ||
				    o_msg.getLength() < 1) {
					throw new Asn1ConsVioException (errorMessages[1], o_msg.getLength());
				}
				bytesEncoded += o_msg.encode (_b, true);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}
		

		// PrintableString
		else if (choiceID == _PRINTABLESTRING) {
			Asn1PrintableString o_msg = (Asn1PrintableString) getElement ();
			try {
				if (o_msg.getLength() > 128 ||
				    o_msg.getLength() < 1) {
					throw new Asn1ConsVioException (errorMessages[3], o_msg.getLength());
				}
				bytesEncoded += o_msg.encode (_b, true);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}

		

		// TeletexString
		else if (choiceID == _TELETEXSTRING) {
			Asn1T61String o_msg = (Asn1T61String) getElement ();
			try {
				if (o_msg.getLength() > 128 ||
				    o_msg.getLength() < 1) {
					throw new Asn1ConsVioException (errorMessages[2], o_msg.getLength());
				}
				bytesEncoded += o_msg.encode (_b, true);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}
		


		// UniversalString
		else if (choiceID == _UNIVERSALSTRING) {
			Asn1UniversalString o_msg = (Asn1UniversalString) getElement ();
			try {
				if (o_msg.getLength() > 128 ||
				    o_msg.getLength() < 1) {
					throw new Asn1ConsVioException (errorMessages[4], o_msg.getLength());
				}
				bytesEncoded += o_msg.encode (_b, true);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}



		// BMPString
		else if (choiceID == _BMPSTRING) {
			Asn1BMPString o_msg = (Asn1BMPString) getElement ();
			try {
				if (o_msg.getLength() > 128 ||
				    o_msg.getLength() < 1) {
					throw new Asn1ConsVioException (errorMessages[0], o_msg.getLength());
				}
				bytesEncoded += o_msg.encode (_b, true);
			} 
			catch (Asn1Exception e) {
				throw(e);
			}
		}



		else {
			try {
				throw new Asn1InvalidChoiceOptionException ();
			}
			catch (Asn1Exception e) {
				throw(e);
			}
		}
		return bytesEncoded;
	}

	public void print (java.io.PrintStream _out,
			   String _varName,
			   int _level)
	{
		indent (_out, _level);
		// The variable name is followed by entry 5 of the table. When no element is set, only this
		// line and a blank line are printed.
		_out.println (_varName + errorMessages[5]);
		if (element != null) {
			// The nested element is printed one level deeper, under the name returned by
			// getElemName for the current choice.
			element.print (_out, getElemName (), _level + 1);
		}
		indent (_out, _level);
		_out.println ("");
	}
}
