package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;

/**
 * <p/>
 * Checks whether an OCSP response matches the given OCSP search criteria.
 * </p>
 *
 */
public class OCSPResponseCriteriaMatcher {


    private static Logger logger = LoggerFactory.getLogger(OCSPResponseCriteriaMatcher.class);

    public static int counter;

    public OCSPResponseCriteriaMatcher() {

    }

    /**
     * Compares the responder id, production time and digest of the OCSP response with the criteria.
     *
     * @param aCriteria search criteria
     * @param aOCSPResponse aOCSPResponse
     * @return true if the digest of the response or of its basic response matches the criteria
     */
    public boolean match(OCSPSearchCriteria aCriteria,
                         EOCSPResponse aOCSPResponse) {

        EBasicOCSPResponse basicOCSPResponse = aOCSPResponse
                .getBasicOCSPResponse();

        /*Search criteria related to the Basic OCSP Response's Common Properties*/
        EResponseData resp = basicOCSPResponse.getTbsResponseData();

        // get criteria and check for OCSPResponderID given by key (responder id type 2)
        try {
            if (aCriteria.getOCSPResponderIDByKey() != null) {
                if (resp.getResponderIDType() == 2) {
                    try {
                        if (!Arrays.equals(
                                aCriteria.getOCSPResponderIDByKey(), resp
                                .getResponderIdByKey())) {
                            logger.warn(messages[0]);
                            return false;
                        }

                    } catch (Exception e) {
                        throw e;
                    }

                }
            }
        } catch (Exception e5) {
            throw e5;
        }

        // get criteria and check for OCSPResponderID given by name (responder id type 1)
        try {
            if (aCriteria.getOCSPResponderIDByName() != null) {
                if (resp.getResponderIDType() == 1) {
                    try {
                        if (!aCriteria.getOCSPResponderIDByName().equals(
                                resp.getResponderIdByName().stringValue())) {
                            logger.warn(messages[4]);
                            return false;
                        }

                    } catch (Exception e3) {
                        throw e3;
                    }

                }
            }
        } catch (Exception e3) {
            throw e3;
        }

        try {
            if (aCriteria.getProducedAt() != null) {
                if (!basicOCSPResponse.getProducedAt().getTime().equals(
                        aCriteria.getProducedAt())) {
                    logger.warn(messages[2]
                            + basicOCSPResponse.getProducedAt().getTime()
                            + messages[1]
                            + aCriteria.getProducedAt());
                }

            }
        } catch (Exception e4) {
            throw e4;
        }

        try {
            //encode the ocspresponse and create a digest and compare it
            byte[] hashDer = DigestUtil.digest(aCriteria.getDigestAlg(),
                    aOCSPResponse.getEncoded());
            byte[] hashBasic = DigestUtil.digest(aCriteria.getDigestAlg(),
                    basicOCSPResponse.getEncoded());

            try {
                if (!Arrays.equals(hashDer, aCriteria.getDigestValue())) {
                    if (!Arrays.equals(hashBasic, aCriteria.getDigestValue())) {
                        logger.warn(messages[3]);
                        return false;
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }

        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
        return true;

    }

    private static final String messages[];

    static {
        String s[] = new String[5];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        messages = s;
    }

    // Reverses the XOR masking applied to the message literals
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
