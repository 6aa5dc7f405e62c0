package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Encode/decode methods and constants for an ASN.1 INTEGER value.
 */
public class yb extends Asn1Type {

    /**
     * The value of the object.
     */
    public transient long h;

    private static final long serialVersionUID = 977086821174128117L;

    /**
     * Construct an integer object with the value 0.
     */
    public yb() {
        this.h = 0;
    }

    /**
     * Construct an integer object.
     *
     * @param value      The value for this object.
     */
    public yb(long value) {
        this.h = value;
    }

    /**
     * Decode the object.
     *
     * @param pe         A protocol element.
     * @param impTag     True if the tag has to be read from the stream.
     * @param impType    The length to use if no tag is read.
     */
    public void decode(t pe, boolean impTag,
                              int impType)
        throws d, IOException {
        int len = impTag ? 1 : 0;
        if (!d.a) {
            len = impTag ? a(pe, g) : impType;
        }
        h = ic.b(pe, len, true);
        i.a(1);
        pe.a((short)2);
    }

    /**
     * Encode the integer value.
     *
     * @param pe      A protocol element.
     * @param explicit True to encode a tag, false otherwise.
     */
    public int encode(y pe, boolean explicit)
        throws d {
        int len = pe.a(h);
        if (explicit)
            len += pe.a(g, len);
        return len;
    }

    /**
     * Decode an integer value.
     *
     * @param pe      A protocol element.
     */
    public void decode(w pe) throws d, IOException {
        int len = (int)pe.c_2();
        pe.a_3();
        h = pe.a(len, true);
        pe.a((short)2);
    }

    /**
     * Encode the integer value.
     *
     * @param pe      A protocol element.
     */
    public void encode(ab pe)
        throws d, IOException {
        if (h == 0) {
            pe.a(1L);
            pe.g().a(z[2], 8);
            pe.a((byte)0);
            if (!d.b)
                return;
        }
        pe.a(h, true, true);
    }

    /**
     * Encode the integer value as an XML element.
     *
     * @param pe      A protocol element.
     * @param elemName   The name to encode.
     */
    public void encode(fc pe,
                     String elemName)
        throws IOException, d {
        if ( elemName == null )
            elemName = z[0];
        pe.a(elemName);
        pe.d(toString());
        pe.b(elemName);
    }

    /**
     * Encode the integer value as an XML element.
     *
     * @param pe      A protocol element.
     * @param nameSpaceURI The namespace URI of the start element to generate.
     * @param qName   The qualified name of the element.
     */
    public void encode(gc pe,
                     String nameSpaceURI,
                     String qName)
        throws IOException, d {
        if ( nameSpaceURI == null )
            nameSpaceURI = z[0];
        pe.a(nameSpaceURI, qName, true);
        pe.d(toString());
        pe.b(nameSpaceURI, qName);
    }

    /**
     * Encode the integer value as an XML attribute.
     *
     * @param pe      A protocol element.
     * @param attrName The name of the attribute to encode.
     */
    public void encodeAttribute(gc pe,
                     String attrName)
        throws d, IOException {
        if ( attrName != null )
            pe.a(attrName, toString());
    }

    /**
     * Parse an XML string and assign value.
     *
     * @param str        The String to parse.
     * @param attrName The name to match.
     */
    public void decodeXML(String str,
                           String attrName)
        throws d {
        try {
            h = Long.parseLong(str);
        }
        catch ( NumberFormatException e ) {
            throw new d(z[1]);
        }
    }

    /**
     * Check the object value.
     *
     * @param value  The value to check against.
     */
    public boolean a(long value) {
        boolean result;
        result = this.h != value;
        if (!d.a)
            result = !result;
        return result;
    }

    /**
     * Check the object against given object.
     */
    public boolean equals(Object obj) {
        boolean result;
        result = h != ((yb)obj).h;
        if (!d.a)
            result = !result;
        return result;
    }

    public static int b(long value) {
        return ic.b(value);
    }

    /**
     * Return a String representing this object.
     */
    public String toString() {
        return Long.toString (h);
    }

    /**
     * Encode the integer value.
     *
     * @param pe      A protocol element.
     * @param explicit True to encode a tag, false otherwise.
     */
    public void encode(b pe,
                              boolean explicit)
        throws d, IOException {
        if (explicit)
            pe.a(yb.g);
        pe.a(h, true);
    }

    /**
     * Encode the integer value.
     *
     * @param pe      A protocol element.
     */
    public void encode(c pe)
        throws d, IOException {
        pe.b.a(h, true, true);
        pe.b(false);
    }

  private static ic i;

  private static final String[] z;

  public static final Object a;

  public static final Object f;

  public static final hb g;

  private void writeObject(ObjectOutputStream oos) throws IOException {
    int version = 1;
    oos.defaultWriteObject();
    oos.writeShort(version);
    oos.writeLong(h);
  }

  private void readObject(ObjectInputStream ois)
    throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    ois.readShort();
    this.h = ois.readLong();
  }

  static {
    // Each string is stored XOR-scrambled with a five-value key.
    String[] strings = new String[3];

    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    boolean skipFirst = length > 1;
    while (true)  {
      if (!skipFirst)  {
        int key;
        switch (pos%5)  {
          case 0:
            key = 76;
            break;
          case 1:
            key = 71;
            break;
          case 2:
            key = 19;
            break;
          case 3:
            key = 117;
            break;
          default:
            key = 103;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      }
      if (length <= pos)
        break;
      skipFirst = false;
    }
    strings[0] = new String(chars).intern();

    chars = "".toCharArray();
    length = chars.length;
    pos = 0;
    skipFirst = length > 1;
    while (true)  {
      if (!skipFirst)  {
        int key;
        switch (pos%5)  {
          case 0:
            key = 76;
            break;
          case 1:
            key = 71;
            break;
          case 2:
            key = 19;
            break;
          case 3:
            key = 117;
            break;
          default:
            key = 103;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      }
      if (length <= pos)
        break;
      skipFirst = false;
    }
    strings[1] = new String(chars).intern();

    chars = "".toCharArray();
    length = chars.length;
    pos = 0;
    skipFirst = length > 1;
    while (true)  {
      if (!skipFirst)  {
        int key;
        switch (pos%5)  {
          case 0:
            key = 76;
            break;
          case 1:
            key = 71;
            break;
          case 2:
            key = 19;
            break;
          case 3:
            key = 117;
            break;
          default:
            key = 103;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      }
      if (length <= pos)
        break;
      skipFirst = false;
    }
    strings[2] = new String(chars).intern();

    z = strings;
    a = null;
    f = null;
    g = new hb((short)0, (short)0, 2);
    i = ic.b ();
  }

}
