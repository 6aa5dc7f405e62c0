/*
 * Turns a CMS signer into an archive signature, either while a new signature is built or when an
 * existing signature of a lower type is upgraded. For a new signer, _addUnsignedAttributes adds
 * the base attributes, then revocation values, then an archive timestamp. _convert looks at the
 * current type, supplies whatever validation data that type lacks, then goes through addTimeStamp
 * to the archive timestamp step. All steps share the caller's parameter map, reading and writing
 * it under keys held in STRINGS, so values stored by one step, such as revocation references, are
 * visible to later ones.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

public class ESA extends BES
{
	/**
	 * Parameter-map keys and messages, addressed only by index, so each index must stay matched to
	 * its use below.
	 */
	private static final String[] STRINGS;

	static
	{
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i]);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// The key depends only on the position modulo 5, so for example the character at index 7
		// uses case 2.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance of each decoded key.
		return new String(chars).intern();
	}

	ESA(BaseSignedData aSignedData)
	{
		super(aSignedData);
		// Assigned after the superclass constructor so the ESA type is the value left in
		// mSignatureType.
		mSignatureType = ESignatureType.TYPE_ESA;
	}
	
	ESA(BaseSignedData aSignedData, ESignerInfo aSignerInfo)
	{
		// Wraps an already existing signer info, as used when converting.
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESA;
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> params) throws CMSSignatureException {
		// Order matters: the archive timestamp is added last so it is computed after the base and
		// revocation attributes are present.
		super._addUnsignedAttributes(params);
		addRevocationValues(params, Calendar.getInstance());
		addArchiveTimeStamp(params);
	}

	private void addRevocationValues(Map<String, Object> params, Calendar cal) throws CMSSignatureException {
		// A caller may pass precomputed revocation references; anything that is not a List is
		// reported as a CMSSignatureException.
		Object revRefsParam = params.get(STRINGS[2]);
		List revRefs;
		if (revRefsParam != null) {
			try {
				revRefs = (List)revRefsParam;
			} catch (ClassCastException e) {
				throw new CMSSignatureException(STRINGS[1], e);
			}
		} else {
			// Without supplied references, the signing certificate is validated at time cal, and
			// the references found are stored back into the map for later steps.
			ECertificate signingCert = (ECertificate)params.get(STRINGS[0]);
			CertRevocationInfoFinder certRevFinder = new CertRevocationInfoFinder(true);
			revRefs = certRevFinder.getCertRevRefs(certRevFinder.validateCertificate(signingCert, params, cal));
			params.put(STRINGS[3], revRefs);
		}

		// Both branches end by adding the referenced revocation values to the signed data.
		_addCertRevocationValuesToSignedData(revRefs);
	}

	private void addArchiveTimeStamp(Map<String, Object> params) throws CMSSignatureException {
		ESignerInfo copySignerInfo = mSignerInfo;
		// The attribute reads the signed data and signer info from the map, so both must be put
		// there before setParameters.
		params.put(STRINGS[9], mSignedData.getSignedData());
		params.put(STRINGS[10], copySignerInfo);

		ArchiveTimeStampAttr uTspAttr = new ArchiveTimeStampAttr();
		uTspAttr.setParameters(params);
		uTspAttr.setValue();

		// Attached before the optional check so the checkers find the new attribute on this
		// signer.
		mSignerInfo.addUnsignedAttribute(uTspAttr.getAttribute());

		byte[] calculatedMessageDigest = uTspAttr.getCalculatedMessageDigest();

		//parametre var ve true ise
		//doğrulamaya sok
		if (!Boolean.TRUE.equals(params.get(STRINGS[8]))) {
			return;
		}

		ArrayList checkerList = new ArrayList();
		checkerList.add(new ArchiveTimeStampAttrChecker());
		checkerList.add(new ArchiveTimeStampV2AttrChecker());
		checkerList.add(new ArchiveTimeStampV3AttrChecker());
		// All three archive timestamp versions are checked, because the attribute may be of any of
		// them.
		CheckAllChecker checkers = new CheckAllChecker(checkerList, true);
		
		// Changes go into a copy so the removed key and the added digest do not leak into the
		// caller's map.
		Map<String, Object> paramCopy = new HashMap<String, Object>(params);
		paramCopy.remove(STRINGS[7]);
		paramCopy.put(STRINGS[6], calculatedMessageDigest);
		checkers.setParameters(paramCopy);
		CheckerResult checkerResult = new CheckerResult();
		boolean result = checkers.check(this, checkerResult);
		
		// On failure the details are logged and an exception is thrown, but the attribute already
		// added to mSignerInfo stays in place.
		if (!result) {
			msLogger.error(checkerResult.toString());
	    throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_INVALID));
		}
	}

	/**
	 * Adds revocation data for the timestamp identified by timeStampType, then the archive
	 * timestamp.
	 */
	private void addTimeStamp(Map<String, Object> params, Asn1ObjectIdentifier timeStampType) throws CMSSignatureException {

		boolean anyESAv2Exist = mSignedData.checkIfAnyESAv2Exist();

		_addTSCertRevocationValues(params, timeStampType, anyESAv2Exist);

		addArchiveTimeStamp(params);
	}

	/**
	 * Converts a signature of the given type to ESA by adding the missing validation data and an archive timestamp
	 * @param aType	current type of the signature
	 * @param aParamMap parameters
	 */
	@Override
	protected void _convert(ESignatureType aType, Map<String,Object> aParamMap) throws CMSSignatureException
	{
		// Checked once, before any attribute is added by this conversion.
		boolean anyESAv2Exist = mSignedData.checkIfAnyESAv2Exist();

		aParamMap.put(STRINGS[5], mSignerInfo);
		
		if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES)
		{
			// BES and EPES signers have no validation data yet, so this flag is set before it is
			// gathered.
			aParamMap.put(STRINGS[4], true);
			
			// When an ESAv2 is already present in the signed data, the signer is first brought to
			// ESXLong and then archived like a signer with a signature timestamp.
			if (anyESAv2Exist) {
				ESXLong esxlong = new ESXLong(mSignedData, mSignerInfo);
				esxlong._convert(aType, aParamMap);
				addTimeStamp(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
				return;
			}
	
			// Otherwise the same steps as for a new signature, with validation at the current
			// time.
			addRevocationValues(aParamMap, Calendar.getInstance());
			addArchiveTimeStamp(aParamMap);
		}
		else
		{
			if (aType == ESignatureType.TYPE_EST)
			{
				if (anyESAv2Exist) {
					ESXLong esxlong = new ESXLong(mSignedData, mSignerInfo);
					esxlong._convert(aType, aParamMap);
				} else {
					Calendar cal;
					try {
						// An EST signer is validated at the time from getTime rather than now;
						// ESYAException is wrapped.
						cal = getTime();
					} catch (ESYAException e) {
						throw new CMSSignatureException(e);
					}
					addRevocationValues(aParamMap, cal);
				}
				addTimeStamp(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
				return;
			}
			
			if (aType == ESignatureType.TYPE_ESXLong ||
				aType == ESignatureType.TYPE_ESXLong_Type1 ||
	     		   aType == ESignatureType.TYPE_ESXLong_Type2||
	     		   aType == ESignatureType.TYPE_ESA)
			{
				// Picks the OID of the newest timestamp already on the signer, for example
				// TYPE_ESXLong_Type1 gives escTimeStamp.
				Asn1ObjectIdentifier oidToUse = null;
				switch (aType) {
					case TYPE_ESXLong:
						oidToUse = AttributeOIDs.id_aa_signatureTimeStampToken;
					break;
					case TYPE_ESXLong_Type1:
						oidToUse = AttributeOIDs.id_aa_ets_escTimeStamp;
					break;
					case TYPE_ESXLong_Type2:
						oidToUse = AttributeOIDs.id_aa_ets_certCRLTimestamp;
					break;
					case TYPE_ESA:
						oidToUse = AttributeOIDs.id_aa_ets_archiveTimestampV2;
					break;
					default:
					break;
				}

				// An ESA signer that already has a V3 archive timestamp is handled by its V3
				// attribute instead of V2.
				if (oidToUse == AttributeOIDs.id_aa_ets_archiveTimestampV2) {
					if (	_checkIfSignerIsESAV3()) {
						oidToUse = AttributeOIDs.id_aa_ets_archiveTimestampV3;
					}
				}

				addTimeStamp(aParamMap, oidToUse);
				return;
			}
			
			
			
			// ES-C and ES-X signers hold only references; any other type reaching this point gets
			// nothing added.
			if (aType == ESignatureType.TYPE_ESC ||
		   		   aType == ESignatureType.TYPE_ESX_Type1 ||
		   		   aType == ESignatureType.TYPE_ESX_Type2)
			{
				try {
					// Any failure while resolving the referenced values is rethrown as a
					// CMSSignatureException.
					addValidationData(aParamMap);
				} catch (Exception e) {
					e.printStackTrace();
					throw new CMSSignatureException(e);
				}
				if (aType == ESignatureType.TYPE_ESC)
				{
					addTimeStamp(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
					return;
				}
				
				if (aType == ESignatureType.TYPE_ESX_Type1)
				{
					addTimeStamp(aParamMap, AttributeOIDs.id_aa_ets_escTimeStamp);
					return;
				}
				
				if (aType == ESignatureType.TYPE_ESX_Type2)
				{
					addTimeStamp(aParamMap, AttributeOIDs.id_aa_ets_certCRLTimestamp);
					return;
				}
			}
			
		}
	}

	private void addValidationData(Map<String, Object> params) throws Exception {

		
		// Only the first value of the first certificateRefs attribute is used, so the signer must
		// already carry this attribute.
		List signerInfoAttrs = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs);
		ECompleteCertificateReferences certRefs = new ECompleteCertificateReferences(((EAttribute)signerInfoAttrs.get(0)).getValue(0));

		// The resolver passed by the caller is used to fetch the referenced certificates and
		// revocation data.
		ValidationInfoResolver resolver = (ValidationInfoResolver)params.get(STRINGS[11]);

		ValueFinderFromElsewhere elsewhere = new ValueFinderFromElsewhere(resolver);

		elsewhere.findCertValues(certRefs).getObject();

		// Revocation references are read the same way, from the first revocationRefs attribute.
		List signerInfoAttrs2 = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
		ECompleteRevocationReferences compCompleteRevRefs = new ECompleteRevocationReferences(((EAttribute)signerInfoAttrs2.get(0)).getValue(0));
		elsewhere.findRevocationValues(compCompleteRevRefs).getObject();

		List ocspResponses = new ArrayList();
		List<EBasicOCSPResponse> buffer = elsewhere.getOCSPs();
		for (EBasicOCSPResponse r: buffer)
		{
			// Each basic response is wrapped in a full OCSP response with status successful and
			// the basic response type, the form the revocation-values call takes.
			EOCSPResponse res = new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(), new ResponseBytes(EOCSPResponse.OID_PKIX_OCSP_BASIC,r.getEncoded())));
			ocspResponses.add(res);
		}
		// Certificates, CRLs and the wrapped OCSP responses are added to the signed data in one
		// call.
		_addCertRevocationValuesToSignedData(elsewhere.getCertificates(), elsewhere.getCRLs(), ocspResponses);
	}

}
