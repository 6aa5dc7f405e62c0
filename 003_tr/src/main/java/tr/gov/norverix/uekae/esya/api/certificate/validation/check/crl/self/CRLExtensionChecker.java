/*
 * Rejects a CRL that carries a critical extension outside a fixed set of three: authority key
 * identifier, CRL number and issuing distribution point. _check walks the CRL's extensions in
 * order, consults isSupportedExtension only for critical ones, and records NO_EXTENSION,
 * VALID_EXTENSIONS or INVALID_EXTENSION on the status info with the matching result code.
 * getCheckText gives the localized label.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class checks CRL's extensions.
 */
public class CRLExtensionChecker extends CRLSelfChecker {

	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	private final static Logger logger =  LoggerFactory.getLogger(CRLExtensionChecker.class);
	/**
	 * Filled once in the static block below and only read afterwards, so adding an OID there lets
	 * critical extensions with that identifier pass.
	 */
	private static ArrayList<Asn1ObjectIdentifier> supportedExtensionOids ;
	static{
		supportedExtensionOids = new ArrayList<Asn1ObjectIdentifier>() ;
		supportedExtensionOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
		supportedExtensionOids.add(EExtensions.oid_ce_cRLNumber);
		supportedExtensionOids.add(EExtensions.oid_ce_issuingDistributionPoint);
	}

	// Restores an XOR-masked string constant.
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 112;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo)
	{
        EExtensions crlExtensions = aCRL.getCRLExtensions();
        
        // A CRL with no extensions passes and is recorded as NO_EXTENSION instead of
        // VALID_EXTENSIONS.
        if (crlExtensions.getExtensionCount() == 0) {
            logger.debug(messages[2]);
            aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
            return PathValidationResult.SUCCESS;
        } else {
            for (int i = 0; i < crlExtensions.getExtensionCount(); i++) {
                EExtension crlExt = crlExtensions.getExtension(i);
                // Non-critical extensions are skipped whatever their OID, so an unknown
                // non-critical extension never fails the check.
                if (crlExt.isCritical()) {
                    logger.debug(messages[1]);
                    // The first unsupported critical extension ends the loop with a failure, and
                    // later extensions are not examined.
                    if (!isSupportedExtension(crlExt.getIdentifier())) {
                        logger.error(messages[0] + crlExt.getIdentifier());
                        aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
                        return PathValidationResult.CRL_EXTENSIONS_CONTROL_FAILURE;
                    }
                }
            }
            
            aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
            return PathValidationResult.SUCCESS;
        }
	}
	
	/**
	 * Linear search using equals on the identifiers, which costs little because the list holds
	 * three entries.
	 */
	private boolean isSupportedExtension(Asn1ObjectIdentifier oid) {
        for (Asn1ObjectIdentifier supportedExtensionOid : supportedExtensionOids) {
            if (oid.equals(supportedExtensionOid)) {
				// The guard skips building the concatenated message when debug logging is off.
				if (logger.isDebugEnabled()) {
					logger.debug(messages[3] + oid);
				}
                return true;
            }
        }
        return false;
    }
	
	@Override
	public String getCheckText() {
    	return CertI18n.message(CertI18n.SIL_EKLENTI_KONTROLU);
	}
}
