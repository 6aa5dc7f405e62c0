/*
 * VisibleString with tag 26, its text coded one byte per character as ISO 8859-1.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** VisibleString (UNIVERSAL 26). */
public class Asn1VisibleString extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1VisibleString()
  {
    this(null);
  }

  public Asn1VisibleString(String value)
  {
    super(value, 26, StandardCharsets.ISO_8859_1);
  }
}
