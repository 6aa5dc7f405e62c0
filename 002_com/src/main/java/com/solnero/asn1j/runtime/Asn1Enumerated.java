/*
 * Holds an ENUMERATED in an int. Contents coding is left to the buffer's decodeEnumValue and
 * encodeIntValue, and this class only puts tag 10 in front when explicit.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/** ENUMERATED (X.690 8.4). */
public class Asn1Enumerated extends Asn1Type
{
  private static final long serialVersionUID = 1L;

  public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 10);

  public int value;

  public Asn1Enumerated()
  {
  }

  public Asn1Enumerated(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return value;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    value = buffer.decodeEnumValue(explicit, implicitLength);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // encodeIntValue returns the number of content bytes it wrote, which encodeTag needs for the
    // length.
    return encodeTag(buffer, explicit, TAG, buffer.encodeIntValue(value));
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1Enumerated && value == ((Asn1Enumerated) o).value;
  }

  public int hashCode()
  {
    // The int itself serves as the hash, in line with equals on value.
    return value;
  }

  public String toString()
  {
    return Integer.toString(value);
  }
}
