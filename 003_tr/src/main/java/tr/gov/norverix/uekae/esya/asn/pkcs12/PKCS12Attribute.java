/*
 * Holds one attribute as a BER SEQUENCE made of an object identifier followed by a SET of values,
 * and converts it to and from bytes. decode reads the two elements in that order, and encode
 * writes them in reverse, so the SEQUENCE header, which is written last with the summed length,
 * ends up in front. Both elements are required: decode throws when a tag is absent, and encode
 * throws when a field is null. print writes an indented tree for debugging.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12Attribute
  extends Asn1Type
{
  /**
   * This flag is static, so it is shared by all instances and is also read by PKCS12PbeParams. The
   * decode and encode paths of both classes check it after each element and throw a
   * missing-required exception when it is nonzero.
   */
  public static int flag;
  
  public Asn1ObjectIdentifier attrId;
   
  public PKCS12Attribute_attrValues attrValues;
  private static final long serialVersionUID = 55L;
  
  public PKCS12Attribute()
  {
    init();
  }
  
  /**
   * The references are stored as given, with no null check here. A missing field only shows up as
   * an exception when encode is called.
   */
  public PKCS12Attribute(Asn1ObjectIdentifier attrId, PKCS12Attribute_attrValues attrValues)
  {
    this.attrId = attrId;
    this.attrValues = attrValues;
  }
  
  /**
   * The arc array is wrapped in a new object identifier, for example {1,2,3} for the OID 1.2.3.
   */
  public PKCS12Attribute(int[] attrId, PKCS12Attribute_attrValues attrValues)
  {
    this.attrId = new Asn1ObjectIdentifier(attrId);
    this.attrValues = attrValues;
  }
  
  public void init()
  {
    attrId = null;
    attrValues = null;
  }
  
  /**
   * When explicit is true, this method matches the SEQUENCE tag and length itself. Otherwise the
   * caller has already consumed the tag and passes in the content length. A length of -9999 is
   * handled as indefinite length, which is why an end-of-contents marker is matched at the end.
   */
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitDataLength)
    throws Asn1Exception, IOException
  {
    int dataLength;
    if (explicit) {
      dataLength = matchTag(buf, Asn1Tag.SEQUENCE);
    } else
      dataLength = implicitDataLength;
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, dataLength);
    IntHolder elemLen = new IntHolder();
    // Universal, primitive tag 6 is OBJECT IDENTIFIER, and it must come first in the content.
    if (ctxt.matchElemTag((short)0, (short)0, 6, elemLen, false))
    {
      attrId = new Asn1ObjectIdentifier();
      attrId.decode(buf, true, elemLen.value);
      if (flag != 0) {
        throw new Asn1MissingRequiredException(buf, strings[1]);
      }
    }
    else { throw new Asn1MissingRequiredException(buf, strings[1]); }
    // Universal, constructed tag 17 is a SET. Its contents are decoded by
    // PKCS12Attribute_attrValues.
    if (ctxt.matchElemTag((short)0, (short)32, 17, elemLen, false))
    {
      attrValues = new PKCS12Attribute_attrValues();
      attrValues.decode(buf, true, elemLen.value);
      if (flag != 0) {
        throw new Asn1MissingRequiredException(buf, strings[0]);
      }
    }
    else { throw new Asn1MissingRequiredException(buf, strings[0]); }
    // Leftover content that starts with one of the two expected tags means an element was repeated
    // or out of order. Any other leftover tag is not rejected here.
    if (!ctxt.expired()) {
      Asn1Tag tag = buf.peekTag();
      if ((tag.equals((short)0, (short)0, 6)) || (tag.equals((short)0, (short)32, 17))) {
        throw new Asn1SeqOrderException();
      }
    }
    
    if ((explicit) && (dataLength == -9999)) {
      matchTag(buf, Asn1Tag.EOC);
    }
  }
  
  /**
   * Returns the number of bytes written. For example, if attrValues takes 10 bytes and attrId
   * takes 11, enclen is 21. The SEQUENCE tag plus a short-form length of 21 adds 2 bytes, for a
   * total of 23. With explicit false, only the 21 content bytes are written.
   */
  public int encode(Asn1BerEncodeBuffer enc, boolean explicit)
    throws Asn1Exception
  {
    int enclen = 0;
    if (attrValues != null)
    {
      enclen += attrValues.encode(enc, true);
      if (flag != 0) throw new Asn1MissingRequiredException(strings[5]);
    }
    else {
      throw new Asn1MissingRequiredException(strings[5]);
    }
    if (attrId != null)
    {enclen += attrId.encode(enc, true);
      if (flag != 0) throw new Asn1MissingRequiredException(strings[6]);
    }
    else {
      throw new Asn1MissingRequiredException(strings[6]);
    }
    if (explicit) {
      enclen += enc.encodeTagAndLength(Asn1Tag.SEQUENCE, enclen);
    }
    return enclen;
  }
  
  /**
   * Null fields are skipped. Each child prints one level deeper, and the block ends with a blank
   * line.
   */
  public void print(PrintStream _out, String _name, int _level)
  {
    indent(_out, _level);
    _out.println(_name + strings[3]);
    if (attrId != null) {
      attrId.print(_out, strings[2], _level + 1);
    }
    
    if (attrValues != null) {
      attrValues.print(_out, strings[4], _level + 1);
    }
    indent(_out, _level);
    _out.println("");
  }
  private static final String[] strings;
  static {
    // the strings are stored XOR-masked and unmasked once at class load
    String[] encoded = { "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 5) {
          case 0:
            mask = 17;
            break;
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 119;
            break;
          case 3:
            mask = 100;
            break;
          default:
            mask = 113;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      strings[n] = new String(chars).intern();
    }
    setKey(LicenseKey.key);
  }
}
