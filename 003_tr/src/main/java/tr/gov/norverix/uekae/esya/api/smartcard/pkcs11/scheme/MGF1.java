/*
 * Stretches a seed into a mask of any length by hashing the seed with a 4-byte big-endian counter
 * and joining the digests. The digest given to the constructor is reset and reused on every call,
 * so any earlier state it holds does not matter.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;

/**
 * The mask generation function MGF1 of PKCS#1 (RFC 8017, B.2.1) on a message digest.
 */
public class MGF1 {

    private final MessageDigest mDigest;

    public MGF1(MessageDigest aDigest) {
        mDigest = aDigest;
    }

    public byte[] generateMask(byte[] aSeed, int aLength) {
        byte[] mask = new byte[aLength];
        int hLen = mDigest.getDigestLength();
        // With a 32-byte digest and aLength 70, counters 0, 1 and 2 write 32, 32 and 6 bytes at
        // offsets 0, 32 and 64. An aLength of 0 skips the loop and gives an empty mask.
        for (int counter = 0, offset = 0; offset < aLength; counter++, offset += hLen) {
            mDigest.reset();
            mDigest.update(aSeed);
            mDigest.update(new byte[] { (byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter });
            byte[] block = mDigest.digest();
            System.arraycopy(block, 0, mask, offset, Math.min(hLen, aLength - offset));
        }
        return mask;
    }
}
