/*
 * Holds an INTEGER in a long. The buffer does the contents work through decodeIntContents and
 * encodeIntValue, and this class adds tag 2 when explicit.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/** INTEGER (X.690 8.3) in a long. */
public class Asn1Integer extends Asn1Type
{
  private static final long serialVersionUID = 1L;
  private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

  public long value;

  public Asn1Integer()
  {
  }

  public Asn1Integer(long value)
  {
    this.value = value;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    // The length comes from the tag just read, or from the caller when the tag is implicit.
    value = buffer.decodeIntContents(len);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    return encodeTag(buffer, explicit, TAG, buffer.encodeIntValue(value));
  }

  /**
   * Compares with a plain long; Object equality still needs an Asn1Integer.
   */
  public boolean equals(long value)
  {
    return this.value == value;
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1Integer && value == ((Asn1Integer) o).value;
  }

  public int hashCode()
  {
    return Long.hashCode(value);
  }

  public String toString()
  {
    return Long.toString(value);
  }
}
