package com.solnero.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reads BER encodings (X.690 8.1) from a byte array: tags, definite and indefinite
 * lengths, and the contents of the universal types.
 */
public class Asn1BerDecodeBuffer
{
  public static final int indefinite = -9999;

  private final byte[] data;
  private int pos;
  private int markPos;
  private final Asn1CodecContext context = new Asn1CodecContext();
  /** The tag read last, so that an implicitly tagged string knows its form. */
  Asn1Tag lastTag = new Asn1Tag();

  public Asn1BerDecodeBuffer(byte[] data)
  {
    this.data = data;
  }

  /** Number of bytes read so far. */
  public int getByteCount()
  {
    return pos;
  }

  public Asn1CodecContext getContext()
  {
    return context;
  }

  public void mark(int limit)
  {
    markPos = pos;
  }

  public void reset()
  {
    pos = markPos;
  }

  public Asn1Tag peekTag() throws Asn1Exception, IOException
  {
    int p = pos;
    Asn1Tag last = lastTag;
    Asn1Tag tag = new Asn1Tag();
    readTag(tag);
    pos = p;
    lastTag = last;
    return tag;
  }

  /** Reads a tag into the given object and returns the length that follows (or indefinite). */
  public int decodeTagAndLength(Asn1Tag tag) throws Asn1Exception, IOException
  {
    return tagAndLength(tag);
  }

  public int decodeEnumValue(boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    return decodeEnumValue(Asn1Enumerated.TAG, explicit, implicitLength);
  }

  public int decodeEnumValue(Asn1Tag tag, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(tag) : implicitLength;
    long v = decodeIntContents(len);
    if (v != (int) v) throw new Asn1Exception(this, "enumerated value out of range");
    return (int) v;
  }

  // ---- used by the universal types ----

  void seek(int position, Asn1Tag last)
  {
    pos = position;
    lastTag = last;
  }

  boolean atEnd()
  {
    return pos >= data.length;
  }

  int read() throws Asn1Exception
  {
    if (pos >= data.length) throw new Asn1Exception(this, "unexpected end of data");
    return data[pos++] & 0xFF;
  }

  byte[] readBytes(int len) throws Asn1Exception
  {
    if (len < 0 || len > data.length - pos) throw new Asn1InvalidLengthException();
    byte[] b = new byte[len];
    System.arraycopy(data, pos, b, 0, len);
    pos += len;
    return b;
  }

  byte[] copyRange(int from, int to)
  {
    byte[] b = new byte[to - from];
    System.arraycopy(data, from, b, 0, b.length);
    return b;
  }

  void readTag(Asn1Tag tag) throws Asn1Exception
  {
    int b = read();
    tag.tagClass = (short) (b & 0xC0);
    tag.form = (short) (b & 0x20);
    int number = b & 0x1F;
    if (number == 0x1F) {
      number = 0;
      do {
        b = read();
        if (number > (Integer.MAX_VALUE >> 7)) throw new Asn1Exception(this, "tag number too large");
        number = (number << 7) | (b & 0x7F);
      } while ((b & 0x80) != 0);
    }
    tag.tagNumber = number;
    lastTag = tag;
  }

  int tagAndLength(Asn1Tag tag) throws Asn1Exception
  {
    readTag(tag);
    return readLength();
  }

  int readLength() throws Asn1Exception
  {
    int b = read();
    if (b < 0x80) return checkLength(b);
    if (b == 0x80) return indefinite;
    int n = b & 0x7F;
    if (n > 4) throw new Asn1InvalidLengthException();
    long len = 0;
    for (int i = 0; i < n; i++) len = (len << 8) | read();
    if (len > Integer.MAX_VALUE) throw new Asn1InvalidLengthException();
    return checkLength((int) len);
  }

  private int checkLength(int len)
  {
    if (len > data.length - pos) throw new Asn1InvalidLengthException();
    return len;
  }

  /** Reads tag and length and checks the tag against the expected one; returns the length. */
  int matchTag(Asn1Tag expected) throws Asn1Exception
  {
    Asn1Tag tag = new Asn1Tag();
    int len = tagAndLength(tag);
    if (!tag.matches(expected.tagClass, expected.form, expected.tagNumber)) {
      throw new Asn1Exception(this, "tag mismatch: expected " + expected + ", found " + tag);
    }
    return len;
  }

  /** True when the end-of-contents octets come next. */
  boolean peekEOC()
  {
    return pos + 1 < data.length && data[pos] == 0 && data[pos + 1] == 0;
  }

  /** True (and the end-of-contents octets read) when they come next. */
  boolean matchEOC()
  {
    if (!peekEOC()) return false;
    pos += 2;
    return true;
  }

  long decodeIntContents(int len) throws Asn1Exception
  {
    if (len < 1 || len > 8) throw new Asn1InvalidLengthException();
    long v = (byte) read();
    for (int i = 1; i < len; i++) v = (v << 8) | read();
    return v;
  }

  /**
   * Contents of a string type after its tag and length: primitive, or constructed from
   * segments with definite or indefinite length (X.690 8.7.3, 8.21.6). With indefinite
   * length the end-of-contents octets are read when explicit (the tag was read here);
   * else the caller that read the tag reads them.
   */
  byte[] readStringContents(int len, boolean explicit) throws Asn1Exception
  {
    if (!lastTag.isConstructed()) return readBytes(len);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int end = len == indefinite ? -1 : pos + len;
    while (end < 0 ? !peekEOC() : pos < end) {
      int segLen = tagAndLength(new Asn1Tag());
      out.writeBytes(readStringContents(segLen, true));
    }
    if (end < 0 && explicit) matchEOC();
    if (end >= 0 && pos != end) throw new Asn1InvalidLengthException();
    return out.toByteArray();
  }

  /** Skips one complete element (tag, length, contents) and returns its encoding. */
  byte[] readElement() throws Asn1Exception
  {
    int start = pos;
    skipElement();
    return copyRange(start, pos);
  }

  private void skipElement() throws Asn1Exception
  {
    Asn1Tag tag = new Asn1Tag();
    int len = tagAndLength(tag);
    if (len == indefinite) {
      if (!tag.isConstructed()) throw new Asn1InvalidLengthException();
      while (!matchEOC()) {
        if (atEnd()) throw new Asn1Exception(this, "unexpected end of data");
        skipElement();
      }
    }
    else {
      pos += len;
    }
  }
}
