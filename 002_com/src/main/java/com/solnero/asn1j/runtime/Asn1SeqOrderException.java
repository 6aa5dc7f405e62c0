/*
 * Raised when SEQUENCE elements arrive in an order the definition does not allow.
 */
package com.solnero.asn1j.runtime;

public class Asn1SeqOrderException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1SeqOrderException()
  {
    super("sequence elements out of order");
  }
}
