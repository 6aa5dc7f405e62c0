/*
 * Maps one ASN.1 BER SEQUENCE with three required components to Java fields and back. Decoding
 * reads the components in a fixed order, each under its own context tag, and rejects any that is
 * missing or out of range. Encoding writes them back under the same tags. Callers either fill the
 * fields through a constructor and call encode, or create an empty object and let decode fill it.
 * The print method dumps whatever fields are set as an indented tree.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectAttributes;

public class VeinPrintDataObject extends Asn1Type  {

	/**
	 * VeinPrintDataObject ::= SEQUENCE [APPLICATION 4] {
			veinPrintData	VPData,
			dataObjectAttributes	 DataObjectAttributes,
			errDetectionCode 		INTEGER (0..255)
	}
   */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 4);
	/**
	 * Carried under context tag [0] in constructed form and decoded by VPData itself from the
	 * inner length.
	 */
	public VPData veinPrintData; 
	public DataObjectAttributes dataObjectAttributes; 
	/**
	 * Must hold 0..255; both decode and encode throw Asn1ConsVioException outside that range.
	 */
	public Asn1Integer errDetectionCode; 
	
	
	public VeinPrintDataObject(){init();}
	public VeinPrintDataObject(VPData veinPrintData_, DataObjectAttributes dataObjectAttributes_, Asn1Integer errDetectionCode_)
	{
	   veinPrintData = veinPrintData_; dataObjectAttributes = dataObjectAttributes_; errDetectionCode = errDetectionCode_;
	}
	/**
	 * Convenience form that wraps a plain long, e.g. 7, in a new Asn1Integer; the range is not
	 * checked until encode.
	 */
	public VeinPrintDataObject(VPData veinPrintData_, DataObjectAttributes dataObjectAttributes_, long errDetectionCode_)
	{                                                                           
		veinPrintData = veinPrintData_; dataObjectAttributes = dataObjectAttributes_; errDetectionCode = new Asn1Integer(errDetectionCode_);
	}

	public void init()
	{
		// Resetting before each decode means a decode that throws part way leaves the later fields
		// null rather than values from an earlier message.
		veinPrintData = null; dataObjectAttributes = null; errDetectionCode = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		// With explicit set, the outer [APPLICATION 4] tag is read here and its length used;
		// otherwise an enclosing type has already read the tag and passes the content length in.
		int llen = explicit ? matchTag(buffer,TAG) : implicitLength;
		init();
		// The context bounds the reads below to llen bytes, so expired() reports when the SEQUENCE
		// content is used up.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();
		if (_context.matchElemTag((short) 128, (short) 32 ,0, elemLen,true))
		{
			veinPrintData = new VPData();
			veinPrintData.decode(buffer,false,elemLen.value);
		}
		else throw new Asn1MissingRequiredException (buffer);
		if (_context.matchElemTag((short) 128, (short) 32 ,1, elemLen,true))
		{
			dataObjectAttributes = new DataObjectAttributes();
			dataObjectAttributes.decode(buffer,false,elemLen.value);
		}
		else throw new Asn1MissingRequiredException (buffer);
		// Unlike the first two components, tag [2] is primitive (form 0), because an INTEGER has
		// no inner elements.
		if (_context.matchElemTag((short) 128, (short) 0 ,2, elemLen,true))
		{
			errDetectionCode = new Asn1Integer();
			errDetectionCode.decode(buffer,false,elemLen.value);
			if (errDetectionCode.value < 0 || errDetectionCode.value > 255) throw new Asn1ConsVioException("errDetectionCode.value",errDetectionCode.value);

		}
		else throw new Asn1MissingRequiredException (buffer);
		// If bytes remain after the three components, another [0], [1] or [2] is a repeated or
		// misplaced field and is rejected; a different tag raises nothing here.
		if(! _context.expired())
		{
			Asn1Tag _tag = buffer.peekTag();
			if (_tag.equals((short) 128, (short) 32 ,0) ||
				_tag.equals((short) 128, (short) 32 ,1) ||
				_tag.equals((short) 128, (short) 0 ,2))
				throw new Asn1SeqOrderException();
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int _aal = 0;
		// All three fields must be non-null before encode, since each is dereferenced without a
		// check.
		if (errDetectionCode.value < 0 || errDetectionCode.value > 255) throw new Asn1ConsVioException("errDetectionCode.value",errDetectionCode.value);

		// The buffer is filled from the end, so each value is written before its tag and length,
		// and the fields go last to first so [0] comes first in the output. For errDetectionCode
		// 5, the content is 1 byte and tag [2] plus length add 2, giving len 3.
		int len = errDetectionCode.encode(buffer,false);
		len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
		_aal += len;
		len = dataObjectAttributes.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
		_aal += len;
		len = veinPrintData.encode(buffer, false);
		len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
		_aal += len;
		// _aal is the total of the three tagged components; the outer tag is added only when
		// explicit, and the returned count includes it.
		if (explicit)_aal += buffer.encodeTagAndLength(TAG,_aal);
		return(_aal);
	}

    @Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out,_level);
		_out.println(_varName + " {");
		if (veinPrintData != null)
			veinPrintData.print(_out,"veinPrintData", _level +1);
		if (dataObjectAttributes != null)
			dataObjectAttributes.print(_out,"dataObjectAttributes", _level +1);
		if (errDetectionCode != null)
			errDetectionCode.print(_out,"errDetectionCode",_level +1);
        indent(_out, _level);
		_out.println("}");
	}
}
