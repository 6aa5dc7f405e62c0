/*
 * Supplies the SigAndRefsTimeStamp specifics to BaseTimeStampValidator: which timestamps to
 * validate, which later timestamp follows them, and which time checks to run on each.
 * collectTimeStamps gathers every SigAndRefsTimeStamp in document order, or returns null when
 * there are none. nextTimeStamp picks the first ArchiveTimeStamp. checkTimeStamp runs four
 * comparisons against the timestamp's time and combines them into one flag.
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

/**
 * Validates a time stampToken &lt;SigAndRefsTimeStamp&gt;.
 * It checks the time stamp against:
 * <ul>
 * <li>the signing certificate,</li>
 * <li>the signing-time (if present),</li>
 * <li>the data object time stamps,</li>
 * <li>the signature time stamps,</li>
 * <li>the next time stamp (the first <code>ArchiveTimeStamp</code>), if it exists.</li>
 * </ul>
 * 
 */
public class SigAndRefsTimestampValidator extends BaseTimeStampValidator{

    /**
     * Label returned by getTimeStampLabel for this timestamp kind.
     */
    private static final String label = "";

	/**
	 * {@inheritDoc}
	 */
	@Override
	List<? extends XAdESTimeStamp> collectTimeStamps(XMLSignature aSignature) {
		
		QualifyingProperties qualifyingProperties = aSignature.getQualifyingProperties();
		
		// Missing qualifying or unsigned properties return null, the same as having no
		// SigAndRefsTimeStamps.
		if(qualifyingProperties != null){
			UnsignedSignatureProperties unsignedSignature = qualifyingProperties.getUnsignedSignatureProperties();
			
			if (unsignedSignature != null && unsignedSignature.getSigAndRefsTimeStampCount() > 0) {
				// Presized to the count, which is read again on each loop pass.
				List<XAdESTimeStamp> timestamps = new ArrayList<XAdESTimeStamp>(unsignedSignature.getSigAndRefsTimeStampCount());
				
				for (int i = 0; i < unsignedSignature.getSigAndRefsTimeStampCount(); i++) {
					XAdESTimeStamp sigAndRefsTimestamp = unsignedSignature.getSigAndRefsTimeStamp(i);
					timestamps.add(sigAndRefsTimestamp);
				}
				
				return timestamps;
			}
		}
		
		return null;
	}

	/**
	 * Returns the next time stamp (the first <code>ArchiveTimeStamp</code>) if it exists.
	 */
	@Override
	XAdESTimeStamp nextTimeStamp(XAdESTimeStamp aTstToBeChecked, XMLSignature aSignature) throws XMLSignatureException {

		// aTstToBeChecked is not used: every SigAndRefsTimeStamp is given the same first
		// ArchiveTimeStamp, or null when no ArchiveTimeStamp exists.
		UnsignedSignatureProperties unsignedProperties = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
		
		if (unsignedProperties != null && unsignedProperties.getArchiveTimeStampCount() > 0) {
			
			return unsignedProperties.getArchiveTimeStamp(0);
		}
		
		return null;
	}

	/**
	 * Implements the <code>checkTimeStamp</code> method, by including <code>checkTimestampVsDataObjectTimestamps </code> method
	 */
	@Override
	boolean checkTimeStamp(ValidationResult result, Calendar c, EncapsulatedTimeStamp encapsulatedToken, int index, XAdESTimeStamp timestampElement, XMLSignature aSignature,
			ECertificate aCertificate) throws XMLSignatureException {
		
		boolean result_val = true;
		
		// Non-short-circuit &= runs all four checks even after one fails, so each can record its
		// findings in result; the method returns true only when all four pass.
		result_val &= checkTimestampVsSigningCertificate(c, index, aCertificate, result);
		result_val &= checkTimestampVsSigningTime(c, index, aSignature, result);
		result_val &= checkTimestampVsDataObjectTimestamps(c, index, aSignature, result);
		result_val &= checkTimestampVsSignatureTimestamp(c, index, aSignature, result);
			
		return result_val;
	}
	
	@Override
    String getTimeStampLabel() {
	    return label;
    }
}
