/*
 * Supplies the SignatureTimeStamp specifics to BaseTimeStampValidator. collectTimeStamps walks the
 * qualifying, unsigned and unsigned-signature properties and returns null if any level is absent
 * or there are no SignatureTimeStamps; otherwise it returns all of them in order. nextTimeStamp
 * picks the following timestamp by priority: the first SigAndRefsTimeStamp, else the first
 * RefsOnlyTimeStamp, else the first ArchiveTimeStamp. checkTimeStamp compares each timestamp with
 * the signing certificate, the data object timestamps and the signing time.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

/**
 * Time stamp validator for SignatureTimeStamp element
 *
 */
public class SignatureTimeStampValidator extends BaseTimeStampValidator {
	
	/**
	 * Logger for this class; no method shown here writes to it.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SignatureTimeStampValidator.class);
	private static final String label = "";

	/**
	 * {@inheritDoc}
	 */
	@Override
	List<? extends XAdESTimeStamp> collectTimeStamps(XMLSignature aSignature) {
		
		QualifyingProperties qualifyingProperties = aSignature.getQualifyingProperties();
		
		if(qualifyingProperties == null)
			return null;

		// Each level is fetched and null-checked separately, so a missing level returns null
		// instead of being dereferenced.
		UnsignedProperties unsignedProperties = qualifyingProperties.getUnsignedProperties();
		
		if(unsignedProperties == null)
			return null;
		
		UnsignedSignatureProperties unsignedSignatureProperties = unsignedProperties.getUnsignedSignatureProperties();
		
		if(unsignedSignatureProperties == null)
			return null;

		int timeStampCount = unsignedSignatureProperties.getSignatureTimeStampCount();
		
		// A zero count returns null rather than an empty list, the same result as a missing
		// properties level.
		if(timeStampCount == 0)
			return null;

		List<XAdESTimeStamp> timestamps = new ArrayList<XAdESTimeStamp>(timeStampCount);
		
		for(int i=0; i<timeStampCount ; i++){
			
			// Despite the variable name, this holds the i-th SignatureTimeStamp.
			XAdESTimeStamp sigAndRefsTimestamp = unsignedSignatureProperties.getSignatureTimeStamp(i);
			
			timestamps.add(sigAndRefsTimestamp);
		}
		
		return timestamps;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	XAdESTimeStamp nextTimeStamp(XAdESTimeStamp aTstToBeChecked, XMLSignature aSignature) throws XMLSignatureException {
		
		UnsignedSignatureProperties unsignedProperties = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
		
		if(unsignedProperties == null)
			return null;

        // The order sets priority: a signature holding both a SigAndRefsTimeStamp and an
        // ArchiveTimeStamp gets the first SigAndRefsTimeStamp as the following timestamp.
        if (unsignedProperties.getSigAndRefsTimeStampCount() > 0)
            return unsignedProperties.getSigAndRefsTimeStamp(0);
        if (unsignedProperties.getRefsOnlyTimeStampCount() > 0)
            return unsignedProperties.getRefsOnlyTimeStamp(0);
        if (unsignedProperties.getArchiveTimeStampCount() > 0)
            return unsignedProperties.getArchiveTimeStamp(0);
		
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	boolean checkTimeStamp(ValidationResult result, Calendar c, EncapsulatedTimeStamp encapsulatedToken, int index, XAdESTimeStamp timestampElement, XMLSignature aSignature,
			ECertificate aCertificate) throws XMLSignatureException {
		
		boolean result_val = true;
		
		// Three checks combined with non-short-circuit &=, so all run and record into result;
		// unlike the SigAndRefs validator, there is no comparison against signature timestamps.
		result_val &= checkTimestampVsSigningCertificate(c, index, aCertificate, result);
		result_val &= checkTimestampVsDataObjectTimestamps(c, index, aSignature, result);
		result_val &= checkTimestampVsSigningTime(c, index, aSignature, result);
			
		return result_val;
	}
	
	@Override
    String getTimeStampLabel() {
	    return label;
    }
}
