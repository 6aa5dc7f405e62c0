package com.solnero.asn1j.runtime;

/** Element events of a codec run. No handler can be registered, so they reach no one. */
public class Asn1EventDispatcher
{
  public void startElement(String name, int index)
  {
  }

  public void endElement(String name, int index)
  {
  }
}
