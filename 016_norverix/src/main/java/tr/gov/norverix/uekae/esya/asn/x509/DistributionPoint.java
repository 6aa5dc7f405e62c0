/*
 * Models an X.509 DistributionPoint: a BER SEQUENCE of three optional context-tagged fields, each
 * held in a public field where null means absent. decode resets the object, then reads fields [0],
 * [1] and [2] in that order, checking each one's byte count against its stated length. encode
 * walks the fields last to first and writes each content before its tag and length, which suits a
 * buffer filled from the end. print writes a nested dump using the static labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class DistributionPoint extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Context tag [0], constructed; null when absent.
	 */
	public DistributionPointName distributionPoint;

	/**
	 * Context tag [1], primitive form (form bits 0), unlike the other two fields.
	 */
	public ReasonFlags reasons;

	/**
	 * Context tag [2], constructed; null when absent.
	 */
	public GeneralNames cRLIssuer;
	/**
	 * Text for print: index 2 is the header line, and indexes 0, 1 and 3 name the three fields.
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
				k = 89;
				break;
			case 1:
				k = 63;
				break;
			case 2:
				k = 10;
				break;
			case 3:
				k = 108;
				break;
			default:
				k = 49;
				break;
			}
			chars[i] = (char)(chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	/**
	 * Starts with every field absent.
	 */
	public DistributionPoint()
	{
		init();
	}

	/**
	 * Stores the references as given; any argument may be null to leave that field absent.
	 */
	public DistributionPoint(DistributionPointName pdistributionPoint, ReasonFlags preasons, GeneralNames pcRLIssuer)
	{
		distributionPoint = pdistributionPoint;
		reasons = preasons;
		cRLIssuer = pcRLIssuer;
	}

	/**
	 * decode calls this first so that fields from an earlier decode do not survive into a new one.
	 */
	public void init()
	{
		distributionPoint = null;
		reasons = null;
		cRLIssuer = null;
	}

	@Override
    public boolean equals(Object pobj_)
	{
		if (this == pobj_)
			return true;
		if (!(pobj_ instanceof DistributionPoint))
			return false;
		DistributionPoint distributionpoint = (DistributionPoint)pobj_;
		if (distributionPoint == null)
		{
			if (distributionpoint.distributionPoint != null)
				return false;
		}
		else if (!distributionPoint.equals(distributionpoint.distributionPoint))
		    return false;
		if (reasons == null)
		{
			if (distributionpoint.reasons != null)
				return false;
		}
		else if (!reasons.equals(distributionpoint.reasons))
		    return false;
		if (cRLIssuer == null)
		{
			if (distributionpoint.cRLIssuer != null)
				return false;
		}
		else if (!cRLIssuer.equals(distributionpoint.cRLIssuer))
			return false;
		return true;
	}

	@Override
    public int hashCode()
	{
		// Absent fields add nothing, so the hash follows the same null rule as equals; for
		// example, with only reasons present and hashing to 5, the result is 1 * 31 + 5 = 36.
		int i = 1;
		if (distributionPoint != null)
			i = i * 31 + distributionPoint.hashCode();
		if (reasons != null)
			i = i * 31 + reasons.hashCode();
		if (cRLIssuer != null)
			i = i * 31 + cRLIssuer.hashCode();
		return i;
	}

	@Override
    public void decode(Asn1BerDecodeBuffer pbuf_, boolean pexplicit_, int plength_)
		throws Asn1Exception, IOException
	{
		// When explicit, matchTag consumes the outer SEQUENCE tag and yields its length; otherwise
		// the caller has already read the tag and passes the length in.
		int len = pexplicit_ ? matchTag(pbuf_, Asn1Tag.SEQUENCE) : plength_;
		init();
		// Limits element matching to the len bytes of this SEQUENCE.
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(pbuf_, len);
		IntHolder intholder = new IntHolder();
		if (asn1berdecodecontext.matchElemTag((short)128, (short)32, 0, intholder, true))
	{
			// The byte counter is read before and after the sub-decode, so the difference is the
			// number of bytes the field really used.
			int len2 = pbuf_.getByteCount();
			distributionPoint = new DistributionPointName();
			distributionPoint.decode(pbuf_, false, intholder.value);
			len2 = pbuf_.getByteCount() - len2;
			// A mismatch throws unless the stated length is -9999, which skips the check.
			if (len2 != intholder.value && intholder.value != -9999)
			    throw new Asn1InvalidLengthException();
	    }
		if (asn1berdecodecontext.matchElemTag((short)128, (short)0, 1, intholder, true))
	{
			int len2 = pbuf_.getByteCount();
			reasons = new ReasonFlags();
			reasons.decode(pbuf_, false, intholder.value);
			len2 = pbuf_.getByteCount() - len2;
			if (len2 != intholder.value && intholder.value != -9999)
			    throw new Asn1InvalidLengthException();
	    }
		if (asn1berdecodecontext.matchElemTag((short)128, (short)32, 2, intholder, true))
	{
			int len2 = pbuf_.getByteCount();
			cRLIssuer = new GeneralNames();
			cRLIssuer.decode(pbuf_, false, intholder.value);
			len2 = pbuf_.getByteCount() - len2;
			if (len2 != intholder.value && intholder.value != -9999)
			    throw new Asn1InvalidLengthException();
	    }
		// Every byte of the SEQUENCE has been used, so there is nothing left to check.
		if (asn1berdecodecontext.expired())
			return;
		Asn1Tag asn1tag = pbuf_.peekTag();
		// A remaining tag equal to one of the three field tags means a field came out of order,
		// such as [0] after [2], and throws; any other remaining tag is left unread.
		if (!asn1tag.equals((short)128, (short)32, 0) && !asn1tag.equals((short)128, (short)0, 1) && !asn1tag.equals((short)128, (short)32, 2))
			    return;
		throw new Asn1SeqOrderException();
	}

	@Override
    public int encode(Asn1BerEncodeBuffer pbuf_, boolean pexplicit_)
		throws Asn1Exception
	{
		// The three fields are encoded in reverse order; for example, a 10-byte cRLIssuer plus a
		// 2-byte tag and short-form length adds 12 to llen.
		int llen = 0;
		if (cRLIssuer != null)
	{
			int llen2 = cRLIssuer.encode(pbuf_, false);
			llen2 += pbuf_.encodeTagAndLength((short)128, (short)32, 2, llen2);
			llen += llen2;
	    }
		if (reasons != null)
	{
			int llen2 = reasons.encode(pbuf_, false);
			llen2 += pbuf_.encodeTagAndLength((short)128, (short)0, 1, llen2);
			llen += llen2;
	    }
		if (distributionPoint != null)
	{
			int llen2 = distributionPoint.encode(pbuf_, false);
			llen2 += pbuf_.encodeTagAndLength((short)128, (short)32, 0, llen2);
			llen += llen2;
	    }
		// The outer SEQUENCE tag is added only when explicit; implicit callers supply their own
		// tag.
		if (pexplicit_)
	    llen += pbuf_.encodeTagAndLength(Asn1Tag.SEQUENCE, llen);
		return llen;
	}

	@Override
    public void print(PrintStream pout_, String varName, int plevel_)
	{
		// Present fields are printed one level deeper, absent ones are skipped, and an indented
		// empty line ends the block.
		indent(pout_, plevel_);
		pout_.println(varName + labels[2]);
		if (distributionPoint != null)
			distributionPoint.print(pout_, labels[0], plevel_ + 1);
		if (reasons != null)
			reasons.print(pout_, labels[1], plevel_ + 1);
		if (cRLIssuer != null)
			cRLIssuer.print(pout_, labels[3], plevel_ + 1);
		indent(pout_, plevel_);
		pout_.println("");
	}

}
