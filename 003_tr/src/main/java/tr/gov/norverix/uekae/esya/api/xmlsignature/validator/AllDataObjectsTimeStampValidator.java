/*
 * Validates the timestamps that cover all signed data objects of a XAdES signature by filling in
 * the hooks of BaseTimeStampValidator. collectTimeStamps gathers them from the signed data object
 * properties, and checkTimeStamp tests each one against the signer certificate and the signing
 * time. selectTimeStamp picks an existing timestamp from the unsigned signature properties. The
 * validator's name is decoded once when the class loads.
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

public class AllDataObjectsTimeStampValidator extends BaseTimeStampValidator
{
    private static final String validatorName = decode("");

    // Decodes a string stored encoded in the class
    private static String decode(String encoded) {
        // Applies an XOR with a five-key cycle to each char, so index 4 uses 78 and index 6 uses
        // 63.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    List<XAdESTimeStamp> collectTimeStamps(XMLSignature signature)
    {
        QualifyingProperties qProps = signature.getQualifyingProperties();
        // Returns null, not an empty list, whenever the qualifying properties, the signed data
        // object properties or the stamps themselves are missing.
        if (qProps == null)
            return null;

        SignedDataObjectProperties sdProps = qProps.getSignedDataObjectProperties();
        if (sdProps == null)
            return null;

        int count = sdProps.getAllDataObjectsTimeStampCount();
        if (count > 0) {
            // The list is sized to the count and filled in index order, so list position i matches
            // the stamp's index in the properties.
            List<XAdESTimeStamp> stamps = new ArrayList<XAdESTimeStamp>(count);
            for (int i = 0; i < count; i++) {
                stamps.add(sdProps.getAllDataObjectsTimeStamp(i));
            }
            return stamps;
        }
        return null;
    }

    @Override
    boolean checkTimeStamp(ValidationResult tsResult,Calendar signTime, EncapsulatedTimeStamp encapsulatedTimeStamp, int idx,
    					   XAdESTimeStamp timeStamp, XMLSignature signature, ECertificate signerCertificate) throws XMLSignatureException
    {
		// &= does not short-circuit, so the signing-time check still runs and records its outcome
		// in tsResult even after the certificate check fails. The result is true only if both
		// checks pass.
		boolean result = checkTimestampVsSigningCertificate (signTime, idx, signerCertificate, tsResult);
		result &= checkTimestampVsSigningTime (signTime, idx, signature, tsResult);

		return result;
	}

	@Override
    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp stampToEmbed, XMLSignature signature) throws XMLSignatureException
    {
        UnsignedSignatureProperties uProps = signature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (uProps == null)
            return null;

        // Returns the first stamp of the earliest available kind, in the order signature,
        // SigAndRefs, RefsOnly, archive. For example, with no signature or SigAndRefs stamps but
        // one RefsOnly and two archive stamps, RefsOnly stamp 0 is returned.
        if (uProps.getSignatureTimeStampCount() > 0) {
            return uProps.getSignatureTimeStamp(0);
        }
        else if (uProps.getSigAndRefsTimeStampCount() > 0) {
            return uProps.getSigAndRefsTimeStamp(0);
        }
        else if (uProps.getRefsOnlyTimeStampCount() > 0) {
            return uProps.getRefsOnlyTimeStamp(0);
        }
        else if (uProps.getArchiveTimeStampCount() > 0) {
            return uProps.getArchiveTimeStamp(0);
        }

        // Null means the signature has no unsigned timestamp of any of these four kinds.
        return null;
    }

    @Override
    String getValidatorName() {
        return validatorName;
    }
}
