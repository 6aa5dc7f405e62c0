/*
 * Thin entry point that returns whatever ECUtil.getConvenientECSignatureAlgForECCertificate gives
 * for a certificate, passing its CryptoException through unchanged.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class ECAlgorithmUtil {

    /** See {@link ECUtil#getConvenientECSignatureAlgForECCertificate(ECertificate)}. */
    public static SignatureAlg getConvenientECSignatureAlgForECCertificate(ECertificate aCertificate) throws CryptoException {
        return ECUtil.getConvenientECSignatureAlgForECCertificate(aCertificate);
    }
}
