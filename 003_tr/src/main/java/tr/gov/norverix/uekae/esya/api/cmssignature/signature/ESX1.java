/*
 * Builds the ESX type 1 level by adding a CAdES-C time-stamp as an unsigned attribute after
 * everything the parent ESC level adds. addCadesCTimeStamp adds revocation values for the
 * signature time-stamp's certificates and computes and attaches the attribute. Then, if the check
 * flag is set, it verifies the attribute on a copy of the parameter map. Conversion first stores
 * the signer in the map. It then either runs the parent's conversion and adds the CAdES-C
 * time-stamp, or adds only that time-stamp when the target is ESC or ESX type 1.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESX1 extends ESC {
	
	static {
        // decode the XOR-masked string table
        String[] enc = new String[5];
        for (int i = 0; i < enc.length; i++) {
            char[] chars = "".toCharArray();
            for (int i3 = 0; i3 < chars.length; i3++) {
                int i4;
                switch (i3 % 5) {
                    case 0:
                        i4 = 114;
                        break;
                    case 1:
                        i4 = 19;
                        break;
                    case 2:
                        i4 = 6;
                        break;
                    case 3:
                        i4 = 73;
                        break;
                    default:
                        i4 = 56;
                        break;
                }
                chars[i3] = (char) (chars[i3] ^ i4);
            }
            enc[i] = new String(chars).intern();
        }
        strings = enc;
    }

	/**
	 * Interned strings filled once by the static block; entries are used by index as parameter-map
	 * keys and message parts.
	 */
	private static final String[] strings;

    ESX1(BaseSignedData signedData) {
		super(signedData);
        // Set after the parent constructor runs, so ESX type 1 is the recorded type for this
        // object.
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}
	
	ESX1(BaseSignedData signedData, ESignerInfo signer) {
		super(signedData, signer);
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {

		// Parent attributes are added first, so the CAdES-C time-stamp comes after them.
		super._addUnsignedAttributes(aParameters);
		
		addCadesCTimeStamp(aParameters);
	}
	
	private void addCadesCTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {
		
			CAdES_C_TimeStampAttr attr = new CAdES_C_TimeStampAttr();
			attr.setParameters(aParameters);
			// Revocation values for the signature time-stamp's certificates are added before
			// setValue computes the attribute value.
			_addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);
			attr.setValue();
			mSignerInfo.addUnsignedAttribute(attr.getAttribute());			
			
			//check CAdES-C time-stamp attribute validity
			boolean bCheckTimeStamp = (Boolean) aParameters.get(strings[3]);
			// The check flag must be a Boolean in the map, because unboxing a missing value throws
			// NullPointerException. Unlike EST, no profile skips this check.
			if(bCheckTimeStamp)
			{
				CAdES_C_TimeStampAttrChecker sCheck = new CAdES_C_TimeStampAttrChecker();
				CheckerResult result = new CheckerResult();
				// Copy, so removing the key affects only the checker's view and leaves the
				// caller's map intact.
				Map<String, Object> paramsCTI = new HashMap<String, Object>(aParameters);
				paramsCTI.remove(strings[4]);
				sCheck.setParameters(paramsCTI);
				if(!sCheck.check(this, result)) {
                    msLogger.error(result.toString());
					throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
				}
			}
	}
	
	@Override
	protected void _convert(ESignatureType eTargetType, Map<String, Object> aParameters) throws CMSSignatureException {

		// Stored in the caller's map before the type test, so it is present even when the target
		// type is rejected.
		aParameters.put(strings[1], mSignerInfo);

		if (eTargetType.equals(ESignatureType.TYPE_BES) ||
			eTargetType.equals(ESignatureType.TYPE_EPES) ||
			eTargetType == ESignatureType.TYPE_EST) {
			
			// For BES, EPES or EST the parent's conversion runs first, and the CAdES-C time-stamp
			// is then added on top of its result.
			super._convert(eTargetType, aParameters);
			
			addCadesCTimeStamp(aParameters);

		} else if (eTargetType == ESignatureType.TYPE_ESC ||
			eTargetType == ESignatureType.TYPE_ESX_Type1) {
			
			// ESC and ESX type 1 targets get only the CAdES-C time-stamp; the parent conversion is
			// not run.
			addCadesCTimeStamp(aParameters);
			
		} else {
			// Any other target fails with a message built around the type's name.
			throw new CMSSignatureException(strings[2] + eTargetType.name() + strings[0]);
		}
	}
	
}
