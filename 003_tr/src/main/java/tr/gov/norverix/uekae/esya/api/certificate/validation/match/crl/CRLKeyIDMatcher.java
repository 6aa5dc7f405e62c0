/*
 * Compares the authority key identifiers of a certificate and a CRL, but only when the
 * certificate's CRL issuer equals its issuer. When hasIndirectCRL is true, or when those issuers
 * differ, it matches. A missing identifier on either side also matches, after a debug log.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

public class CRLKeyIDMatcher extends CRLMatcher
{
	private static Logger log = LoggerFactory.getLogger(CRLKeyIDMatcher.class);
	@Override
	protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL) {

		// Starts true so that the case where the CRL issuer differs from the issuer, which no
		// branch sets, still matches.
		boolean matches = true;
		if(aCertificate.hasIndirectCRL()) {
			matches = true;
		} else if(aCertificate.getCRLIssuer().equals(aCertificate.getIssuer())) {
			EAuthorityKeyIdentifier aki_C = aCertificate.getExtensions().getAuthorityKeyIdentifier();
			if(aki_C == null) {
				log.debug(messages[0]);
				matches = true;
			} else {
				EAuthorityKeyIdentifier aki_CRL = aCRL.getCRLExtensions().getAuthorityKeyIdentifier();
				if(aki_CRL == null) {
					log.debug(messages[1]);
					matches = true;
				}
				else
				{
					// With both identifiers present, the result rests only on their equals
					// comparison.
					matches = aki_C.equals(aki_CRL);
				}
			}
		}
		return matches;
	}

	/**
	 * Log texts: index 0 when the certificate lacks an identifier, 1 when the CRL does.
	 */
	private static final String[] messages = {
			decode(""),
			decode("")
	};

	// log messages are stored masked with a key cycling over five values
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
