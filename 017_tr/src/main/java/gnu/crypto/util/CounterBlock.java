/*
 * Keeps a decimal counter that advance steps by a fixed increment and toBlock turns into a 16-byte
 * block of digit values, right-aligned with zero padding.
 */
package gnu.crypto.util;

import gnu.crypto.cipher.BaseCipher;

import java.math.BigInteger;

// Helper class for encapsulating the 128-bit counter block.
// ----------------------------------------------------------------------------


class CounterBlock {

   // Constants and variables
   // -------------------------------------------------------------------------

   BigInteger counter;
   final BigInteger increment;
   byte[] block;
   final TRSUYardimci owner;

   // Constructor
   // -------------------------------------------------------------------------

   CounterBlock(TRSUYardimci owner) {
      super();
      this.owner = owner;
      increment = new BigInteger("");
      BaseCipher[] ciphers = Util.b();
      counter = new BigInteger("", 10);
      block = new byte[] {};
      if (ciphers != null)
         BaseCipher.b("");
   }

   // Instance methods
   // -------------------------------------------------------------------------

   byte[] toBlock() {
      BaseCipher[] ciphers = Util.b();
      // decimal digits of the counter, turned from ASCII into digit values
      byte[] countVal = counter.toString(10).getBytes();
      // Subtracting 0x30 turns ASCII digits into values 0 to 9, so counter 42 gives bytes
      // 0x34,0x32 and then 4,2; the loop stops after the first byte when ciphers is non-null.
      for (int i = 0; i < countVal.length; i++) {
         if (countVal[i] > 0)
            countVal[i] -= 0x30;
         if (ciphers != null)
            break;
      }
      // Digits fill the block from the end, so 42 gives result[14]=4 and result[15]=2; more than
      // 16 digits makes the start offset negative, and arraycopy then throws.
      byte[] result = new byte[16];
      System.arraycopy(countVal, 0, result, 16 - countVal.length,
            countVal.length);
      return result;
   }

   void advance() {
      // BigInteger is immutable, so the sum must be assigned back for the next toBlock to see it.
      counter = counter.add(increment);
   }
}
