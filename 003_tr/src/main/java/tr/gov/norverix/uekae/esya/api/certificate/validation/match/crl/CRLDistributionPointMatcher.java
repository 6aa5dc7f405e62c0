/*
 * Decides whether a CRL's issuing distribution point (IDP) corresponds to one of the certificate's
 * CRL distribution points, by overriding the _matchCRL hook of CRLMatcher. A CRL without an IDP is
 * accepted at once. Otherwise names are brought to one form: a name relative to the CRL issuer
 * becomes a full name by appending its RDN to a cloned issuer name, and full names are compared as
 * general names. Log texts come from the messages array, which decode builds once.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EDistributionPointName;
import tr.gov.norverix.uekae.esya.api.asn.x509.EGeneralNames;
import tr.gov.norverix.uekae.esya.api.asn.x509.EIssuingDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

public class CRLDistributionPointMatcher extends CRLMatcher
{
	private static final Logger log = LoggerFactory.getLogger(CRLDistributionPointMatcher.class);

	@Override
	protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL) {
		// if there is no idp

		EIssuingDistributionPoint idp = aCRL.getCRLExtensions().getIssuingDistributionPoint();
		// With no IDP the CRL is not limited to any distribution point, so every certificate
		// matches.
		if(idp == null) {
			log.debug(messages[1]);
			return true;
		}
		boolean matches = false;
		ECRLDistributionPoints crlDistributionPoints = aCertificate.getExtensions().getCRLDistributionPoints();
		EDistributionPointName idpDPN = idp.getDistributionPoint();
		if(crlDistributionPoints == null) {
			log.debug(messages[0]);
            if(idpDPN != null) {
                // For a type 1 IDP, its full names must include the CRL issuer.
                if(idpDPN.getType() == 1){
                    matches = EGeneralNames.hasMatch(idpDPN.getFullName(),aCRL.getIssuer());
                } else {
                    // The clone keeps appendRDN from changing the CRL's own issuer name; for
                    // example, issuer C=TR,O=X with RDN CN=P gives C=TR,O=X,CN=P.
                    EName global_name = aCRL.getIssuer().clone();
                    global_name.appendRDN(idpDPN.getNameRelativeToCRLIssuer());
                    matches = global_name.equals(aCertificate.getIssuer());
                }
            } else {
                matches = true;
            }

        } else {

			// The CRL is accepted without comparing when the IDP names no point, when the
			// extension has no entries, or when its first entry has no distribution point name.
			if(idpDPN != null && crlDistributionPoints.getCRLDistributionPointCount() != 0 && crlDistributionPoints.getCRLDistributionPoint(0).getDistributionPoint() != null) {
				for(int i = 0; i<crlDistributionPoints.getCRLDistributionPointCount();i++) {
					ECRLDistributionPoint crlDistributionPoint = crlDistributionPoints.getCRLDistributionPoint(i);
					EDistributionPointName crlDPN = crlDistributionPoint.getDistributionPoint();
					// (crlDPN is a EGeneralNames)
					if(crlDPN.getType() == 1 && idpDPN.getType() == 1) {
						matches = crlDPN.getFullName().equals(idpDPN.getFullName());
					}
					else if(crlDPN.getType() == 2) {
						// crlDPN is a ERDN
						EName global_crl_name;
						// For a relative certificate-side name, the base is the entry's cRLIssuer
						// when one is given, else a clone of the certificate issuer.
						if(crlDistributionPoint.getCRLIssuer() != null) {
							global_crl_name = crlDistributionPoint.getCRLIssuer();
						} else {
							global_crl_name = aCertificate.getIssuer().clone();
						}
						global_crl_name.appendRDN(crlDPN.getNameRelativeToCRLIssuer());
						if(idpDPN.getType() == 2) {
							EName global_idp_dnp_name = aCRL.getIssuer().clone();
							global_idp_dnp_name.appendRDN(idpDPN.getNameRelativeToCRLIssuer());
							matches = global_idp_dnp_name.equals(global_crl_name);
						} else {
							// idp has a general name
							matches = EGeneralNames.hasMatch(idpDPN.getFullName(),global_crl_name);
						}
					}
					else {
						// crlDPN has a general name, idp a name relative to the CRL issuer
						EName global_idp_dp_relative = aCRL.getIssuer().clone();
						global_idp_dp_relative.appendRDN(idpDPN.getNameRelativeToCRLIssuer());
						matches = EGeneralNames.hasMatch(crlDPN.getFullName(),global_idp_dp_relative);
					}
					// The loop stops at the first matching entry; otherwise matches keeps the last
					// entry's result, which is false on a mismatch.
					if(matches) {
						break;
                    }
				}

			} else {
                matches = true;
            }
		}
		return matches;
	}

	/**
	 * Log texts by index: 0 when the certificate lacks a CDP extension, 1 when the CRL lacks an
	 * IDP.
	 */
	private static final String[] messages = {
			decode(""),
			decode("")
	};

	// log messages are stored masked with a key cycling over five values
	private static String decode(String encoded) {
		// Each char is XORed with a key picked by index mod 5, so index 7 uses key 92; applying
		// the same XOR twice restores the text, and the result is interned.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
