/*
 * Models a BER CHOICE whose alternative is identified by choiceID 1 to 4. Alternative 1 is a
 * ReferencedValue carrying its own tag, which may be SEQUENCE, PrintableString or [3]. Alternative
 * 2 is an open type under an explicit [0], alternative 3 is a ReferencedValue under [1], and
 * alternative 4 is EnvelopedData under [2]. Decoding reads one tag and length, picks the
 * alternative from the tag, and checks that the bytes consumed match the declared length. Encoding
 * dispatches on choiceID and wraps the content in the matching context header. Each setter stores
 * the element together with its choiceID.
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

public class PGPCertificateAttributes_value extends Asn1Choice
{

	private static final long serialVersionUID = 0x37L;
	public static final byte _INDIRECT = 1;
	public static final byte _DIRECT = 2;
	public static final byte _INDIRECT_PROTECTED = 3;
	public static final byte _DIRECT_PROTECTED = 4;
	private static final String strings_[] = new String[6];

	// the strings are stored XOR-masked with a five-character key
	static 
	{
		String as[] = { "", "", "", "", "", "" };
		for(int j = 0; j < as.length; j++)
		{
			char ac[] = as[j].toCharArray();
			int k = 0;
			while (k < ac.length)
			{
				char word0 = ac[k];
				char word1;
				switch(k % 5)
				{
				case 2: // '\002'
					word1 = '\032';
					break;

				case 3: // '\003'
					word1 = '\001';
					break;

				case 0: // '\0'
					word1 = '6';
					break;

				case 1: // '\001'
					word1 = 'S';
					break;

				case 4: // '\004'
				default:
					word1 = 'P';
					break;
				}
				ac[k] = (char)(word0 ^ word1);
				k++;
			}
			strings_[j] = new String(ac).intern();
		}
		setKey(a.a);
	}

	public PGPCertificateAttributes_value()
	{
	}

	public PGPCertificateAttributes_value(byte byte0, Asn1Type asn1type)
	{
		setElement(byte0, asn1type);
	}

	public String getElemName()
	{
		// Any choiceID outside 1 to 4, such as an unset choice, falls through to the default name.
		switch(choiceID)
		{
		case 1: // '\001'
			return strings_[4];

		case 2: // '\002'
			return strings_[1];

		case 3: // '\003'
			return strings_[3];

		case 4: // '\004'
			return strings_[5];
		}
		return strings_[2];
	}

	public void set_indirect(ReferencedValue referencedvalue)
	{
		setElement((byte)1, referencedvalue);
	}

	public void set_direct(Asn1OpenType asn1opentype)
	{
		setElement((byte)2, asn1opentype);
	}

	public void set_indirect_protected(ReferencedValue referencedvalue)
	{
		setElement((byte)3, referencedvalue);
	}

	public void set_direct_protected(EnvelopedData envelopeddata)
	{
		setElement((byte)4, envelopeddata);
	}

	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
		throws Asn1Exception, IOException
	{
		boolean flag1 = ReferencedValue.b;
		Asn1Tag asn1tag = new Asn1Tag();
		// The header position is marked so that alternative 1 can rewind and let ReferencedValue
		// read the tag itself.
		asn1berdecodebuffer.mark(8);
		i = asn1berdecodebuffer.decodeTagAndLength(asn1tag);
		int k = i;
		// The byte count after the header is the start point for measuring how much content the
		// chosen alternative consumes.
		int l = asn1berdecodebuffer.getByteCount();
		boolean decoded = false;
		if(asn1tag.equals((short)0, (short)32, 16) || asn1tag.equals((short)0, (short)0, 19) || asn1tag.equals((short)128, (short)32, 3))
		{
			asn1berdecodebuffer.reset();
			ReferencedValue referencedvalue = new ReferencedValue();
			referencedvalue.decode(asn1berdecodebuffer, true, i);
			setElement((byte)1, referencedvalue);
			decoded = !flag1;
		}
		if(!decoded && asn1tag.equals((short)128, (short)32, 0))
		{
			Asn1OpenType asn1opentype = new Asn1OpenType();
			// The [0] tag is explicit, so the open type reads its own inner tag and length within
			// the i bytes.
			asn1opentype.decode(asn1berdecodebuffer, true, i);
			setElement((byte)2, asn1opentype);
			if(i == 0xffffd8f1)
				matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
			decoded = !flag1;
		}
		if(!decoded && asn1tag.equals((short)128, (short)32, 1))
		{
			ReferencedValue referencedvalue1 = new ReferencedValue();
			// Passing false makes ReferencedValue read i bytes of content without expecting its
			// own tag, because [1] takes its place.
			referencedvalue1.decode(asn1berdecodebuffer, false, i);
			setElement((byte)3, referencedvalue1);
			if(i == 0xffffd8f1)
				matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
			decoded = !flag1;
		}
		if(!decoded && asn1tag.equals((short)128, (short)32, 2))
		{
			EnvelopedData envelopeddata = new EnvelopedData();
			// EnvelopedData is read the same way, with [2] standing in for its own tag.
			envelopeddata.decode(asn1berdecodebuffer, false, i);
			setElement((byte)4, envelopeddata);
			if(i == 0xffffd8f1)
				matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
			decoded = !flag1;
		}
		if(!decoded)
			throw new Asn1InvalidChoiceOptionException(asn1berdecodebuffer, asn1tag);
		// If the header declared 20 bytes but the alternative consumed 18, this check throws. It
		// is skipped when the length is 0xffffd8f1, which is -9999 as an int.
		i = asn1berdecodebuffer.getByteCount() - l;
		if(k != 0xffffd8f1 && k != i)
			throw new Asn1InvalidLengthException();
	}

	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
		throws Asn1Exception
	{
		boolean flag1 = ReferencedValue.b;
		int i = 0;
		switch(choiceID)
		{
		case 1: // '\001'
			// Alternative 1 writes its own tag, so no context header is added around it.
			i += ((ReferencedValue)getElement()).encode(asn1berencodebuffer, true);
			if(!flag1)
				return i;
			// fall through

		case 2: // '\002'
		{
			int j = ((Asn1OpenType)getElement()).encode(asn1berencodebuffer, true);
			// The [0] header wraps the j content bytes. For example, j = 12 adds a two-byte
			// header, giving 14.
			i += j + asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 0, j);
			if(!flag1)
				return i;
		}
			// fall through

		case 3: // '\003'
		{
			// The content is written without its own tag, and the [1] header is placed in front of
			// it.
			int k = ((ReferencedValue)getElement()).encode(asn1berencodebuffer, false);
			i += k + asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 1, k);
			if(!flag1)
				return i;
		}
			// fall through

		case 4: // '\004'
		{
			int l = ((EnvelopedData)getElement()).encode(asn1berencodebuffer, false);
			i += l + asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 2, l);
			if(!flag1)
				return i;
		}
			// fall through

		default:
			// This is reached when choiceID is not 1 to 4, for example when no alternative has
			// been set.
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	public void print(PrintStream printstream, String s, int i)
	{
		indent(printstream, i);
		printstream.println((new StringBuilder()).append(s).append(strings_[0]).toString());
		// With no alternative set, only the enclosing header line and the blank line are printed.
		if(element != null)
			element.print(printstream, getElemName(), i + 1);
		indent(printstream, i);
		printstream.println("");
	}

}
