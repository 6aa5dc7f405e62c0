/*
 * Holds a four-field BER SEQUENCE of signature information: the signature algorithm, the hash
 * algorithm, the signature octets, and a choice of certificate data or certificate ID, under
 * context-specific tags [0] to [3]. decode requires all four fields in that order. encode writes
 * them last field first and can wrap them in a SEQUENCE header. print shows only the fields that
 * are not null.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DataObjectDigitalSignature extends Asn1Type
{

	public DataObjectDigitalSignature_signAlgID signAlgID = null;


	public DataObjectDigitalSignature_signHashAlgID signHashAlgID = null;


	public Asn1OctetString signData;


	public DataObjectDigitalSignature_signVerifyData signVerifyData;

	public DataObjectDigitalSignature()
	{
		super();
		init();
	}

	/**
	 * Clears all four fields; decode calls it first so that a reused object keeps no values from
	 * an earlier decode.
	 */
	public void init()
	{
		signAlgID = null;
		signHashAlgID = null;
		signData = null;
		signVerifyData = null;
	}
	public DataObjectDigitalSignature(DataObjectDigitalSignature_signAlgID signAlgID_, DataObjectDigitalSignature_signHashAlgID signHashAlgID_, Asn1OctetString signData_, DataObjectDigitalSignature_signVerifyData signVerifyData_)
	{
		super();
		signAlgID = signAlgID_;
		signHashAlgID = signHashAlgID_;
		signData = signData_;
		signVerifyData = signVerifyData_;
	}
	public DataObjectDigitalSignature(DataObjectDigitalSignature_signAlgID signAlgID_, DataObjectDigitalSignature_signHashAlgID signHashAlgID_, byte[] signData_, DataObjectDigitalSignature_signVerifyData signVerifyData_)
	{
		super();
		signAlgID = signAlgID_;
		signHashAlgID = signHashAlgID_;
		signData = new Asn1OctetString(signData_);
		signVerifyData = signVerifyData_;
	}
	/**
	 * When explicit is true, the SEQUENCE tag is matched here and its length bounds the context;
	 * otherwise the caller's implicitLength is used. Each nested if needs the previous field to
	 * have matched, and every else path ends in Asn1MissingRequiredException.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
				throws Asn1Exception, IOException
	{
		int llen = (explicit ? matchTag(buffer, Asn1Tag.SEQUENCE): implicitLength);
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();
		// Tag class 128 is context-specific and form 32 is constructed, so [0] to [2] must be
		// primitive and [3] constructed. A final argument of false leaves the tag unread, because
		// the enumeration and choice decoders match their own tags; only [2] consumes its tag, so
		// signData decodes its contents implicitly.
		if (_context.matchElemTag((short)128, (short)0, 0, elemLen, false))
		{
			int tval = buffer.decodeEnumValue(DataObjectDigitalSignature_signAlgID.TAG, true, elemLen.value);
			signAlgID = DataObjectDigitalSignature_signAlgID.valueOf(tval);
			if (_context.matchElemTag((short)128, (short)0, 1, elemLen, false))
			{
				int tval1 = buffer.decodeEnumValue(DataObjectDigitalSignature_signHashAlgID.TAG, true, elemLen.value);
				signHashAlgID = DataObjectDigitalSignature_signHashAlgID.valueOf(tval1);
				if (_context.matchElemTag((short)128, (short)0, 2, elemLen, true))
				{
					signData = new Asn1OctetString();
					signData.decode(buffer, false, elemLen.value);
					if (_context.matchElemTag((short)128, (short)32, 3, elemLen, false))
					{
						signVerifyData = new DataObjectDigitalSignature_signVerifyData();
						signVerifyData.decode(buffer, true, elemLen.value);
						// Once all four fields are read, leftover content that repeats one of
						// their tags is a sequence order error; any other trailing tag is not
						// rejected here.
						if (!_context.expired()) {
							Asn1Tag _tag = buffer.peekTag();
							if (_tag.equals((short)128, (short)0, 0) || _tag.equals((short)128, (short)0, 1) || _tag.equals((short)128, (short)0, 2) || _tag.equals((short)128, (short)32, 3))
								throw new Asn1SeqOrderException();
						}
						return;
					}
					throw new Asn1MissingRequiredException(buffer);
				}
				throw new Asn1MissingRequiredException(buffer);
            }
			throw new Asn1MissingRequiredException(buffer);
        }
		throw new Asn1MissingRequiredException(buffer);
    }

	/**
	 * Fields are encoded in reverse, and each tag and length follows its contents, so _aal sums
	 * every part. A 3-byte signData, for example, adds 3 content bytes plus one tag byte and one
	 * length byte, 5 in all. The enumerations and the choice write their own tags.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int _aal = 0;
		int len = signVerifyData.encode(buffer, true);
		_aal += len;
		len = signData.encode(buffer,false);
		len += buffer.encodeTagAndLength((short)128, (short)0, 2, len);
		_aal += len;
		len = signHashAlgID.encode(buffer, true);
		_aal += len;
		len = signAlgID.encode(buffer, true);
		_aal += len;
		if (explicit)
			_aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
		return _aal;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " {");
		if (signAlgID != null)
			signAlgID.print(_out, "signAlgID", _level + 1);
		if (signHashAlgID != null)
			signHashAlgID.print(_out, "signHashAlgID", _level + 1);
		if (signData != null)
			signData.print(_out, "signData", _level + 1);
		if (signVerifyData != null)
			signVerifyData.print(_out, "signVerifyData", _level + 1);
		indent(_out, _level);
		_out.println("}");
	}
}
