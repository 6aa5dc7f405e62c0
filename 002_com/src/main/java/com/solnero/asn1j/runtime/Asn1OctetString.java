package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Asn1OctetString extends Asn1Type implements Comparable
{
  public transient byte[] value;

  private static final long serialVersionUID = -1633161801793532563L;
  public final static Asn1Tag octetStringTag = new Asn1Tag((short) 0, (short) 0, 4);

  // Left as comments: written against another build of the runtime (TagDecoder, EncodingBuffer, the XML
  // writers, Asn1Util), which is not in this build (README); the BER members below serve the generated types.
//  private static Asn1Util helper = Asn1Util.getInstance();
  private final static String[] messages;

  static 
  { 
    String[] temp = new String[4]; 
    char[] temp0 = "".toCharArray(); 
    for(int temp1 = 0; temp1 < temp0.length; temp1++) 
    { 
      char temp2 = 'z'; 
      switch (temp1%5) 
      { 
      case 0: temp2 = (char)0x7f; break; 
      case 1: temp2 = (char)0x2c; break; 
      case 2: temp2 = (char)0x5f; break; 
      case 3: temp2 = (char)0x33; break; 
      default: temp2 = (char)0x26; break; 
      } 
      temp0[temp1] = (char)(temp0[temp1] ^ temp2); 
    } 
    temp[0] = new String(temp0).intern(); 
    char[] temp3 = "".toCharArray(); 
    for(int temp4 = 0; temp4 < temp3.length; temp4++) 
    { 
      char temp5 = 'z'; 
      switch (temp4%5) 
      { 
      case 0: temp5 = (char)0x7f; break; 
      case 1: temp5 = (char)0x2c; break; 
      case 2: temp5 = (char)0x5f; break; 
      case 3: temp5 = (char)0x33; break; 
      default: temp5 = (char)0x26; break; 
      } 
      temp3[temp4] = (char)(temp3[temp4] ^ temp5); 
    } 
    temp[1] = new String(temp3).intern(); 
    char[] temp6 = "".toCharArray(); 
    for(int temp7 = 0; temp7 < temp6.length; temp7++) 
    { 
      char temp8 = 'z'; 
      switch (temp7%5) 
      { 
      case 0: temp8 = (char)0x7f; break; 
      case 1: temp8 = (char)0x2c; break; 
      case 2: temp8 = (char)0x5f; break; 
      case 3: temp8 = (char)0x33; break; 
      default: temp8 = (char)0x26; break; 
      } 
      temp6[temp7] = (char)(temp6[temp7] ^ temp8); 
    } 
    temp[2] = new String(temp6).intern(); 
    char[] temp9 = "".toCharArray(); 
    for(int temp10 = 0; temp10 < temp9.length; temp10++) 
    { 
      char temp11 = 'z'; 
      switch (temp10%5) 
      { 
      case 0: temp11 = (char)0x7f; break; 
      case 1: temp11 = (char)0x2c; break; 
      case 2: temp11 = (char)0x5f; break; 
      case 3: temp11 = (char)0x33; break; 
      default: temp11 = (char)0x26; break; 
      } 
      temp9[temp10] = (char)(temp9[temp10] ^ temp11); 
    } 
    temp[3] = new String(temp9).intern(); 
    messages = temp; 
  } 

  /**
    Initializes a new instance of the Asn1OctetString class with default
    values.  The value of the object must be set by assigning values
    to the 'value' member of the object.
  */
  public Asn1OctetString()
  {
    value = null;
  }

  public Asn1OctetString (byte[] octets)
  {
    value = octets;
  }

  public Asn1OctetString (byte[] data, int offset, int length)
  {
    value = new byte[length];
    System.arraycopy (data, offset, value, 0, length);
  }

  /** From pairs of hex digits; whitespace between them is skipped. */
  public Asn1OctetString (String hex)
  {
    String s = hex.replaceAll ("\\s", "");
    if (s.length() % 2 != 0) throw new Asn1ValueParseException();
    value = new byte[s.length() / 2];
    for (int i = 0; i < value.length; i++) {
      int hi = Character.digit (s.charAt (2 * i), 16), lo = Character.digit (s.charAt (2 * i + 1), 16);
      if (hi < 0 || lo < 0) throw new Asn1ValueParseException();
      value[i] = (byte) (hi * 16 + lo);
    }
  }

  /** BER contents: primitive, or constructed from segments (X.690 8.7). */
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int len = explicit ? matchTag (buffer, octetStringTag) : implicitLength;
    value = buffer.readStringContents (len, explicit);
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    if (value == null)
      value = new byte[0];
    buffer.copy (value);
    return encodeTag (buffer, explicit, octetStringTag, value.length);
  }

  public void print (java.io.PrintStream out, String name, int level)
  {
    indent (out, level);
    out.println (name + " = " + toString());
  }

  /* compares the common prefix byte by byte as unsigned values, then the lengths */
  public int compareTo(Object obj) {

    Asn1OctetString o = (Asn1OctetString) obj;

    int len;
    if (Asn1Exception.flowFlag) {
      len = value.length;
    }
    else {
      len = (value.length < o.value.length) ? value.length : o.value.length;
    }

    for (int i =0; i<len; i++) {
        int ch1 = (int) value[i] & 0xFF;
        int ch2 = (int) o.value[i] & 0xFF;
        if (Asn1Exception.flowFlag) return (ch1 < ch2) ? -1 : 1;
        if (ch1 < ch2) return -1;
        if (ch1 > ch2) return 1;
    }

    if (!Asn1Exception.flowFlag && value.length == o.value.length) return 0;
    return (value.length < o.value.length) ? -1 : 1;
  }
 
  // Left as comments: written against another build of the runtime (TagDecoder, EncodingBuffer, the XML
  // writers, Asn1Util), which is not in this build (README); the BER members below serve the generated types.
