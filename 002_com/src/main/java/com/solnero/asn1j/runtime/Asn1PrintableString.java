/*
 * PrintableString with tag 19, its text coded one byte per character as ISO 8859-1.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** PrintableString (UNIVERSAL 19). */
public class Asn1PrintableString extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1PrintableString()
  {
    this(null);
  }

  public Asn1PrintableString(String value)
  {
    super(value, 19, StandardCharsets.ISO_8859_1);
  }
}
