package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
* This class represents the ASN.1 BIT STRING type.
*/
public class jb extends Asn1Type {

  /** Tag used for BIT STRING values. */
  public static final hb a;

  /** Output format used by {@link #toString()}. */
  public static short f;

  /** Length of the BitString (number of bits). */
  public transient int g = 0;

  /** 
  * Value of the type. This array contains the packed bit
  * presentation of the BIT STRING, most significant bit first.
  */
  public transient byte[] h = null;

  /**
  * When set, the bit length is taken from the encoder before
  * encoding with {@link #encode(y,boolean)}.
  */
  public boolean i = false;

  private static final long serialVersionUID = -8111143948369307678L;

  private static ic j;

  // String table
  private static final String[] z;

  static {
    // Strings are stored XOR-encoded
    String[] encoded = {
      "",
      "",
      "",
      "",
      "",
      "",
      ""
    };
    String[] table = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] cs = encoded[n].toCharArray ();
      for (int k = 0; k < cs.length; k++) {
        int key;
        switch (k % 5) {
          case 0:
            key = 19;
            break;
          case 1:
            key = 71;
            break;
          case 2:
            key = 86;
            break;
          case 3:
            key = 97;
            break;
          default:
            key = 102;
            break;
        }
        cs[k] = (char) (cs[k] ^ key);
      }
      table[n] = new String (cs).intern ();
    }
    z = table;
    a = new hb ((short) 0, (short) 0, 3);
    f = 3;
    j = ic.b ();
  }

  /**
  * Decodes ASN.1 BIT STRING data using the given decoder and
  * optional explicit tag/length.
  * @param dec Decoder holding the encoded data.
  * @param explicit Whether the tag/length header is still to be decoded.
  * @param tlen Length of the contents. Used only if 'explicit' is false.
  * @exception d If a decoding error occurs.
  * @exception IOException If an I/O error occurs decoding.
  */
  public void decode
    (t dec, boolean explicit, int tlen)
    throws d, IOException
  {
    if (explicit) {
      tlen = a (dec, a);
    }
    hb currentTag = dec.c_2 ();
    if (currentTag != null && currentTag.a ()) {
      // Constructed encoding: concatenate the segments.
      final int initialDest = 0;
      int destOffset = initialDest;
      int lastDest = -1;
      int totalBytes = 0;
      int chunkLen, bytesToMove;
      byte lastByte = 0;
      o limit = new o (dec, tlen);
      while (!limit.a ()) {
        chunkLen = a (dec, a);
        if (chunkLen > 0) {
          if (chunkLen > Integer.MAX_VALUE / 8 - totalBytes) {
            throw new j ();
          }
          totalBytes += chunkLen;
          if (destOffset == initialDest) {
            b (totalBytes * 8);
          }
          else {
            c (totalBytes * 8);
          }
          lastDest = destOffset;
          dec.a (h, destOffset, chunkLen);
          destOffset = totalBytes;
        }
        else {
          throw new d (dec, z[1]);
        }
      }
      if (lastDest >= 0) {
        // The first octet of the last segment holds the number of
        // unused bits; remove it from the value.
        lastByte = h[lastDest];
        bytesToMove = destOffset - lastDest - 1;
        if (bytesToMove > 0) {
          System.arraycopy (h/*src*/, lastDest + 1/*srcPos*/,
            h/*dest*/, lastDest/*destOffset*/, bytesToMove);
        }
        totalBytes -= 1/*bytes*/;
      }
      if (lastByte < 0 || lastByte > 7) {
        throw new d (z[0] + lastByte + "");
      }
      c (totalBytes * 8 - lastByte);
      if (tlen == -9999) {
        // Indefinite length: match the terminating tag
        a (dec, hb.b);
      }
      dec.a ((short) 3);
      return;
    }

    if (tlen < 0) {
      throw new j ();
    }
    // Primitive encoding: unused bit count followed by the bits.
    final int availLength = tlen - 1;
    if (tlen != 0) {
      int unusedBits = dec.d ();
      if (unusedBits < 0) {
        throw new f (dec);
      }
      else if (unusedBits < 0 || unusedBits > 7) {
        throw new d (z[0] + unusedBits + "");
      }
      if (availLength == 0) {
        // An empty value cannot have unused bits
        if (unusedBits != 0) {
          throw new j ();
        }
      }
      g = availLength * 8 - unusedBits;
      h = new byte[availLength];
      dec.a (h);
    }
    else {
      h = null;
      g = 0;
    }

    dec.a ((short) 3);
  }

  /**
  * Encodes ASN.1 BIT STRING data using the given encoder and
  * optional explicit tag/length.
  * @param enc Encoder to write to.
  * @param explicit Whether to write the tag/length header after the contents.
  * @return Number of bytes encoded.
  * @exception d If an encoding error occurs.
  */
  public int encode (y enc, boolean explicit) throws d {
    int result = 0; // encoded length
    if (this.i) {
      g = enc.a (this);
    }
    final int bytes = (g + 7) / 8;
    int unusedBits = g % 8;
    if (unusedBits != 0) {
      unusedBits = 8 - unusedBits;
      // Clear the unused trailing bits
      h[bytes - 1] &= ~ ((1 << unusedBits) - 1);
    }
    if (bytes != 0) {
      enc.a (h, 0, bytes);
    }
    enc.a ((byte) unusedBits);
    result += bytes + 1;
    if (explicit) {
      result += enc.a (a, result);
    }
    return result;
  }

  /**
  * Decodes ASN.1 BIT STRING data from the given decoder, fragment by fragment.
  * @param dec Decoder to read from
  */
  public void decode (w dec)
    throws d, IOException
  {
    long len;
    int intlen;
    int octets = 0; // write offset in h
    int usedBits = 0; // total bits read
    do {
      len = dec.c_2 ();
      intlen = (int) len;
      if (intlen > 0) {
        usedBits += intlen;
        dec.a_3 ();
        if (octets == 0) {
          b (usedBits);
        }
        else {
          c (usedBits);
        }
        dec.c (h, octets, intlen);
        if (intlen >= 16384) {
          octets += intlen / 8;
        }
      }
      // A fragment of 16384 bits or more is followed by another one
    } while (intlen >= 16384);
    dec.a ((short) 3);
  }
  
  /**
   * Encodes ASN.1 BIT STRING data fragment by fragment.
   */
  public void encode (ab enc) throws d, IOException {
    int lengthLeft = g;
    int offset = 0;
    do {
      int fragLen = (int) enc.a ((long) lengthLeft);
      if (fragLen > 0) {
        enc.a_3 ();
        enc.a (h, offset/*offset*/, fragLen);
      }
      lengthLeft -= fragLen;
      if (lengthLeft > 0) {
        offset += fragLen / 8;
      }
      else {
        break;
      }
    } while (true);
    enc.b ((long) g);
  }

  /**
  * Encodes ASN.1 BIT STRING data in XML.
  * @param enc Encoder to write to.
  * @param elementName Element name to use.
  * @exception IOException If an I/O error occurs encoding.
  * @exception d If an encoding error occurs.
  */
  public void encode (fc enc, String elementName)
    throws IOException, d
  {
    if (elementName == null) {
      elementName = z[2];
    }
    if (g == 0) {
      // Empty value
      enc.a ();
      enc.c (elementName);
      return;
    }
    enc.a (elementName);
    enc.a (h, g);
    enc.b (elementName);
  }

  /**
  * Sets the bits of this object from a string of
  * 0 and 1 characters. Space characters are skipped.
  * @param str String to decode.
  * @param elementName Element name (not used).
  * @exception d If the string holds another character.
  */
  public void a
    (String str, String elementName)
    throws d
  {
    String s = str.trim ();

    int byteCount = 0, bitCount = 0,
      slen = s.length ();
    // Count the digits to size the array
    for (int i = 0; i < slen; i++) {
      char c = s.charAt (i);
      if (!Character.isSpaceChar (c)) {
        byteCount++;
      }
    }
    h = new byte[(byteCount + 7) / 8];

    // From here on byteCount is the index of the current byte
    byteCount = 0;
    int mask = 0x80;
      
    // Process the 1/0 string into the bit array.
    for (int i = 0; i < slen; i++) {
      char c;
      if (Character.isSpaceChar (c = s.charAt (i))) {
        continue;
      }
      if ((bitCount % 8) == 0) {
        h[byteCount] = 0;
      }
      if (c == '1') {
        h[byteCount] |= mask;
      }
      else if (c != '0') {
        // Invalid digit
        throw new d (z[6]);
      }
      bitCount++;
      // Advance to the next bit position
      mask >>= 1;
      if (mask == 0) {
        mask = 0x80;
        byteCount++;
      }
    }

    j.a (4);
    g = bitCount;
  }
  
  /**
  * Encodes ASN.1 BIT STRING data in XML.
  * @param enc Encoder to write to.
  * @param elementName Element name to use.
  * @param attributeName Attribute name to use.
  * @exception IOException If an I/O error occurs encoding.
  * @exception d If an encoding error occurs.
  */
  public void encode
    (gc enc, String elementName, String attributeName)
    throws IOException, d
  {
    if (elementName == null) {
      elementName = z[2];
    }
    if (g == 0) {
      // Empty value
      enc.a ();
      enc.c (elementName, attributeName);
      return;
    }
    enc.a (elementName, attributeName, true);
    enc.a (h, g);
    enc.b (elementName, attributeName);
  }
  
  /**
  * Sets the bits of this object from a string of
  * 0 and 1 characters.
  * @param str String to decode.
  * @param elementName Element name (not used).
  * @exception d If a decoding error occurs.
  */
  public void decodeXML
    (String str, String elementName)
    throws d
  {
    a (str, elementName);
  }
  
   /** 
   * Compares the given bits with this value. 
   */
  public boolean a (int bitlength, byte[] bits) {
    if (bitlength == this.g) {
      final int octets = (bitlength + 7) / 8;
      for (int i = 0; i < octets; i++) {
        if (bits[i] != this.h[i]) {
          return false;
        }
      }
      return true;
    }

    return false;
  }

  public boolean equals (Object test) {
    final jb copy = (jb) test;
    return a (copy.g, copy.h);
  }

  public int getLength () throws j {
    return g;
  }

  /** 
   * Test a bit. 
   */
  public boolean a (int bit) {
    final int byteIdx = bit / 8;
    final int bitmask = 1 << (7 - bit % 8);
    if (h == null) {
      return false;
    }
    if (h.length > byteIdx) {
      return (h[byteIdx] & bitmask) != 0;
    }
    else {
      return false;
    }
  }

  /** 
   * Make a boolean array representation. 
   */
  public boolean[] a () {
    boolean[] tab = new boolean[g];
    int j = 0;
    int len = g;
    for (int i = 0; i < h.length; i++) {
      byte b = h[i];
      int bitmask = 0x80;
      int digits = (len < 8) ? len : 8;
      int k = 0;
      while (k < digits) {
        tab[j++] = (b & bitmask) != 0;
        bitmask >>= 1;
        k++;
      }
      len -= 8;
    }
    return tab;
  }

  /** 
   * Assemble a String for debugging. 
   */
  public String toString () {
    String s = null;
    final String NEWLINE = "\n";
    final String SPACE = " ";

    if (f == 1 || (f == 2 && g <= 16)) {
      // One character per bit
      if (g != 0) {
        boolean[] tab = a ();
        StringBuffer result = new StringBuffer (tab.length + 3);
        if (f == 2) {
          result.append ("");
        }
        for (int i = 0; i < tab.length; i++) {
          result.append (tab[i] ? "" : "");
        }
        if (f == 2) {
          result.append (z[3]);
        }
        s = result.toString ();
      }
    }
    else if (f == 0 || f == 2) {
      // One hex digit per four bits
      int shift = 4;
      final int hexDigits = (g + 3) / 4;
      StringBuffer result = new StringBuffer (hexDigits + 3);
      if (f == 2) {
        result.append ("");
      }
      if (h != null) {
        int byteCounter = 0;
        for (int i = 0; i < hexDigits; i++) {
          int nibbleValue = h[byteCounter] >> shift & 0xf;
          result.append ((char) (nibbleValue + (nibbleValue >= 10 ? 87 : 48)));
          shift -= 4;
          if (shift < 0) {
            shift = 4;
            byteCounter++;
          }
        }
      }
      if (f == 2) {
        result.append (z[4]);
      }
      s = result.toString ();
    }
    else if (f == 3) {
      // Whole octets as hex values, then the remaining bits
      final int octets = g / 8;
      StringBuffer result = new StringBuffer (octets * 5 + (octets + 15) / 16 + 9);
      if (h != null) {
        // Print leading line-break
        if (octets > 8) {
          result.append (NEWLINE);
        }
        int i = 0;
        for (; i < octets; i++) {
          if (i != 0) {
            if (i % 16 == 0) {
              // 16 hex values per row
              result.append (NEWLINE);
            }
            else {
              // Separate hex values with space
              result.append (SPACE);
            }
          }
          result.append (z[5]);
          int highNibble = h[i] >> 4 & 0xf;
          result.append ((char) (highNibble + (highNibble >= 10 ? 55 : 48)));
          int lowNibble = h[i] & 0xf;
          result.append ((char) (lowNibble + (lowNibble >= 10 ? 55 : 48)));
        }
        if (i * 8 != g) {
          int currentByte = h[i];
          final int remainingBits = g % 8;
          if (i % 16 == 15) {
            result.append (NEWLINE);
          }
          else if (i > 0) {
            result.append (SPACE);
          }
          int k = 0;
          for (; k < remainingBits; k++) {
            result.append ((currentByte & 0x80) != 0 ? '1' : '0');
            currentByte = (byte) (currentByte << 1);
          }
          // Pad the last octet
          for (; k < 8; k++) {
            result.append ('x');
          }
        }
      }
      s = result.toString ();
    }
    return (s != null) ? s : "";
  }

  private void b (int len) {
    g = len;
    final int octets = (g + 7) / 8;
    if (h == null || h.length < octets) {
      h = new byte[octets];
    }
  }

  private void c (int len) {
    g = len;
    final int octets = (g + 7) / 8;
    if (h.length != octets) {
      // Copy old to clip or to extend
      byte[] oldBits = h;
      h = new byte[octets];
      if (oldBits != null) {
        System.arraycopy (oldBits/*src*/, 0/*srcPos*/,
          h/*dest*/, 0/*destOffset*/, Math.min (oldBits.length,octets));
      }
    }
  }

  /**
  * Encodes ASN.1 BIT STRING data using the given encoder and
  * optional explicit tag.
  * @param enc Encoder to write to.
  * @param explicit Whether to write the tag/length header.
  * @exception IOException If an I/O error occurs writing the data.
  * @exception d If an encoding error occurs.
  */
  public void encode (b enc, boolean explicit)
    throws d, IOException
  {
    enc.a (h, g, explicit, a);
  }

  /**
  * Encodes ASN.1 BIT STRING data with the encoder held by the given object.
  * @param enc Object holding the encoder to use
  * @exception d If an encoding error occurs.
  * @exception IOException If an I/O error occurs encoding.
  */
  public void encode (c enc) throws d, IOException {
    encode (enc.b);
    enc.b (false);
  }

  private void writeObject (ObjectOutputStream s) throws IOException {
    s.defaultWriteObject ();
    s.writeShort (1); // format version
    s.writeInt (g);
    if (g > 0) {
      s.write (h, 0, (g + 7) / 8);
    }
  }

  private void readObject (ObjectInputStream s)
    throws IOException, ClassNotFoundException
  {
    s.defaultReadObject ();
    s.readShort (); // format version, not checked
    g = s.readInt ();
    if (g < 0 || g > Integer.MAX_VALUE - 7) {
      throw new InvalidObjectException ("bit length out of range: " + g);
    }
    b (g);
    s.readFully (h, 0, (g + 7) / 8);
  }
}
