/*
 * Handles the individual data objects timestamps in the signed data object properties, filling in
 * the collect, next-stamp, check and type-name hooks of BaseTimeStampValidator. collectTimeStamps
 * returns these timestamps in stored order, or null when any level is absent or the count is zero.
 * findNextTimeStamp returns the first timestamp of the first non-empty kind, checked in this
 * order: signature, SigAndRefs, RefsOnly, archive. checkTimeStamp compares the reference time with
 * the signing certificate and the signing time.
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
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class IndividualDataObjectsTimeStampValidator extends BaseTimeStampValidator {
    private static final String timeStampTypeName;

	// decode the type name
	static {
		char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			charArray[i] = (char)(charArray[i] ^ (((i%5 == 0)? 0x4C : (i%5 == 1)? 0x2A : (i%5 == 2)? 0x2B : (i%5 == 3)? 0x65 : 0x0A)));
		}
		timeStampTypeName = new String(charArray).intern();
	}
	
    @Override
	List<XAdESTimeStamp> collectTimeStamps(XMLSignature signature) {
		final QualifyingProperties qp = signature.getQualifyingProperties();
		// Each absent level and a zero count all give null, not an empty list.
		if (qp == null) {
			return null;
		}

		SignedDataObjectProperties sdop = qp.getSignedDataObjectProperties();
		if (sdop == null) {
			return null;
		}

		int timeStampCount = sdop.getIndividualDataObjectsTimeStampCount();
		if (timeStampCount <= 0) {
			return null;
		}

		List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(timeStampCount);
		for (int i = 0; i < timeStampCount; i++) {
			timeStamps.add(sdop.getIndividualDataObjectsTimeStamp(i));
		}

		return timeStamps;
	}

	@Override
	XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp currentTimeStamp, XMLSignature signature) 
	throws XMLSignatureException {
		// Unlike collectTimeStamps, this dereferences the qualifying properties without a null
		// check, so they must be present.
		UnsignedSignatureProperties usp = signature.getQualifyingProperties().getUnsignedSignatureProperties();
		if (usp == null) {
			return null;
		}

		// currentTimeStamp is not used; the choice depends only on which unsigned timestamp kinds
		// exist, and it takes index 0 of the first non-empty kind.
		if (usp.getSignatureTimeStampCount() > 0)
		{
			return usp.getSignatureTimeStamp(0);
		}
		else if (usp.getSigAndRefsTimeStampCount() > 0)
		{
			return usp.getSigAndRefsTimeStamp(0);
		}
		else 
		{
			if(usp.getRefsOnlyTimeStampCount() > 0)
			{
				return usp.getRefsOnlyTimeStamp(0);
			}
			else
			{
				if(usp.getArchiveTimeStampCount() > 0)
				{
					return usp.getArchiveTimeStamp(0);
				}
			}
		}
		return null;
	}

	@Override
	boolean checkTimeStamp(ValidationResult verifyResult, Calendar referenceTime, EncapsulatedTimeStamp lastanyStamp,
			int index, XAdESTimeStamp currentTimeStamp, XMLSignature signature, ECertificate signingCertificate) 
	throws XMLSignatureException {
		boolean validated = true;
		// &= does not short-circuit, so the signing time check still runs and records its outcome
		// in verifyResult when the certificate check fails.
		validated &= checkTimestampVsSigningCertificate(referenceTime, index, signingCertificate, verifyResult);
		validated &= checkTimestampVsSigningTime(referenceTime, index, signature, verifyResult);
		return validated;
	}

	@Override
	String getTypeName() {
		return timeStampTypeName;
	}
}
