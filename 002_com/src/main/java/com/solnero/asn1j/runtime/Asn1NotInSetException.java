/*
 * Raised when a SET meets an element whose tag is not one of its members.
 */
package com.solnero.asn1j.runtime;

public class Asn1NotInSetException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1NotInSetException(Asn1BerDecodeBuffer buffer, Asn1Tag tag)
  {
    super(buffer, "element not in set, tag " + tag);
  }
}
