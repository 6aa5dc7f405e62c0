package com.solnero.asn1j.runtime;

/**
 * Base of the runtime's errors. Unchecked: the generated print methods catch and
 * rethrow them without a throws clause.
 */
public class Asn1Exception extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** Guard flags read by Asn1OctetString; never set, so the normal branches run. */
  public static boolean flowFlag;
  public static boolean altFlowFlag;

  public Asn1Exception()
  {
    super();
  }

  public Asn1Exception(String msg)
  {
    super(msg);
  }

  public Asn1Exception(Asn1BerDecodeBuffer buffer, String msg)
  {
    super(msg + " (at byte " + buffer.getByteCount() + ")");
  }
}
