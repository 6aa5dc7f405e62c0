/*
 * One-shot digests through Crypto.getDigester: digest hashes one array, while digestStream reads
 * the stream to its end in 8192-byte chunks and feeds each chunk. Each call uses a new Digester.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class DigestUtil {

    public static byte[] digest(DigestAlg aAlg, byte[] aData) throws CryptoException {
        Digester digester = Crypto.getDigester(aAlg);
        digester.update(aData);
        return digester.digest();
    }

    public static byte[] digestStream(DigestAlg aAlg, InputStream aStream) throws CryptoException {
        Digester digester = Crypto.getDigester(aAlg);
        byte[] buffer = new byte[8192];
        try {
            int read;
            // Only the count actually read is fed, so a short last read adds no stale buffer
            // bytes; the stream is not closed here.
            while ((read = aStream.read(buffer)) != -1)
                digester.update(buffer, 0, read);
        } catch (IOException e) {
            throw new CryptoException(e.getMessage(), e);
        }
        return digester.digest();
    }
}
