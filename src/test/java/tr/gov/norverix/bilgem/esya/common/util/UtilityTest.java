/*
 * Runs Utility's main, then checks that getPublicKeyStringValue returns the SHA-1 of the key bytes
 * as upper-case hex, which is 40 characters for the 20-byte digest.
 */
package tr.gov.norverix.bilgem.esya.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.MessageDigest;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class UtilityTest {

    @Test
    void commandRunsAndKeyHashIsUpperHexSha1() throws Exception {
        Utility.main(new String[0]);
        byte[] key = "public key".getBytes();
        assertEquals(Hex.toHexString(MessageDigest.getInstance("SHA-1").digest(key)).toUpperCase(),
            Utility.getPublicKeyStringValue(key));
    }
}
