/*
 * Holds the parameters for password-based encryption, a BER SEQUENCE of an OCTET STRING salt
 * followed by an INTEGER iteration count. decode resets both fields through init and then reads
 * them in order, and encode writes iterations first and salt second so that the header lands in
 * front. Both fields are required in both directions. The shared flag in PKCS12Attribute gates
 * each element step.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12PbeParams
  extends Asn1Type
{
  public Asn1OctetString salt;
   
  public Asn1Integer iterations;
  private static final long serialVersionUID = 55L;
  
  public PKCS12PbeParams()
  {
    init();
  }
  
  public PKCS12PbeParams(Asn1OctetString salt, Asn1Integer iterations)
  {
    this.salt = salt;
    this.iterations = iterations;
  }
  
  /**
   * This is a convenience constructor that wraps raw values. For example, an 8-byte salt and 2048
   * iterations later encode to 16 bytes in total.
   */
  public PKCS12PbeParams(byte[] salt, long iterations)
  {
    this.salt = new Asn1OctetString(salt);
    this.iterations = new Asn1Integer(iterations);
  }
  
  public void init()
  {
    salt = null;
    iterations = null;
  }
  
  /**
   * The explicit and implicitDataLength parameters work as in PKCS12Attribute.decode, including
   * the -9999 indefinite-length case.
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
    // Universal, primitive tag 4 is OCTET STRING, the salt, which must precede the iteration
    // count.
    if (ctxt.matchElemTag((short)0, (short)0, 4, elemLen, false))
    {
      salt = new Asn1OctetString();
      salt.decode(buf, true, elemLen.value);
      if (PKCS12Attribute.flag != 0) {
        throw new Asn1MissingRequiredException(buf, strings[5]);
      }
    }
    else { throw new Asn1MissingRequiredException(buf, strings[5]); }
    // Universal, primitive tag 2 is INTEGER, the iteration count.
    if (ctxt.matchElemTag((short)0, (short)0, 2, elemLen, false))
    {
      iterations = new Asn1Integer();
      iterations.decode(buf, true, elemLen.value);
      if (PKCS12Attribute.flag != 0) {
        throw new Asn1MissingRequiredException(buf, strings[6]);
      }
    }
    else { throw new Asn1MissingRequiredException(buf, strings[6]); }
    // A second salt or integer after both fields raises a sequence-order error.
    if (!ctxt.expired()) {
      Asn1Tag tag = buf.peekTag();
      if ((tag.equals((short)0, (short)0, 4)) || (tag.equals((short)0, (short)0, 2))) {
        throw new Asn1SeqOrderException();
      }
    }
    
    if ((explicit) && (dataLength == -9999)) {
      matchTag(buf, Asn1Tag.EOC);
    }
  }
  
  /**
   * Encoding runs from the last element to the first. For the 8-byte salt and 2048 iterations, the
   * INTEGER is 4 bytes (tag, length 2, then 0x08 0x00), the OCTET STRING is 10 bytes, and the
   * content totals 14. The explicit SEQUENCE header adds 2 bytes, so 16 is returned.
   */
  public int encode(Asn1BerEncodeBuffer enc, boolean explicit)
    throws Asn1Exception
  {
    int enclen = 0;
    if (iterations != null)
    {
      enclen += iterations.encode(enc, true);
      if (PKCS12Attribute.flag != 0) throw new Asn1MissingRequiredException(strings[1]);
    }
    else {
      throw new Asn1MissingRequiredException(strings[1]);
    }
    if (salt != null)
    {enclen += salt.encode(enc, true);
      if (PKCS12Attribute.flag != 0) throw new Asn1MissingRequiredException(strings[0]);
    }
    else {
      throw new Asn1MissingRequiredException(strings[0]);
    }
    if (explicit) {
      enclen += enc.encodeTagAndLength(Asn1Tag.SEQUENCE, enclen);
    }
    return enclen;
  }
  
  /**
   * The salt is printed before the iterations, the same order as on the wire.
   */
  public void print(PrintStream _out, String _name, int _level)
  {
    indent(_out, _level);
    _out.println(_name + strings[3]);
    if (salt != null) {
      salt.print(_out, strings[4], _level + 1);
    }
    
    if (iterations != null) {
      iterations.print(_out, strings[2], _level + 1);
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
            mask = 71;
            break;
          case 1:
            mask = 65;
            break;
          case 2:
            mask = 97;
            break;
          case 3:
            mask = 12;
            break;
          default:
            mask = 82;
            break;
        }
        chars[j] = (char) (chars[j] ^ mask);
      }
      strings[n] = new String(chars).intern();
    }
    setKey(LicenseKey.key);
  }
}
