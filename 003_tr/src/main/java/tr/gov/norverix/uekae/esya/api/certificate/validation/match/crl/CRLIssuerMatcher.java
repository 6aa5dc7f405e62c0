/*
 * Checks that the CRL comes from the issuer responsible for the certificate. The first CDP entry
 * that names a cRLIssuer decides alone: the CRL must be indirect, and its issuer must equal that
 * DN-typed cRLIssuer. With no such entry, the certificate and CRL issuers must be equal. In that
 * case a self-issued certificate is refused a CRL whose authority key identifier equals its own
 * subject key identifier.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.AddressType;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;

public class CRLIssuerMatcher extends CRLMatcher
{
	private static final Logger log = LoggerFactory.getLogger(CRLIssuerMatcher.class);

	@Override
	protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL) {
		boolean matches = false;
		ECRLDistributionPoints crlDistributionPoints = aCertificate.getExtensions().getCRLDistributionPoints();
		if(crlDistributionPoints != null) {
			log.debug(message);
			for(int i = 0; i<crlDistributionPoints.getCRLDistributionPointCount();i++) {
				ECRLDistributionPoint crlDistributionPoint = crlDistributionPoints.getCRLDistributionPoint(i);
				// the first distribution point naming a CRL issuer decides
				if(crlDistributionPoint.getCRLIssuer() != null) {
					// A separate CRL issuer can only be served by an indirect CRL, so a direct one
					// fails here and later entries are not examined.
					if(!aCRL.isIndirectCRL()) {
						return false;
					}
					EName crlIssuer = crlDistributionPoint.getCRLIssuer();
					return crlIssuer != null && crlDistributionPoint.getAddressType() == AddressType.DN
							&& crlIssuer.equals(aCRL.getIssuer());
				}
			}
		}

		// Reached when there is no CDP extension or when no entry names a CRL issuer.
		matches = aCertificate.getIssuer().equals(aCRL.getIssuer());
		if(matches) {
			if(aCertificate.isSelfIssued()) {
				EAuthorityKeyIdentifier akiCRL = aCRL.getCRLExtensions().getAuthorityKeyIdentifier();
				ESubjectKeyIdentifier skiC = aCertificate.getExtensions().getSubjectKeyIdentifier();
				// Skipped if either identifier is absent, so the issuer comparison alone decides.
				if(akiCRL != null && skiC != null && Arrays.equals(akiCRL.getKeyIdentifier(), skiC.getValue())) {
					matches = false;
                }
			}
		}
		return matches;
	}
	/**
	 * Debug text logged when the certificate has a CDP extension.
	 */
	private static final String message = decode("");

	// log message is stored masked with a key cycling over five values
	private static String decode(String encoded) {
		// Unmasks by XOR with keys that cycle by index mod 5, so index 5 reuses key 76.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
