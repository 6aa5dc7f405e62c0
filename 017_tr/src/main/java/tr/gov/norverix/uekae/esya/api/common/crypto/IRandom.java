package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.util.Map;

/**
 * A source of random bytes that gnu.crypto.util.PRNG draws its pool from; isUseTRSU() says whether
 * PRNG passes the source's bytes through TRSUYardimci before handing them out.
 */
public interface IRandom {

    void init(Map attributes);

    boolean isUseTRSU();

    void nextBytes(byte[] out, int offset, int length) throws LimitReachedException;
}
