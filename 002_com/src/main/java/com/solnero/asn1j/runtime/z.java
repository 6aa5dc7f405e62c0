package com.solnero.asn1j.runtime;

/**
 * Utility class for finding the trimmed length of a bit string.
 */
public  class z extends y {
    /**
     * Drops trailing zero bits from the bit string and returns its
     * remaining length.
     *
     * @param bits     The bit string object.
     *
     * @return         The length of the bit string.
     */
  public int a(jb bits) {
    boolean flag = d.a;
    int result;
    while (bits.g > 0)  {
      result = bits.a(bits.g - 1) ? 1 : 0;
      if (flag)  {
        return result;
      }
      if (result != 0)  {
        break;
      }
      bits.g--;
      if (flag)  {
        break;
      }
    }
    result = bits.g;
    return result;
  }
}
