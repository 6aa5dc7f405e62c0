/*
 * Holds the ASN.1 SEQUENCE of an object identifier and an open-type value, and converts it to and
 * from BER. decode reads the identifier, then takes whatever element follows as the value, and
 * throws if either is absent. encode needs both fields. It writes the value before the identifier,
 * then wraps them in a SEQUENCE header when explicit. print writes an indented dump, and a label
 * table built at class load feeds print and the missing-field exceptions.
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

public class OtherRevocationInfoFormat extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * Required first element; decode accepts it only with a universal primitive tag 6, the OBJECT
	 * IDENTIFIER tag.
	 */
	public Asn1ObjectIdentifier otherRevInfoFormat;
	/**
	 * Required second element, taken as whatever single element follows the identifier, with no
	 * tag check.
	 */
	public Asn1OpenType otherRevInfo;
	

	/*
	 * Constructors 
	 */

	public OtherRevocationInfoFormat()
	{
		init();
	}

	/**
	 * Stores the given objects as they are; either may be null here, but encode then throws.
	 */
	public OtherRevocationInfoFormat(
			Asn1ObjectIdentifier otherRevInfoFormat_,
			Asn1OpenType otherRevInfo_)
	{
		otherRevInfoFormat = otherRevInfoFormat_;
		otherRevInfo = otherRevInfo_;
	}
	
	public OtherRevocationInfoFormat(
			int []otherRevInfoFormat_,
			Asn1OpenType otherRevInfo_)
	{
		otherRevInfoFormat = new Asn1ObjectIdentifier (otherRevInfoFormat_);
		otherRevInfo = otherRevInfo_;
	}

	/**
	 * decode calls this before reading, so an object that is decoded again keeps no old field
	 * values.
	 */
	public void init()
	{
		otherRevInfoFormat = null ;
		otherRevInfo = null ;
	}

	/*
	 * Encode/decode methods 
	 */

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitTagLen)
			throws Asn1Exception,
			IOException {

		int _explicitLen;

		try {
			if (explicit) {
				// In explicit mode the outer SEQUENCE tag is read here and its length bounds the
				// context; otherwise the caller has already read the tag and passes the length in.
				_explicitLen = (int)matchTag(_b, Asn1Tag.SEQUENCE);
			}
			else { _explicitLen = implicitTagLen; }
		}
		catch ( Asn1Exception ex) {
			throw ex;
		}
		
		init();
		// The context bounds reading to the content length, so expired() can tell when the
		// sequence is used up.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (_b, _explicitLen);
		IntHolder elemLen = new IntHolder ();
		// Universal class, primitive form, tag 6 is OBJECT IDENTIFIER; no match means the required
		// first field is absent.
		if (ctxt.matchElemTag ((short)0, (short)0,(short) 6, elemLen, false))
		{
			otherRevInfoFormat  = new Asn1ObjectIdentifier ();
			otherRevInfoFormat.decode (_b, true, elemLen.value);
		}
		else {
			throw new Asn1MissingRequiredException(_b,decodedStrings[2] );
		}
		// CMSVersion.failFlag is checked after each element; when set, decoding aborts as though
		// the element were missing.
		if (CMSVersion.failFlag) {
			throw new Asn1MissingRequiredException(_b,decodedStrings[2] );
		}
		// The open type takes the next element whatever its tag, so only running out of content
		// counts as a missing value.
		if (!ctxt.expired()) {
			otherRevInfo  = new Asn1OpenType ();
			otherRevInfo.decode (_b, true, 0);
		}
		else {
			throw new Asn1MissingRequiredException(_b);
		}
		if (CMSVersion.failFlag) {
			throw new Asn1MissingRequiredException(_b);
		}
		// If content remains and the next tag is another OBJECT IDENTIFIER, decoding fails with a
		// sequence-order error rather than ignoring it.
		if (!ctxt.expired()) {
			Asn1Tag axmlTag = _b.peekTag();
			if (axmlTag.equals((short)0, (short)0,(short) 6))
			{
				throw new Asn1SeqOrderException();
			}
		}
		// -9999 marks an indefinite length, closed by an end-of-contents tag
		if (explicit && _explicitLen == -9999) {
			matchTag (_b, Asn1Tag.EOC);
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception
 {
		// Fields are encoded last to first, so the value goes in before the identifier; e.g. a
		// 20-byte value and a 10-byte identifier return 30, or 32 once a short-form SEQUENCE
		// header is added.
		int _totalLen = 0;

		if (otherRevInfo != null)
		{
			_totalLen += otherRevInfo.encode (_b, true);
			if (CMSVersion.failFlag) {
				throw new Asn1MissingRequiredException(decodedStrings[1] );
			}
			if (otherRevInfoFormat != null)
			{
				_totalLen += otherRevInfoFormat.encode (_b, true);
				if (CMSVersion.failFlag) {
					throw new Asn1MissingRequiredException(decodedStrings[0] );
				}
			}
			else {
				throw new Asn1MissingRequiredException(decodedStrings[0] );
			}
		}
		else {
			throw new Asn1MissingRequiredException(decodedStrings[1] );
		}

		// The header is added after the contents because its length field needs the finished
		// content total.
		if (explicit) {
			_totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
					_totalLen);
		}

		return _totalLen;

	}

	/*
	 * Debug print method 
	 */

	public void print(
			PrintStream _out,
			String _varName,
			int _level)
	{
		// Prints the header line at _level, each non-null field one level deeper, then an indented
		// blank line.
		try {
			indent (_out, _level);
			_out.println( _varName + decodedStrings[4] );
			if (otherRevInfoFormat != null)
			{
				otherRevInfoFormat.print (_out, decodedStrings[3], _level + 1);
			}
		}
		catch ( Asn1MissingRequiredException e)
		{
			throw e;
		}
		try {
			if (otherRevInfo != null)
			{
				otherRevInfo.print (_out, decodedStrings[5], _level + 1);
			}
		}
		catch ( Asn1MissingRequiredException e)
		{
			throw e;
		}
		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] decodedStrings;

	// Decodes the string table, then registers the runtime key
	static {
		String[] encodedStrings = { "", "", "", "", "", "" };
		String[] strs = new String[encodedStrings.length];
		// Each entry is transformed once here at class load; the other methods only index into the
		// result.
		for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
			strs[stringIndex] = decodeString(encodedStrings[stringIndex]);
		}
		decodedStrings = strs;
		setKey(KeyConstants.KeyHolder);
	}

	/**
	 * XORs each char with one of five masks picked by its position mod 5, so the cycle restarts
	 * every fifth char; position 7 gives 7 % 5 = 2 and mask 43. The result is interned so equal
	 * labels share one instance.
	 */
	private static String decodeString(String str)
	{
		char[] chars = str.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:
					mask = 55;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 111;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

}
