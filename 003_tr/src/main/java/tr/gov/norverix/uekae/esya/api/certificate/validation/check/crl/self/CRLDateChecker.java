/*
 * Decides whether a CRL's validity window is acceptable for the validation time held by the parent
 * system, records a VALID_DATE, INVALID_DATE or CORRUPT_DATE_INFO detail, and returns SUCCESS or
 * CRL_EXPIRED. It reads the base validation time and the last revocation time from mParentSystem,
 * and the do-not-use-past-revocation-info option picks which CRL date the base time is compared
 * against. Any exception raised during the checks is treated as corrupt date data and is not
 * propagated.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class checks CRL's dates.
 */
public class CRLDateChecker extends CRLSelfChecker {

	/**
	 * Log fragments picked by index: 8 prefixes the option value, 0, 1, 3 and 6 build the
	 * strict-mode failure message, and 2, 4, 5 and 7 build the other one.
	 */
	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	private static Logger logger = LoggerFactory.getLogger(CRLDateChecker.class);

	// Restores an XOR-masked string constant.
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo)
    {
        try {
            Calendar thisUpdate = aCRL.getThisUpdate();
            Calendar nextUpdate = aCRL.getNextUpdate();

            boolean doNotUsePastCRLs = mParentSystem.isDoNotUsePastRevocationInfo();
            logger.debug(messages[8] + doNotUsePastCRLs);

            Calendar baseValidationTime = mParentSystem.getBaseValidationTime();
            Calendar lastCRLTime = mParentSystem.getLastRevocationTime();
            if (mParentSystem.isDoNotUsePastRevocationInfo()) {
                // if do not use past crl revocation info option is set
                if ((baseValidationTime.compareTo(thisUpdate) > 0)
                        || (thisUpdate.compareTo(lastCRLTime) > 0)) {
                    logger.error(
                        messages[1] + baseValidationTime.getTime()
                        + messages[0] + thisUpdate.getTime()
                        + messages[3] + nextUpdate.getTime()
                        + messages[6]);
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
                    return PathValidationResult.CRL_EXPIRED;
                } else {
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
                    return PathValidationResult.SUCCESS;
                }
            } else {
                // if do not use past crl revocation info option is not set
                if ((baseValidationTime.compareTo(nextUpdate) > 0)
                        || (thisUpdate.compareTo(lastCRLTime) > 0)) {
                    logger.error(
                    messages[5] + baseValidationTime.getTime()
                    + messages[2] + thisUpdate.getTime()
                    + messages[7] + nextUpdate.getTime()
                    + messages[4]);
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
                    return PathValidationResult.CRL_EXPIRED;
                } else {
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
                    return PathValidationResult.SUCCESS;
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            aCRLStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
            return PathValidationResult.CRL_EXPIRED;
        }
    }
	
	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SIL_TARIH_KONTROLU);
	}
}
