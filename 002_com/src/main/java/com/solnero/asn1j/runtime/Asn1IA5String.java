/*
 * IA5String with tag 22, its text coded one byte per character as ISO 8859-1.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** IA5String (UNIVERSAL 22). */
public class Asn1IA5String extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1IA5String()
  {
    this(null);
  }

  public Asn1IA5String(String value)
  {
    super(value, 22, StandardCharsets.ISO_8859_1);
  }
}
