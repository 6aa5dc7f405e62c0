/*
 * Holds a clearance made of a required object identifier, an optional class list and an optional
 * set of security categories, and converts it to and from BER as a SEQUENCE. decode clears the
 * fields with init, then reads the parts in order from a context bounded by the content length.
 * encode writes them last to first, before the SEQUENCE header. Both methods refuse to go on
 * without policyId, and both also refuse while the static IssuerSerial.checkFlag is set, so that
 * flag is shared state that can block all coding of this type. The static block fills the label
 * table that print and the missing-field errors use.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Clearance extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Required part. encode and decode throw Asn1MissingRequiredException while it is null.
	 */
	public Asn1ObjectIdentifier policyId;
	public ClassList classList;
	public _SetOfSecurityCategory securityCategories;

	/**
	 * Leaves every field null, so encode throws until policyId is set.
	 */
	public Clearance() {
		init();
	}

	public Clearance(Asn1ObjectIdentifier policyId_,
			ClassList classList_,
			_SetOfSecurityCategory securityCategories_) {
		policyId = policyId_;
		classList = classList_;
		securityCategories = securityCategories_;
	}

	public Clearance(Asn1ObjectIdentifier policyId_) {
		policyId = policyId_;
	}

	public Clearance(
			int[] policyId_,
			ClassList classList_,
			_SetOfSecurityCategory securityCategories_) {
		policyId = new Asn1ObjectIdentifier (policyId_);
		classList = classList_;
		securityCategories = securityCategories_;
	}

	public Clearance(int[] policyId_) {
		policyId = new Asn1ObjectIdentifier (policyId_);
	}

	public void init ()
	{
		policyId = null;
		classList = null;
		securityCategories = null;
		}

	@Override
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int len)
		throws Asn1Exception, IOException
	{

		// When explicit, the outer SEQUENCE tag must come first and its length replaces len.
		// Otherwise len is taken as the content length given by the caller.
		if (explicit) {
			try {
				len = matchTag(_b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _e) {
				throw _e;
			}
		}

		// Clears values left by an earlier decode, so an absent optional part reads as null.
		init();

		Asn1BerDecodeContext s = new Asn1BerDecodeContext(_b, len);

		Asn1Tag  tmpTag = null;

		IntHolder lenHolder = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER. It is decoded with explicit true, so the
		// identifier handles its own tag.
		if (s.matchElemTag((short)0x0, (short)0x0, 6, lenHolder, false)) {
			policyId = new Asn1ObjectIdentifier ();
			policyId.decode(_b, true, lenHolder.value);
		}
		// a set IssuerSerial.checkFlag treats policyId as missing
		if (policyId == null || IssuerSerial.checkFlag) {
			throw new Asn1MissingRequiredException (_b, decodedStrings[5]);
		}

		// Universal tag 3 (BIT STRING) marks the optional class list. If it is absent, classList
		// stays null.
		if (s.matchElemTag((short)0x0, (short)0x0, 3, lenHolder, false)) {
			classList = new ClassList ();
			classList.decode(_b, true, lenHolder.value);
		}

		// Flag 0x20 with number 17 is a constructed SET, which holds the security categories.
		if (s.matchElemTag((short)0x00, (short)0x20, 17, lenHolder, false)) {
			securityCategories = new _SetOfSecurityCategory();
			securityCategories.decode(_b, true, lenHolder.value);
		}

		if (s.expired())
		{
			return;
		}

		// Content remains. A known tag here means a part came twice or out of order. Any other tag
		// is left unread and the method returns normally.
		tmpTag = _b.peekTag();

		if (tmpTag.equals((short)0x0, (short)0x0, 6)) {
			throw new Asn1SeqOrderException ();
		}
		if (tmpTag.equals((short)0x0, (short)0x0, 3)) {
			throw new Asn1SeqOrderException ();
		}
		if (tmpTag.equals((short)0x00, (short)0x20, 17)) {
			throw new Asn1SeqOrderException ();
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int totalEncodedDataLen = 0;
		int tlen;

		// Parts go in reverse order because the SEQUENCE header is written after its content, so
		// the buffer grows toward the front. The returned lengths add up to the content length.
		if (securityCategories != null) {
			tlen = securityCategories.encode(_b, true);
			totalEncodedDataLen += tlen;
		}
		if (classList != null) {
			tlen = classList.encode(_b, true);
			totalEncodedDataLen += tlen;
		}
		if (policyId != null)
		{
			tlen = policyId.encode(_b, true);
			totalEncodedDataLen += tlen;
		}
		// a set IssuerSerial.checkFlag treats policyId as missing
		if (policyId == null || IssuerSerial.checkFlag)
		{
			// This check runs after the optional parts are written, so on a throw their bytes are
			// already in _b.
			throw new Asn1MissingRequiredException (decodedStrings[4]);
		}

		if (explicit) {
			// For example, 20 content bytes take a 2-byte header, so the method returns 22.
			totalEncodedDataLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, totalEncodedDataLen);
		}

		return totalEncodedDataLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints the type label, then each present field one level deeper, then a blank line at
		// the starting indent.
		try {
			indent (_out, _level);
			_out.println (_varName + decodedStrings[3]);
			if (policyId != null) {
				policyId.print (_out, decodedStrings[0], _level + 1);
			}
			}
			catch (Asn1MissingRequiredException _e) {
				throw _e;
			}
			try {
				if (classList != null) {
					classList.print (_out, decodedStrings[2], _level + 1);
				}
				}
				catch (Asn1MissingRequiredException _e) {
					throw _e;
				}
				try {
					if (securityCategories != null) {
						securityCategories.print (_out, decodedStrings[1], _level + 1);
					}
					}
					catch (Asn1MissingRequiredException _e) {
						throw _e;
					}

					indent(_out, _level);
					_out.println ("");
				}
	private static final String[] decodedStrings;

	// Descrambles the string constants, then registers the runtime key.
	static {
		String[] strings = new String[6];
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		strings[3] = decodeString("");
		strings[4] = decodeString("");
		strings[5] = decodeString("");
		decodedStrings = strings;
		// Runs once when the class loads, passing RuntimeKey.key to the inherited setKey.
		setKey(RuntimeKey.key);
	}

	/**
	 * Each character is XORed with a mask that repeats every five positions, so index 5 uses the
	 * same mask as index 0. Applying it twice gives back the input, and the result is interned.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 66;
					break;
				default:
					mask = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
