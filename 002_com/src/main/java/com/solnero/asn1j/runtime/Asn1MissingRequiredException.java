/*
 * Raised when a mandatory element is absent; the forms taking the buffer add the byte position
 * where decoding stood, and an element name when one is given.
 */
package com.solnero.asn1j.runtime;

public class Asn1MissingRequiredException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1MissingRequiredException(String element)
  {
    super("missing required element " + element);
  }

  public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer)
  {
    super(buffer, "missing required element");
  }

  public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String element)
  {
    super(buffer, "missing required element " + element);
  }
}
