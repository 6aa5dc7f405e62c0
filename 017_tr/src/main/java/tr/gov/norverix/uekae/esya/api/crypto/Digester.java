package tr.gov.norverix.uekae.esya.api.crypto;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public interface Digester {

    void update(byte[] aData);

    void update(byte[] aData, int aOffset, int aLength);

    /** The digest of all that was added; the digester starts anew. */
    byte[] digest();

    void reset();

    DigestAlg getAlgorithm();
}
