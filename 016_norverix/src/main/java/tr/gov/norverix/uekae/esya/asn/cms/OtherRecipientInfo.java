/*
 * Holds a BER SEQUENCE of a type identifier and a value whose type is open, and both fields are
 * required in each direction. Decode reads the identifier, then the open type, and throws if
 * either is missing. It then rejects a further identifier tag as out of order. Encode writes the
 * value before the identifier and adds a SEQUENCE header only in explicit form. Print uses labels
 * 0 to 2, encode uses 3 and 4, and decode uses 5.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class OtherRecipientInfo extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	
	/**
	 * Required: decode throws when the first element is not universal primitive tag 6, and encode
	 * throws when this field is null.
	 */
	public Asn1ObjectIdentifier oriType;
	
	/**
	 * Also required, unlike an optional trailing value: decode throws if the content ends after
	 * the identifier, and encode throws when this is null.
	 */
	public Asn1OpenType oriValue;
	

	

	public OtherRecipientInfo(){
		init();
	}
	
	public OtherRecipientInfo(Asn1ObjectIdentifier oriType_, Asn1OpenType oriValue_) {
		this.oriType = oriType_;
		this.oriValue = oriValue_;
	}
	
	public OtherRecipientInfo(int[] oriType_, Asn1OpenType oriValue_) {
		this.oriType = new Asn1ObjectIdentifier(oriType_);
		this.oriValue = oriValue_;
	}
	
	/**
	 * Decode calls this first so that a failed or partial decode never leaves fields from a
	 * previous value.
	 */
	public void init() {
		oriType = null;
		oriValue = null;
	}
	
	public void decode(Asn1BerDecodeBuffer buf,
			             boolean explicit, int expectedLen) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		// The flag is read once and reused for each check in this call.
		boolean flag = CMSVersion.flowFlag;
		// With explicit false the caller has already matched the tag and passes the content length
		// as expectedLen.
		int decodedLength = explicit ? matchTag (buf, Asn1Tag.SEQUENCE) : expectedLen;
		init();
		// The context tracks how many bytes of decodedLength remain, which drives the expired()
		// checks below.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, decodedLength);
		com.solnero.asn1j.runtime.IntHolder elmtLen = new com.solnero.asn1j.runtime.IntHolder ();
		
		
			if(context.matchElemTag ((short)0, (short)0, 6, elmtLen, false))
			{
				oriType = new Asn1ObjectIdentifier();
				oriType.decode(buf,true, elmtLen.value);
				if(flag){
					throw new Asn1MissingRequiredException(buf, labels[5]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException(buf, labels[5]);
			}
	
			if (!context.expired())
			{
				oriValue = new Asn1OpenType ();
				// Any tag is accepted here, because the value's type is not fixed by this
				// sequence.
				oriValue.decode (buf, true, 0);
				if(flag){
					throw new Asn1MissingRequiredException(buf);
				}
			}
			else{
				// Reaching this branch means the sequence ended right after oriType.
				throw new Asn1MissingRequiredException(buf);}
	
			// An identifier tag after the value is out of order and raises Asn1SeqOrderException
			// instead of being ignored.
			if (!context.expired())
			{
				Asn1Tag tag = buf.peekTag ();
				if(tag.equals((short)0, (short)0, 6))
					throw new Asn1SeqOrderException();
			}
			// indefinite length: consume the end-of-contents octets
			if(!explicit || decodedLength != -9999)
				return;
			matchTag (buf, Asn1Tag.EOC);
		
	}
		
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception
	{
			// As in decode, the flag is read once for the whole encode.
			boolean flag = CMSVersion.flowFlag;
			int valueLength = 0;
			// The value is written first and the identifier after it, the reverse of the decode
			// order, and moving these steps changes the output.
			if(oriValue != null)
			{
				valueLength += oriValue.encode (buf, true);
				if(flag)
					throw new Asn1MissingRequiredException (labels[3]);
			}
			else{
				throw new Asn1MissingRequiredException (labels[3]);}
			if (oriType != null)
			{
				valueLength += oriType.encode (buf, true);
				if(flag)
					throw new Asn1MissingRequiredException (labels[4]);
			}
			else
				throw new Asn1MissingRequiredException (labels[4]);
			// For example a 9-byte identifier and a 20-byte value give 29 content bytes, and the
			// explicit header adds 2 more for a total of 31.
			if(explicit)
				valueLength += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, valueLength);
			return valueLength;
	}
		
	/**
	 * Prints the header line, then each non-null field one indent level deeper, then a blank line
	 * at the original level.
	 */
	@Override
	public void print(java.io.PrintStream _out,
	                            String _varName,
	                            int _level)
	{
		try {
			indent (_out, _level);
			_out.println (_varName + labels[0]);
			if (oriType != null)
				oriType.print (_out, labels[1], _level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
			
		try
		{
			if (oriValue != null)
				oriValue.print (_out, labels[2], _level + 1);
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		
		indent (_out, _level);
		_out.println ("");
	}
	
	private static final String[] labels;

	static
	{
		// field labels are stored XOR-encoded and decoded at class load
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a key chosen by its index modulo 5, so index 6 uses the key
		// in case 1.
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			while (i < chars.length)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 100;
						break;
					case 1:
						key = 53;
						break;
					case 2:
						key = 75;
						break;
					case 3:
						key = 66;
						break;
					default:
						key = 97;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			
			// The decoded strings are interned, so each label shares one instance with any equal
			// string.
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
		setKey(RuntimeKey.KEY);
	}
}
