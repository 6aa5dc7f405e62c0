/*
 * Raised for an ENUMERATED value outside the known set, naming the value.
 */
package com.solnero.asn1j.runtime;

public class Asn1InvalidEnumException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1InvalidEnumException(long value)
  {
    super("invalid enumerated value " + value);
  }
}
