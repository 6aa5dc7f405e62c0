/*
 * Static helpers for an ASN.1 runtime: reading a big-endian integer of a given byte length from an
 * InputDecoder, measuring how many bits or bytes a long needs, counting 7-bit groups for a length,
 * and turning a hex string into bytes. Error text for the over-long integer and bad hex digit
 * cases comes from the strings table, which the static initializer builds once at class load.
 * getInstance lazily creates one shared Asn1Util.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

class Asn1Util {
  private static Asn1Util instance;

    /**
     * Reads a <code>long</code> value from the specified input decoder at
     * the given byte length.
     */
    static final long readLong (InputDecoder in, int byteLength, boolean sign)
    throws Asn1Exception, IOException
    {
        long value = 0;
        int i, data;

        // A long holds at most 8 bytes, so anything longer is rejected before reading.
        if (byteLength > 8) {
            throw new Asn1Exception (Asn1Util.strings[0]);
        }

        for (i = 0; i < byteLength; i++) {
            // A negative result from readEncodedByte marks end of data.
            if ((data = in.readEncodedByte()) < 0) {
                throw new EndOfDataException(in);
            }

            // first byte specifies sign if sign is true,
            // all others must be positive

            if (i == 0 && sign) {
                // Seeding -1 sign-extends: bytes FF 00 give (-1<<8)+0xFF = -1, then (-1<<8)+0 =
                // -256.
                value = (data > 0x7F ? -1 : 0);
            }

            value = (value << 8) + data;
        }

        return (value);
    }

    /**
     * Counts the bits left after dropping leading copies of the sign bit: 5 gives 3, -1 gives 1,
     * -8 (...11000) gives 4.
     */
    static final int bitLength(long value)
    {
        boolean sign = (value & 0x8000000000000000l) != 0;
        int shift;

        // Zero must return early, since its top bit never changes and the loop below would not
        // end.
        if (value == 0) {
            return (0);
        }

        shift = 0;

        while ((value & 0x8000000000000000l) == (sign ? 0x8000000000000000l : 0)) {
            shift += 1;
            value <<= 1;
        }
        // For negatives one leading 1 is kept as the sign bit, so -2 shifts 63 times and returns
        // 64-62 = 2.
        if (sign) {
            shift -= 1;
        }

        return ((64 - shift));
    }

    /**
     * Returns the minimum number of bytes (at least one) needed to hold
     * the given value in two's complement form.
     */
    static final int byteCount(long value)
    {
        // The mask covers the low 7 bits of the top byte plus the high bit of the next byte; if
        // all are zero, the top byte is redundant.
        long mask = 0x7F80000000000000L;
        int bytes = 8;

        if (value < 0) {
            // Complementing lets the same zero test drop redundant 0xFF bytes: -128 becomes 127
            // and needs 1 byte.
            value = ~value;
        }

        // Stopping at one byte makes 0 and -1 return 1; 128 stops at mask 0x7F80 and returns 2.
        while (bytes > 1) {
            if ((value & mask) == 0) {
                bytes -= 1;
                mask = mask >> 8;
            } else {
                break;
            }
        }

        return (bytes);
    }

    /**
     * Returns the number of 7-bit groups required to encode
     * the given value.
     */
    static final int lengthOctetCount (long len)
    {
        // Each bound is 2 to the power 7k, so 0x7F needs 1 group and 0x80 needs 2; a negative len
        // falls in this first branch.
        if (len < 0x80) {
            return 1;
        } else if (len < 0x4000) {
            return 2;
        } else if (len < 0x200000) {
            return 3;
        } else if (len < 0x10000000) {
            return 4;
        } else if (len < 0x800000000L) {
            return 5;
        } else if (len < 0x40000000000L) {
            return 6;
        } else if (len < 0x2000000000000L) {
            return 7;
        } else if (len < 0x100000000000000L) {
            return 8;
        } else {
            return 9;
        }
    }

    static final byte[] hexToBytes (String hex)
         throws Asn1Exception
    {
         int numChars = hex.length();
         int numDigits = 0;

         // count # of digits to determine number of bytes

         for (int i = 0; i < numChars; i++) {
              if (!Character.isWhitespace (hex.charAt(i))) {
                   ++numDigits;
              }
         }

         // An odd digit count rounds up: "ABC" gives AB then 0C, the last digit landing in the low
         // nibble.
         byte[] bytes = new byte [ (numDigits + 1) / 2 ];
         int bytePos = 0;
         char c;
         int digitPos = 0;
    
         for (int i = 0; i < numChars; i++) {
              c = hex.charAt (i);
         
              if (!Character.isWhitespace (c)) {
                   // Move on to the next byte once two digits are stored

                   if (digitPos > 1) {
                        digitPos = 0;
                        bytePos++;
                   }

                   if (digitPos <= 1) {
                        // Moves the first digit of the byte into the high nibble before the second
                        // is ORed in.
                        bytes[bytePos] <<= 4; // shift previous nibbles
                   }

                   if (c >= '0' && c <= '9') {
                        bytes[bytePos] |= (byte)(c - '0') & 0x0F;
                   } else {
                        c = Character.toLowerCase (c);

                        if (c >= 'a' && c <= 'f') {
                             bytes[bytePos] |= ((byte)(c - 'a') & 0x0F) + 10;
                        } else {
                             // Any character other than whitespace or a hex digit of either case
                             // throws, with the whole input appended to the message.
                             throw new Asn1Exception (Asn1Util.strings[1] + hex);
                        }
                    }

                   digitPos++;
               }
         }

         return (bytes);
    }

  /**
   * Synchronized so that concurrent first calls share one instance.
   */
  static synchronized Asn1Util getInstance ()
  {
    if (instance == null) {
      instance = new Asn1Util();
    }
    
    return instance;
  }

    public void setBuffer (byte[] buffer)
    {
    }

  public void setLevel (int level)
  {
  }




  // Encoded message strings

  private final static String[] strings;
  
  static {
    // Each message is built by XORing a literal's characters with a key chosen by position modulo
    // 5; index 0 is the readLong length error, index 1 the hex digit error.
    String s[] = new String[2];
    char[] c;
    int i, j;

    c = "".toCharArray();

    for (i = 0, j = c.length; ; i++) {
      // The for header has no condition; this break ends the loop once i reaches the array length.
      if (j <= i) break;

      switch (i % 5) {
      case 0:
        c[i] = (char)(c[i] ^ 'V');
        break;

      case 1:
        c[i] = (char)(c[i] ^ '`');
        break;

      case 2:
        c[i] = (char)(c[i] ^ '\021');
        break;

      case 3:
        c[i] = (char)(c[i] ^ 'G');
        break;

      case 4:
      default:
        c[i] = (char)(c[i] ^ '.');
        break;
      }
    }

    s[0] = new String(c).intern();

    c = "".toCharArray();

    for (i = 0, j = c.length; ; i++) {
      if (j <= i) break;

      switch (i % 5) {
      case 0:
        c[i] = (char)(c[i] ^ 'V');
        break;

      case 1:
        c[i] = (char)(c[i] ^ '`');
        break;

      case 2:
        c[i] = (char)(c[i] ^ '\021');
        break;

      case 3:
        c[i] = (char)(c[i] ^ 'G');
        break;

      case 4:
      default:
        c[i] = (char)(c[i] ^ '.');
        break;
      }
    }

    s[1] = new String(c).intern();

    strings = s;
  }
}
