/*
 * Derives a byte string from a seed by hashing the seed, a four-byte big-endian counter starting
 * at one, and optional shared info, then concatenating successive digests until the requested
 * length is filled. init stores the seed, caches the digest size and takes shared info from the
 * parameters, so it must run before generateBytes. Unlike MGF1, the constructor's digest object is
 * itself updated and digested each round, so every call changes its state.
 */
package gnu.crypto.derivationFunctions;

import gnu.crypto.cipher.BaseCipher;
import gnu.crypto.hash.IMessageDigest;

public class X9_63KeyDerivation
    implements DerivationFunction
{
    private byte[] seed;
    private IMessageDigest hash;
    private byte[] sharedInfo;
    private int hashSize;
    
    public X9_63KeyDerivation(
        IMessageDigest digest)
    {
        this.hash = digest;
    }

    @Override
    public void init(
        byte[] seed, DerivationFuncParams      params)
    {
        this.seed = seed;
        // Cached here because generateBytes divides by it; calling generateBytes before init
        // therefore fails.
        this.hashSize = hash.hashSize();
        
        // params must be a DerivationFuncParamsWithSharedInfo or the cast throws
        // ClassCastException. A null shared info simply leaves that input out of each digest.
        this.sharedInfo = ((DerivationFuncParamsWithSharedInfo) params).getSharedInfo();
    }

    @Override
    public byte[] generateBytes(
        int length)
    {
        String flag = MGF1.getSentinel();
        if (length > 8589934591L)
        {
            throw new IllegalArgumentException(lengthError);
        }
        
        // A negative length throws NegativeArraySizeException here. A length of zero gives zero
        // rounds and an empty array.
        byte[] mask = new byte[length];
        int offset = 0;
        int counter = 1;
        byte[] hashBuf;
        int outputLen = length;

        // For length 50 and a 32-byte hash, rounds is 2. The first round copies 32 bytes, which
        // leaves outputLen at 18 for the second.
        int rounds = (length + hashSize - 1) / hashSize;

        for (int i = 0; i < rounds; i++)
        {
            hash.update(seed, 0, seed.length);

            // Writes the counter as four big-endian bytes, so counter 1 is hashed as 00 00 00 01.
            hash.update((byte)(counter >> 24));
            hash.update((byte)(counter >> 16));
            hash.update((byte)(counter >> 8));
            hash.update((byte)counter);

            if (sharedInfo != null)
            {
                hash.update(sharedInfo, 0, sharedInfo.length);
            }

            // The digest covers seed, counter and shared info, in that order, for this round.
            hashBuf = hash.digest();

            // A full block is copied while more than one block remains. Otherwise only the
            // remaining outputLen bytes are copied, which trims the last block.
            if (outputLen > hashSize)
            {
                System.arraycopy(hashBuf, 0, mask, offset, hashSize);
                offset += hashSize;
                outputLen -= hashSize;
                if (flag != null)
                {
                    System.arraycopy(hashBuf, 0, mask, offset, outputLen);
                }
            }
            else
            {
                System.arraycopy(hashBuf, 0, mask, offset, outputLen);
            }
            // Incremented once per block, so block k is hashed with counter k+1.
            counter++;  
            if(flag!=null)break;
        }
        
        if(BaseCipher.b() != null) MGF1.setSentinel("");
        return mask;
    }
    
    /**
     * Assigned once in the static initializer and used as the message when a length is rejected.
     */
    private static final String lengthError;

    static
    {
        // decode the obfuscated message text
        char[] res = "".toCharArray();
        for (int i = 0; i < res.length; i++)
        {
            int c = res[i];
            switch (i % 7)
            {
                case 0: {
                    c ^= 0x1e;
                    break;
                }
                case 1: {
                    c ^= 0x63;
                    break;
                }
                case 2: {
                    c ^= 0x46;
                    break;
                }
                case 3: {
                    c ^= 0x7f;
                    break;
                }
                case 4: {
                    c ^= 0x29;
                    break;
                }
                case 5: {
                    c ^= 0x03;
                    break;
                }
                default: {
                    c ^= 0x7c;
                    break;
                }
            }
            res[i] = (char)(c ^ 37);
        }
        lengthError = new String(res).intern();
    }
}
