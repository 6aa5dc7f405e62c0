package com.solnero.asn1j.runtime;

/** A mutable int, for lengths handed back by the decoder. */
public class IntHolder
{
  public int value;

  public IntHolder()
  {
  }
}
