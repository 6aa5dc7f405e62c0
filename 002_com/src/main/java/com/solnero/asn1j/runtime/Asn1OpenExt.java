/*
 * Gathers unknown extension elements. decodeComponent stores each next element whole as an
 * Asn1OpenType. encode writes them last to first so they end up in the order they were decoded,
 * and print prints each one under the same name.
 */
package com.solnero.asn1j.runtime;

import java.util.ArrayList;
import java.util.List;

/** The unknown elements after an extension marker, each kept as its complete encoding. */
public class Asn1OpenExt extends Asn1Type
{
  private static final long serialVersionUID = 1L;

  private final List<Asn1OpenType> components = new ArrayList<>();

  public Asn1OpenExt()
  {
  }

  public void decodeComponent(Asn1BerDecodeBuffer buffer) throws Asn1Exception, java.io.IOException
  {
    components.add(new Asn1OpenType(buffer.readElement()));
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len = 0;
    for (int i = components.size() - 1; i >= 0; i--) len += components.get(i).encode(buffer, true);
    return len;
  }

  public void print(java.io.PrintStream out, String name, int level)
  {
    for (Asn1OpenType t : components) t.print(out, name, level);
  }
}
