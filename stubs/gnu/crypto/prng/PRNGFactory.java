package gnu.crypto.prng;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;

/**
 * Stand-in for the PRNGFactory of the signature library's own build of GNU Crypto, which hands out the
 * library's IRandom (api.common.crypto) to gnu.crypto.util.PRNG; the registry's GNU Crypto 2.0.1 hands out
 * its own IRandom, without isUseTRSU(), and its generators need seed attributes where PRNG gives none.
 * It shadows the registry's class of this name. A name gives the JDK's SecureRandom of that algorithm
 * (NativePRNG, DRBG, SHA1PRNG, ...); an empty name, as the names PRNG asks for are here, the JDK's default one.
 * Its bytes are source bytes: PRNG passes them through TRSUYardimci.
 */
public class PRNGFactory {

    public static IRandom getInstance(String name) {
        final SecureRandom source;
        try {
            source = name == null || name.isEmpty() ? new SecureRandom() : SecureRandom.getInstance(name);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return new IRandom() {
            public void init(Map attributes) {
            }

            public boolean isUseTRSU() {
                return true;
            }

            public void nextBytes(byte[] out, int offset, int length) {
                byte[] bytes = new byte[length];
                source.nextBytes(bytes);
                System.arraycopy(bytes, 0, out, offset, length);
            }
        };
    }
}
