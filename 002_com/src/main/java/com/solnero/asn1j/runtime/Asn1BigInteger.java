/*
 * Holds an INTEGER of any size as a BigInteger, whose two's-complement big-endian bytes serve as
 * the contents in both directions. Encode writes the contents first and then lets encodeTag put
 * the tag and length in front of them.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** INTEGER (X.690 8.3) of any size. */
public class Asn1BigInteger extends Asn1Type
{
  private static final long serialVersionUID = 1L;
  private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

  public BigInteger value;

  public Asn1BigInteger()
  {
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    // Zero content bytes are refused, since an INTEGER has at least one.
    if (len < 1) throw new Asn1InvalidLengthException();
    value = new BigInteger(buffer.readBytes(len));
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // toByteArray gives the fewest bytes that still carry a sign bit, so 128 becomes 00 80 and -1
    // becomes FF.
    byte[] b = value.toByteArray();
    buffer.copy(b);
    return encodeTag(buffer, explicit, TAG, b.length);
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1BigInteger && java.util.Objects.equals(value, ((Asn1BigInteger) o).value);
  }

  public int hashCode()
  {
    return java.util.Objects.hashCode(value);
  }

  public String toString()
  {
    return String.valueOf(value);
  }
}
