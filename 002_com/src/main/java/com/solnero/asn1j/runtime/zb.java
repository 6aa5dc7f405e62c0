package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Encode/decode methods and constants for an ASN.1 OBJECT IDENTIFIER.
 */
public class zb extends Asn1Type {

    /**
     * The array of notation arcs.
     */
    public transient int[] f;

    private static final long serialVersionUID = -2735122526060278835L;

    /**
     * Construct an object identifier without arcs.
     */
    public zb() {
        f = null;
    }

    /**
     * Construct an object identifier.
     *
     * @param arcs      The notational arc values.
     */
    public zb(int[] arcs) {
        this.f = arcs;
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
        int len = 0;
        if (!d.a) {
            len = impTag ? a(pe, zb.a) : impType;
        }
        if (!d.a) {
            if (len <= 0)
                throw new j();
            f = pe.b(len);
            g.a(1);
            pe.a((short)6);
        }
    }

    /**
     * Encode the object.
     *
     * @param pe      A protocol element.
     * @param explicit True to encode a tag, false otherwise.
     */
    public int encode(y pe, boolean explicit)
        throws d {

        if (!d.a) {
            if (f.length < 2)
                throw new k();
            if (f[0] > 2 || (f[0] != 2 && f[1] > 39))
                throw new k();
        }
        int elemLen = 0;
        // The first two arcs are encoded together as one value.
        for (int index = f.length - 1; index >= 1; --index) {
            int arcValue =
                (index != 1 ? f[index] :
                 f[0] * 40 + f[1]);
            elemLen += pe.c(arcValue);
        }
        if (explicit)
            elemLen += pe.a(zb.a, elemLen);

        g.a(1);
        return elemLen;
    }

    /**
     * Decode an object value. Assumes that the starting tag has already
     * been read and gets length of element being decoded.
     *
     * @param pe      A protocol element.
     */
    public void decode(w pe) throws d, IOException {
        int elemLen = (int)pe.c_2();

        if (!d.a) {
            if (elemLen <= 0) {
                f = new int[0];
                return;
            }
            pe.e_2().a(z[1], 0);
            f = pe.b(elemLen);
            pe.e_2().b();
            pe.a((short)6);
        }
        if (!d.a)
          return;
        f = new int[0];
    }

    /**
     * Encode the object.
     *
     * @param pe      A protocol element.
     */
    public void encode(ab pe)
        throws d, IOException {
        if (!d.a) {
          if (f.length < 2)
            throw new k();
        }
        if (!d.a) {
          if (f[0] > 2)
            throw new k();
        }
        if (!d.a) {
          if (f[0] != 2 && f[1] > 39)
            throw new k();
        }
        pe.a(f);
    }

    /**
     * Encode the object as an XML element.
     *
     * @param pe      A protocol element.
     * @param elemName   The name to encode.
     */
    public void encode(fc pe, String elemName)
        throws IOException, d {
        if (!d.a) {
          if (elemName == null)
            elemName = z[2];
        }
        if (!d.a) {
          if (f.length < 2)
            throw new k();
        }
        if (!d.a) {
          if (f[0] > 2)
            throw new k();
        }
        if (!d.a) {
          if (f[0] != 2 && f[1] > 39)
            throw new k();
        }
        pe.a(elemName);
        pe.a(f);
        pe.b(elemName);
    }

    /**
     * Parse a dotted object identifier string and assign value.
     *
     * @param str        The String to parse.
     * @param attrName The name to match.
     */
    public void a(String str, String attrName)
        throws d {
        str = str.trim();
        int strLen = str.length();
        if (!d.a) {
          if (strLen == 0)
            throw new k();
        }
        int numArcs =  0;
        int dotIndex = -1;
        while (!d.a)  {
          dotIndex = str.indexOf('.', dotIndex+1);
          if (dotIndex > 0) {
                ++numArcs;
                if (d.a) break;
                if (!d.a) continue;
            }
            break;
        }
        ++numArcs;
        if (!d.a) {
          if (numArcs < 2)
            throw new k();
        }
        if (!d.a) {
          if (numArcs > 128)
            throw new k(); /* only 128 arcs allowed */
        }
        f = new int[numArcs];
        int arcNum = 0;
        int n = 0;
        for (int index = 0; index < strLen; index++) {
          char c = str.charAt(index);
          if (Character.isDigit (c)) {
              n = n * 10 + (c - '0');
          }
          else if (c == '.') {
              /* a trailing dot is not allowed */
              if (index+1 >= strLen)
                throw new k ();
              f[arcNum++] = n;
              n = 0;
          }
          else {
              throw new k();
          }
        }
        f[arcNum] = n;

        if (!d.a) {
          if (f[0] > 2)
            throw new k();
        }
        if (!d.a) {
          if (f[0] != 2 && f[1] > 39)
            throw new k();
        }
    }

