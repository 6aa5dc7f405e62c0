package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class ECUtil {

    /**
     * The ECDSA algorithm whose digest matches the strength of the certificate's curve:
     * up to 256 bits SHA-256, up to 384 bits SHA-384, above that SHA-512.
     */
    public static SignatureAlg getConvenientECSignatureAlgForECCertificate(ECertificate aCertificate) throws CryptoException {
        PublicKey key = aCertificate.asX509Certificate().getPublicKey();
        if (!(key instanceof ECPublicKey))
            throw new ArgErrorException("Not an EC certificate: " + aCertificate);
        int bits = ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
        if (bits <= 256)
            return SignatureAlg.ECDSA_SHA256;
        if (bits <= 384)
            return SignatureAlg.ECDSA_SHA384;
        return SignatureAlg.ECDSA_SHA512;
    }

    /** The value as unsigned big-endian bytes, without a leading sign byte. */
    public static byte[] toByteArray(BigInteger aValue) {
        byte[] b = aValue.toByteArray();
        return b.length > 1 && b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }
}
