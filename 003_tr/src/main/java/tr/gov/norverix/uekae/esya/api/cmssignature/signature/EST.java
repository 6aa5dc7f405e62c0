/*
 * Builds the EST level of a CMS signature by adding a signature time-stamp as an unsigned
 * attribute. The normal attribute path and the conversion path both go through
 * addSignatureTimeStamp. It creates the attribute from the shared parameter map and adds
 * revocation values for the P4_1 profile. It then may check the new time-stamp on a copy of the
 * map, and validates the time-stamp certificate at the signature's time. For any signature type
 * other than EST, that certificate check is unconditional.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class EST extends BES {

	static {
        // decode the XOR-masked string table
        String[] enc = new String[9];
        for (int key2 = 0; key2 < enc.length; key2++) {
            char[] ch = "".toCharArray();
            for (int i = 0; i < ch.length; i++) {
                int i2;
                switch (i % 5) {
                    case 0:
                        i2 = 84;
                        break;
                    case 1:
                        i2 = 68;
                        break;
                    case 2:
                        i2 = 114;
                        break;
                    case 3:
                        i2 = 13;
                        break;
                    default:
                        i2 = 12;
                        break;
                }
                ch[i] = (char) (ch[i] ^ i2);
            }
            enc[key2] = new String(ch).intern();
        }
        strings = enc;
    }

    /**
     * Interned strings filled once by the static block; entries are used by index as parameter-map
     * keys and message parts.
     */
    private static final String[] strings;

    EST(BaseSignedData aSignedData) {
        super(aSignedData);
        // Set after the parent constructor runs, so EST is the recorded type for this object.
        mSignatureType = ESignatureType.TYPE_EST;
    }

    EST(BaseSignedData aSignedData, ESignerInfo aSigner) {
        super(aSignedData, aSigner);
        mSignatureType = ESignatureType.TYPE_EST;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {

        // add signature time-stamp which is mandatory for EST
        addSignatureTimeStamp(aParameters);
    }

    private void addSignatureTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {

        // The signer goes into the caller's own map, not a copy, so it is still there after this
        // method returns and is part of what the attribute receives.
        aParameters.put(strings[4], mSignerInfo);
        SignatureTimeStampAttr attr = new SignatureTimeStampAttr();
        attr.setParameters(aParameters);
        attr.setValue();
        // The attribute is attached before the profile and validity checks, so an exception
        // further down is thrown after the signer already holds it.
        mSignerInfo.addUnsignedAttribute(attr.getAttribute());

        boolean isSignerAsESXT01;
        try {
            // For profile P4_1 the time-stamp's certificate revocation values are added here, and
            // the validity check below is skipped. Any ESYAException from reading the profile or
            // adding the values is rethrown as a CMSSignatureException.
            isSignerAsESXT01 = (getSignerInfo().getProfile() == TurkishESigProfile.P4_1);

            if (isSignerAsESXT01) {
                _addTSCertRevocationValues(attr.getAttribute(), aParameters, true);
            }
        } catch (ESYAException e) {
            throw new CMSSignatureException(strings[8], e);
        }

        //check signaturetimestamp attribute validity
        boolean bCheckTimeStamp = (Boolean) aParameters.get(strings[2]);
        // The flag read above must be a Boolean present in the map, because unboxing a missing
        // value throws NullPointerException.
        if (bCheckTimeStamp && !isSignerAsESXT01) {
            SignatureTimeStampAttrChecker sCheck = new SignatureTimeStampAttrChecker();
            CheckerResult result = new CheckerResult();
            // Copy, so removing the key below changes only what the checker sees, not the caller's
            // map used by the steps that follow.
            Map<String, Object> paramsSTI = new HashMap<String, Object>(aParameters);
            paramsSTI.remove(strings[6]);
            sCheck.setParameters(paramsSTI);
            // On failure the checker's result is logged before the localized exception is thrown.
            if (!sCheck.check(this, result)) {
                msLogger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
            }
        }

        // the flag only decides for a plain EST; other types always validate the time-stamp certificate
        Boolean validateTSCert = (Boolean) aParameters.get(strings[3]);
        // Short-circuit: for a non-EST type the flag is never unboxed, so it may be absent. For
        // EST it must be present: TYPE_EST with true validates, TYPE_EST with false skips.
        if (mSignatureType != ESignatureType.TYPE_EST || validateTSCert) {

            ECertificate tsCert = (ECertificate) aParameters.get(strings[5]);
            Calendar myTime;
            try {
                // The signature's own time is the instant at which the time-stamp certificate is
                // validated.
                myTime = getTime();
            } catch (ESYAException e) {
                throw new CMSSignatureException(e);
            }

            // Guarded so the certificate and time strings are only built when debug logging is on.
            if (msLogger.isDebugEnabled()) {
                msLogger.debug(tsCert.toString());
                msLogger.debug(strings[7] + myTime.getTime());
            }

            _validateCertificate(tsCert, aParameters, myTime, true);
        }
    }

    @Override
    protected void _convert(ESignatureType eTargetType, Map<String, Object> aParameters) throws CMSSignatureException {

        // Only BES, EPES or EST targets get a time-stamp here; any other type fails with a message
        // built around the type's name.
        if (eTargetType.equals(ESignatureType.TYPE_BES) ||
                eTargetType.equals(ESignatureType.TYPE_EPES) ||
                eTargetType.equals(ESignatureType.TYPE_EST)) {
            addSignatureTimeStamp(aParameters);
        } else
            throw new CMSSignatureException(strings[1] + eTargetType.name() + strings[0]);
    }

}
