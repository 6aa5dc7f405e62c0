/*
 * Writes BER straight to the wrapped stream in order: tag, then length, then whatever contents the
 * caller writes. Unlike Asn1BerEncodeBuffer it can write the indefinite-length octet, and nothing
 * here writes the end-of-contents octets that must close such an element.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

/** Writes BER from front to back onto a stream, so that lengths may be indefinite. */
public class Asn1BerOutputStream extends OutputStream
{
  private final OutputStream os;

  public Asn1BerOutputStream(OutputStream os)
  {
    this.os = os;
  }

  public void write(byte[] b) throws IOException
  {
    os.write(b);
  }

  public void write(int b) throws IOException
  {
    os.write(b);
  }

  public void flush() throws IOException
  {
    os.flush();
  }

  public void close() throws IOException
  {
    os.close();
  }

  /** Definite length, or 0x80 for Asn1BerDecodeBuffer.indefinite (X.690 8.1.3). */
  public void encodeLength(int len) throws Asn1Exception, IOException
  {
    if (len == Asn1BerDecodeBuffer.indefinite) {
      os.write(0x80);
    }
    else if (len < 0) {
      throw new Asn1InvalidLengthException();
    }
    else if (len < 0x80) {
      os.write(len);
    }
    else {
      // n is the number of bytes len needs. For example, 300 needs 9 bits, so n is 2 and the
      // output is 82 01 2C.
      int n = (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
      os.write(0x80 | n);
      for (int i = n - 1; i >= 0; i--) os.write(len >>> (8 * i));
    }
  }

  public void encodeTag(Asn1Tag tag) throws Asn1Exception, IOException
  {
    int first = tag.tagClass | tag.form;
    if (tag.tagNumber < 0x1F) {
      os.write(first | tag.tagNumber);
      return;
    }
    os.write(first | 0x1F);
    // n counts the 7-bit groups of the tag number, and every group but the last has its top bit
    // set. For example, tag number 200 takes 2 groups, written 81 48.
    int n = (32 - Integer.numberOfLeadingZeros(tag.tagNumber) + 6) / 7;
    for (int i = n - 1; i >= 0; i--) os.write(((tag.tagNumber >>> (7 * i)) & 0x7F) | (i > 0 ? 0x80 : 0));
  }

  public void encodeTagAndLength(Asn1Tag tag, int len) throws Asn1Exception, IOException
  {
    encodeTag(tag);
    encodeLength(len);
  }
}
