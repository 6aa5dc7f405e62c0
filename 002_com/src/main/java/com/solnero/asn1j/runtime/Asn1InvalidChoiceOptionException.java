/*
 * Raised when a CHOICE meets a tag that none of its alternatives has; one form adds the tag and
 * the byte position.
 */
package com.solnero.asn1j.runtime;

public class Asn1InvalidChoiceOptionException extends Asn1Exception
{
  private static final long serialVersionUID = 1L;

  public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buffer, Asn1Tag tag)
  {
    super(buffer, "invalid choice option, tag " + tag);
  }

  public Asn1InvalidChoiceOptionException()
  {
    super("invalid choice option");
  }
}
