/*
 * GeneralString with tag 27, its text coded one byte per character as ISO 8859-1.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** GeneralString (UNIVERSAL 27). */
public class Asn1GeneralString extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1GeneralString()
  {
    this(null);
  }

  public Asn1GeneralString(String value)
  {
    super(value, 27, StandardCharsets.ISO_8859_1);
  }
}
