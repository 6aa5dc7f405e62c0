package com.solnero.asn1j.runtime;

/**
 * Builds DER encodings. The BER builder already writes definite, minimal lengths and
 * canonical booleans; the generated types keep the order of their SET OF elements.
 */
public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer
{
  public Asn1DerEncodeBuffer()
  {
  }
}
