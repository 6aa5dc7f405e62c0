/*
 * Reads and writes a BER SEQUENCE of two optional members, each inside its own explicit
 * constructed context tag: [0] for the type constraints and [1] for the value constraints. decode
 * matches each tag in order, decodes the member inside it and checks how many bytes it used.
 * encode writes the members last-first, because each one's content goes into the buffer before its
 * tag and length. print walks both members using labels from a static string table that is filled
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeConstraints extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Optional; null means the [0] element is absent, and encode then leaves it out.
	 */
	public AttributeTypeConstraints attributeTypeConstarints;

	public AttributeValueConstraints attributeValueConstarints;

	public AttributeConstraints () 
	{
		init ();
	}

	public AttributeConstraints (AttributeTypeConstraints attributeTypeConstarints_, 
				AttributeValueConstraints attributeValueConstarints_)
	{
		attributeTypeConstarints = attributeTypeConstarints_;		
		attributeValueConstarints = attributeValueConstarints_;		
	}

	/**
	 * Clears both members so that decoding into a reused object leaves no value from an earlier
	 * decode when an element is absent.
	 */
	public void init ()
	{
		attributeTypeConstarints = null;
		attributeValueConstarints = null;
	}

	/* Decode method declarations */
	@Override
	public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int implTag) 
	throws Asn1Exception, IOException
	{
		int len;
		
		// With explicit set, the outer SEQUENCE tag is read here and its length bounds the
		// context; otherwise the caller has already read the tag and passes its length in implTag.
		if( explicit ) len = matchTag (_aBuf, Asn1Tag.SEQUENCE);
		else len = implTag;
		init ();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext (_aBuf, len);
		IntHolder lenHolder = new IntHolder ();
			
		// -9999 marks an indefinite length
		if (context.matchElemTag((short)0x80, (short)0x20, 0, lenHolder, true))
		{
			// The bytes the member consumes must equal the length in the [0] header, so a header
			// length of 12 with 12 bytes read passes and 11 would throw; indefinite length skips
			// the check because no count is known.
			int tlvByteCount, idlen = _aBuf.getByteCount ();
			attributeTypeConstarints = new AttributeTypeConstraints ();
			attributeTypeConstarints.decode (_aBuf, true, lenHolder.value);
			tlvByteCount = _aBuf.getByteCount () - idlen;
			if ((tlvByteCount != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException ();
		}

		// Matched only after [0] has had its chance, so a [1] element placed before [0] is not
		// taken as [0] and leaves [0] absent.
		if (context.matchElemTag((short)0x80, (short)0x20, 1, lenHolder, true))
		{
			int tlvByteCount, idlen = _aBuf.getByteCount ();
			attributeValueConstarints = new AttributeValueConstraints ();
			attributeValueConstarints.decode (_aBuf, true, lenHolder.value);
			tlvByteCount = _aBuf.getByteCount () - idlen;
			if ((tlvByteCount != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException ();
		}

		// Leftover bytes in the sequence that start with [0] or [1] mean a member was repeated or
		// out of order, and that throws; leftover elements with other tags are not rejected here.
		if (!context.expired ()) 
		{
			Asn1Tag tmpTag = _aBuf.peekTag ();
			if (tmpTag.equals((short)0x80, (short)0x20, 0) ||
				 tmpTag.equals((short)0x80, (short)0x20, 1)) throw new Asn1SeqOrderException ();
		}
	}

	/* Encode method declarations */
	@Override
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit) 
	throws Asn1Exception
	{
		int totalCount = 0;

		// Value constraints are written first because each content goes in ahead of its tag and
		// length, so writing [1] before [0] leaves [0] first in the output.
		if (attributeValueConstarints != null)
		{
			int implicitLen = attributeValueConstarints.encode (_aBuf, true);
			totalCount += implicitLen;
			// The count includes the header bytes: 10 content bytes with a one-byte tag and a
			// short-form length give 2 more, 12 in all.
			totalCount += _aBuf.encodeTagAndLength(
			(short)0x80,(short)0x20, 1, implicitLen);
		}
		if (attributeTypeConstarints != null)
		{
			int implicitLen = attributeTypeConstarints.encode (_aBuf, true);
			totalCount += implicitLen;
			totalCount += _aBuf.encodeTagAndLength(
			(short)0x80,(short)0x20, 0, implicitLen);
		}
		if( explicit ) 
		{
			// The SEQUENCE header is sized from the sum of both members, so it can only be written
			// after them.
			totalCount += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
		}

		return totalCount;
	}

	private static final String strings[];

	// Decodes the string table and registers the runtime key
	static {
		String[] tmpStrings = new String[3];
		String[] tmpStrings0 = tmpStrings;
		int tmpInt0 = 0;
		String tmpStr0 = "";
		int tmpAnum0 = -1;
		// Each pass turns tmpStr0 into one interned entry at index tmpInt0, and tmpAnum0 selects
		// the next index; the pass that stores index 2 publishes the array and ends the loop.
		outer: for (;;) {
			int tmpAnum1 = tmpAnum0;
			char[] tmpBuf0 = tmpStr0.toCharArray ();
			int tmpBufLen0 = tmpBuf0.length;
			int tmpOffset0 = 0;
			boolean decrypted = tmpBufLen0 != 1;
			for (;;) {
				if (!decrypted) {
					int tmpPos0 = tmpOffset0;
					for (;;) {
						int tmpKey0;
						switch (tmpOffset0 % 5) {
						case 0:
							tmpKey0 = 66;
							break;
						case 1:
							tmpKey0 = 106;
							break;
						case 2:
							tmpKey0 = 60;
							break;
						case 3:
							tmpKey0 = 122;
							break;
						default:
							tmpKey0 = 115;
							break;
						}
						tmpBuf0[tmpPos0] = (char)(tmpBuf0[tmpPos0] ^ tmpKey0);
						tmpOffset0++;
						if (tmpBufLen0 != 0)
							break;
						tmpPos0 = tmpBufLen0;
					}
					decrypted = true;
					continue;
				}
				if (tmpBufLen0 <= tmpOffset0) {
					String tmpStr1 = (new String (tmpBuf0)).intern ();
					switch (tmpAnum1) {
					case 0:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 2;
						tmpStr0 = "";
						tmpAnum0 = 1;
						continue outer;
					case 1:
						tmpStrings0[tmpInt0] = tmpStr1;
						strings = tmpStrings;
						setKey (KeyConstants.KeyHolder);
						break outer;
					default:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 1;
						tmpStr0 = "";
						tmpAnum0 = 0;
						continue outer;
					}
				}
				decrypted = false;
			}
		}
	}

	@Override
	public void print(PrintStream _out, String _var, int _level) {
		// Prints the header line at _level and each present member one level deeper; null members
		// are skipped rather than printed empty.
		try {
			indent(_out, _level);
			_out.println(_var + strings[2]);
			if (attributeTypeConstarints != null)
			attributeTypeConstarints.print(_out, strings[0], _level+1);
			if (attributeValueConstarints != null)
			attributeValueConstarints.print(_out, strings[1], _level+1);
			indent(_out, _level);
			_out.println("");
		}
		catch (Asn1InvalidLengthException e) {
			throw e;
		}
	}

}