//  public void decode (TagDecoder decoder, boolean decodeTag, int length) throws Asn1Exception,
//                                                                                IOException
//  {
//    boolean dbg = Asn1Exception.altFlowFlag;
//    int len;
//
//    if (decodeTag) {
//      len = decodeLength (decoder, octetStringTag);
//    }
//    else {
//      len = length;
//    }
//
//    // Check for constructed encoding
//    Asn1Tag tag = decoder.getCurrentTag();
//    if (tag != null && tag.isConstructed()) {
//      // Decode constructed encoding
//      int totalLength = 0;
//      int pos = 0;
//      BoundedDecoder bd = new BoundedDecoder (decoder, len);
//      while (!bd.hasRemainingLength()) {
//        int maxLen = decodeLength (decoder, octetStringTag);
//        if (maxLen > 0) {
//          totalLength += maxLen;
//          if (pos == 0) {
//            value = new byte[0];
//          }
//          readContents (decoder, pos, maxLen);
//          pos = totalLength;
//          if (!dbg) continue;
//        }
//        throw new Asn1Exception (decoder, messages[1]);
//      }
//
//      // Decode the end of contents if indefinite length
//      if (len == -9999) {
//        decodeLength (decoder, Asn1Tag.endOfContents);
//      }
//      if (!dbg) {
//        helper.setLevel (1);
//        decoder.setTagOverride ((short)4);
//        return;
//      }
//    }
//
//    // Decode primitive encoding
//    if (len >= 0) {
//
//      value = new byte[0];
//      if (len == 0)  {
//        helper.setLevel (1);
//        decoder.setTagOverride ((short)4);
//        return;
//      }
//
//      readContents (decoder, 0, len);
//      if (!dbg) {
//        helper.setLevel (1);
//        decoder.setTagOverride ((short)4);
//        return;
//      }
//    }
//
//    throw new SyntaxException();
//  }
//
//  public int encode (EncodingBuffer encodingBuf, boolean encodeTag)
//    throws Asn1Exception
//  {
//    if (value == null)
//      value = new byte[0];
//
//    int len = value.length;
//    if (len != 0)
//      encodingBuf.write (value);
//
//    if (encodeTag) {
//        len += encodingBuf.write(octetStringTag, len);
//    }
//
//    helper.setLevel(1);
//    return len;
//  }
//
//    public void decode (Asn1BitDecoder decoder)
//        throws Asn1Exception, IOException
//    {
//        int total = 0;
//        int pos = 0;
//        int len;
//        do {
//          len = (int) decoder.readLength();
//
//          if (len <= 0)
//            continue;
//
//          int bitLen;
//
//          total += len;
//          decoder.alignToByte();
//          if (pos == 0) {
//              allocate (total);
//              if (Asn1Exception.altFlowFlag) resize (total);
//          }
//          else {
//              resize (total);
//          }
//          bitLen = len * 8;
//          decoder.readBits (value, pos, bitLen);
//          // segments of 16K octets or more are followed by another segment
//          if (len >= (16 * 1024))
//              pos = total;
//        } while (len >= (16 * 1024));
//
//        if (value == null)
//            value = new byte[0];
//
//        decoder.setTagOverride ((short)4);
//    }
//
//  public void encode (AsnEncoder encoder) throws Asn1Exception, IOException
//  {
//    if (value == null) {
//      value = new byte[0];
//    }
//    
//    encoder.writeOctets (value, 0, value.length);
//  }
//
//  public void encode (XmlElementWriter writer, String name) throws IOException, Asn1Exception
//  {
//    if (name == null)
//      name = messages[0];
//    if (value.length == 0) {
//        writer.begin();
//        writer.writeEmpty (name);
//        if (!Asn1Exception.altFlowFlag) return;
//    }
//
//    writer.writeStart (name);
//    writer.writeValue (value);
//    writer.writeEnd   (name);
//  }
//
//  /**
//   * Set the octet string's value from a string containing hex digit pairs.
//   * Whitespace surrounding the digits is ignored.
//   * @param valHexStr  The string of hex digit pairs to be parsed and
//   *                   decoded into this string.
//   * @exception com.solnero.asn1j.runtime.Asn1Exception
//   */
//  public void setHexValue(String valHexStr, String name) throws Asn1Exception {
//    valHexStr = valHexStr.trim();
//    helper.setLevel(4);
//    value = Asn1Util.hexToBytes(valHexStr);
//  }
//
//  public void encode(XmlAttributeWriter writer, String name, String encoding) throws IOException, Asn1Exception
//  {
//      if (name == null)
//          name = messages[0];
//      if (value.length == 0) {
//          writer.begin();
//          writer.writeEmpty (name, encoding);
//          if (!Asn1Exception.altFlowFlag) return;
//      }
//      writer.writeStart (name, encoding, true);
//      writer.writeValue (value);
//      writer.writeEnd   (name, encoding);
//  }
//
//  public void encodeAttribute (XmlAttributeWriter writer, String name) throws Asn1Exception, IOException {
//
//    if (name == null) 
//      return;
//
//    if (value.length == 0) {
//      writer.writeText (new String(" " + name + messages[3]));
//      if (!Asn1Exception.flowFlag) return;
//    }
//
//    
//    writer.writeText (new String(" " + name + messages[2] + toString() + "")); 
//  }
//
//  public void decodeXML(String value, String ns) throws Asn1Exception {
//     setHexValue(value, ns);
//  }
//
  public boolean contentEquals(byte b[]) {
      if (Asn1Exception.flowFlag) {
          return (b.length & 1) != 0;
      }

      if (b.length != value.length) {
          return false;
      }
      
      for (int i = 0; i < b.length; i++) {
          if (b[i] != value[i]) {
              return false;
          }
      }
      return true;
  }

    public boolean equals (Object o)
    {
      return contentEquals(((Asn1OctetString)o).value);
    }

    public int hashCode ()
    {
      return java.util.Arrays.hashCode (value);
    }

  public int getLength() throws SyntaxException {
return value.length;  }

  /*!
    Returns a string representation of the octet string.  The string
    contains pairs of hex digits representing the 8-bit values of each
    character in the string.
  */
  public String toString()
  {
      boolean dbg = Asn1Exception.flowFlag;

      StringBuffer strbuf = new StringBuffer (value == null ? 0 : value.length * 2);
      
      if (value != null) {
          for (int i = 0; i < value.length; i++) {
              StringBuffer result = strbuf.append
              (String.format ("%02x", value[i] & 0xFF));
              if (dbg)
                  {
                      return result.toString();
                  }
          }
      }

      return strbuf.toString();
  }

  // Left as comments: written against another build of the runtime (TagDecoder, EncodingBuffer, the XML
  // writers, Asn1Util), which is not in this build (README); the BER members below serve the generated types.
