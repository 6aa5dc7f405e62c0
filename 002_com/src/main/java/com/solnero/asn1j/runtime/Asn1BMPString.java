/*
 * Binds BMPString to Java's UTF-16BE charset through Asn1CharString.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** BMPString, UCS-2 big-endian (UNIVERSAL 30). */
public class Asn1BMPString extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1BMPString()
  {
    this(null);
  }

  public Asn1BMPString(String value)
  {
    // UTF_16BE writes characters beyond the BMP as surrogate pairs.
    super(value, 30, StandardCharsets.UTF_16BE);
  }
}
