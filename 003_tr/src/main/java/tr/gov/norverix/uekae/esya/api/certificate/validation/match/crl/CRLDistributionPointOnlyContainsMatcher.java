/*
 * Accepts a CRL for a certificate unless the IDP's onlyContainsCACerts or onlyContainsUserCerts
 * flag excludes that kind of certificate. CA status comes from the basic constraints extension,
 * and a CRL without an IDP always matches.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EBasicConstraints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EIssuingDistributionPoint;

public class CRLDistributionPointOnlyContainsMatcher extends CRLMatcher
{
	private static final Logger log = LoggerFactory.getLogger(CRLDistributionPointOnlyContainsMatcher.class);
	@Override
	protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL) {

		boolean matches = false;
		EIssuingDistributionPoint idp = aCRL.getCRLExtensions().getIssuingDistributionPoint();
		if(idp == null) {
			log.debug(messages[1]);
			return true;
		}
		EBasicConstraints basicConstraints = aCertificate.getExtensions().getBasicConstraints();
		// Missing basic constraints counts as an end-entity certificate, which fails only on a
		// CA-only CRL.
		if(basicConstraints == null || !basicConstraints.isCA()) {
			matches = !idp.isOnlyContainsCACerts();

			if(!matches) {
				log.debug(messages[0]);
            }
		} else {
			// A CA certificate fails only on a user-only CRL.
			matches = !idp.isOnlyContainsUserCerts();

			if(!matches) {
				log.debug(messages[2]);
            }
		}

		return matches;
	}

	/**
	 * Log texts by index: 0 for a CA-only mismatch, 1 for no IDP, 2 for a user-only mismatch.
	 */
	private static final String[] messages = {
			decode(""),
			decode(""),
			decode("")
	};

	// log messages are stored masked with a key cycling over five values
	private static String decode(String encoded) {
		// XORs each char with one of five keys by index mod 5, so index 3 uses key 4.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
