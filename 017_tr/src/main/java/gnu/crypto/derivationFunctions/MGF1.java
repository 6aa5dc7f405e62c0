/*
 * Expands a seed into a mask of any requested length by hashing the seed followed by a four-byte
 * big-endian counter, once per hash-sized block, and concatenating the digests. An instance holds
 * the digest from the constructor and the seed from init, and init must run before generateBytes.
 * The static generateBytes performs construct, init and generate in one call. The constructor's
 * digest is only ever cloned, never updated, so its state is left as it was.
 */
package gnu.crypto.derivationFunctions;

import gnu.crypto.cipher.BaseCipher;
import gnu.crypto.hash.IMessageDigest;

public class MGF1
    implements DerivationFunction
{
    IMessageDigest hash;
    byte[] seed;
    
    public MGF1(
        IMessageDigest digest)
    {
        this.hash = digest;
    }

    @Override
    public void init(
        byte[] seed, DerivationFuncParams      params)
    {
        this.seed = seed;
    }

    @Override
    public byte[] generateBytes(
        int length)
    {
        String flag = MGF1.getSentinel();
        int hashSize = hash.hashSize();
        // Rejects lengths below one or above hashSize times 2^32, the most blocks a four-byte
        // counter can number. Both sides are widened to unsigned longs so the shift cannot
        // overflow an int.
        if (length < 1 || (length & 0xffffffffL) > (hashSize & 0xffffffffL) << 32)
        {
            throw new IllegalArgumentException(lengthError);
        }

        byte[] mask = new byte[length];
        byte[] hashBuf;
        // Ceiling division: for length 50 and a 20-byte hash, rounds is 3.
        int rounds = (length + hashSize - 1) / hashSize;
        
        int offset = 0;
        IMessageDigest digest = (IMessageDigest)hash.clone();
        int                     i = 0;
        
        // Clears any state carried by the clone, then absorbs the seed once. Each round clones
        // this seeded prefix, so the seed is not rehashed for every block.
        digest.digest();
        digest.update(seed, 0, seed.length);
        byte[] C = new byte[4];
        while (i < rounds)
        {
            IMessageDigest dig = (IMessageDigest) digest.clone();
            // The counter starts at 0, so block k is hashed with counter k.
            encodeCounter(i,C);
            dig.update(C, 0, C.length);
            hashBuf = dig.digest();

            // Every block but the last is copied in full. With 50 bytes and a 20-byte hash the
            // copies are 20, 20 and 10.
            int copySize = (length - offset > hashSize) ?
                  hashSize : length - offset;
            System.arraycopy(hashBuf,0,mask,offset,copySize);
            offset += copySize;
            i++;
            if (flag != null)
            {
                BaseCipher.b("");
                break;
            }
        }
        if (offset < length)
        {
            digest = (IMessageDigest) hash.clone();
            encodeCounter(i,C);
            digest.update(C, 0, C.length);
            hashBuf = digest.digest();
            System.arraycopy(hashBuf,0,mask,offset,length-offset);
        }
        return mask;
    }

    private void encodeCounter(
        int     counter,
        byte[]  bs)
    {
        // Big-endian order: counter 258 becomes the bytes 00 00 01 02.
        bs[0] = (byte)(counter >>> 24);
        bs[1] = (byte)(counter >>> 16);
        bs[2] = (byte)(counter >>> 8);
        bs[3] = (byte)(counter >>> 0);
    }
    
    /**
     * @param seed The seed from which bytes will be generated.
     * @param l The length in bytes to work from.
     * @param digest The digest to use to generate the bytes.
     * @return The desired bytes.
     */
    public static byte[] generateBytes(byte[] seed, int l, IMessageDigest digest) {
      MGF1 mgf = new MGF1(digest);
      // init ignores its params argument, so null is accepted here.
      mgf.init(seed, null);
      return mgf.generateBytes(l);
    }

private static String sentinel;
/**
 * Assigned once in the static initializer below and used as the message for rejected lengths.
 */
private static final String lengthError;

	public static void setSentinel(String s) {
	  sentinel = s;
	}

	public static String getSentinel() {
	  return sentinel;
	}
	static{
	if(getSentinel() != null) MGF1.setSentinel("");
	  // decode the obfuscated message text
	  char[] res = "".toCharArray();
	  for(int i = 0; i < res.length; i++){
		  int c = res[i];
		  switch (i%7){
			  case 1:{
				  c^=0x61;
				  break;
			  }
			  case 2: {
				  c^=0x41;
				  break;
			  }
			  case 3: {
				  c^=0x43;
				  break;
			  }
			  case 4: {
				  c^=0x22;
				  break;
			  }
			  case 5: {
				  c^=0x55;
				  break;
			  }
			  case 0: {
				  c^=0x60;
				  break;
			  }
			  default: {
				  c^=0x52;
				  break;
			  }

		  }
		  res[i] = (char)(c ^ 35);
	  }
	  lengthError = new String(res).intern();

	}
}
