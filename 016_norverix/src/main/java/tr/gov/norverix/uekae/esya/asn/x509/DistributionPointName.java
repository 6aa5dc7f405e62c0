/*
 * Models the DistributionPointName CHOICE, which holds either GeneralNames under context tag [0]
 * or a RelativeDistinguishedName under [1], both constructed. setElement records the choice id
 * (_FULLNAME = 1 or _NAMERELATIVETOCRLISSUER = 2) together with the value. decode picks the option
 * from the tag it reads, and encode picks the option from choiceID. getElemName and print map that
 * id to text from labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class DistributionPointName extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	public DistributionPointName()
	{
	}

	public DistributionPointName(byte pchoiceID, Asn1Type pelement)
	{
		setElement(pchoiceID, pelement);
	}

	@Override
    public String getElemName()
	{
		// Ids 1 and 2 map to labels[1] and labels[2]; any other id, including an unset choice,
		// maps to labels[3].
		switch (choiceID)
		{
		case 1: // '\001'
			return labels[1];

		case 2: // '\002'
			return labels[2];

		}
		return labels[3];
	}

	public void set_fullName(GeneralNames pval)
	{
		setElement(_FULLNAME, pval);
	}

	public void set_nameRelativeToCRLIssuer(RelativeDistinguishedName pval)
	{
		setElement(_NAMERELATIVETOCRLISSUER, pval);
	}

	@Override
    public void decode(Asn1BerDecodeBuffer pbuf_, boolean pexplicit_, int plength_)
		throws Asn1Exception, IOException
	{
		int elemLen = plength_;
		com.solnero.asn1j.runtime.Asn1Tag tag = new com.solnero.asn1j.runtime.Asn1Tag();
		pbuf_.mark(8);
		// The tag and length are always read here, so pexplicit_ has no effect and plength_ is
		// overwritten.
		elemLen = pbuf_.decodeTagAndLength(tag);
		int startCount = pbuf_.getByteCount();
		if (tag.equals((short)128, (short)32, 0))
	{
			GeneralNames generalnames = new GeneralNames();
			generalnames.decode(pbuf_, false, elemLen);
			setElement(_FULLNAME, generalnames);
	    }
		else
		if (tag.equals((short)128, (short)32, 1))
	{
			RelativeDistinguishedName relativedistinguishedname = new RelativeDistinguishedName();
			relativedistinguishedname.decode(pbuf_, false, elemLen);
			setElement(_NAMERELATIVETOCRLISSUER, relativedistinguishedname);
	    }
		else
			throw new Asn1InvalidChoiceOptionException(pbuf_, tag);
		startCount = pbuf_.getByteCount() - startCount;
		// The bytes used must equal the decoded length unless that length is -9999.
		if (elemLen != -9999 && elemLen != startCount)
			throw new Asn1InvalidLengthException();
		return;
	}

	@Override
    public int encode(Asn1BerEncodeBuffer pbuf_, boolean pexplicit_)
		throws Asn1Exception
	{
		int llen = 0;
		// Each option writes its content, then its tag and length; for example, a 20-byte RDN plus
		// 2 tag/length bytes returns 22.
		switch (choiceID)
		{
		case 1: // '\001'
			int fullNameLen = ((GeneralNames)getElement()).encode(pbuf_, false);
			fullNameLen += pbuf_.encodeTagAndLength((short)128, (short)32, 0, fullNameLen);
			llen += fullNameLen;
			return llen;

		case 2: // '\002'
			int rdnLen = ((RelativeDistinguishedName)getElement()).encode(pbuf_, false);
			rdnLen += pbuf_.encodeTagAndLength((short)128, (short)32, 1, rdnLen);
			llen += rdnLen;
			return llen;

		default:
			// A choiceID other than 1 or 2 cannot be encoded.
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
    public void print(PrintStream pout_, String varName, int plevel_)
	{
		indent(pout_, plevel_);
		pout_.println(varName + labels[0]);
		// With no element set, only the header line and the closing empty line are printed.
		if (element != null)
			element.print(pout_, getElemName(), plevel_ + 1);
		indent(pout_, plevel_);
		pout_.println("");
	}

	public static final byte _FULLNAME = 1;
	public static final byte _NAMERELATIVETOCRLISSUER = 2;
	/**
	 * Index 0 is print's header; indexes 1 to 3 are returned by getElemName.
	 */
	private static final String[] labels;
	static
	{
		labels = new String[] { decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel("") };
		setKey(KeyHolder.key);
	}

	// XOR-decodes a stored label with a fixed five-step key
	private static String decodeLabel(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int k;
			switch (i % 5)
			{
			case 0:
				k = 126;
				break;
			case 1:
				k = 109;
				break;
			case 2:
				k = 127;
				break;
			case 3:
				k = 67;
				break;
			default:
				k = 41;
				break;
			}
			chars[i] = (char)(chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
