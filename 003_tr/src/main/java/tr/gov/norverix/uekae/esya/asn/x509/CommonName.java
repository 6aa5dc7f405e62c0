/*
 * Holds a PrintableString value that must be 1 to 256 characters long, and enforces that limit in
 * both directions. Decode lets the base class read the value and then checks its length. Encode
 * checks the length before any bytes are written. A violation raises Asn1ConsVioException carrying
 * the offending length, with one message entry for decode and another for encode.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CommonName extends Asn1PrintableString {
  private static final long serialVersionUID = 55;
private static final String [] errorMessages;

  public CommonName () {}

  public CommonName (String s) {
    super(s);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,int implicitLength)
    throws Asn1Exception, IOException { 
    try {
      super.decode(buffer, explicit,implicitLength);
      try {
        // getLength reflects the value super.decode just read, so a value of 0 or 257 characters
        // throws here while 1 and 256 pass.
        if((getLength() < 1)
          || (getLength() > 256))
          { 
          throw new Asn1ConsVioException(errorMessages[1],
            getLength());
          }
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception { 
    try {
      try {
        // Runs before super.encode, so an out-of-range value writes nothing to the buffer; the
        // bounds match those of decode.
        if((getLength() < 1)
          || (getLength() > 256))
          { 
          throw new Asn1ConsVioException(errorMessages[0],
            getLength());
          }
      }
      catch (Asn1Exception e) {
        throw e;
      }
      return super.encode(buffer, explicit);
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }

  static {
    String [] _tempStr = new String[2];
    String [] _encoded = { "", "" };

    for (int _index = 0; _index < _encoded.length; _index++)
    {
      // Each entry is unmasked on its own, and the constant applied to a character depends only on
      // its position modulo 5, so positions 0 and 5 both use 0x57.
      char _a[] = _encoded[_index].toCharArray();
      // undo the per-character XOR mask
      for (int _i = 0; _i < _a.length; _i++)
      {
        switch(_i % 5)
        {
        case 0: // '\0'
          _a[_i] ^= 0x57;
          break;

        case 1: // '\001'
          _a[_i] ^= 0x36;
          break;

        case 2: // '\002'
          _a[_i] ^= 0x18;
          break;

        case 3: // '\003'
          _a[_i] ^= 0xd;
          break;

        default:
          _a[_i] ^= 0x48;
          break;
        }
      }
      _tempStr[_index] = new String(_a).intern();
    }
    errorMessages = _tempStr;
    setKey(KeyConstants.KeyHolder);
  }

}
