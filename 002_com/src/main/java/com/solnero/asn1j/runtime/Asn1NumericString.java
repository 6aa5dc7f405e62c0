/*
 * NumericString with tag 18, its text coded one byte per character as ISO 8859-1.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** NumericString (UNIVERSAL 18). */
public class Asn1NumericString extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1NumericString()
  {
    this(null);
  }

  public Asn1NumericString(String value)
  {
    super(value, 18, StandardCharsets.ISO_8859_1);
  }
}
