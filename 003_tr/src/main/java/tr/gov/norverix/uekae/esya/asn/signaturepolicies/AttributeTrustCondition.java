/*
 * Reads and writes a BER SEQUENCE whose two required leading members are a universal BOOLEAN and
 * an ENUMERATED value, followed by three optional members in explicit constructed context tags [0]
 * to [2]. The last optional member is decoded and encoded through AttributeConstraints' own
 * methods. decode takes the members in declaration order and throws a missing-required exception
 * when either leading member is absent, while encode writes them in reverse order. Both methods
 * read SignPolExtensions.controlFlag on entry and throw that same exception whenever it is
 * nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeTrustCondition extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1Boolean attributeMandated;

	/**
	 * Required; decode maps the enumerated integer through HowCertAttribute.valueOf, and encode
	 * throws if this is null.
	 */
	public HowCertAttribute howCertAttribute = null;

	public CertificateTrustTrees attrCertificateTrustTrees;

	public CertRevReq attrRevReq;

	public AttributeConstraints attributeConstraints;

	public AttributeTrustCondition () 
	{
		init ();
	}

	public AttributeTrustCondition (Asn1Boolean attributeMandated_, 
				HowCertAttribute howCertAttribute_, 
				CertificateTrustTrees attrCertificateTrustTrees_, 
				CertRevReq attrRevReq_, 
				AttributeConstraints attributeConstraints_)
	{
		attributeMandated = attributeMandated_;		
		howCertAttribute = howCertAttribute_;		
		attrCertificateTrustTrees = attrCertificateTrustTrees_;		
		attrRevReq = attrRevReq_;		
		attributeConstraints = attributeConstraints_;		
	}

	/**
	 * Leaves the three optional members null, so encode omits them.
	 */
	public AttributeTrustCondition (Asn1Boolean attributeMandated_, 
				HowCertAttribute howCertAttribute_)
	{
		attributeMandated = attributeMandated_;		
		howCertAttribute = howCertAttribute_;		
	}

	/**
	 * Wraps the primitive flag in a new Asn1Boolean so that encode can write it like a decoded
	 * value.
	 */
	public AttributeTrustCondition (boolean attributeMandated_, 
				HowCertAttribute howCertAttribute_, 
				CertificateTrustTrees attrCertificateTrustTrees_, 
				CertRevReq attrRevReq_, 
				AttributeConstraints attributeConstraints_)
	{
		attributeMandated = new Asn1Boolean (attributeMandated_);		
		howCertAttribute = howCertAttribute_;		
		attrCertificateTrustTrees = attrCertificateTrustTrees_;		
		attrRevReq = attrRevReq_;		
		attributeConstraints = attributeConstraints_;		
	}

	public AttributeTrustCondition (boolean attributeMandated_, 
				HowCertAttribute howCertAttribute_)
	{
		attributeMandated = new Asn1Boolean (attributeMandated_);		
		howCertAttribute = howCertAttribute_;		
	}

	/**
	 * Resets all five members so that a decode into a reused object starts empty; the required
	 * ones stay null if decoding throws.
	 */
	public void init ()
	{
		attributeMandated = null;
		howCertAttribute = null;
		attrCertificateTrustTrees = null;
		attrRevReq = null;
		attributeConstraints = null;
	}

	/* Decode method declarations */
	@Override
	public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int implTag) 
	throws Asn1Exception, IOException
	{
		int len;
		// Read once, so both required-member checks below see the same value.
		int bFlag = SignPolExtensions.controlFlag;
		
		if( explicit ) len = matchTag (_aBuf, Asn1Tag.SEQUENCE);
		else len = implTag;
		init ();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext (_aBuf, len);
		IntHolder lenHolder = new IntHolder ();
		// The BOOLEAN (universal tag 1) must come first; if it is missing, the error carries
		// strings[3].
		if (context.matchElemTag((short)0x0, (short)0x0, 1, lenHolder, false))
		{
			attributeMandated = new Asn1Boolean ();
			attributeMandated.decode (_aBuf, true, lenHolder.value);
		}
		else
		throw new Asn1MissingRequiredException (_aBuf, strings[3]);
		// A nonzero flag fails the decode here even when the BOOLEAN was read successfully.
		if (bFlag != 0)
		throw new Asn1MissingRequiredException (_aBuf, strings[3]);
		// Universal tag 10 is ENUMERATED; the integer read is turned into a HowCertAttribute
		// constant by valueOf.
		if (context.matchElemTag((short)0x0, (short)0x0, 10, lenHolder, false))
		{
			int decodeInt;
			decodeInt = _aBuf.decodeEnumValue (HowCertAttribute.TAG, true, lenHolder.value);
			howCertAttribute = HowCertAttribute.valueOf (decodeInt);
		}
		else
		throw new Asn1MissingRequiredException (_aBuf, strings[2]);
		if (bFlag != 0)
		throw new Asn1MissingRequiredException (_aBuf, strings[2]);
		// -9999 marks an indefinite length
		if (context.matchElemTag((short)0x80, (short)0x20, 0, lenHolder, true))
		{
			// The bytes consumed must match the [0] header length, for example 20 of 20; any
			// difference throws unless the length was indefinite.
			int tlvByteCount, idlen = _aBuf.getByteCount ();
			attrCertificateTrustTrees = new CertificateTrustTrees ();
			attrCertificateTrustTrees.decode (_aBuf, true, lenHolder.value);
			tlvByteCount = _aBuf.getByteCount () - idlen;
			if ((tlvByteCount != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException ();
		}

		// Tried only after [0], so the optional members are accepted only in the order [0], [1],
		// [2], and any of them may be missing.
		if (context.matchElemTag((short)0x80, (short)0x20, 1, lenHolder, true))
		{
			int tlvByteCount, idlen = _aBuf.getByteCount ();
			attrRevReq = new CertRevReq ();
			attrRevReq.decode (_aBuf, true, lenHolder.value);
			tlvByteCount = _aBuf.getByteCount () - idlen;
			if ((tlvByteCount != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException ();
		}

		if (context.matchElemTag((short)0x80, (short)0x20, 2, lenHolder, true))
		{
			int tlvByteCount, idlen = _aBuf.getByteCount ();
			attributeConstraints = new AttributeConstraints ();
			// Passing true makes AttributeConstraints.decode read its own inner SEQUENCE tag
			// inside the [2] wrapper.
			attributeConstraints.decode (_aBuf, true, lenHolder.value);
			tlvByteCount = _aBuf.getByteCount () - idlen;
			if ((tlvByteCount != lenHolder.value) && (lenHolder.value != -9999))
				throw new Asn1InvalidLengthException ();
		}

		// A leftover element whose tag matches any of the five members means a repeat or wrong
		// order, and that throws Asn1SeqOrderException.
		if (!context.expired ()) 
		{
			Asn1Tag tmpTag = _aBuf.peekTag ();
			if (tmpTag.equals((short)0x0, (short)0x0, 1) ||
				 tmpTag.equals((short)0x0, (short)0x0, 10) ||
				 tmpTag.equals((short)0x80, (short)0x20, 0) ||
				 tmpTag.equals((short)0x80, (short)0x20, 1) ||
				 tmpTag.equals((short)0x80, (short)0x20, 2)) throw new Asn1SeqOrderException ();
		}
	}

	/* Encode method declarations */
	@Override
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit) 
	throws Asn1Exception
	{
		int totalCount = 0;
		// Read once, so both required-member checks use the same value.
		int bFlag = SignPolExtensions.controlFlag;

		// Members go in from last to first, [2], [1], [0], then ENUMERATED, then BOOLEAN, because
		// each content is placed before its header, which leaves the output in declaration order.
		if (attributeConstraints != null)
		{
			int implicitLen = attributeConstraints.encode (_aBuf, true);
			totalCount += implicitLen;
			totalCount += _aBuf.encodeTagAndLength(
			(short)0x80,(short)0x20, 2, implicitLen);
		}
		if (attrRevReq != null)
		{
			int implicitLen = attrRevReq.encode (_aBuf, true);
			totalCount += implicitLen;
			totalCount += _aBuf.encodeTagAndLength(
			(short)0x80,(short)0x20, 1, implicitLen);
		}
		if (attrCertificateTrustTrees != null)
		{
			int implicitLen = attrCertificateTrustTrees.encode (_aBuf, true);
			totalCount += implicitLen;
			totalCount += _aBuf.encodeTagAndLength(
			(short)0x80,(short)0x20, 0, implicitLen);
		}
		// The required members are checked only after the optional ones are already written, so a
		// null here throws after part of the buffer has been filled.
		if (howCertAttribute != null)
			totalCount += howCertAttribute.encode (_aBuf, true);
		else
		throw new Asn1MissingRequiredException (strings[0]);
		if (bFlag != 0)
		throw new Asn1MissingRequiredException (strings[0]);
		// The BOOLEAN is written last, so it ends up first in the sequence; the error for a null
		// value carries strings[1].
		if (attributeMandated != null)
			totalCount += attributeMandated.encode (_aBuf, true);
		else
		throw new Asn1MissingRequiredException (strings[1]);
		if (bFlag != 0)
		throw new Asn1MissingRequiredException (strings[1]);
		if( explicit ) 
		{
			// The SEQUENCE header wraps the total of all five members and must follow them.
			totalCount += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
		}

		return totalCount;
	}

	private static final String strings[];

	// Decodes the string table and registers the runtime key
	static {
		String[] tmpStrings = new String[10];
		String[] tmpStrings0 = tmpStrings;
		int tmpInt0 = 0;
		String tmpStr0 = "";
		int tmpAnum0 = -1;
		// Each pass builds one interned entry at index tmpInt0, and tmpAnum0 picks the next index;
		// the pass that stores index 9 publishes the ten-entry array and ends the loop.
		outer: for (;;) {
			int tmpAnum1 = tmpAnum0;
			char[] tmpBuf0 = tmpStr0.toCharArray ();
			int tmpBufLen0 = tmpBuf0.length;
			int tmpOffset0 = 0;
			boolean decrypted = tmpBufLen0 > 1;
			for (;;) {
				if (!decrypted) {
					int tmpPos0 = tmpOffset0;
					for (;;) {
						int tmpKey0;
						switch (tmpOffset0 % 5) {
						case 0:
							tmpKey0 = 104;
							break;
						case 1:
							tmpKey0 = 60;
							break;
						case 2:
							tmpKey0 = 11;
							break;
						case 3:
							tmpKey0 = 118;
							break;
						default:
							tmpKey0 = 14;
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
						tmpStrings0 = tmpStrings;
						tmpInt0 = 3;
						tmpStr0 = "";
						tmpAnum0 = 2;
						continue outer;
					case 2:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 4;
						tmpStr0 = "";
						tmpAnum0 = 3;
						continue outer;
					case 3:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 5;
						tmpStr0 = "";
						tmpAnum0 = 4;
						continue outer;
					case 4:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 6;
						tmpStr0 = "";
						tmpAnum0 = 5;
						continue outer;
					case 5:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 7;
						tmpStr0 = "";
						tmpAnum0 = 6;
						continue outer;
					case 6:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 8;
						tmpStr0 = "";
						tmpAnum0 = 7;
						continue outer;
					case 7:
						tmpStrings0[tmpInt0] = tmpStr1;
						tmpStrings0 = tmpStrings;
						tmpInt0 = 9;
						tmpStr0 = "";
						tmpAnum0 = 8;
						continue outer;
					case 8:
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
		try {
			indent(_out, _level);
			// The header uses strings[9], and the member labels come from indices 4 to 8, which do
			// not follow field order; absent members are skipped.
			_out.println(_var + strings[9]);
			if (attributeMandated != null)
			attributeMandated.print(_out, strings[6], _level+1);
			if (howCertAttribute != null)
			howCertAttribute.print(_out, strings[8], _level+1);
			if (attrCertificateTrustTrees != null)
			attrCertificateTrustTrees.print(_out, strings[5], _level+1);
			if (attrRevReq != null)
			attrRevReq.print(_out, strings[4], _level+1);
			if (attributeConstraints != null)
			attributeConstraints.print(_out, strings[7], _level+1);
			indent(_out, _level);
			_out.println("");
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
	}

}
