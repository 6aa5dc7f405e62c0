/*
 * Raised when contents have a length the type does not allow.
 */
package com.solnero.asn1j.runtime;

public class Asn1InvalidLengthException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1InvalidLengthException()
  {
    super("invalid length");
  }
}
