/*
 * Decodes and encodes a BER ASN.1 CHOICE with four alternatives, each chosen by its tag. An
 * untagged ReferencedValue is recognised by a universal SEQUENCE, a universal PrintableString or a
 * [3] constructed tag. The other three use constructed context tags: [0] holds an open type, [1] a
 * ReferencedValue and [2] an EnvelopedData. decode reads the tag and length, picks the alternative
 * and stores it through setElement, which sets choiceID. encode switches on choiceID and writes
 * the stored element, adding the context tag for alternatives 2 to 4.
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

public class CVCertificateAttributes_value extends Asn1Choice
{
	
	public CVCertificateAttributes_value()
	{
	}
	
	/**
	 * choiceId_ should be one of the four constants below. For any other value getElemName uses
	 * its default name and encode throws.
	 */
	public CVCertificateAttributes_value(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}
	
	/**
	 * The strings index does not follow the choice number: 1 maps to index 1, 2 to 4, 3 to 5, 4 to
	 * 3, and anything else, including no choice, to 2.
	 */
	public String getElemName()
	{
		switch (choiceID)
		{
			case _INDIRECT : return strings[1];
			case _DIRECT : return strings[4];
			case _INDIRECT_PROTECTED : return strings[5];
			case _DIRECT_PROTECTED : return strings[3];
			default : return strings[2];
		}
	}
	
	public void set_indirect(ReferencedValue value)
	{
		setElement(_INDIRECT, value);
	}
	
	public void set_direct(Asn1OpenType value)
	{
		setElement(_DIRECT, value);
	}
	
	public void set_indirect_protected(ReferencedValue value)
	{
		setElement(_INDIRECT_PROTECTED, value);
	}
	
	public void set_direct_protected(EnvelopedData value)
	{
		setElement(_DIRECT_PROTECTED, value);
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
		throws Asn1Exception, IOException
	{
		
		// When this flag is false, a branch whose tag matches leaves the labelled block as soon as
		// it has stored its element.
		boolean _extended = ReferencedValue.b;
		int implicitLen  = implLen;
		Asn1Tag tag = new Asn1Tag();
		// Marks the buffer so the indirect branch can rewind past the tag and length it is about
		// to read.
		_b.mark(8);
		int bytesDecoded = 0;
		// The length taken from the tag replaces the caller's implLen. bytesDecoded records the
		// position after the tag and length, so the later length check counts only content bytes.
		implicitLen   = _b.decodeTagAndLength(tag);
		bytesDecoded  = _b.getByteCount();
		try {
			decoding:
			{
				// universal SEQUENCE, universal PrintableString or [3] constructed
				if (tag.equals((short) 0, (short) 32, 16) ||
					 tag.equals((short) 0, (short) 0, 19) ||
					 tag.equals((short) 128, (short) 32, 3)) {
					
					// Rewinds to the mark because the ReferencedValue is decoded with explicit
					// true and must read the tag itself.
					_b.reset();
					
					ReferencedValue element = new ReferencedValue();
					element.decode(_b, true, implicitLen);
					setElement(_INDIRECT, element);
					
					if (!_extended) break decoding;
				}
				if (tag.equals((short) 128, (short) 32, 0)) {
					// The [0] tag has already been consumed, so the open type takes the contents
					// that follow it.
					Asn1OpenType element = new Asn1OpenType();
					element.decode(_b, true, implicitLen);
					setElement(_DIRECT, element);
					// -9999 marks an indefinite length
					if (implicitLen == -9999) {
						matchTag(_b, Asn1Tag.EOC);
					}
					
					if (!_extended) break decoding;
				}
				if (tag.equals((short) 128, (short) 32, 1)) {
					
					ReferencedValue element = new ReferencedValue();
					// explicit false means only implicitLen content bytes are read, with [1]
					// standing in for the ReferencedValue's own tag.
					element.decode(_b, false, implicitLen);
					setElement(_INDIRECT_PROTECTED, element);
					if (implicitLen == -9999) {
						matchTag(_b, Asn1Tag.EOC);
					}
					
					if (!_extended) break decoding;
				}
				if (tag.equals((short) 128, (short) 32, 2)) {
					EnvelopedData element = new EnvelopedData();
					element.decode(_b, false, implicitLen);
					setElement(_DIRECT_PROTECTED, element);
					if (implicitLen == -9999) {
						matchTag(_b, Asn1Tag.EOC);
					}
					
					if (!_extended) break decoding;
				}
				// Reached when the tag matches none of the alternatives.
				throw new Asn1InvalidChoiceOptionException(_b, tag);
			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		 }
		int decodeLength = _b.getByteCount() - bytesDecoded;
		
		try {
			/* unmatched implicit length decode */
			if (implicitLen != -9999 &&
				implicitLen != decodeLength) {
				throw new Asn1InvalidLengthException();
			}
			return;
		}
		
		catch (Asn1Exception e) {
			throw e;
		 }
	}
	
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception
	{
			
		boolean _extended = ReferencedValue.b;
		int _len = 0;
		try {
			switch (choiceID) {
				case _INDIRECT :
				// The indirect alternative carries its own tags and gets no outer tag, just as
				// decode selects it by its raw tag.
				_len += ((ReferencedValue)getElement()).encode(_b, true);
				
				if (!_extended) return _len;
				// falls through
				case _DIRECT :
				
				// The content length is needed to write the [0] header. With 20 content bytes and
				// a 2-byte header, 22 is added to _len.
				int _lengthDirect = ((Asn1OpenType)getElement()).encode(_b, true);
				_len += _lengthDirect +
				_b.encodeTagAndLength((short) 128, (short) 32, 0,
					_lengthDirect);
				
				if (!_extended) return _len;
				// falls through
				case _INDIRECT_PROTECTED :
				// Encoded with explicit false, so [1] takes the place of the element's own tag.
				int _lengthIindirectProtected = ((ReferencedValue)getElement()).encode(_b, false);
				_len += _lengthIindirectProtected +
				_b.encodeTagAndLength((short) 128, (short) 32, 1,
					_lengthIindirectProtected);
				
				if (!_extended) return _len;
				// falls through
				case _DIRECT_PROTECTED :
				int _lengthIdirectProtected = ((EnvelopedData)getElement()).encode(_b, false);
				_len += _lengthIdirectProtected +
				_b.encodeTagAndLength((short) 128, (short) 32, 2,
					_lengthIdirectProtected);
				
				if (!_extended) return _len;
				// falls through
				default : throw new Asn1InvalidChoiceOptionException();
			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		 }
	}
		
	/**
	 * Prints the variable line, then the chosen element one level deeper under its choice name,
	 * then an indented blank line.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + strings[0]);
			if (element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		}
		catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
		
	/**
	 * Choice 1 has no outer tag. Choices 2, 3 and 4 map to context tags [0], [1] and [2] in both
	 * decode and encode.
	 */
	public static final byte _INDIRECT = 1;
	public static final byte _DIRECT = 2;
	public static final byte _INDIRECT_PROTECTED = 3;
	public static final byte _DIRECT_PROTECTED = 4;
	
	
	private static final long serialVersionUID = 55L;
	
	/**
	 * Display names read by getElemName and print, built once in the static block.
	 */
	static final private String[] strings;
	static
	{
		String __s[]={
			"",
			"",
			"",
			"",
			"",
			"",
		};
		// the strings are stored XOR-encoded with a repeating five-char key
		char[] key = {42, 127, 115, 83, 74};
		// Character k of each string is XORed with key[k % 5], so index 6 uses key[1].
		for (int n = 0; n < __s.length; n++) {
			char[] chars = __s[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % 5]);
			}
			__s[n] = new String(chars).intern();
		}
		strings = __s;
		setKey(a.a);
	}

}
