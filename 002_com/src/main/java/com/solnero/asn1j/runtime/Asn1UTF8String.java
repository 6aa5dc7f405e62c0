/*
 * UTF8String with tag 12, its text coded as UTF-8 bytes.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** UTF8String (UNIVERSAL 12). */
public class Asn1UTF8String extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1UTF8String()
  {
    this(null);
  }

  public Asn1UTF8String(String value)
  {
    super(value, 12, StandardCharsets.UTF_8);
  }
}
