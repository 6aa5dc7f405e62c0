/*
 * Returns uzunluk bytes from a new SecureRandom. A negative length yields an empty array.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import java.security.SecureRandom;

public class RandomUtil {
	public static byte[] generateRandom(int uzunluk) {
		byte[] rand = new byte[Math.max(uzunluk, 0)];
		SecureRandom sr;
		sr = new SecureRandom();
		sr.nextBytes(rand);
		return rand;
	}
}
