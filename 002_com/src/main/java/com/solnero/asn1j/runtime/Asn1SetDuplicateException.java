/*
 * Raised when a SET holds a second element with a tag already seen, giving its position.
 */
package com.solnero.asn1j.runtime;

public class Asn1SetDuplicateException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1SetDuplicateException(Asn1BerDecodeBuffer buffer, Asn1Tag tag)
  {
    super(buffer, "duplicate set element, tag " + tag);
  }
}
