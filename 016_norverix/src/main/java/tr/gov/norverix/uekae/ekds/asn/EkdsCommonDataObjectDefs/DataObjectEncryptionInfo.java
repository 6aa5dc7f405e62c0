/*
 * Holds a two-field BER SEQUENCE: an encryption algorithm enumeration under [0] and an integer key
 * ID under [1]. decode requires both fields in order, checks that the enumeration is a known
 * value, and consumes the end-of-contents marker of an explicit indefinite-length encoding. encode
 * writes the key ID first and the enumeration second, then can add the SEQUENCE header.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DataObjectEncryptionInfo extends Asn1Type
{

	public DataObjectEncryptionInfo_encAlgID encAlgID = null;


	public Asn1Integer encKeyID;

	public DataObjectEncryptionInfo()
	{
		super();
		init();
	}

	public void init()
	{
		encAlgID = null;
		encKeyID = null;
	}
	public DataObjectEncryptionInfo(DataObjectEncryptionInfo_encAlgID encAlgID_, Asn1Integer encKeyID_)
	{
		super();
		encAlgID = encAlgID_;
		encKeyID = encKeyID_;
	}
	/**
	 * Convenience form that wraps a plain long key ID in an Asn1Integer.
	 */
	public DataObjectEncryptionInfo(DataObjectEncryptionInfo_encAlgID encAlgID_, long encKeyID_)
	{
		super();
		encAlgID = encAlgID_;
		encKeyID = new Asn1Integer(encKeyID_);
	}
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
				throws Asn1Exception, IOException
	{
		int llen = (explicit ? matchTag(buffer, Asn1Tag.SEQUENCE): implicitLength);
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();
		if (_context.matchElemTag((short)128, (short)0, 0, elemLen, false))
		{
			// The match left the tag in place for decodeEnumValue to read. valueOf maps unknown
			// numbers to the undefined instance, which is rejected.
			int tval = buffer.decodeEnumValue(DataObjectEncryptionInfo_encAlgID.TAG, true, elemLen.value);
			encAlgID = DataObjectEncryptionInfo_encAlgID.valueOf(tval);
			if (encAlgID == DataObjectEncryptionInfo_encAlgID.__undefined_())
				throw new Asn1InvalidEnumException(tval);
			// Passing true consumes the [1] tag here, so encKeyID decodes only its contents, using
			// the element length.
			if (_context.matchElemTag((short)128, (short)0, 1, elemLen, true))
			{
				encKeyID = new Asn1Integer();
				encKeyID.decode(buffer, false, elemLen.value);
				// Content left in the sequence that repeats [0] or [1] is a sequence order error.
				if (!_context.expired()) {
					Asn1Tag _tag = buffer.peekTag();
					if (_tag.equals((short)128, (short)0, 0) || _tag.equals((short)128, (short)0, 1))
						throw new Asn1SeqOrderException();
				}
				// An indefinite length ends the sequence with an end-of-contents marker instead of
				// a byte count, and the marker must be read so the buffer sits after this value.
				if (explicit && llen == Asn1BerDecodeBuffer.indefinite)
					matchTag(buffer, Asn1Tag.EOC);
				return;
			}
			throw new Asn1MissingRequiredException(buffer);
        }
		throw new Asn1MissingRequiredException(buffer);
    }

	/**
	 * encKeyID gets its [1] tag here, while encAlgID writes its own tag. Key ID 5, for example,
	 * encodes as one content byte plus a tag and a length, 3 bytes, added to _aal before the
	 * enumeration's bytes.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int _aal = 0;
		int len = encKeyID.encode(buffer,false);
		len += buffer.encodeTagAndLength((short)128, (short)0, 1, len);
		_aal += len;
		len = encAlgID.encode(buffer, true);
		_aal += len;
		if (explicit)
			_aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
		return _aal;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " {");
		if (encAlgID != null)
			encAlgID.print(_out, "encAlgID", _level + 1);
		if (encKeyID != null)
			encKeyID.print(_out, "encKeyID", _level + 1);
		indent(_out, _level);
		_out.println("}");
	}
}
