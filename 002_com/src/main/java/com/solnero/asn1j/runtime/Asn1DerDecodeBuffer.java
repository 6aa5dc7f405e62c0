package com.solnero.asn1j.runtime;

/** Reads DER encodings; DER is a subset of BER (X.690 10), so the BER reader serves. */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer
{
  public Asn1DerDecodeBuffer(byte[] data)
  {
    super(data);
  }
}
