/*
 * Supplies the archive-timestamp parts that BaseTimeStampValidator calls into: it lists the
 * archive timestamps held in the signature's unsigned signature properties, finds the one that
 * follows a given timestamp, and checks a timestamp's time reference. Timestamps are located by
 * their position in the unsigned signature properties, so "next" and "earlier" both mean document
 * order. The check runs four inherited comparisons and then compares the time reference against
 * every encapsulated timestamp of the archive timestamps that come before the one being checked.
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
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;

public class ArchiveTimestampValidator extends BaseTimeStampValidator
{
	/**
	 * Type string returned by getTimeStampType; assigned once, in the static initializer at the
	 * end of the class.
	 */
	private static final String archiveType;
	
	/**
	 * Returns null, not an empty list, when the qualifying, unsigned or unsigned signature
	 * properties are missing or when no archive timestamps exist, so callers must test for null.
	 * Otherwise the list keeps document order, e.g. a count of 3 gives the timestamps at indices
	 * 0, 1 and 2.
	 */
	@Override
	List<? extends XAdESTimeStamp> getArchiveTimeStamps(XMLSignature signature)
	{
		QualifyingProperties qp = signature.getQualifyingProperties();
		if (qp == null)
			return null;
		UnsignedProperties up = qp.getUnsignedProperties();
		if (up == null)
			return null;
		UnsignedSignatureProperties usp = up.getUnsignedSignatureProperties();
		if (usp == null)
			return null;

		int atsCount = usp.getArchiveTimeStampCount();
		if (atsCount == 0)
			return null;

        List<XAdESTimeStamp> timeStamps = new ArrayList<XAdESTimeStamp>(atsCount);
		for (int i = 0; i < atsCount; i++)
			timeStamps.add(usp.getArchiveTimeStamp(i));
		return timeStamps;
	}

    /**
     * Returns the archive timestamp positioned right after ts. With three timestamps and ts at
     * index 1 it returns index 2; with ts at index 2, or ts not found, it returns null.
     */
    @Override
    XAdESTimeStamp getNextArchiveTimeStamp(XAdESTimeStamp ts, XMLSignature signature) throws XMLSignatureException {
        UnsignedSignatureProperties usp = signature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (usp != null) {
            if (usp.getArchiveTimeStampCount() > 0) {
                for (int i = 0; i < usp.getArchiveTimeStampCount(); i++) {
                    ArchiveTimeStamp currentTs = usp.getArchiveTimeStamp(i);
                    // Matching relies on ArchiveTimeStamp.equals, so which entry counts as ts is
                    // decided there.
                    if (currentTs.equals(ts)) {
                        if (i < usp.getArchiveTimeStampCount() - 1) {
                            return usp.getArchiveTimeStamp(i + 1);
                        } else {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
	boolean checkArchiveTimeStamp(ValidationResult result, Calendar timeRef,
			EncapsulatedTimeStamp encapsulatedTimeStamp, int mode,
			XAdESTimeStamp ts, XMLSignature signature, ECertificate signingCertificate) throws XMLSignatureException 
	{
		// The &= form runs every check even after one fails, so each can add its own entry to
		// result; the method returns true only if all of them passed.
		boolean allValid = true;
		allValid &= checkTimestampVsSigningTime(timeRef, mode, signature, result);
		allValid &= checkTimestampVsDataObjectTimestamps(timeRef, mode, signature, result);
		allValid &= checkTimestampVsSignatureTimestamp(timeRef, mode, signature, result);
		allValid &= checkTimestampVsRefTimestamps(timeRef, mode, signature, result);
		
		UnsignedSignatureProperties usp = signature.getQualifyingProperties().getUnsignedSignatureProperties();
		// Stops at ts, so only earlier archive timestamps are compared: with ts at index 2, the
		// encapsulated timestamps of indices 0 and 1 are checked. If ts is not in the list, every
		// archive timestamp is compared.
		for (int i = 0; i < usp.getArchiveTimeStampCount(); i++)
		{
			ArchiveTimeStamp ats = usp.getArchiveTimeStamp(i);
			if (ats.equals(ts))
				break;

			// One archive timestamp can hold several encapsulated timestamps, and each one is
			// checked on its own.
			for (int j = 0; j < ats.getEncapsulatedTimeStampCount(); j++)
			{
				EncapsulatedTimeStamp ets = ats.getEncapsulatedTimeStamp(j);
				allValid &= checkTimestampVsPreviousTimestamp(timeRef, mode, ets, ats, result);
			}
		}
		return allValid;
	}

	@Override
	String getTimeStampType()
	{
		return archiveType;
	}

	static {
		// decodes the obfuscated string constant
		char charArray[] = "".toCharArray();
		// Each character is XORed with one of five values, chosen by its position modulo 5, and
		// the resulting string is interned into archiveType.
		for (int i = 0; i < charArray.length; i++){
			switch (i % 5) {
				case 0:
					charArray[i] = (char) (charArray[i] ^ 53);
					break;
				case 1:
					charArray[i] = (char) (charArray[i] ^ 108);
					break;
				case 2:
					charArray[i] = (char) (charArray[i] ^ 90);
					break;
				case 3:
					charArray[i] = (char) (charArray[i] ^ 102);
					break;
				default:
					charArray[i] = (char) (charArray[i] ^ 113);
					break;
			}
		}
		archiveType = (new String(charArray)).intern();
	}
}
