/*
 * Represents an ASN.1 CHOICE between a UTCTime and a GeneralizedTime, held in the inherited
 * choiceID and element pair. Decoding reads the next tag to pick the option, then rewinds so the
 * chosen time type reads its own tag and length. The setters and the two-argument constructor fill
 * that same pair, and encode, getElemName and print read it. Encoding an instance whose choiceID
 * is neither option throws Asn1InvalidChoiceOptionException.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;
import java.io.PrintStream;

public class Time extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	
	/**
	 * These ids are stored in choiceID; encode treats any other value as an unset choice and
	 * throws.
	 */
	public static final byte _UTCTIME = 1;
	public static final byte _GENERALTIME = 2;

	private static final String[] messages;

	static {
		String[] masked = new String[]{"", "", "", ""};
		messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
			messages[i] = unmask(masked[i]);
		setKey(RuntimeLicense.KEY);
	}

	// String table entries are stored XOR-masked with a five-step cycle.
	private static String unmask(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 122;
					break;
				default:
					mask = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	

	public Time()
	{
	}

	public Time(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Supplies the label print uses for the element. An id other than the two options falls to the
	 * default entry rather than throwing.
	 */
	public String getElemName()
	{

		try {
			switch (choiceID) {
				case _UTCTIME:
					return messages[0];
				case _GENERALTIME:
					return messages[2];
				default:
					return messages[1];
			}
		} catch (Asn1InvalidChoiceOptionException err) {
			throw err;
		}
	}


	public void set_utcTime(Asn1UTCTime _utcTime)
	{
		setElement(_UTCTIME, _utcTime);
	}

	public void set_generalTime(Asn1GeneralizedTime _generalTime)
	{
		setElement(_GENERALTIME, _generalTime);
	}

	public synchronized void decode
		(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
		throws Asn1Exception, IOException
	{

		int _bytesDecoded = 0;

		Asn1Tag _tag = new Asn1Tag();
		int _elemLen = 0;

		// mark(8) lets reset() rewind past the tag and length just read, so the chosen element can
		// decode them itself with explicit set to true.
		buffer.mark(8);
		_elemLen = buffer.decodeTagAndLength(_tag);
		int _savePos = buffer.getByteCount();

		try {
			// Universal primitive tag 23 is UTCTime and 24 is GeneralizedTime. Any other tag
			// throws before setElement runs, so the previous choice is left as it was.
			if (_tag.equals((short) 0, (short) 0, 23)) {
				buffer.reset();
				Asn1UTCTime _elem = new Asn1UTCTime(true);
				try {
					_elem.decode(buffer, true, _elemLen);
				} catch (Asn1Exception err) {
					throw err;
				}
				setElement(_UTCTIME, _elem);
			} else if (_tag.equals((short) 0, (short) 0, 24)) {
				buffer.reset();
				Asn1GeneralizedTime _elem = new Asn1GeneralizedTime(true);
				try {
					_elem.decode(buffer, true, _elemLen);
				} catch (Asn1Exception err) {
					throw err;
				}
				setElement(_GENERALTIME, _elem);
			} else
				throw new Asn1InvalidChoiceOptionException(buffer, _tag);
		} catch (Asn1Exception err) {
			throw err;
		}
		_bytesDecoded = buffer.getByteCount() - _savePos;

		// Length checking
		try {
			// A length of -9999 skips this check. Otherwise, the bytes counted since _savePos must
			// equal the length from the tag, or Asn1InvalidLengthException is thrown.
			if ((_elemLen != -9999) && (_elemLen != _bytesDecoded))
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception err) {
			throw err;
		}
	}

	/**
	 * Writes only the chosen element, using that element's own tag; the explicit argument is
	 * ignored. The returned count is what that element's encoder reports.
	 */
	public synchronized int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int _sz = 0;

		try {
			switch (choiceID) {
			case _UTCTIME: {
				_sz += ((Asn1UTCTime)element).encode(buffer, true);
				break;
			}
			case _GENERALTIME: {
				_sz += ((Asn1GeneralizedTime)element).encode(buffer, true);
				break;
			}
			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception err) {
			throw err;
		}

		return _sz;
	}

	
	/**
	 * Prints the name line, then the element one level deeper under its option label, then an
	 * empty line at the original indent. A null element prints only the two framing lines.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out, _level);
			_out.println(_varName + messages[3]);
			if (element != null)
				element.print(_out, getElemName(), _level +1 );
		} catch (Asn1InvalidChoiceOptionException err) {
			throw err;
		}
		indent(_out, _level);
		_out.println("");
	}

}
