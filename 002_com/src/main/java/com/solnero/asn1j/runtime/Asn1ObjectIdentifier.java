/*
 * Keeps an OBJECT IDENTIFIER as an int array of arcs. Decode splits the contents into base-128
 * subidentifiers, each ended by a byte with the top bit clear, and splits the first subidentifier
 * into two arcs. Encode walks the arcs backwards because each byte goes in front of the last one
 * written.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/** OBJECT IDENTIFIER (X.690 8.19): arcs in base 128, the first two joined. */
public class Asn1ObjectIdentifier extends Asn1Type
{
  private static final long serialVersionUID = 1L;
  private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6);

  public int[] value;

  public Asn1ObjectIdentifier()
  {
  }

  public Asn1ObjectIdentifier(int[] value)
  {
    this.value = value;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    byte[] b = buffer.readBytes(len);
    int count = 0;
    // Each byte with the top bit clear ends one subidentifier; the first stands for two arcs,
    // hence count + 1.
    for (byte x : b) if ((x & 0x80) == 0) count++;
    if (len < 1 || (b[len - 1] & 0x80) != 0) throw new Asn1InvalidLengthException();
    int[] arcs = new int[count + 1];
    int n = 0;
    long sub = 0;
    for (byte x : b) {
      // Seven bits per byte: 86 48 gives 6 * 128 + 72 = 840.
      sub = (sub << 7) | (x & 0x7F);
      if (sub > Integer.MAX_VALUE) throw new Asn1Exception(buffer, "object identifier arc too large");
      if ((x & 0x80) == 0) {
        if (n == 0) {
          // A first subidentifier of 42 gives arcs 1 and 2; 85 gives 2 and 5, since a first arc of
          // 2 takes all values from 80 up.
          arcs[0] = sub < 40 ? 0 : sub < 80 ? 1 : 2;
          arcs[1] = (int) sub - 40 * arcs[0];
          n = 2;
        }
        else {
          arcs[n++] = (int) sub;
        }
        sub = 0;
      }
    }
    value = arcs;
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    if (value == null || value.length < 2) throw new Asn1Exception("object identifier needs two arcs");
    int len = 0;
    for (int i = value.length - 1; i >= 1; i--) {
      long sub = i == 1 ? value[0] * 40L + value[1] : value[i];
      buffer.copy((byte) (sub & 0x7F));
      len++;
      // Higher groups get the top bit set, so 840 is written as 48 and then 86 in front of it.
      for (sub >>>= 7; sub != 0; sub >>>= 7, len++) buffer.copy((byte) (0x80 | (sub & 0x7F)));
    }
    return encodeTag(buffer, explicit, TAG, len);
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1ObjectIdentifier && java.util.Arrays.equals(value, ((Asn1ObjectIdentifier) o).value);
  }

  public int hashCode()
  {
    return java.util.Arrays.hashCode(value);
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; value != null && i < value.length; i++) sb.append(i == 0 ? "" : ".").append(value[i]);
    return sb.toString();
  }
}
