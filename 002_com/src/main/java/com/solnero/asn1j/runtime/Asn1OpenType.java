package com.solnero.asn1j.runtime;

import java.io.IOException;

/** A value of any type, kept as its complete encoding (tag, length and contents). */
public class Asn1OpenType extends Asn1OctetString
{
  private static final long serialVersionUID = 1L;

  public Asn1OpenType()
  {
  }

  public Asn1OpenType(byte[] data)
  {
    super(data);
  }

  /** With explicit the next element is taken whole; else the implicitLength bytes that follow. */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    value = explicit ? buffer.readElement() : buffer.readBytes(implicitLength);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    if (value == null) throw new Asn1Exception("open type has no value");
    buffer.copy(value);
    return value.length;
  }
}
