/*
 * Maps an author record to and from BER as a SEQUENCE of four primitive context-tagged strings: a
 * numeric ID [0], plus UTF-8 first name [1], surname [2] and specialty [3]. Each field is required
 * and length-bounded: ID 1 to 12, names 2 to 64, specialty 2 to 24. The same bounds are checked
 * right after each field is decoded and right before each is encoded, throwing
 * Asn1ConsVioException with the field name and length. decode takes the fields in tag order, and
 * encode writes them in reverse.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

public class DataObjectAuthorInfo extends Asn1Type 
{
	public Asn1NumericString authorID;
	public Asn1UTF8String authorFirstName;
	public Asn1UTF8String authorSurname;
	public Asn1UTF8String authorSpecialty;

	public DataObjectAuthorInfo () {
		init ();
	}

	public DataObjectAuthorInfo (
			Asn1NumericString authorID_,
			Asn1UTF8String authorFirstName_,
			Asn1UTF8String authorSurname_,
			Asn1UTF8String authorSpecialty_) {
		authorID = authorID_;
		authorFirstName = authorFirstName_;
		authorSurname = authorSurname_;
		authorSpecialty = authorSpecialty_;
	}

	/**
	 * Wraps each string in the matching ASN.1 type without checking any length; values out of
	 * range are caught when encode runs.
	 */
	public DataObjectAuthorInfo (
			String authorID_,
			String authorFirstName_,
			String authorSurname_,
			String authorSpecialty_) {
		authorID = new Asn1NumericString (authorID_);
		authorFirstName = new Asn1UTF8String (authorFirstName_);
		authorSurname = new Asn1UTF8String (authorSurname_);
		authorSpecialty = new Asn1UTF8String (authorSpecialty_);
	}

	public void init () {
		authorID = null;
		authorFirstName = null;
		authorSurname = null;
		authorSpecialty = null;
	}

	// Methods
	/**
	 * Decode ASN.1 value from aBuf
	 */
	public void decode(
			Asn1BerDecodeBuffer aBuf,
			boolean explicitTagging,
			int implicitLength)
	throws
	Asn1Exception, java.io.IOException
	{
		int llen = implicitLength;

		if (explicitTagging)
			llen = matchTag(aBuf, Asn1Tag.SEQUENCE);

		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(aBuf, llen);

		IntHolder elemLen = new IntHolder();
		if (_context.matchElemTag((short)0x0080, (short)0x0000, 0, elemLen, true))
		{
			authorID = new Asn1NumericString();
			authorID.decode(aBuf, false, elemLen.value);
			// Example: a 13-digit ID gives getLength 13, which fails the upper bound of 12, so
			// decoding stops here and no later field is read.
			if (!(authorID.getLength() >= 1 && authorID.getLength() <= 12))
				throw new Asn1ConsVioException("authorID.getLength()", authorID.getLength());

			if (_context.matchElemTag((short)0x0080, (short)0x0000, 1, elemLen, true))
			{
				authorFirstName = new Asn1UTF8String();
				authorFirstName.decode(aBuf, false, elemLen.value);
				// A one-character first name fails the lower bound of 2; the same 2 to 64 range
				// applies to the surname below.
				if (!(authorFirstName.getLength() >= 2 && authorFirstName.getLength() <= 64))
					throw new Asn1ConsVioException("authorFirstName.getLength()", authorFirstName.getLength());

				if (_context.matchElemTag((short)0x0080, (short)0x0000, 2, elemLen, true))
				{
					authorSurname = new Asn1UTF8String();
					authorSurname.decode(aBuf, false, elemLen.value);
					if (!(authorSurname.getLength() >= 2 && authorSurname.getLength() <= 64))
						throw new Asn1ConsVioException("authorSurname.getLength()", authorSurname.getLength());

					if (_context.matchElemTag((short)0x0080, (short)0x0000, 3, elemLen, true))
					{
						authorSpecialty = new Asn1UTF8String();
						authorSpecialty.decode(aBuf, false, elemLen.value);
						// The specialty range, 2 to 24, is narrower than the 64 allowed for the
						// name fields.
						if (!(authorSpecialty.getLength() >= 2 && authorSpecialty.getLength() <= 24))
							throw new Asn1ConsVioException("authorSpecialty.getLength()", authorSpecialty.getLength());
					}
					else
						throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);
				}
				else
					throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);			
			}
			else
				throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);
		}
		else
			throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);

		// A leftover [0] to [3] tag after the specialty means a field was repeated and raises an
		// order error.
		if (! _context.expired()) {
			Asn1Tag _tag = aBuf.peekTag();

			if (_tag.equals((short)0x0080, (short)0x0000, 0))
				throw new Asn1SeqOrderException();
			else if (_tag.equals((short)0x0080, (short)0x0000, 1))
				throw new Asn1SeqOrderException();
			else if (_tag.equals((short)0x0080, (short)0x0000, 2))
				throw new Asn1SeqOrderException();
			else if (_tag.equals((short)0x0080, (short)0x0000, 3))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Encode ASN.1 value to aBuf
	 */
	public int encode(
			Asn1BerEncodeBuffer aBuf,
			boolean explicitTagging)
	throws
	Asn1Exception
	{
		int _aal = 0;
		int len = 0;

		// Each check comes before that field's bytes are written, so a value out of range stops
		// encoding. Fields already written earlier in this call stay in aBuf; for authorID, that
		// is all three others.
		if (!(authorSpecialty.getLength() >= 2 && authorSpecialty.getLength() <= 24))
			throw new Asn1ConsVioException("authorSpecialty.getLength()", authorSpecialty.getLength());
		// The specialty is written first, and each header goes in front of its content, so the
		// buffer is filled from the end.
		len = authorSpecialty.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 3, len);
		_aal += len;

		if (!(authorSurname.getLength() >= 2 && authorSurname.getLength() <= 64))
			throw new Asn1ConsVioException("authorSurname.getLength()", authorSurname.getLength());
		len = authorSurname.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 2, len);
		_aal += len;

		if (!(authorFirstName.getLength() >= 2 && authorFirstName.getLength() <= 64))
			throw new Asn1ConsVioException("authorFirstName.getLength()", authorFirstName.getLength());
		len = authorFirstName.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 1, len);
		_aal += len;

		if (!(authorID.getLength() >= 1 && authorID.getLength() <= 12))
			throw new Asn1ConsVioException("authorID.getLength()", authorID.getLength());
		len = authorID.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 0, len);
		_aal += len;

		// _aal already counts every field's content, tag and length; the explicit SEQUENCE
		// header's size is added on top.
		if (explicitTagging)
			_aal += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

		return (_aal);
	}

	public void print (java.io.PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName + " {");

		if (authorID != null) authorID.print (_out, "authorID", _level + 1);
		if (authorFirstName != null) authorFirstName.print (_out, "authorFirstName", _level + 1);
		if (authorSurname != null) authorSurname.print (_out, "authorSurname", _level + 1);
		if (authorSpecialty != null) authorSpecialty.print (_out, "authorSpecialty", _level + 1);

		indent (_out, _level);
		_out.println ("}");
	}

}
