/*
 * TeletexString with tag 20; ISO 8859-1 maps each byte to one character and back, so the bytes
 * survive a round trip.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** TeletexString (T61String), kept byte for byte (UNIVERSAL 20). */
public class Asn1T61String extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1T61String()
  {
    this(null);
  }

  public Asn1T61String(String value)
  {
    super(value, 20, StandardCharsets.ISO_8859_1);
  }
}
