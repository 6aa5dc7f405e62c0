/*
 * Codes a BOOLEAN as a single content byte: decode takes any nonzero byte as true, and encode
 * writes FF for true and 00 for false.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/** BOOLEAN (X.690 8.2); TRUE is written as 0xFF (X.690 11.1). */
public class Asn1Boolean extends Asn1Type
{
  private static final long serialVersionUID = 1L;
  private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 1);

  public boolean value;

  public Asn1Boolean()
  {
  }

  public Asn1Boolean(boolean value)
  {
    this.value = value;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    // Only one-byte contents are accepted, since a BOOLEAN carries exactly one octet.
    if (len != 1) throw new Asn1InvalidLengthException();
    value = buffer.read() != 0;
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    buffer.copy((byte) (value ? 0xFF : 0));
    return encodeTag(buffer, explicit, TAG, 1);
  }

  /**
   * Compares with a plain boolean; this overload takes no part in Object equality or hashing.
   */
  public boolean equals(boolean value)
  {
    return this.value == value;
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1Boolean && value == ((Asn1Boolean) o).value;
  }

  public int hashCode()
  {
    return Boolean.hashCode(value);
  }

  public String toString()
  {
    return Boolean.toString(value);
  }
}
