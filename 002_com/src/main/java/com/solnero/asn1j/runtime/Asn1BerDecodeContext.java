package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** The contents of one constructed element being decoded: tells when they end. */
public class Asn1BerDecodeContext
{
  private final Asn1BerDecodeBuffer buffer;
  private final int end;
  private final Set<Asn1Tag> decoded = new HashSet<>();

  public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int length)
  {
    this.buffer = buffer;
    this.end = length == Asn1BerDecodeBuffer.indefinite ? -1 : buffer.getByteCount() + length;
  }

  /**
   * True when the contents are used up. With indefinite length that is when the end-of-contents
   * octets come next; they are left for the element's decoder to read.
   */
  public boolean expired() throws Asn1Exception, IOException
  {
    if (end >= 0) {
      if (buffer.getByteCount() > end) throw new Asn1InvalidLengthException();
      return buffer.getByteCount() == end;
    }
    if (buffer.atEnd()) throw new Asn1Exception(buffer, "unexpected end of data");
    return buffer.peekEOC();
  }

  /**
   * True when the next element has the given tag; its length goes into length.
   * With update the tag and length are read, else the buffer stays where it is.
   */
  public boolean matchElemTag(short tagClass, short form, int tagNumber, IntHolder length, boolean update)
    throws Asn1Exception, IOException
  {
    if (expired()) return false;
    int start = buffer.getByteCount();
    Asn1Tag last = buffer.lastTag;
    Asn1Tag tag = new Asn1Tag();
    int len = buffer.decodeTagAndLength(tag);
    if (!tag.matches(tagClass, form, tagNumber)) {
      buffer.seek(start, last);
      return false;
    }
    length.value = len;
    if (!update) buffer.seek(start, last);
    return true;
  }

  public void addTag(Asn1Tag tag)
  {
    decoded.add(new Asn1Tag(tag.tagClass, tag.form, tag.tagNumber));
  }

  public boolean hasDecoded(Asn1Tag tag)
  {
    return decoded.contains(tag);
  }
}
