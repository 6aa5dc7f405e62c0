/*
 * Models a CHOICE carried under constructed tag [3], whose alternative is either a Certificate
 * under constructed [0] or an integer ID under primitive [1]. decode picks the alternative from
 * the tag it reads and decodes the contents implicitly into a new element. encode dispatches on
 * the stored choice ID and adds the outer [3] tag when explicit is true. getElemName names the
 * active alternative for print.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class DataObjectDigitalSignature_signVerifyData extends Asn1Choice
{
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 3);
	/**
	 * Choice IDs stored by setElement; encode and getElemName switch on them.
	 */
	public static final byte _SIGNCERTDATA = 1;
	public static final byte _SIGNCERTID = 2;


	public DataObjectDigitalSignature_signVerifyData()
	{
		super();
	}
	public DataObjectDigitalSignature_signVerifyData(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}
	public String getElemName()
	{
		switch(choiceID)
		{
			case _SIGNCERTDATA:		return "signCertData";
			case _SIGNCERTID:		return "signCertID";
			default:				return "UNDEFINED";
		}
	}

	public void set_signCertData(Certificate value)
	{
		setElement(_SIGNCERTDATA, value);
	}
	public void set_signCertID(Asn1Integer value)
	{
		setElement(_SIGNCERTID, value);
	}	
	/**
	 * The alternative's tag and length are read up front, so each element decodes with explicit
	 * set to false and that length. Any tag other than constructed [0] or primitive [1] throws
	 * Asn1InvalidChoiceOptionException.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
					throws Asn1Exception, IOException
	{
		int llen = (explicit ? matchTag(buffer, TAG) : implicitLength);
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		if (tag.equals((short)128, (short)32, 0))
		{
			Certificate signCertData = new Certificate();
			// setElement runs before decode so that element already points to the new object being
			// filled.
			setElement(_SIGNCERTDATA, signCertData);
			element.decode(buffer, false, len);
		}
		else if (tag.equals((short)128, (short)0, 1))
		{
			Asn1Integer signCertID = new Asn1Integer();
			setElement(_SIGNCERTID, signCertID);
			element.decode(buffer, false, len);
		}
		else throw new Asn1InvalidChoiceOptionException(buffer, tag);
	}
	/**
	 * The stored element must match its choice ID or the cast fails, and a choice ID other than 1
	 * or 2 throws. The element's contents come first, then its own tag, then, if explicit is true,
	 * the outer [3] header over the running total.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int len, _aal = 0;
		switch(choiceID)
		{
			case _SIGNCERTDATA: {
				Certificate signCertData = (Certificate)getElement();
				len = signCertData.encode(buffer, false);
				len += buffer.encodeTagAndLength((short)128, (short)32, 0, len);
				_aal += len;
				break; }
			case _SIGNCERTID: {
				Asn1Integer signCertID = (Asn1Integer)getElement();
				len = signCertID.encode(buffer, false);
				len += buffer.encodeTagAndLength((short)128, (short)0, 1, len);
				_aal += len;
				break; }
			default: throw new Asn1InvalidChoiceOptionException();
		}
		if (explicit)
			_aal += buffer.encodeTagAndLength(TAG, _aal);
		return _aal;
	}
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + " {");
		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		indent(_out, _level);
		_out.println("}");
	}
}
