/*
 * Returns aLength bytes from the library's shared random generator; a negative length throws
 * NegativeArraySizeException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.Crypto;

public class RandomUtil {

    public static byte[] generateRandom(int aLength) {
        byte[] random = new byte[aLength];
        Crypto.getRandomGenerator().nextBytes(random);
        return random;
    }
}
