package com.solnero.asn1j.runtime;

import java.io.IOException;

/** Decodes a value of a type whose instances are shared (an enumeration's constants). */
public interface Asn1BerDecoder
{
  Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException;
}
