/*
 * Decides whether a CRL satisfies search criteria by checking, in order, the issuer name, the
 * thisUpdate time and the CRL number, each only when the criteria sets it. It then compares a
 * digest of the CRL's encoded bytes with the criteria's digest value. Any failed check logs at
 * debug level and returns false. The digest check runs last and is not optional, so a CRL matches
 * only when its digest matches. Log message parts come from a static table built at class load.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

public class CRLCriteriaMatcher {

	private static Logger logger = LoggerFactory.getLogger(CRLCriteriaMatcher.class);

	/**
	 * Returns true only when every criterion that is set matches and the digest matches; an
	 * issuer, time or number left null in the criteria is skipped.
	 */
	public boolean match(CRLSearchCriteria aCriteria, ECRL aCrl) {
		
		//If CRL issuer is specified compare it
		if (aCriteria.getIssuer() != null) {
			
			//Get distinguished name of the issuer
			String name = aCrl.getIssuer().stringValue();
			
			//Normalize issuer of "criteria"
			String normalizedReqName = LDAPDNUtil.normalize(aCriteria.getIssuer());
			
			try {
				// Only the requested name is normalized, so a match depends on the CRL's
				// stringValue already being in that same normalized form.
				if(!name.equals(normalizedReqName)){
					logger.debug(messages[2] + name + messages[0] +
							normalizedReqName + "");
					return false;
				}	
			} catch (Exception e1) {
				throw e1;
			}
		}
		
		//If CRL issue time is specified compare it
		if (aCriteria.getIssueTime() != null) {
			//get the issue time of the CRL
			Date time = aCrl.getThisUpdate().getTime();
			Date crit = aCriteria.getIssueTime();
			try {
				// Date.equals compares exact milliseconds, so times differing by one millisecond
				// do not match.
				if(!time.equals(crit)){
					logger.debug(messages[3] + aCrl.getThisUpdate().getTime() + messages[1] +
							aCriteria.getIssueTime() + "");
					return false;
				}	
			} catch (Exception e) {
				throw e;
			}
			
		}
		
		//If CRL number is specified compare it
		if (aCriteria.getNumber() != null) {
			BigInteger no = aCrl.getCRLNumber();
			BigInteger crit = aCriteria.getNumber();
			try {
				// BigInteger.equals compares numeric value, so a CRL number of 5 matches a
				// criteria number of 5.
				if(!no.equals(crit)){
					logger.debug(messages[7] + aCrl.getCRLNumber() + messages[5] +
					aCriteria.getNumber() + "");
					return false;
				}	
			} catch (Exception e) {
				throw e;
			}
				
		}
		//digest the der of the encoded crl
		try{
			String crlIssuer = aCrl.getIssuer().stringValue();
			// The digest covers the whole encoding of the CRL and uses the algorithm named in the
			// criteria.
			byte[] ret =  DigestUtil.digest(aCriteria.getDigestAlg(), aCrl.getEncoded());
			try{
				if(Arrays.equals(ret,aCriteria.getDigestValue())){
					return true;
				}else{
					if(logger.isDebugEnabled())
						logger.debug(messages[6] + crlIssuer +
							messages[4]);
					return false;
				}	
			}catch (Exception e2) {
				throw e2;
			}
		}catch (Exception ex) {
			// An exception while digesting or comparing becomes a non-match instead of reaching
			// the caller.
			ex.printStackTrace();
			return false;
		}
	}

    private static final String[] messages;
    static
    {
        String as[] = new String[8];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        messages = as;
    }

    // Reverses the XOR masking applied to the message literals
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // Each char is XORed with a key picked by its position modulo 5. For example, index 7
            // gives 7 % 5 = 2, so it uses key 75; applying the same key again restores the char.
            switch (index % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
