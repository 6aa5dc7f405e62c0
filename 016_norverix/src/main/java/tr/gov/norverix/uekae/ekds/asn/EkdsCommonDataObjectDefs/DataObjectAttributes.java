/*
 * Maps a five-field SEQUENCE describing a data object to and from BER: operations [0], security
 * attributes [1] constructed, compression method [2] as an enumerated value, access rules [3]
 * constructed, and a template version IA5String [4]. decode requires every field in tag order,
 * each nested under the previous match, and throws a missing-required exception for the first
 * absent one. A repeated tag after the last field is an order error. encode writes the fields in
 * reverse, template version first, so all five must be non-null. print shows only the non-null
 * fields.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class DataObjectAttributes extends Asn1Type 
{
	public OperationsOverDataObject operOverDataObject;
	public DataObjectSecAttributes securityAttributes;
	public DataObjectCompressionMethod compressionMethod = null;
	public DataObjectAccessRules accessRules;
	public Asn1IA5String templateVersion;

	public DataObjectAttributes () {
		init ();
	}

	public DataObjectAttributes (OperationsOverDataObject operOverDataObject_,
								DataObjectSecAttributes securityAttributes_,
								DataObjectCompressionMethod compressionMethod_,
								DataObjectAccessRules accessRules_,
								Asn1IA5String templateVersion_) {
		operOverDataObject = operOverDataObject_;
		securityAttributes = securityAttributes_;
		compressionMethod = compressionMethod_;
		accessRules = accessRules_;
		templateVersion = templateVersion_;
	}


/**
 * Same as the previous constructor, except that the template version is given as text and wrapped
 * in a new Asn1IA5String.
 */
public DataObjectAttributes (OperationsOverDataObject operOverDataObject_,
								DataObjectSecAttributes securityAttributes_,
								DataObjectCompressionMethod compressionMethod_,
								DataObjectAccessRules accessRules_,
								String templateVersion_) {
		operOverDataObject = operOverDataObject_;
		securityAttributes = securityAttributes_;
		compressionMethod = compressionMethod_;
		accessRules = accessRules_;
		templateVersion = new Asn1IA5String(templateVersion_);
	}

	
	public void init () {
		operOverDataObject = null;
		securityAttributes = null;
		compressionMethod = null;
		accessRules = null;
		templateVersion = null;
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

		if (_context.matchElemTag((short)0x0080, (short)0x0000, 0, elemLen, true)) {
			operOverDataObject = new OperationsOverDataObject();
			operOverDataObject.decode(aBuf, false, elemLen.value);

			// Tag [1] carries the constructed bit 0x0020, as does [3] below; the other fields use
			// the primitive form 0x0000.
			if (_context.matchElemTag((short)0x0080, (short)0x0020, 1, elemLen, true)) {
				securityAttributes = new DataObjectSecAttributes();
				securityAttributes.decode(aBuf, false, elemLen.value);

				if (_context.matchElemTag((short)0x0080, (short)0x0000, 2, elemLen, true)) {
					// The enumerated value is read straight from the buffer with explicitTagging
					// false and the [2] content length. valueOf then turns it into a
					// DataObjectCompressionMethod constant.
					int tval = aBuf.decodeEnumValue(DataObjectCompressionMethod.TAG, false, elemLen.value);
					compressionMethod = DataObjectCompressionMethod.valueOf(tval);

					if (_context.matchElemTag((short)0x0080, (short)0x0020, 3, elemLen, true)) {
						// DataObjectAccessRules.decode is called with explicitTagging false, so it
						// does not look for its own SEQUENCE header. The [3] tag stands in its
						// place, and elemLen bounds its four fields.
						accessRules = new DataObjectAccessRules();
						accessRules.decode(aBuf, false, elemLen.value);
						
						if (_context.matchElemTag((short)0x0080, (short)0x0000, 4, elemLen, true))
						{
							templateVersion = new Asn1IA5String();
							templateVersion.decode(aBuf, false, elemLen.value);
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
		}
		else
			throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);

		// After templateVersion, any remaining tag from [0] to [4] in this sequence means a field
		// appeared twice and raises an order error.
		if (! _context.expired()) {
			Asn1Tag _tag = aBuf.peekTag();

			if (_tag.equals((short)0x0080, (short)0x0000, 0))
				throw new Asn1SeqOrderException();
			else if (_tag.equals((short)0x0080, (short)0x0020, 1))
				throw new Asn1SeqOrderException();
			else if (_tag.equals((short)0x0080, (short)0x0000, 2))
				throw new Asn1SeqOrderException();
			else if (_tag.equals((short)0x0080, (short)0x0020, 3))
				throw new Asn1SeqOrderException();
			else if (_tag.equals((short)0x0080, (short)0x0000, 4))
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

		// Writing starts with the last field because each later encodeTagAndLength puts its header
		// in front of what is already in the buffer.
		len = templateVersion.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 4, len);
		_aal += len;
		
		len = accessRules.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0020, 3, len);
		_aal += len;

		// compressionMethod.encode writes only the enumerated content; the [2] tag and length are
		// then placed in front of it.
		len = compressionMethod.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 2, len);
		_aal += len;
		
		len = securityAttributes.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0020, 1, len);
		_aal += len;

		len = operOverDataObject.encode(aBuf, false);
		len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 0, len);
		_aal += len;


		// With explicitTagging, the SEQUENCE tag and length go around all five fields, and their
		// size is added to the returned count.
		if (explicitTagging)
			_aal += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

		return (_aal);
	}

	public void print (java.io.PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName + " {");

		if (operOverDataObject != null) operOverDataObject.print (_out, "operOverDataObject", _level + 1);
		if (securityAttributes != null) securityAttributes.print (_out, "securityAttributes", _level + 1);
		if (compressionMethod != null) compressionMethod.print (_out, "compressionMethod", _level + 1);
		if (accessRules != null) accessRules.print (_out, "accessRules", _level + 1);
		if (templateVersion != null) templateVersion.print (_out, "templateVersion", _level + 1);

		indent (_out, _level);
		_out.println ("}");
	}

}
