/*
 * Base for the restricted string types: the value is the text, and the contents are its bytes in
 * the charset that the subclass passes along with its UNIVERSAL tag number. Decode gathers the
 * contents through readStringContents and turns them into a String. Encode turns the text back
 * into bytes and puts the tag and length in front.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The restricted character string types (X.690 8.23): their contents are the string's bytes. */
public class Asn1CharString extends Asn1Type
{
  private static final long serialVersionUID = 1L;

  public String value;
  private final transient Asn1Tag tag;
  private final transient Charset charset;

  public Asn1CharString()
  {
    // The public constructors give tag number 0 with Latin-1; the subclasses pass their own number
    // and charset.
    this(null, 0, StandardCharsets.ISO_8859_1);
  }

  public Asn1CharString(String value)
  {
    this(value, 0, StandardCharsets.ISO_8859_1);
  }

  Asn1CharString(String value, int tagNumber, Charset charset)
  {
    this.value = value;
    this.tag = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, tagNumber);
    this.charset = charset;
  }

  public int getLength()
  {
    return value == null ? 0 : value.length();
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag(buffer, tag) : implicitLength;
    value = new String(buffer.readStringContents(len, explicit), charset);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // A null value encodes as empty contents, so only the tag and a zero length are written.
    byte[] b = (value == null ? "" : value).getBytes(charset);
    buffer.copy(b);
    return encodeTag(buffer, explicit, tag, b.length);
  }

  /** Equal to a string of the same class and text. */
  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && java.util.Objects.equals(value, ((Asn1CharString) o).value);
  }

  public int hashCode()
  {
    return java.util.Objects.hashCode(value);
  }

  public String toString()
  {
    return value;
  }
}
