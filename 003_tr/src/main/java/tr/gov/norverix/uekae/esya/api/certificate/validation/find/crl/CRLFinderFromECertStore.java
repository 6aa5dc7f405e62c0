/*
 * Looks up CRLs in the ESYA certificate store for a certificate, matching the certificate's CRL
 * issuer and, when parameters are set, a publication or validity window taken from the parameters
 * and the parent validation system. _findCRL first builds a CRLSearchTemplate, then opens a store,
 * walks the listed BASE entries and parses each into an ECRL. Entries that fail to parse are
 * skipped, but a store or listing failure makes the method return null instead of a list. The
 * finally block always closes the item source and then the store connection, logging a close
 * failure with a message chosen by the path that led there.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * Finds CRL information from ESYA Certificate Storage
 *
 *
 */
public class CRLFinderFromECertStore extends CRLFinder {

	/**
	 * Five-value key that decrypt cycles through.
	 */
	private static final int[] KEY = {18, 10, 114, 12, 1};

	private static final String DESCRIPTION = decrypt("");
	private static final String LOG_CLOSE_ERROR = decrypt("");
	private static final String C_CHECK_VALID_AT_NOW = decrypt("");
	private static final String LOG_STORE_ERROR = decrypt("");
	private static final String LOG_COUNT_PREFIX = decrypt("");
	private static final String LOG_LIST_ERROR = decrypt("");
	private static final String LOG_CRL_ERROR = decrypt("");
	private static final String LOG_CLOSE_ERROR_ON_FAILURE = decrypt("");
	private static final String LOG_CLOSE_ERROR_AFTER_LIST_ERROR = decrypt("");
	private static final String LOG_COUNT_SUFFIX = decrypt("");
	private static final String LOG_CLOSE_ERROR_AFTER_STORE_ERROR = decrypt("");

	private static final Logger logger = LoggerFactory.getLogger(CRLFinderFromECertStore.class);

	// restores a string kept in XOR-encoded form
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Character i is XORed with KEY[i % 5], so position 7 uses KEY[2], the value 114.
			chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<ECRL> _findCRL(ECertificate aCertificate) {

        List<ECRL> crls = new ArrayList<ECRL>();

		CRLSearchTemplate template = new CRLSearchTemplate();

		//issuer
		template.setIssuer(aCertificate.getCRLIssuer());

		//set validity
        if (mParameters != null) {
            // Either the CRL must be valid right now, or it must fall in a publication window. The
            // two are never combined.
            if (mParameters.getParameterBoolean(C_CHECK_VALID_AT_NOW)) {
                //If set, search CRLs valid now
                template.setValidAt(new Date()); //now
            } else {
                // Older CRLs are excluded only when the parent system refuses past revocation
                // info, with the base validation time as the lower bound.
                if (mParentSystem.isDoNotUsePastRevocationInfo()) {
                    template.setPublishedAfter(mParentSystem.getBaseValidationTime().getTime());
                }

                Calendar untilWhen;
                // The upper bound is the system's last revocation time when one is set, otherwise
                // the certificate's notAfter.
                if (mParentSystem.getLastRevocationTime() == null)
                    untilWhen = aCertificate.getNotAfter();
                else
                    untilWhen = mParentSystem.getLastRevocationTime();

                template.setPublishedBefore(untilWhen.getTime());
            }
        }

		//now search
		ItemSource source = null;
		CertStore store = null;
		// each way out of the search logs a failed close with its own message
		String closeErrorMessage = LOG_CLOSE_ERROR_ON_FAILURE;
		try {
			store = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
			CertStoreCRLOps crlOps = new CertStoreCRLOps(store);
			// Only BASE entries are requested, so delta CRLs in the store are not returned.
			source = crlOps.listStoreCRL(template, new SILTipi[]{SILTipi.BASE});
			DepoSIL sil = (DepoSIL) source.nextItem();
			// nextItem returning null marks the end of the listing.
			while (sil != null) {
				try {
					crls.add(new ECRL(sil.getValue()));
				} catch (Exception e) {
					//ignore any error
					logger.warn(LOG_CRL_ERROR, e);
				}
				sil = (DepoSIL) source.nextItem();
			}
			// Reached only after the loop finishes, so a close failure after a successful search
			// gets its own message.
			closeErrorMessage = LOG_CLOSE_ERROR;

		} catch (CertStoreException e) {
			logger.error(LOG_LIST_ERROR, e);
			closeErrorMessage = LOG_CLOSE_ERROR_AFTER_LIST_ERROR;
			// null tells the caller the store could not be searched, as distinct from an empty
			// list meaning no CRL matched. The finally block still runs before the return.
			return null;
		} catch (ESYAException e) {
			logger.error(LOG_STORE_ERROR, e);
			closeErrorMessage = LOG_CLOSE_ERROR_AFTER_STORE_ERROR;
			return null;
		} finally {
			// The item source is closed before the store connection it reads from.
			try {
				if (source != null)
					source.close();
				if (store != null)
					store.closeConnection();
			} catch (CertStoreException e) {
				logger.error(closeErrorMessage, e);
			}
		}

		logger.debug(LOG_COUNT_PREFIX + crls.size() + LOG_COUNT_SUFFIX);
		return crls;
	}
}
