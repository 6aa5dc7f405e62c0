package com.solnero.asn1j.runtime;

/** State shared by the elements of one decode or encode run. */
public class Asn1CodecContext
{
  public Asn1EventDispatcher eventDispatcher = new Asn1EventDispatcher();
}
