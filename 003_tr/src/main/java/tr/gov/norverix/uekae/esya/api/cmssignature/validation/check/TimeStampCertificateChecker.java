/*
 * Validates the certificate of the authority that signed a time-stamp token held in signedData,
 * for the outer signer passed to _check. It reads the token's time from the encapsulated TSTInfo,
 * gathers every time-stamp time from the outer signer's unsigned attributes, and picks the next
 * later one (or a configured check time, or now) as the moment to validate at. The certificate is
 * taken from the token's own certificate set or resolved from certificates supplied in the
 * parameters, and must be a time-stamping certificate. It is then checked through
 * CertificateChecker at the chosen time, with a retry at the token's own time. The closeFinders
 * field is shared between setCloseFinders and _check, which may overwrite it.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

public class TimeStampCertificateChecker extends BaseChecker {

    private ESignedData signedData = null;
    private boolean closeFinders = false;

    public TimeStampCertificateChecker (ESignedData aSignedData) {
        signedData = aSignedData;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER), TimeStampCertificateChecker.class);
        Calendar extra = null;

        Calendar signingTime;
        try {
            // The token content is parsed as TSTInfo. A parse failure, or any failure while
            // collecting times, lands in the catch below and is reported as a missing time stamp.
            ETSTInfo other = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
            signingTime = other.getTime();

            // The certificate is checked at the time of the next later time stamp, if there is one
            List<Calendar> times = collectTimeStamps(aSigner.getSignerInfo());
            // indexOf relies on Calendar.equals. If no entry matches, it returns -1, so
            // times.get(0), the earliest time stamp, is chosen when the list is non-empty. For
            // times [t1,t2,t3] with signingTime equal to t2: the index is 1, 3 > 2 holds, and
            // extra becomes t3. With signingTime equal to t3: the index is 2, 3 > 3 fails, and the
            // else branch runs.
            int currentPlace = times.indexOf(signingTime);
            int size = times.size();

            if (size > currentPlace+1) {
                extra = times.get(currentPlace+1);

                // closeFinders is assigned only in this branch. In the else branch it keeps
                // whatever the setter or an earlier call left.
                if (Boolean.TRUE.equals(getParameters().get(PARAMETER_USE_EXTR_SIG_TS_CER)) || Boolean.TRUE.equals(getParameters().get(PARAMETER_MESS_TIME))) {
                    closeFinders = true;
                } else {
                    closeFinders = false;
                }
            } else {

                Calendar timeToCheck = null;
                // When the check-time key is present, only a supplied time later than the token
                // time is used. Otherwise extra stays null. Without that key, the current time is
                // used.
                if (getParameters().containsKey(PARAMETER_CHECK_TIME_SET)) {
                    timeToCheck = (Calendar) getParameters().get(PARAMETER_TIME_TO_CHECK);
                    if (timeToCheck != null) {
                        if (timeToCheck.after(signingTime)) {
                            extra = timeToCheck;
                        }
                    }
                } else {
                    extra = Calendar.getInstance();
                }
            }

        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(KEY_TIME_STAMP_NOT_EXIST));
            return false;
        }

        // Both flags must be Boolean.TRUE to force closeFinders on. This can override the false
        // set above.
        if (Boolean.TRUE.equals(getParameters().get(PARAMETER_CLOSE_FINDERS))
                && Boolean.TRUE.equals(getParameters().get(PARAMETER_CLOSE_FINDERS_CONFIRM))) {
            closeFinders = true;
        }

        //Sertifikanin kendisi nerede?
        ESignerIdentifier tsSignerIdentifier = signedData.getSignerInfo(0).getSignerIdentifier();
        ECertificate certificate = null;
        for (ECertificate cerTemp : signedData.getCertificateSet().getCertificates()) {
            if (tsSignerIdentifier.isEqual(cerTemp)) {
                certificate = cerTemp;
            }
        }
        if (certificate == null) {
            certificate = findCertificate(tsSignerIdentifier, aCheckerResult);
        }

        if (certificate == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_FOUND)));
            return false;
        }

        if (!certificate.isTimeStampingCertificate()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_QUALIFIED)));
            return false;
        }


        CertificateChecker certificateChecker = new CertificateChecker();
        certificateChecker.setParameters(getParameters());


        // extra may still be null here when a check time was configured but was not later than the
        // token time.
        boolean checkOk = certificateChecker.checkCertificateAtTime(certificate, aCheckerResult, extra, true, closeFinders);

        if (!checkOk) {
            // If validation at the later time fails, messages are removed and the certificate is
            // checked again at the token's own time. The second outcome becomes the result.
            aCheckerResult.removeMessages();

            checkOk = certificateChecker.checkCertificateAtTime(certificate, aCheckerResult, signingTime, true, closeFinders);
        }

        return checkOk;
    }

    /**
     * Returns all time-stamp times found under seven attribute kinds, sorted ascending by
     * Calendar.compareTo. Duplicates are kept, and an empty list results when none are present.
     */
    private List<Calendar> collectTimeStamps(ESignerInfo aSignerInfo) throws ESYAException {
        List<Calendar> list = new ArrayList<Calendar>();

        addTimes(aSignerInfo.getUnsignedAttribute(ContentTimeStampAttr.OID), list);
        addTimes(aSignerInfo.getUnsignedAttribute(SignatureTimeStampAttr.OID), list);
        addTimes(aSignerInfo.getUnsignedAttribute(CAdES_C_TimeStampAttr.OID), list);
        addTimes(aSignerInfo.getUnsignedAttribute(TimeStampedCertsCrlsAttr.OID), list);
        addTimes(aSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2), list);
        addTimes(aSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestamp), list);
        addTimes(aSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3), list);

        Collections.sort(list);
        return list;
    }

    private void addTimes(List<EAttribute> aList, List<Calendar> aDest) throws ESYAException {
        for (EAttribute a : aList) {
            // Each attribute is converted with SignatureTimeStampAttr.toTime whatever its kind.
            // Conversion errors propagate to the catch in _check.
            aDest.add(SignatureTimeStampAttr.toTime(a));
        }
    }

    /**
     * Builds search criteria from issuer and serial number, preferring those over the subject key
     * identifier. It returns null when neither is present or nothing is found, and otherwise
     * returns the first resolved certificate.
     */
    private ECertificate findCertificate(ESignerIdentifier aIdentifier, CheckerResult aCheckerResult) {
        ECertificate ret = null;
        try {
            CertificateSearchCriteria criteria = null;
            if (aIdentifier.getIssuerAndSerialNumber() != null) {
                criteria = new CertificateSearchCriteria(aIdentifier.getIssuerAndSerialNumber().getIssuer().stringValue(),
                        aIdentifier.getIssuerAndSerialNumber().getSerialNumber() );
            }
            else if (aIdentifier.getSubjectKeyIdentifier() != null) {
                criteria = new CertificateSearchCriteria(aIdentifier.getSubjectKeyIdentifier());
            }
            if (criteria == null) {
                return null;
            }

            ValidationInfoResolver resolver = new ValidationInfoResolver();
            // A parameter of the wrong type raises ClassCastException here. That is reported as a
            // wrong-parameter message and yields null.
            resolver.addCertificates((List<ECertificate>)getParameters().get(PARAMETER_DATA_FINDER_CERTIFICATES));

            List<ECertificate> found = resolver.resolve(criteria);
            if (!found.isEmpty()) {
                ret = found.get(0);
            }

        } catch (ClassCastException e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_,
                    DATA_FINDER_CERTIFICATES_NAME, EXPECTED_CERTIFICATES_TYPE)));
        }
        return ret;
    }

    /**
     * A value set here can be replaced by _check when a later time stamp exists or when both
     * close-finder flags are true.
     */
    public void setCloseFinders(boolean closeFinders) {
        this.closeFinders = closeFinders;
    }

    // Parameter keys and messages are kept XOR-encoded
    private static String decode(String aEncoded) {
        // Each character is XORed with one of five masks, cycling by index modulo 5, and the
        // result is interned.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The array must be declared before the constants below, because they read it during static
     * initialization. The constants take non-sequential indices, so reordering entries changes
     * which key each constant gets.
     */
    private static final String[] parameterKeys = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };
    private static final String PARAMETER_DATA_FINDER_CERTIFICATES = parameterKeys[8];
    private static final String PARAMETER_TIME_TO_CHECK = parameterKeys[0];
    private static final String PARAMETER_CHECK_TIME_SET = parameterKeys[1];
    private static final String KEY_TIME_STAMP_NOT_EXIST = parameterKeys[4];
    private static final String PARAMETER_MESS_TIME = parameterKeys[5];
    private static final String PARAMETER_USE_EXTR_SIG_TS_CER = parameterKeys[2];
    private static final String PARAMETER_CLOSE_FINDERS = parameterKeys[3];
    private static final String PARAMETER_CLOSE_FINDERS_CONFIRM = parameterKeys[6];
    private static final String EXPECTED_CERTIFICATES_TYPE = parameterKeys[7];
    private static final String DATA_FINDER_CERTIFICATES_NAME = parameterKeys[9];
}