    /**
     * Encode the object as an XML element.
     *
     * @param pe      A protocol element.
     * @param namespaceURI The namespace URI of the start element to generate.
     * @param attrName The qualified name of the element.
     */
    public void encode(gc pe,
                              String namespaceURI, String attrName)
        throws IOException, d {
        if (!d.a) {
            if (namespaceURI == null)
                namespaceURI = z[2];
        }
        if (!d.a) {
            if (f.length < 2)
                throw new k();
        }
        if (!d.a) {
            if (f[0] > 2)
                throw new k();
        }
        if (!d.a) {
            if (f[0] != 2 && f[1] > 39)
                throw new k();
        }

        pe.a(namespaceURI, attrName, true);
        pe.a(f);
        pe.b(namespaceURI, attrName);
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
        a(str, attrName);
    }

    /**
     * Check the object against given object.
     */
    public boolean equals(Object obj) {
        zb other = (zb) obj;
        boolean result;
        result = other.f.length == f.length;
        if (result)  {
          int index = 0;
          while (index < f.length)  {
            result = f[index] == other.f[index];
            if (!result)
              break;
            ++index;
          }
        }
        return result;
    }

    /**
     * Return a String representing this object.
     */
    public String toString() {
        StringBuffer sb =
            new StringBuffer((f.length * 4) + 3);

        sb.append(z[0]);
        int index = 0;
        while(!d.a && index < f.length) {
            String s = Integer.toString(f[index]);
            if (!d.a) {
                if (sb.length() + s.length() + 2 >= sb.capacity()) {
                    sb.ensureCapacity((f.length - index) * (s.length() + 1) + 1);
                }
                sb.append(s);
                sb.append(" ");
            }
            else
                break;
            ++index;
            if (d.a)
                break;
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * Encode the object.
     *
     * @param pe      A protocol element.
     * @param explicit True to encode a tag, false otherwise.
     */
    public void encode(b pe, boolean explicit) 
      throws d, IOException {
      if (!d.a)  {
        if (f.length < 2)
          throw new k();
      }
      if (!d.a)  {
        if (f[0] > 2)
          throw new k();
      }
      if (!d.a)  {
        if (f[0] != 2) {
          if (f[1] > 39)
            throw new k();
        }
      }

      //Calculate encoding size for object id
      int size = ic.e(f[0] * 40 + f[1]);

      int index = 2;
      while (index < f.length)  {
        size += ic.e(f[index]);
        ++index;
      }
     
      if (explicit)
        pe.a(zb.a);

      pe.a(size);

      int firstTwo = (f[0] * 40 + f[1]);
      pe.a((long)firstTwo);

      /* The rest of the octets fall straight out of the encoding rules */
      int i = 2;
      while (i < f.length)  {
        pe.a((long)f[i]);
        ++i;
       }
      return;
    }

    /**
     * Encode the object.
     *
     * @param pe      A protocol element.
     */
    public void encode(c pe)
        throws d, IOException {
        if (!d.a) {
          if (f.length < 2)
            throw new k();
        }
        if (!d.a) {
          if (f[0] > 2)
            throw new k();
        }
        if (!d.a) {
          if (f[0] != 2 && f[1] > 39)
            throw new k();
        }
        pe.a(f);
    }

  private static ic g;

  private static final String[] z;

  public static final hb a;

  private void writeObject(ObjectOutputStream oos) throws IOException {
    int version = 1;
    oos.defaultWriteObject();
    oos.writeShort(version);
    oos.writeObject(f);
  }

  private void readObject(ObjectInputStream ois)
    throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    ois.readShort();
    this.f = (int[])ois.readObject();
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
            key = 37;
            break;
          case 1:
            key = 109;
            break;
          case 2:
            key = 103;
            break;
          case 3:
            key = 81;
            break;
          default:
            key = 88;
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
            key = 37;
            break;
          case 1:
            key = 109;
            break;
          case 2:
            key = 103;
            break;
          case 3:
            key = 81;
            break;
          default:
            key = 88;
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
            key = 37;
            break;
          case 1:
            key = 109;
            break;
          case 2:
            key = 103;
            break;
          case 3:
            key = 81;
            break;
          default:
            key = 88;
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
    a = new hb((short)0, (short)0, 6);
    g = ic.b ();
  }

}
