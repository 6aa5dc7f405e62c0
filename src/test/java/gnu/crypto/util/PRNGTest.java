/*
 * Checks how PRNG draws from an IRandom source in pools of a set size. Counting returns 0, 1, 2
 * and onward across calls, so both the order of the bytes and how many were drawn are visible.
 * Without TRSU the source bytes pass through unchanged across pool refills. With TRSU they are
 * mixed, and the rest of a pool that does not fill a whole block is carried into the next pool.
 * PRNG's settings are static, so restore puts back a pool size of 2048 and the default source
 * after each test.
 */
package gnu.crypto.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;

class PRNGTest {

    /** A source that counts 0, 1, 2, ... across its calls; drawn counts the bytes it gave. */
    private static class Counting implements IRandom {
        final boolean useTRSU;
        int drawn;

        Counting(boolean aUseTRSU) {
            useTRSU = aUseTRSU;
        }

        public void init(Map attributes) {
        }

        public boolean isUseTRSU() {
            return useTRSU;
        }

        /**
         * drawn keeps rising across calls, so each new pool continues the count where the last
         * stopped.
         */
        public void nextBytes(byte[] out, int offset, int length) {
            for (int i = 0; i < length; i++)
                out[offset + i] = (byte) drawn++;
        }
    }

    private static byte[] count(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) i;
        return b;
    }

    @AfterEach
    void restore() {
        PRNG.setKaynakUretimUzunluk(2048);
        PRNG.setDefaultPRNG();
    }

    @Test
    void withoutTRSUTheSourceBytesComeOutInOrderAcrossPoolRefills() {
        // A 40-byte pool is smaller than the 100 bytes requested, so the output spans several
        // pools.
        PRNG.setKaynakUretimUzunluk(40);
        PRNG.setPRNG(new Counting(false));
        byte[] out = new byte[100];
        PRNG.nextBytes(out);
        // Output equal to 0..99 shows no byte was lost or reordered at the pool boundaries.
        assertArrayEquals(count(100), out);
    }

    @Test
    void withTRSUTheSourceIsMixedAndItsRestCarriedIntoTheNextPool() {
        PRNG.setKaynakUretimUzunluk(40);
        Counting source = new Counting(true);
        PRNG.setPRNG(source);
        byte[] out = new byte[130];
        PRNG.nextBytes(out);
        assertFalse(Arrays.equals(count(130), out));
        // pools of 40, 8+40, 16+40 and 24+40 source bytes give 32 + 32 + 32 + 64 bytes: four draws, where
        // dropping the rest would take five
        assertEquals(4 * 40, source.drawn);
    }
}
