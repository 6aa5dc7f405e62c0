/*
 * Keeps a BIT STRING as packed bytes plus a bit count, with bit 0 as the top bit of byte 0. The
 * constructors fill the bytes from booleans, '0'/'1' text or a BitSet through set. Decode strips
 * the leading unused-bits octet, and encode writes it back after the data bytes, since each write
 * lands in front of the last. Equality and hashing go through the '...'B text, so only the first
 * numbits bits count.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.BitSet;

/** BIT STRING (X.690 8.6); bit 0 is the most significant bit of the first byte. */
public class Asn1BitString extends Asn1Type
{
  private static final long serialVersionUID = 1L;
  private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

  public byte[] value;
  /**
   * Number of meaningful bits; bits of value beyond it are ignored by toString and equals.
   */
  public int numbits;
  /** Drop trailing zero bits when encoding (named bit lists, X.690 11.2.2). */
  public boolean trimZeroBits;

  public Asn1BitString()
  {
  }

  public Asn1BitString(int numbits, byte[] data)
  {
    this.numbits = numbits;
    this.value = data;
  }

  public Asn1BitString(boolean[] bits)
  {
    this(bits.length, new byte[(bits.length + 7) / 8]);
    for (int i = 0; i < bits.length; i++) set(i, bits[i]);
  }

  /** Bits as '0'/'1' characters, optionally in value notation ('0101'B). */
  public Asn1BitString(String bits) throws Asn1ValueParseException
  {
    String s = bits.trim();
    if (s.startsWith("'") && (s.endsWith("'B") || s.endsWith("'b"))) s = s.substring(1, s.length() - 2);
    numbits = s.length();
    value = new byte[(numbits + 7) / 8];
    for (int i = 0; i < numbits; i++) {
      char c = s.charAt(i);
      if (c != '0' && c != '1') throw new Asn1ValueParseException();
      set(i, c == '1');
    }
  }

  public Asn1BitString(BitSet bits)
  {
    // BitSet.length is one past the highest set bit, so trailing clear bits are not kept.
    this(bits.length(), new byte[(bits.length() + 7) / 8]);
    for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) set(i, true);
  }

  private void set(int bit, boolean on)
  {
    // Bit 10 sits in byte 1 under mask 0x80 >> 2, which is 0x20.
    if (on) value[bit / 8] |= (byte) (0x80 >> (bit % 8));
    else value[bit / 8] &= (byte) ~(0x80 >> (bit % 8));
  }

  private boolean isSet(int bit)
  {
    return (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, TAG) : implicitLength;
    if (buffer.lastTag.isConstructed()) throw new Asn1Exception(buffer, "constructed BIT STRING is not supported");
    byte[] b = buffer.readBytes(len);
    // The first octet counts the unused bits in the last byte and must be 0 to 7; a lone octet
    // means there is no data, so it must be 0.
    if (len < 1 || (b[0] & 0xFF) > 7 || (len == 1 && b[0] != 0)) throw new Asn1InvalidLengthException();
    value = new byte[len - 1];
    System.arraycopy(b, 1, value, 0, len - 1);
    // Example: contents 06 6E 5D C0 give 3 * 8 - 6 = 18 bits.
    numbits = (len - 1) * 8 - b[0];
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int bits = numbits;
    // With trimZeroBits, an 8-bit value 1010 0000 shrinks to 3 bits.
    if (trimZeroBits) while (bits > 0 && !isSet(bits - 1)) bits--;
    int n = (bits + 7) / 8;
    byte[] b = new byte[n];
    // A null or short value leaves the missing bytes zero.
    if (value != null) System.arraycopy(value, 0, b, 0, Math.min(n, value.length));
    buffer.copy(b);
    // The unused-bits octet is written after the data because each copy lands in front of the
    // previous one; 3 bits give n = 1 and an octet of 8 - 3 = 5.
    buffer.copy((byte) (n * 8 - bits));
    return encodeTag(buffer, explicit, TAG, n + 1);
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1BitString && toString().equals(o.toString());
  }

  public int hashCode()
  {
    return toString().hashCode();
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder("'");
    for (int i = 0; i < numbits; i++) sb.append(isSet(i) ? '1' : '0');
    return sb.append("'B").toString();
  }
}
