package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

/** Base of every ASN.1 value: BER decoding, BER/DER encoding and printing. */
public class Asn1Type implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final int INDEFINITE_LENGTH = Asn1BerDecodeBuffer.indefinite;

  private static String key;

  public Asn1Type()
  {
  }

  /** Keeps the key that the generated classes hand over when they load; nothing checks it. */
  public static void setKey(String key)
  {
    Asn1Type.key = key;
  }

  /**
   * Decodes this value. With explicit, the buffer stands at the tag; else the tag was
   * read by the caller and implicitLength is the length of the contents.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    throw new Asn1Exception(buffer, getClass().getName() + " has no decoder");
  }

  public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException
  {
    decode(buffer, true, 0);
  }

  /** Encodes this value in front of what the buffer holds; returns the number of bytes written. */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    throw new Asn1Exception(getClass().getName() + " has no encoder");
  }

  public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception
  {
    return encode(buffer, true);
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " = " + this);
  }

  public void indent(PrintStream out, int level)
  {
    for (int i = 0; i < level; i++) out.print("   ");
  }

  /** Reads tag and length, checks the tag and returns the length. */
  public int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) throws Asn1Exception, IOException
  {
    return buffer.matchTag(tag);
  }

  public int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short form, int tagNumber) throws Asn1Exception, IOException
  {
    return buffer.matchTag(new Asn1Tag(tagClass, form, tagNumber));
  }

  public int getLength()
  {
    return 0;
  }

  /** Tag and length in front of contents of the given length, when explicit. */
  int encodeTag(Asn1BerEncodeBuffer buffer, boolean explicit, Asn1Tag tag, int len) throws Asn1Exception
  {
    return explicit ? len + buffer.encodeTagAndLength(tag, len) : len;
  }
}