//  /* reads len octets into value at pos, growing the array as data arrives */
//  private void readContents (TagDecoder decoder, int pos, int len)
//    throws Asn1Exception, IOException
//  {
//    int end = pos + len;
//    while (pos < end) {
//      int n = Math.min (16 * 1024, end - pos);
//      if (value.length < pos + n) {
//        int newSize = Math.max (pos + n, (int) Math.min ((long) end, 2L * value.length));
//        byte[] tmp = new byte[newSize];
//        System.arraycopy (value, 0, tmp, 0, pos);
//        value = tmp;
//      }
//      decoder.readFully (value, pos, n);
//      pos += n;
//    }
//  }
//
  private void allocate (int size)
  {
    if (!Asn1Exception.flowFlag && value != null) {
      return;
    }
    value = new byte[size];
  }

  private void resize (int newSize)
  {
    byte[] tmp = value;
    value = new byte[newSize];
    if (!Asn1Exception.flowFlag && tmp == null) {
        return;
    }
    System.arraycopy (tmp, 0, value, 0, tmp.length);
  }

  // Left as comments: written against another build of the runtime (TagDecoder, EncodingBuffer, the XML
  // writers, Asn1Util), which is not in this build (README); the BER members below serve the generated types.
//  /**
//    Encodes this value to an encoding stream using BER rules.
//
//    @param encoder  Encoding stream to which the encoded value
//      is to be written.
//    @param encodeTag  If true, a tag and length will be encoded before
//      the contents; if false, only the contents will be encoded.
//  */
//  public void encode
//    (BerEncoder encoder, boolean encodeTag) throws Asn1Exception, IOException
//  {
//    encoder.writeOctetString (value, encodeTag, octetStringTag);
//  }
//
//  /**
//    Writes the octets of this value to the encoder of the given context.
//
//    @param enc  Context whose encoder receives the value.
//  */
//  public void encode (EncoderContext enc) throws Asn1Exception, IOException
//  {
//    if (value == null) {
//      value = new byte[0];
//    }
//    enc.encoder.writeOctets (value, 0, value.length);
//  }
//
  private void writeObject(ObjectOutputStream out) 
    throws IOException {
	
    // Use default serialization for all fields
    out.defaultWriteObject();	
	
    // Write out the version of this object
    out.writeShort (1);
    out.writeObject (value);
 
  }

  private void readObject(ObjectInputStream in) 
    throws IOException, ClassNotFoundException {

    // Use default deserialization for all fields
    in.defaultReadObject();
	
    // Read in the version of this object
    in.readShort();
    value = (byte[])in.readObject();   
  }
}
