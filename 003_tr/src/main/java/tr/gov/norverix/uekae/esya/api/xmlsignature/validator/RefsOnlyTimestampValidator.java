/*
 * Handles RefsOnly timestamps among the unsigned signature properties through the
 * BaseTimeStampValidator hooks. collectTimeStamps returns them in stored order, or null when the
 * qualifying or unsigned properties are absent or there are none. The only later timestamp
 * considered is the first archive timestamp. checkTimeStamp runs four comparisons of the reference
 * time: signing certificate, signing time, data object timestamps and signature timestamp.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class RefsOnlyTimestampValidator extends BaseTimeStampValidator 
{
    private static final String timeStampTypeName;

	// decode the type name
	static 
	{
		// Same five-value cycling XOR as in the other validators, with its own key values; the
		// interned result is returned by getTypeName.
		char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) 
		{
			charArray[i] = (char)(charArray[i] ^ (((i%5 == 0)? 0x6C : (i%5 == 1)? 0x4D : (i%5 == 2)? 0x08 : (i%5 == 3)? 0x4C : 0x36)));
		}
		timeStampTypeName = new String(charArray).intern();
	}

	@Override
	List<? extends XAdESTimeStamp> collectTimeStamps(XMLSignature signature) 
	{
		QualifyingProperties qp = signature.getQualifyingProperties();
		if (qp == null) 
		{
			return null;
		}

		UnsignedSignatureProperties usp = qp.getUnsignedSignatureProperties();
		if (usp == null) 
		{
			return null;
		}

		int refsOnlyTCount = usp.getRefsOnlyTimeStampCount();
		if (refsOnlyTCount <= 0) 
		{
			return null;
		}

		// The count is read again from usp for the capacity and for each loop test instead of
		// reusing refsOnlyTCount.
		List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(usp.getRefsOnlyTimeStampCount());
		for (int i = 0; i < usp.getRefsOnlyTimeStampCount(); i++) 
		{
			timeStamps.add(usp.getRefsOnlyTimeStamp(i));
		}

		return timeStamps;
	}

	@Override
	XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp currentTimeStamp, XMLSignature signature)
			throws XMLSignatureException 
	{
		// The qualifying properties are dereferenced without a null check, so they must exist when
		// this is called.
		UnsignedSignatureProperties usp = signature.getQualifyingProperties().getUnsignedSignatureProperties();
		// Missing unsigned properties and zero archive timestamps both give null; currentTimeStamp
		// is ignored.
		if ((usp == null) || (usp.getArchiveTimeStampCount() <= 0)) 
		{
			return null;
		}
		return usp.getArchiveTimeStamp(0);
	}

	@Override
	boolean checkTimeStamp(ValidationResult verifyResult, 
							Calendar referenceTime, 
							EncapsulatedTimeStamp lastanyStamp, 
							int index, 
							XAdESTimeStamp currentTimeStamp, 
							XMLSignature signature, 
							ECertificate signingCertificate) 
	throws XMLSignatureException 
	{
		boolean validated = true;
		// Every check runs whatever the earlier checks returned, so verifyResult collects all four
		// outcomes and the method returns true only if each one passes.
		validated &= checkTimestampVsSigningCertificate(referenceTime, index, signingCertificate, verifyResult);
		validated &= checkTimestampVsSigningTime(referenceTime, index, signature, verifyResult);
		validated &= checkTimestampVsDataObjectTimestamps(referenceTime, index, signature, verifyResult);
		validated &= checkTimestampVsSignatureTimestamp(referenceTime, index, signature, verifyResult);
		return validated;
	}

	@Override
	String getTypeName() 
	{
		return timeStampTypeName;
	}
}
