/*
 * UniversalString with tag 28, each character coded as four big-endian bytes in UTF-32BE.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.Charset;

/** UniversalString, UCS-4 big-endian (UNIVERSAL 28). */
public class Asn1UniversalString extends Asn1CharString
{
  private static final long serialVersionUID = 1L;

  public Asn1UniversalString()
  {
    this(null);
  }

  public Asn1UniversalString(String value)
  {
    super(value, 28, Charset.forName("UTF-32BE"));
  }
}
