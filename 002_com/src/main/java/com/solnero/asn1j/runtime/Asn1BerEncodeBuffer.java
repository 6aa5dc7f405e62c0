/*
 * Prepends bytes at offset, which moves toward zero, so the finished encoding always occupies buf
 * from offset to the end. Each encode method returns the number of bytes it added, so a caller can
 * sum the counts of its contents to get the length it writes in front of them.
 */
package com.solnero.asn1j.runtime;

/**
 * Builds an encoding from its end backwards: the contents of an element are written
 * first, its length and tag in front of them (X.690 8.1), always with definite lengths.
 */
public class Asn1BerEncodeBuffer
{
  private byte[] buf = new byte[1024];
  private int offset = buf.length;
  private final Asn1CodecContext context = new Asn1CodecContext();

  public Asn1BerEncodeBuffer()
  {
  }

  public Asn1CodecContext getContext()
  {
    return context;
  }

  public int encodeTagAndLength(short tagClass, short form, int tagNumber, int length) throws Asn1Exception
  {
    return encodeLength(length) + encodeTag(tagClass, form, tagNumber);
  }

  public int encodeTagAndLength(Asn1Tag tag, int length) throws Asn1Exception
  {
    return encodeTagAndLength(tag.tagClass, tag.form, tag.tagNumber, length);
  }

  public byte[] getMsgCopy()
  {
    byte[] b = new byte[buf.length - offset];
    System.arraycopy(buf, offset, b, 0, b.length);
    return b;
  }

  public int getMsgLength()
  {
    return buf.length - offset;
  }

  public void reset()
  {
    offset = buf.length;
  }

  // ---- used by the universal types ----

  private void ensure(int n)
  {
    if (offset >= n) return;
    int used = buf.length - offset;
    // Growth keeps the written bytes at the end of the new array. For example, with 1,024 bytes
    // used and 10 more needed, the array grows to 2,048 and offset becomes 1,024.
    byte[] b = new byte[Math.max(buf.length * 2, used + n)];
    System.arraycopy(buf, offset, b, b.length - used, used);
    buf = b;
    offset = b.length - used;
  }

  void copy(byte b)
  {
    ensure(1);
    buf[--offset] = b;
  }

  void copy(byte[] b)
  {
    ensure(b.length);
    offset -= b.length;
    System.arraycopy(b, 0, buf, offset, b.length);
  }

  int encodeLength(int len) throws Asn1Exception
  {
    if (len < 0) throw new Asn1InvalidLengthException();
    if (len < 0x80) {
      copy((byte) len);
      return 1;
    }
    int n = 0;
    // Length bytes go in lowest first because writing runs backwards. For 300 (0x012C) it writes
    // 0x2C, then 0x01, then 0x82, giving 82 01 2C.
    for (int v = len; v != 0; v >>>= 8, n++) copy((byte) v);
    copy((byte) (0x80 | n));
    return n + 1;
  }

  int encodeTag(short tagClass, short form, int tagNumber)
  {
    if (tagNumber < 0x1F) {
      copy((byte) (tagClass | form | tagNumber));
      return 1;
    }
    int n = 1;
    copy((byte) (tagNumber & 0x7F));
    for (int v = tagNumber >>> 7; v != 0; v >>>= 7, n++) copy((byte) (0x80 | (v & 0x7F)));
    copy((byte) (tagClass | form | 0x1F));
    return n + 1;
  }

  /** Minimal two's complement contents of an INTEGER (X.690 8.3.2). */
  int encodeIntValue(long v)
  {
    int n = 0;
    do {
      copy((byte) v);
      v >>= 8;
      n++;
    } while (!((v == 0 && (buf[offset] & 0x80) == 0) || (v == -1 && (buf[offset] & 0x80) != 0)));
    return n;
  }
}
