/*
 * Error naming a constrained element and the value that broke its constraint.
 */
package com.solnero.asn1j.runtime;

public class Asn1ConsVioException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1ConsVioException(String name, long value)
  {
    super("constraint violated: " + name + " = " + value);
  }
}
