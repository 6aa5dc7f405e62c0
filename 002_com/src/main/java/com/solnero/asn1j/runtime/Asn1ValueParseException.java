/*
 * Raised when value text, such as a bit string, cannot be parsed.
 */
package com.solnero.asn1j.runtime;

public class Asn1ValueParseException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1ValueParseException()
  {
    super("invalid value text");
  }
}
