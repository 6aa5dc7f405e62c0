/*
 * NULL carries no contents: decode accepts only a zero length, and encode writes just the tag and
 * length.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/** NULL (X.690 8.8). */
public class Asn1Null extends Asn1Type
{
  private static final long serialVersionUID = 1L;
  private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 5);

  /**
   * A shared instance; every Asn1Null equals every other, so this one can stand for any.
   */
  public static final Asn1Null NULL_VALUE = new Asn1Null();

  public Asn1Null()
  {
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    if (len != 0) throw new Asn1InvalidLengthException();
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    return encodeTag(buffer, explicit, TAG, 0);
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1Null;
  }

  public int hashCode()
  {
    // Any constant agrees with equals, since all instances are equal.
    return 5;
  }

  public String toString()
  {
    return "NULL";
  }
}
