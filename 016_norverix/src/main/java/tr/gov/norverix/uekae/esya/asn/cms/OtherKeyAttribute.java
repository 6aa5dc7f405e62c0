/*
 * Holds a BER SEQUENCE of an object identifier and an optional open-type value, with decoding,
 * encoding and indented printing. Decode reads the identifier first and requires it. It reads the
 * open type only if the sequence content is not used up, then rejects a further identifier tag as
 * out of order. Encode writes the fields in the reverse of the decode order and sums the byte
 * counts. All three methods take their field names from the static labels array: print uses
 * entries 0 to 2, encode uses 3 and decode uses 4.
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

public class OtherKeyAttribute extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	
	/**
	 * Required first element: decode throws Asn1MissingRequiredException unless the next tag is
	 * universal primitive tag 6, and encode throws when this field is null.
	 */
	public Asn1ObjectIdentifier keyAttrId;
	
	/**
	 * Optional: it stays null when the content ends right after the identifier, and encode writes
	 * nothing for it when null.
	 */
	public Asn1OpenType keyAttr;
	
	
	
	public OtherKeyAttribute(){
		init();
	}
	
	public OtherKeyAttribute(Asn1ObjectIdentifier keyAttrId_, Asn1OpenType keyAttr_) {
		this.keyAttrId = keyAttrId_;
		this.keyAttr = keyAttr_;
	}
	
	/**
	 * Leaves keyAttr null, which encode treats as an absent value rather than an error.
	 */
	public OtherKeyAttribute(Asn1ObjectIdentifier keyAttrId_) {
		this.keyAttrId = keyAttrId_;
	}
	
	public OtherKeyAttribute(int[] keyAttrId_, Asn1OpenType keyAttr_) {
		this.keyAttrId = new Asn1ObjectIdentifier(keyAttrId_);
		this.keyAttr = keyAttr_;
	}
	
	public OtherKeyAttribute(int[] keyAttrId_) {
		this.keyAttrId = new Asn1ObjectIdentifier(keyAttrId_);
	}
	
	/**
	 * Decode calls this before reading so that a reused instance keeps no field from an earlier
	 * value.
	 */
	public void init() {
		keyAttrId = null;
		keyAttr = null;
	}
	
	public void decode(Asn1BerDecodeBuffer buf,
			             boolean explicit, int implicitLength) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		// With explicit true the SEQUENCE tag is matched here and its length is returned;
		// otherwise the caller has already consumed the tag and passes the length in.
		int decodedLength = explicit ? matchTag (buf, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		// The context counts down decodedLength so that expired() reports when the sequence
		// content is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, decodedLength);
		com.solnero.asn1j.runtime.IntHolder elmtLen = new com.solnero.asn1j.runtime.IntHolder ();
		
			if(context.matchElemTag ((short)0, (short)0, 6, elmtLen, false))
			{
				keyAttrId = new Asn1ObjectIdentifier();
				keyAttrId.decode(buf,true, elmtLen.value);
				if(CMSVersion.flowFlag){
					throw new Asn1MissingRequiredException(buf, labels[4]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException(buf, labels[4]);
			}
	
			if (!context.expired())
			{
				keyAttr = new Asn1OpenType ();
				// No tag test comes before this call, so any element that follows the identifier
				// is taken as the value.
				keyAttr.decode (buf, true, 0);
			}
			// A second OBJECT IDENTIFIER tag at this point means the elements arrived out of
			// order, so it is rejected rather than skipped.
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
		
	/**
	 * Returns the bytes written, for example a 5-byte identifier plus a 10-byte value is 15, and
	 * explicit adds a one-byte tag and a one-byte short-form length for 17.
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception
	{
			int valueLength = 0;
			if(keyAttr != null)
			{
				valueLength += keyAttr.encode (buf, true);
			}
			if (keyAttrId != null)
			{
				valueLength += keyAttrId.encode (buf, true);
				if (CMSVersion.flowFlag)
					throw new Asn1MissingRequiredException (labels[3]);
			}
			else
				throw new Asn1MissingRequiredException (labels[3]);
			// Only the explicit form wraps the content in a SEQUENCE header, and implicit callers
			// supply their own.
			if(explicit){
				valueLength += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, valueLength);
			}
			return valueLength;
	}
		
	/**
	 * Prints the name line, then each non-null field one level deeper, then a blank line at the
	 * starting level.
	 */
	@Override
	public void print(java.io.PrintStream _out,
	                            String _varName,
	                            int _level)
	{
		try {
			indent (_out, _level);
			_out.println (_varName + labels[1]);
			if (keyAttrId != null)
				keyAttrId.print (_out, labels[0], _level + 1);
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
			
		try
		{
			if (keyAttr != null)
				keyAttr.print (_out, labels[2], _level + 1);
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
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a key picked by its position modulo 5, so index 7 uses the
		// key in case 2.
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
						key = 14;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 98;
						break;
					case 3:
						key = 69;
						break;
					default:
						key = 89;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
		setKey(RuntimeKey.KEY);
	}
}
