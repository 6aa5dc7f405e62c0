/*
 * Checks that a certificate's validity period covers the validation time. That time is the parent
 * system's base validation time, or failing that the current time from its time provider or the
 * system clock. Each outcome adds one detail to the CertificateStatusInfo. Not-yet-valid, expired
 * and unreadable dates all return CERTIFICATE_EXPIRED and are told apart only by that detail.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateDateChecker extends CertificateSelfChecker
{
    private static Logger logger = LoggerFactory.getLogger(CertificateDateChecker.class);

    /**
     * Picked by index at each log site: 1 and 2 are the start and success debug lines, 3, 0 and 5
     * are joined around the three dates, and 4 comes before an exception message.
     */
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Strings are stored XOR-masked with a five value rolling key.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo)
    {
        if (logger.isDebugEnabled()) {
            logger.debug(messages[1]);
        }

        ECertificate cert = aCertStatusInfo.getCertificate();
        Calendar notBefore = cert.getNotBefore();
        Calendar notAfter = cert.getNotAfter();

        Calendar currentTime;
        // The provider's time is used when one is set, otherwise the local clock; either is only a
        // fallback for the base validation time.
        if (mParentSystem.getTimeProvider() != null) {
            currentTime = mParentSystem.getTimeProvider().getCurrentTime();
        } else {
            currentTime = Calendar.getInstance();
        }

        // A base validation time, when present, replaces the current time, so a certificate can be
        // judged at a past moment.
        Calendar validationTime = (mParentSystem != null)? mParentSystem.getBaseValidationTime() : null;
        if (validationTime == null) {
            validationTime = currentTime;
        }

        try {
            //notBefore < validationTime < notAfter
            if ( !(validationTime.after(notBefore) && validationTime.before(notAfter))) {
                logger.error(messages[3] + validationTime.getTime() + messages[0]
                        + notBefore.getTime() + messages[5] + notAfter.getTime() + "");
                // Being after notBefore here means the time is on or past notAfter, so the expired
                // message key is used; otherwise the certificate is not yet valid and the generic
                // detail is added.
                if (validationTime.after(notBefore)) { //expired rather than not yet valid
                    aCertStatusInfo.addDetail(new CheckResult(getCheckText(),
                            CertI18n.SERTIFIKA_SURESI_DOLMUS, DateCheckStatus.INVALID_DATE, false));
                }
                else {
                    aCertStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
                }
                // Both the expired and the not-yet-valid cases share this result.
                return PathValidationResult.CERTIFICATE_EXPIRED;
            }
            if (logger.isDebugEnabled()) {
                logger.debug(messages[2]);
            }

            // Recorded only when the time falls strictly inside the period.
            aCertStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
            return PathValidationResult.SUCCESS;
        }
        catch (Exception e){
            // Any exception from the comparison or the logging is recorded as corrupt date info,
            // and the method then falls through to report CERTIFICATE_EXPIRED.
            logger.error(messages[4] + e.getMessage(), e);
            aCertStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
        }
        return PathValidationResult.CERTIFICATE_EXPIRED;
    }

    @Override
    public String getCheckText()
    {
        return CertI18n.message(CertI18n.SERTIFIKA_TARIH_KONTROLU);
    }

}
